// Stand-in for Baidu's OCR SDK, which is not served: see OCR.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }

}
