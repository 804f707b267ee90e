package com.ixrenia.bodrecognition.model;

public class History {

    public String word;

    public String title;

    public String date;

    public boolean isBod;

}
