/*
 * Drives the app's start two ways. From the launcher, it goes through the terms dialog and the
 * permission requests until the page hears DoInit and the back end logs an init event. From the
 * SDK's splash activity, which must hand over to MainActivity and finish. Both rely on the back
 * end and the fresh SDK state that AppTest sets up and resets around each test.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.wf.sdk.SplashActivity;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class AppStartTest extends AppTest {

    /** First start from the launcher: terms, the phone-state request, then the page hears DoInit. */
    @Test
    public void firstStartShowsTermsThenInitReachesPage() {
        // The runner must have built the app's own Application class before the game activity
        // starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        Activity game = TestSupport.startGame();
        assertTrue(TestSupport.answerPermissions(game, true));
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() != null, 10000));
        Dialog terms = TestSupport.dialog();
        assertNotNull(TestSupport.view(terms, "wv_terms_content"));
        TestSupport.view(terms, "bt_terms_confirm").performClick();
        // Confirming must store locally the agreement version the back end served.
        assertEquals(server.store.agreementVersion, WFASPUtil.getTermsVersion(game));

        // The phone-state request, request code 3, only comes after the terms are confirmed, and
        // it is answered before init goes on.
        assertTrue(TestSupport.waitFor(() -> Shadows.shadowOf(game).getLastRequestedPermission().requestCode == 3, 5000));
        TestSupport.answerPermissions(game, true);
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoInit"), 15000));
        assertTrue("init event reaches the back end", TestSupport.waitFor(() -> {
            // An event whose a3 field is 1 counts as the init event; the list is polled until one
            // arrives or ten seconds pass.
            for (JsonObject e : server.store.events) if (e.get("a3").getAsInt() == 1) return true;
            return false;
        }, 10000));
    }

    /** The SDK's plain splash (no image) opens the game screen that the string WF_Game_Activity names. */
    @Test
    public void plainSplashOpensTheGameScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets the splash's posted work run, so it can start the next activity before the check.
        TestSupport.idle(100);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash did not open the game", next);
        // The target class comes from the WF_Game_Activity string, which here names MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
