/*
 * Constants for a translate request: an endpoint URL built from a shared domain prefix, a numeric
 * code and a cache key.
 */
package com.ixrenia.bodrecognition.model;

import com.ixrenia.bodrecognition.logic.BaseParam;

public class TranslateParam {

    /**
     * No separator is added here, so any slash before the action name must come from the prefix.
     */
    public final static String URL = BaseParam.DOMAIN_API_PROJECT + "goTranslate.action";

    public final static int WHAT = 10004;

    public final static String CACHEKEY = "user_udpate_last_count";

}
