/*
 * Tests crash reporting end to end. Uncaught exceptions in game threads, reports saved in the
 * error_log preferences under error_msg, and script errors passed to cpSaveCrashInfo must all
 * reach the back end's crashReports. Saved text is a prefix, the two characters --, then a JSON
 * array of reports, and kept parses it the same way to read what stays saved. Tests needing failed
 * uploads call uploadsFail, which swaps WFUrl.URL_CRASH_UPLOAD, and the @After method puts the
 * saved URL back.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.wf.sdk.plug.WFCrash;
import com.wf.sdk.utils.WFUrl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** Crash reports (openCrash=1): the app's own crashes, saved ones, and the game's script errors. */
public class CrashTest extends AppTest {

    /**
     * True when any received report has the key with exactly this string value; reports lacking
     * the key are skipped, not failed on.
     */
    private boolean received(String key, String value) {
        for (JsonObject c : server.store.crashReports) {
            if (c.has(key) && value.equals(c.get(key).getAsString())) return true;
        }
        return false;
    }

    private String crashUrl;

    /** Crash uploads fail, as without a network, until the test ends. */
    private void uploadsFail() {
        crashUrl = WFUrl.URL_CRASH_UPLOAD;
        WFUrl.URL_CRASH_UPLOAD = "http://127.0.0.1:9/api/z/e?v=1";
    }

    @After
    public void uploadsWorkAgain() {
        if (crashUrl != null) WFUrl.URL_CRASH_UPLOAD = crashUrl;
    }

    /** The e6 texts of the reports kept for the next start. */
    private static List<String> kept(Activity game) {
        // A missing entry reads as an empty string, which gives an empty list.
        String msg = game.getSharedPreferences("error_log", 0).getString("error_msg", "");
        List<String> texts = new ArrayList<>();
        try {
            // Everything up to the first -- is the prefix; for example T--[{"e6":"x"}] gives [x].
            // Since indexOf finds the first occurrence, a later -- inside a report's text stays in
            // the JSON.
            JSONArray a = new JSONArray(msg.isEmpty() ? "[]" : msg.substring(msg.indexOf("--") + 2));
            // optString gives an empty string for a report with no e6 field.
            for (int i = 0; i < a.length(); i++) texts.add(a.getJSONObject(i).optString("e6"));
        } catch (JSONException e) {
            // Unparseable saved text fails the test rather than counting as no reports.
            throw new IllegalStateException(e);
        }
        return texts;
    }

    @Test
    public void crashIsSavedUploadedAndThenForgotten() throws Exception {
        Activity game = TestSupport.startReadyGame();
        SharedPreferences saved = game.getSharedPreferences("error_log", 0);
        // A thread other than the main one, so its exception goes to the default
        // uncaught-exception handler the app's crash handling installed.
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom in a game thread");
        });
        t.start();
        // join returns only once the thread has died, after its exception was handled.
        t.join();
        assertTrue(TestSupport.waitFor(() -> received("e4", "java.lang.IllegalStateException"), 10000));
        // After a successful upload the saved copy is removed, so the entry disappears.
        assertTrue(TestSupport.waitFor(() -> !saved.contains("error_msg"), 5000));
    }

    @Test
    public void savedCrashGoesOnNextStartAndGameErrorsAreReported() throws Exception {
        Activity game = TestSupport.startReadyGame();
        SharedPreferences saved = game.getSharedPreferences("error_log", 0);
        saved.edit().putString("error_msg", "2026/12/01 10:00:00--[{\"e4\":\"saved.EarlierCrash\"}]").commit();
        // The handler is cleared before init runs again, as at a new start; the saved report must
        // then be sent and its entry removed.
        Thread.setDefaultUncaughtExceptionHandler(null);
        WFCrash.getInstance().init();
        assertTrue(TestSupport.waitFor(() -> received("e4", "saved.EarlierCrash"), 10000));
        assertTrue(TestSupport.waitFor(() -> !saved.contains("error_msg"), 5000));

        // A script error: its content becomes the report's e6, and the loop below checks it is
        // tagged paoyou with e4 LuaException.
        WFCrash.getInstance().cpSaveCrashInfo(game, new JSONObject().put("content", "attempt to call a nil value"));
        assertTrue(TestSupport.waitFor(() -> received("e6", "attempt to call a nil value"), 10000));
        for (JsonObject c : server.store.crashReports) {
            if (c.has("e6") && c.get("e6").getAsString().startsWith("attempt")) {
                assertEquals("paoyou", c.get("tags").getAsString());
                assertEquals("LuaException", c.get("e4").getAsString());
            }
        }
    }

    @Test
    public void crashGoesWithASavedReportWhoseTextHasADoubleDash() throws Exception {
        Activity game = TestSupport.startReadyGame();
        // The saved text holds -- a second time, inside e6, so only the first occurrence may end
        // the prefix.
        game.getSharedPreferences("error_log", 0).edit()
                .putString("error_msg", "2026/12/01 10:00:00--[{\"e4\":\"saved.EarlierCrash\",\"e6\":\"bad option --fast\"}]").commit();
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom in a game thread");
        });
        t.start();
        t.join();
        assertTrue(TestSupport.waitFor(() -> received("e4", "java.lang.IllegalStateException"), 10000));
        // The saved report goes out with the new crash, with its e6 intact.
        assertTrue(received("e6", "bad option --fast"));
    }

    @Test
    public void failedGameErrorIsKeptOnceThoughTheGameStopsTwice() throws Exception {
        Activity game = TestSupport.startReadyGame();
        // From here uploads fail, so the error is kept instead of sent.
        uploadsFail();
        WFCrash.getInstance().cpSaveCrashInfo(game, new JSONObject().put("content", "first"));
        assertTrue(TestSupport.waitFor(() -> kept(game).size() == 1, 10000));
        // Stops the game twice; the kept list must still hold the one report, not a copy per stop.
        TestSupport.game.pause().stop().restart().start().resume().pause().stop();
        assertEquals(List.of("first"), kept(game));
    }

    @Test
    public void twoFailedGameErrorsAreEachKept() throws Exception {
        Activity game = TestSupport.startReadyGame();
        uploadsFail();
        WFCrash.getInstance().cpSaveCrashInfo(game, new JSONObject().put("content", "first"));
        WFCrash.getInstance().cpSaveCrashInfo(game, new JSONObject().put("content", "second"));
        Thread.sleep(1000); // both uploads have failed before the main thread hears of the first
        assertTrue(TestSupport.waitFor(() -> kept(game).size() == 2, 10000));
        // The kept reports stay in the order of the calls.
        assertEquals(List.of("first", "second"), kept(game));
    }

    /** With openCrash off the game's errors are still sent; a failed one is kept, the app goes on. */
    @Test
    public void failedGameErrorWithCrashReportsOffIsKept() throws Exception {
        Activity game = TestSupport.startReadyGame();
        TestSupport.config("openCrash", "0");
        // Resets the private singleton so getInstance builds the plug-in afresh under openCrash=0.
        Field instance = WFCrash.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the crash plug-in as a start with openCrash=0 makes it
        WFCrash.getInstance().init();
        uploadsFail();
        WFCrash.getInstance().cpSaveCrashInfo(game, new JSONObject().put("content", "first"));
        // Even with crash reports off, the failed script error is kept.
        assertTrue(TestSupport.waitFor(() -> kept(game).size() == 1, 10000));
    }
}
