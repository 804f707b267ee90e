// Stand-in for the uCrop screen, which is not served: it hands the picture back uncropped as the
// crop's output.
package crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUtils;
import android.provider.MediaStore;

import com.luck.picture.lib.config.Crop;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finishes inside onCreate without showing anything, unlike uCrop, whose crop screen waits for the
 * user to pick and confirm an area.
 */
public class CropActivity extends Activity {

    public static final String EXTRA_STATUS_BAR_COLOR = "status_bar_color";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getIntent().getIntExtra(EXTRA_STATUS_BAR_COLOR, 0));
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData());
             OutputStream out = getContentResolver().openOutputStream(output)) {
            FileUtils.copy(in, out);
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(Crop.RESULT_CROP_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
        }
        finish();
    }

}
