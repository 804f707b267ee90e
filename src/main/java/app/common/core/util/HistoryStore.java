package app.common.core.util;

import com.google.gson.Gson;
import com.ixrenia.bodrecognition.model.History;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the recognition history in the key-value store, newest first.
 */
public class HistoryStore {

    private static final String KEY = "history";

    public static void save(History history) {
        List<History> all = getAll();
        all.add(0, history);
        MMKV.defaultMMKV().encode(KEY, new Gson().toJson(all));
    }

    public static List<History> getAll() {
        History[] all = new Gson().fromJson(MMKV.defaultMMKV().decodeString(KEY, "[]"), History[].class);
        return new ArrayList<>(Arrays.asList(all));
    }

}
