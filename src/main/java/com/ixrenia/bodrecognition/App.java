package com.ixrenia.bodrecognition;

import android.app.Application;

import com.ixrenia.bodrecognition.model.User;
import com.tencent.mmkv.MMKV;

import java.util.UUID;

import app.common.core.util.UserManager;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        if (UserManager.getUser() == null) {
            User user = new User();
            user.userId = UUID.randomUUID().toString();
            UserManager.setUser(user);
        }
    }

}
