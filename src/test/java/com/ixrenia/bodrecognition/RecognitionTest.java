/*
 * Drives MainActivity through whole recognition runs. Each run picks an image with the gallery or
 * camera button, waits for the result text to appear, and checks its text and typeface. It then
 * opens the history screen from the intent MainActivity started and checks that both results are
 * listed, newest first. A second test checks that an image without text gives the failure toast,
 * leaves the result hidden and stores nothing. A third checks where the tab indicator sits after
 * tab clicks.
 */
package com.ixrenia.bodrecognition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrenia.bodrecognition.activity.HistoryActivity;
import com.ixrenia.bodrecognition.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.common.core.util.HistoryStore;

public class RecognitionTest extends AppTestBase {
    /**
     * Expected text for bod.png, compared whole, so any extra whitespace or line break in the
     * result fails the test.
     */
    static final String BOD = "བཀྲ་ཤིས་བདེ་ལེགས།";
    /**
     * Expected text for han.png, including the inner line break, which the result must keep.
     */
    static final String HAN = "今天天气很好，我们去公园散步。\n明天见。";

    @Test
    public void bodPickAndHanPhotoAreShownAndKeptNewestFirst() throws Exception {
        MainActivity activity = launchVip();
        EditText result = activity.findViewById(R.id.result_text);
        pick(activity, R.id.gallery_button, "bod.png");
        // This is checked before waiting, so the scan line must be visible while recognition is
        // still running, not only after it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan_line).getVisibility());
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(BOD, resultText(activity));

        activity.findViewById(R.id.han_tab).performClick();
        pick(activity, R.id.camera_button, "han.png");
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(HAN, resultText(activity));
        assertEquals(Typeface.BOLD, result.getTypeface().getStyle());

        activity.findViewById(R.id.history_button).performClick();
        ListView list = (ListView) content(Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get());
        assertEquals(2, list.getCount());
        // Item 0 is the later Han result, so history lists newest first; only the part after the
        // last newline is checked.
        assertTrue(((String) list.getItemAtPosition(0)).endsWith("\n" + HAN));
        assertTrue(((String) list.getItemAtPosition(1)).endsWith("\n" + BOD));
    }

    @Test
    public void imageWithoutTextToastsAndKeepsNothing() throws Exception {
        MainActivity activity = launchVip();
        activity.findViewById(R.id.han_tab).performClick();
        pick(activity, R.id.camera_button, "blank.png");
        waitFor(() -> "识别失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("识别失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.result_text).getVisibility());
        assertTrue(HistoryStore.getAll().isEmpty());
    }

    @Test
    public void tabsSlideIndicatorOneTabWidth() {
        MainActivity activity = launch();
        View indicator = activity.findViewById(R.id.mode_indicator);
        View bodTab = activity.findViewById(R.id.bod_tab);
        View hanTab = activity.findViewById(R.id.han_tab);
        // At launch, with the Bod tab selected, the indicator is offset by one tab width; the 0.5f
        // delta allows for float rounding.
        assertEquals(bodTab.getWidth(), indicator.getX(), 0.5f);
        hanTab.performClick();
        // A second click on the already selected tab must not move the indicator again: after the
        // idle it is still at 0.
        hanTab.performClick();
        // Gives the slide time to end before its position is read.
        idle(1000);
        assertEquals(0f, indicator.getX(), 0.5f);
        assertTrue(hanTab.isSelected() && !bodTab.isSelected());
        bodTab.performClick();
        idle(1000);
        assertEquals(bodTab.getWidth(), indicator.getX(), 0.5f);
    }
}
