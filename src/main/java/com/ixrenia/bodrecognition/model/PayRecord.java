package com.ixrenia.bodrecognition.model;

public class PayRecord {

    /**
     * Epoch milliseconds as a string.
     */
    public String expiredtime;

}
