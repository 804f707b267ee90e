package com.ixrenia.bodrecognition.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixrenia.bodrecognition.model.History;

import java.util.ArrayList;
import java.util.List;

import app.common.core.util.HistoryStore;

public class HistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> rows = new ArrayList<>();
        for (History history : HistoryStore.getAll()) {
            rows.add(history.title + "\n" + history.word);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }

}
