// Stand-in for Baidu's OCR SDK, which is not served: see OCR.
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

}
