package com.ixrenia.bodrecognition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixrenia.bodrecognition.activity.MainActivity;
import com.ixrenia.bodrecognition.activity.UserCenterActivity;
import com.ixrenia.pluto.model.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.core.util.UserManager;
import billing.Billing;
import server.AppServer;

public class GateTest extends AppTestBase {

    @Test
    public void rateThenPayThenPaidRecordOpensCamera() throws Exception {
        grantPermissions();
        MainActivity activity = launch();
        activity.findViewById(R.id.camera_button).performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(UserManager.hasRated());
        assertEquals("market://details?id=com.ixrenia.bodrecognition", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.camera_button).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("pay") != null);
        AlertDialog pay = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pay")).getDialog();
        assertEquals("¥12.00", ((TextView) pay.findViewById(android.R.id.message)).getText().toString());
        click(pay, AlertDialog.BUTTON_POSITIVE);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isShowing());

        Billing.setPaidForTest(true);
        AppServer.setPaidRecordForTest(System.currentTimeMillis() + 86400000L);
        click(pay, AlertDialog.BUTTON_POSITIVE);
        assertFalse(pay.isShowing());
        waitFor(UserManager::isVipActive);
        activity.findViewById(R.id.camera_button).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void laterOnlyDismissesRateDialog() {
        grantPermissions();
        MainActivity activity = launch();
        activity.findViewById(R.id.translate_button).performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        click(rate, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(rate.isShowing() || UserManager.hasRated());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payCheckFailuresGiveTheirToasts() {
        MainActivity activity = launch();
        ShadowToast.reset();
        Result unexpired = new Result();
        unexpired.errorMsg = "unexpired until tomorrow";
        activity.handleUiMessage(Message.obtain(null, 10036, unexpired));
        assertNull(ShadowToast.getLatestToast());
        activity.handleUiMessage(Message.obtain(null, 10036, new Result()));
        assertEquals("服务器身份验证错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        activity.handleUiMessage(Message.obtain(null, 10036, null));
        assertEquals("您的网络缓慢请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCenterShowsUserAndVipState() {
        MainActivity activity = launch();
        activity.findViewById(R.id.user_center_button).performClick();
        UserManager.setExpiredTime(4102444800000L);
        String info = ((TextView) content(Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get())).getText().toString();
        assertTrue(info.contains(UserManager.getUser().userId) && info.contains("VIP到期时间: 2100-01-01"));
    }
}
