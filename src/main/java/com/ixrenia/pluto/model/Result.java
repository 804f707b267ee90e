package com.ixrenia.pluto.model;

public class Result {

    public boolean success;

    public Object content;

    public String errorMsg;

}
