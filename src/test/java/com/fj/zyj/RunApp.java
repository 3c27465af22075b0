/*
 * Runs a first launch as a standalone program: main runs the start test through JUnitCore, prints
 * each failure's trace and exits with 0 on success or 1 otherwise. start() prints the back-end
 * URL, launches the game and grants any permission asked for at launch. It then accepts the terms
 * dialog, answers the permission request raised behind a second dialog, waits for the page's
 * DoInit and calls Login. Each screen along the way goes through show, which prints its texts and
 * saves a numbered PNG.
 */
package com.fj.zyj;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.wellavan.sdk.SDKMgs;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the back-end stand-in, then the app from its launcher as a new user meets
 * it. Each screen is printed with its texts and drawn to target/screens/. Run it with
 * mvn -q test-compile exec:exec (or mvn -q test -Dtest=RunApp).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class RunApp {
    /**
     * Numbers the screenshots of one run, starting at 1.png.
     */
    private int shots;

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(RunApp.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        System.out.println("back end: " + TestSupport.server().url());
        Activity game = TestSupport.startGame();
        WebView page = TestSupport.view(game, "mainX5WebView");
        System.out.println("activity: " + game.getClass().getName() + ", page " + Shadows.shadowOf(page).getLastLoadedUrl());
        // A permission request made at launch is answered with allow straight away.
        if (Shadows.shadowOf(game).getLastRequestedPermission() != null) {
            System.out.println("system asks for " + String.join(", ", Shadows.shadowOf(game).getLastRequestedPermission().requestedPermissions)
                    + "; user allows");
            TestSupport.answerPermissions(game, true);
        }
        // Either the terms dialog appears or the SDK initialises without one, within 15 seconds.
        TestSupport.waitFor(() -> TestSupport.dialog() != null || TestSupport.pageGot("DoInit"), 15000);
        Dialog terms = TestSupport.dialog();
        if (terms != null) {
            show("dialog", terms.getWindow().getDecorView());
            System.out.println("user taps: 同意 (accept)");
            TestSupport.view(terms, "bt_terms_confirm").performClick();
            // Waits for a dialog other than the terms dialog, or for DoInit.
            TestSupport.waitFor(() -> TestSupport.dialog() != null && TestSupport.dialog() != terms
                    || TestSupport.pageGot("DoInit"), 15000);
        }
        Dialog explainer = TestSupport.dialog();
        // A second dialog is followed by a permission request with request code 3, which is
        // awaited and then allowed.
        if (explainer != null && explainer != terms) {
            show("dialog", explainer.getWindow().getDecorView());
            TestSupport.waitFor(() -> Shadows.shadowOf(game).getLastRequestedPermission().requestCode == 3, 5000);
            System.out.println("system asks for " + String.join(", ", Shadows.shadowOf(game).getLastRequestedPermission().requestedPermissions)
                    + "; user allows");
            TestSupport.answerPermissions(game, true);
        }
        TestSupport.waitFor(() -> TestSupport.pageGot("DoInit"), 15000);
        TestSupport.idle(500);
        // Shoots the dialog if one is showing, otherwise the game's own window.
        show("activity " + game.getClass().getSimpleName() + ", dialog " + (TestSupport.dialog() == null ? "none" : "shown"),
                TestSupport.dialog() == null ? game.getWindow().getDecorView() : TestSupport.dialog().getWindow().getDecorView());
        System.out.println("page got: " + TestSupport.pageCalls());
        // Without DoInit the run fails before Login is attempted.
        if (!TestSupport.pageGot("DoInit")) throw new AssertionError("the SDK did not initialise");
        System.out.println("page calls Login");
        SDKMgs.GetIns().Login();
        if (TestSupport.waitFor(() -> TestSupport.dialog() != null, 10000)) {
            show("dialog", TestSupport.dialog().getWindow().getDecorView());
        }
    }

    private void show(String what, View window) {
        // Pre-incrementing shots names the files 1.png, 2.png and so on, in the order the screens
        // are shown.
        File png = new File("target/screens/" + (++shots) + ".png");
        TestSupport.shot(window, png);
        System.out.println(what + ": " + TestSupport.texts(window) + "  [" + png + "]");
    }
}
