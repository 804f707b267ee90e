package com.ixrenia.bodrecognition.logic;

public class GetUnexpiredPayParam {

    public final static String URL = BaseParam.DOMAIN_API_PROJECT + "getUnexpiredPay.action";

    public final static int WHAT = 10043;

}
