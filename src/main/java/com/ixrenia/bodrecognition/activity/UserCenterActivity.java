package com.ixrenia.bodrecognition.activity;

import android.os.Bundle;
import android.widget.TextView;

import app.common.core.util.DateUtils;
import app.common.core.util.UserManager;

public class UserCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setPadding(48, 48, 48, 48);
        String vip = UserManager.isVipActive() ? "VIP到期时间: " + DateUtils.formatDateTime(UserManager.getExpiredTime()) : "未开通VIP";
        info.setText("用户ID: " + UserManager.getUser().userId + "\n" + vip);
        setContentView(info);
    }

}
