/*
 * Checks start-up against the local AppServer and the network path of LogicManager. Launching
 * selects the Bod tab and sends the user id to the server. A VIP expiry set one day ahead is
 * cleared to 0 afterwards, as the server holds no paid record. A request to a port with nothing
 * listening hands the Handler a message with the request's code and a null obj.
 */
package com.ixrenia.bodrecognition;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrenia.pluto.logic.LogicManager;
import com.ixrenia.pluto.model.Result;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.common.core.util.UserManager;
import server.AppServer;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsBodTabAndReachesServer() throws Exception {
        // 86400000 ms is one day, so VIP is active at launch and only the start-up exchange can
        // end it.
        UserManager.setExpiredTime(System.currentTimeMillis() + 86400000L);
        assertTrue(launch().findViewById(R.id.bod_tab).isSelected());
        waitFor(() -> !UserManager.isVipActive());
        assertEquals(0L, UserManager.getExpiredTime());
        assertTrue(AppServer.users.contains(UserManager.getUser().userId));
    }

    /**
     * Passed to setParamClass; port 1 on localhost has nothing listening, so the request cannot
     * connect.
     */
    public static class DownParam {
        public static final String URL = "http://localhost:1/payCheck.action";
        public static final int WHAT = 10036;
    }

    @Test
    public void serverDownGivesNullObj() throws Exception {
        List<Message> replies = new ArrayList<>();
        // Message.obtain(m) copies the message, because the Looper recycles the original once
        // handling returns.
        new LogicManager(new Handler(Looper.getMainLooper(), m -> replies.add(Message.obtain(m))), Result.class,
                LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK).setParamClass(DownParam.class).execute();
        waitFor(() -> !replies.isEmpty());
        assertEquals(10036, replies.get(0).what);
        assertNull(replies.get(0).obj);
    }
}
