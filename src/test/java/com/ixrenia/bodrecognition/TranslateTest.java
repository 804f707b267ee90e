/*
 * Checks TranslateActivity, built from the intent MainActivity starts on its translate button. Its
 * content is a LinearLayout holding the text field, the translate button and the result view, in
 * that order. Typed text is sent with target han while the Bod tab is selected. Text recognised on
 * the Han tab arrives prefilled and is sent with target bod. The expected strings follow
 * AppServer's "[to] text" reply.
 */
package com.ixrenia.bodrecognition;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.*;

import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenia.bodrecognition.activity.MainActivity;
import com.ixrenia.bodrecognition.activity.TranslateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TranslateTest extends AppTestBase {

    static LinearLayout openTranslate(MainActivity activity) {
        activity.findViewById(R.id.translate_button).performClick();
        return (LinearLayout) content(Robolectric.buildActivity(TranslateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get());
    }

    static String translate(LinearLayout screen) throws InterruptedException {
        screen.getChildAt(1).performClick();
        TextView result = (TextView) screen.getChildAt(2);
        // Polls until the result view has text, since the reply arrives asynchronously.
        waitFor(() -> result.length() > 0);
        return result.getText().toString();
    }

    @Test
    public void translatesTypedAndRecognisedText() throws Exception {
        MainActivity activity = launchVip();
        LinearLayout screen = openTranslate(activity);
        screen.getChildAt(1).performClick();
        // With the field still empty, the click must only toast.
        assertEquals("文本不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.getChildAt(0)).setText("你好");
        assertEquals("[han] 你好", translate(screen));

        activity.findViewById(R.id.han_tab).performClick();
        // The recognised text must prefill the next translate screen opened, which then targets
        // bod.
        activity.handleUiMessage(Message.obtain(null, 10014, "我们"));
        screen = openTranslate(activity);
        assertEquals("1", screen.getChildAt(0).getTransitionName());
        assertEquals("[bod] 我们", translate(screen));
    }
}
