/*
 * Checks MainActivity's result actions after a result is put on screen with message code 10014.
 * Copying opens a share dialog whose QQ, WeChat and more targets each send the text in an
 * ACTION_SEND intent and log one StatService event; empty text gives a toast instead. Delete hides
 * and clears the result. The permission notice repeats until confirmed and then leaves another
 * dialog showing. Back asks before finishing.
 */
package com.ixrenia.bodrecognition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixrenia.bodrecognition.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {
    /**
     * Order matters: the packages and events arrays in copyAndShareSendTheText are indexed the
     * same way.
     */
    static final int[] SHARES = {R.id.lo_share_qq, R.id.lo_share_wechat, R.id.lo_share_more};

    static MainActivity launchWithResult() {
        MainActivity activity = launch();
        // A 10014 message with a String obj puts a result on screen without running OCR;
        // TranslateTest uses the same code.
        activity.handleUiMessage(Message.obtain(null, 10014, "བཀྲ་ཤིས"));
        return activity;
    }

    static void share(MainActivity activity, int target) {
        // Each share starts from the copy button, which opens the dialog; the target click goes to
        // the latest dialog shown.
        activity.findViewById(R.id.copy_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
    }

    @Test
    public void copyAndShareSendTheText() {
        MainActivity activity = launchWithResult();
        // The third target sets no package: its send intent arrives wrapped in EXTRA_INTENT of the
        // started intent and is unwrapped below.
        String[] packages = {"com.tencent.mobileqq", "com.tencent.mm", null};
        String[] events = {"share_recognition: qq", "share_recognition: wechat", "share_recognition: more"};
        for (int i = 0; i < 3; i++) {
            share(activity, SHARES[i]);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            if (i == 2) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals("བཀྲ་ཤིས", sent.getStringExtra(Intent.EXTRA_TEXT));
            // Log entries are read by index, so each share must log exactly one StatService event,
            // and none may be logged before the first share.
            assertEquals(events[i], ShadowLog.getLogsForTag("StatService").get(i).msg);
        }
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The copy button, clicked once per share, has also put the text on the clipboard.
        assertEquals("བཀྲ་ཤིས", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emptyTextToastsInsteadOfSharing() {
        MainActivity activity = launchWithResult();
        ((EditText) activity.findViewById(R.id.result_text)).setText("");
        for (int target : SHARES) {
            // Reset per target, so the count below covers a single share.
            ShadowToast.reset();
            share(activity, target);
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Two toasts per empty share; only the last one, the empty-text message, is checked.
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("文本不能为空", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deleteHidesAndClearsResult() {
        MainActivity activity = launchWithResult();
        activity.findViewById(R.id.delete_button).performClick();
        idle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.result_text).getVisibility());
        assertEquals("", resultText(activity));
    }

    @Test
    public void permissionNoticeShowsUntilConfirmed() {
        MainActivity activity = launch();
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            activity.findViewById(R.id.gallery_button).performClick();
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            // The negative button leaves the notice unconfirmed, so the next gallery click must
            // show it again.
            assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString().contains("请先授权"));
            click(notice, button);
        }
        // After the positive button, the latest dialog is still showing.
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        click(rate, AlertDialog.BUTTON_NEGATIVE);
        activity.findViewById(R.id.gallery_button).performClick();
        // Once that dialog is dismissed with its negative button, a gallery click opens no new
        // dialog: the latest is the same object.
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksBeforeFinishing() {
        MainActivity activity = launch();
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        click(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The same dialog object is clicked after the second back press, so the exit dialog must
        // be reused, not rebuilt.
        click(exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
