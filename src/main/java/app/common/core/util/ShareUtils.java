package app.common.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

public class ShareUtils {

    public static void shareToQQ(Activity activity, String text) {
        shareTo(activity, text, "com.tencent.mobileqq");
    }

    public static void shareToWechat(Activity activity, String text) {
        shareTo(activity, text, "com.tencent.mm");
    }

    public static void shareMore(Activity activity, String text) {
        activity.startActivity(Intent.createChooser(sendIntent(text), "分享到"));
    }

    private static void shareTo(Activity activity, String text, String packageName) {
        try {
            activity.startActivity(sendIntent(text).setPackage(packageName));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装该应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent sendIntent(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

}
