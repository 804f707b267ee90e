package com.ixrenia.bodrecognition;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixrenia.bodrecognition.activity.MainActivity;
import com.ixrenia.bodrecognition.logic.BaseParam;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.common.core.util.UserManager;
import billing.Billing;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static boolean serverStarted;
    private static int picks;

    @Before
    public void resetServer() throws Exception {
        if (!serverStarted) {
            AppServer.start(URI.create(BaseParam.DOMAIN_API_PROJECT).getPort());
            serverStarted = true;
        }
        AppServer.setPaidRecordForTest(0);
        Billing.setPaidForTest(false);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(100);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** A user who has rated, granted the permissions and holds a paid record on the server. */
    static MainActivity launchVip() throws InterruptedException {
        UserManager.setRated();
        grantPermissions();
        AppServer.setPaidRecordForTest(System.currentTimeMillis() + 86400000L);
        MainActivity activity = launch();
        waitFor(UserManager::isVipActive);
        return activity;
    }

    /** PictureSelector ignores a tap within 600 ms of its last one, across tests too: a day apart. */
    static void pick(MainActivity activity, int button, String image) {
        ShadowSystemClock.advanceBy(Duration.ofDays(++picks).minusMillis(SystemClock.elapsedRealtime()));
        activity.findViewById(button).performClick();
        LocalMedia media = LocalMedia.create();
        media.setPath("src/test/resources/" + image);
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, PictureSelector.putIntentResult(result));
    }

    static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static String resultText(MainActivity activity) {
        return ((EditText) activity.findViewById(R.id.result_text)).getText().toString();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }
}
