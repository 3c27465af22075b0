package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.wf.sdk.plug.WFCrash;

import org.json.JSONObject;
import org.junit.Test;

/** Crash reports (openCrash=1): the app's own crashes, saved ones, and the game's script errors. */
public class CrashTest extends AppTest {

    private boolean received(String key, String value) {
        for (JsonObject c : server.store.crashReports) {
            if (c.has(key) && value.equals(c.get(key).getAsString())) return true;
        }
        return false;
    }

    @Test
    public void crashIsSavedUploadedAndThenForgotten() throws Exception {
        Activity game = TestSupport.startReadyGame();
        SharedPreferences saved = game.getSharedPreferences("error_log", 0);
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom in a game thread");
        });
        t.start();
        t.join();
        assertTrue(TestSupport.waitFor(() -> received("e4", "java.lang.IllegalStateException"), 10000));
        assertTrue(TestSupport.waitFor(() -> !saved.contains("error_msg"), 5000));
    }

    @Test
    public void savedCrashGoesOnNextStartAndGameErrorsAreReported() throws Exception {
        Activity game = TestSupport.startReadyGame();
        SharedPreferences saved = game.getSharedPreferences("error_log", 0);
        saved.edit().putString("error_msg", "2026/12/01 10:00:00--[{\"e4\":\"saved.EarlierCrash\"}]").commit();
        Thread.setDefaultUncaughtExceptionHandler(null);
        WFCrash.getInstance().init();
        assertTrue(TestSupport.waitFor(() -> received("e4", "saved.EarlierCrash"), 10000));
        assertTrue(TestSupport.waitFor(() -> !saved.contains("error_msg"), 5000));

        WFCrash.getInstance().cpSaveCrashInfo(game, new JSONObject().put("content", "attempt to call a nil value"));
        assertTrue(TestSupport.waitFor(() -> received("e6", "attempt to call a nil value"), 10000));
        for (JsonObject c : server.store.crashReports) {
            if (c.has("e6") && c.get("e6").getAsString().startsWith("attempt")) {
                assertEquals("paoyou", c.get("tags").getAsString());
                assertEquals("LuaException", c.get("e4").getAsString());
            }
        }
    }
}
