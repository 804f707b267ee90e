package app.common.core.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;

import java.io.File;

public class OcrUtils {

    public interface OcrCallback {
        void onResult(String text);
    }

    /**
     * Recognises the text in the image with the OCR SDK's general recognition. A failure reaches
     * the callback as null.
     */
    public static void recognizeText(Context context, String path, OcrCallback callback) {
        OCR.getInstance(context).recognizeGeneralBasic(new File(path), new OnResultListener<String>() {
            @Override
            public void onResult(String text) {
                callback.onResult(text);
            }

            @Override
            public void onError(OCRError error) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Joins the recognised lines into paragraphs: a line break stays only where a sentence ends.
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String line : text.split("\n")) {
            line = line.trim();
            result.append(line);
            if (line.matches(".*[。！？!?…”」]")) {
                result.append('\n');
            }
        }
        return result.toString().trim();
    }

}
