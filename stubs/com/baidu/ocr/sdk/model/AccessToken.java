// Stand-in for Baidu's OCR SDK, which is not served: see OCR. Its initAccessToken always refuses,
// so no token is ever issued.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
