package com.ixrenia.bodrecognition.logic;

public class BaseParam {

    /**
     * The server's base address, read from the system property api.domain; this machine when it
     * is not set.
     */
    public final static String DOMAIN_API_PROJECT = System.getProperty("api.domain", "http://localhost:8080/");

}
