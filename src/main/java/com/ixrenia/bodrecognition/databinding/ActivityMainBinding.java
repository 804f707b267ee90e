package com.ixrenia.bodrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrenia.bodrecognition.R;

public final class ActivityMainBinding {

    private final View root;
    public final EditText resultText;
    public final ImageView previewImage;
    public final View scanLine;
    public final RelativeLayout modeIndicator;
    public final TextView bodTab;
    public final TextView hanTab;
    public final Button galleryButton;
    public final Button cameraButton;
    public final Button translateButton;
    public final Button copyButton;
    public final Button deleteButton;
    public final Button historyButton;
    public final Button userCenterButton;

    private ActivityMainBinding(View root) {
        this.root = root;
        resultText = root.findViewById(R.id.result_text);
        previewImage = root.findViewById(R.id.preview_image);
        scanLine = root.findViewById(R.id.scan_line);
        modeIndicator = root.findViewById(R.id.mode_indicator);
        bodTab = root.findViewById(R.id.bod_tab);
        hanTab = root.findViewById(R.id.han_tab);
        galleryButton = root.findViewById(R.id.gallery_button);
        cameraButton = root.findViewById(R.id.camera_button);
        translateButton = root.findViewById(R.id.translate_button);
        copyButton = root.findViewById(R.id.copy_button);
        deleteButton = root.findViewById(R.id.delete_button);
        historyButton = root.findViewById(R.id.history_button);
        userCenterButton = root.findViewById(R.id.user_center_button);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    public View getRoot() {
        return root;
    }

}
