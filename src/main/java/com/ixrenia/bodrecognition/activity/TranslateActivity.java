package com.ixrenia.bodrecognition.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenia.bodrecognition.R;
import com.ixrenia.bodrecognition.model.TranslateParam;
import com.ixrenia.pluto.logic.LogicManager;

/**
 * Translates the recognised text, from from_language ("bod" when none is given) to the other one.
 */
public class TranslateActivity extends BaseActivity {
    private EditText sourceText;
    private TextView resultText;
    private String fromLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromLanguage = "han".equals(getIntent().getStringExtra("from_language")) ? "han" : "bod";
        sourceText = new EditText(this);
        sourceText.setTransitionName("1");
        sourceText.setText(getIntent().getStringExtra("recognition_result"));
        Button translateButton = new Button(this);
        translateButton.setText("翻译");
        translateButton.setOnClickListener(v -> translate());
        resultText = new TextView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(sourceText);
        layout.addView(translateButton);
        layout.addView(resultText);
        setContentView(layout);
    }

    private void translate() {
        String text = sourceText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            showToast(R.string.text_no_null);
            return;
        }
        showLoading();
        new LogicManager(mUiHandler, String.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(TranslateParam.class)
                .setParam("text", text)
                .setParam("from", fromLanguage)
                .setParam("to", fromLanguage.equals("bod") ? "han" : "bod")
                .execute();
    }

    @Override
    public void handleUiMessage(Message message) {
        hideLoading();
        if (message.what == TranslateParam.WHAT) {
            if (message.obj != null) {
                resultText.setText((String) message.obj);
            } else {
                showToast("翻译失败，请稍后再试");
            }
        }
    }

}
