/*
 * Stand-in for the Alibaba Baichuan trade SDK (Taobao sign-in), which cannot be had here.
 * The device's Taobao user is one local identity: its openId is made once per install and kept
 * in the app's preferences; showLogin signs it in, logout signs it out. Answers come on the main
 * thread, as from the SDK's own sign-in page.
 */
package com.alibaba.baichuan.trade.biz.login;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;

import java.util.UUID;

public class AlibcLogin {
    private static AlibcLogin instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String openId;

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Application app = AlibcTradeSDK.getApplication();
                if (app == null) {
                    callback.onFailure(-1, "AlibcTradeSDK not initialised");
                    return;
                }
                SharedPreferences sp = app.getSharedPreferences("alibc_standin", 0);
                String id = sp.getString("openId", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("openId", id).apply();
                }
                openId = id;
                callback.onSuccess(0, id, "tb_" + id.substring(0, 6));
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (openId == null) {
                    callback.onFailure(-1, "not logged in");
                    return;
                }
                String id = openId;
                openId = null;
                callback.onSuccess(0, id, null);
            }
        });
    }
}
