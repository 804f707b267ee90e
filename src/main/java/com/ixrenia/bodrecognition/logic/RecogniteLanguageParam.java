package com.ixrenia.bodrecognition.logic;

public class RecogniteLanguageParam {

    public final static String URL = BaseParam.DOMAIN_API_PROJECT + "recogniteLanguage.action";

    public final static int WHAT = 10014;

}
