package app.common.core.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;

import crop.CropActivity;

public class ImageCropEngine implements CropFileEngine {

    private final Context context;
    private final PictureSelectorStyle style;

    public ImageCropEngine(Context context, PictureSelectorStyle style) {
        this.context = context;
        this.style = style;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        Intent intent = new Intent(context, CropActivity.class)
                .setData(srcUri)
                .putExtra(MediaStore.EXTRA_OUTPUT, destinationUri)
                .putExtra(CropActivity.EXTRA_STATUS_BAR_COLOR, style.getSelectMainStyle().getStatusBarColor());
        fragment.startActivityForResult(intent, requestCode);
    }

}
