package com.ixrenia.bodrecognition.logic;

public class UpdateUserVersionParam {

    public final static String URL = BaseParam.DOMAIN_API_PROJECT + "updateUserVersion.action";

    public final static int WHAT = 10002;

}
