// Stand-in for Baidu's cloud OCR SDK, which is not served. Its licence server cannot be had, so the
// token request always fails; general recognition hands the image to Debian's tesseract (chi_sim).
// Results arrive on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import java.io.File;
import java.util.Scanner;

public class OCR {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OCR getInstance(Context context) {
        return new OCR();
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        mainHandler.post(() -> listener.onError(new OCRError("no licence server here")));
    }

    public void recognizeGeneralBasic(File image, OnResultListener<String> listener) {
        new Thread(() -> {
            try {
                Process process = new ProcessBuilder("tesseract", image.getPath(), "-", "-l", "chi_sim")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String text = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                if (process.waitFor() != 0) {
                    throw new OCRError("tesseract failed on " + image);
                }
                mainHandler.post(() -> listener.onResult(text));
            } catch (Exception e) {
                mainHandler.post(() -> listener.onError(new OCRError(String.valueOf(e.getMessage()))));
            }
        }).start();
    }

}
