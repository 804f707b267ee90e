package com.ixrenia.bodrecognition.logic;

public class PayCheckParam {

    public final static String URL = BaseParam.DOMAIN_API_PROJECT + "payCheck.action";

    public final static int WHAT = 10036;

}
