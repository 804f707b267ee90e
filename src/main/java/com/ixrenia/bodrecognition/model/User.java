package com.ixrenia.bodrecognition.model;

public class User {

    public String userId;

}
