package app.common.core.util;

import com.google.gson.Gson;
import com.ixrenia.bodrecognition.model.User;
import com.tencent.mmkv.MMKV;

public class UserManager {

    public static User getUser() {
        return new Gson().fromJson(MMKV.defaultMMKV().decodeString("user", null), User.class);
    }

    public static void setUser(User user) {
        MMKV.defaultMMKV().encode("user", new Gson().toJson(user));
    }

    /**
     * The "rate once to go on" setting, on unless stored otherwise.
     */
    public static boolean isRatingRequired() {
        return MMKV.defaultMMKV().decodeBool("rating_required", true);
    }

    public static boolean hasRated() {
        return MMKV.defaultMMKV().decodeBool("has_rated", false);
    }

    public static void setRated() {
        MMKV.defaultMMKV().encode("has_rated", true);
    }

    public static long getExpiredTime() {
        return MMKV.defaultMMKV().decodeLong("expired_time", 0L);
    }

    public static void setExpiredTime(long expiredTime) {
        MMKV.defaultMMKV().encode("expired_time", expiredTime);
    }

    public static boolean isVipActive() {
        return getExpiredTime() > System.currentTimeMillis();
    }

}
