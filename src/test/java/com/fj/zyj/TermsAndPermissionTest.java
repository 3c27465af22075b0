/*
 * Drives a new user's first start: the terms dialog and its links, the tip shown when the terms
 * request fails, and the code-3 permission request's explanation and denial, after which init
 * still reaches the page.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.wf.sdk.utils.WFUrl;
import com.wf.sdk.view.PermissionTipsDialog;
import com.wf.sdk.view.WebViewDialog;

import org.junit.Test;
import org.robolectric.Shadows;

/** First start: the terms (links, a failing request) and the phone-state request answered "deny". */
public class TermsAndPermissionTest extends AppTest {

    /**
     * Grants the first open permission request, then waits up to 10 s for any showing dialog;
     * which one it is depends on the terms request.
     */
    private Dialog termsOfNewUser(Activity game) {
        TestSupport.answerPermissions(game, true);
        TestSupport.waitFor(() -> TestSupport.dialog() != null, 10000);
        return TestSupport.dialog();
    }

    @Test
    public void termsLinkOpensItsPageInWebViewDialog() {
        Activity game = TestSupport.startGame();
        Dialog terms = termsOfNewUser(game);
        WebView content = TestSupport.view(terms, "wv_terms_content");
        assertTrue(Shadows.shadowOf(content).getLastLoadedUrl().contains("/page/initPopups"));
        String link = server.url() + "/page/privacyAgreement";
        // True means the terms' WebViewClient handles the link itself, opening it in a
        // WebViewDialog above the terms.
        assertTrue(Shadows.shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, link));
        Dialog page = TestSupport.dialog();
        assertTrue(page instanceof WebViewDialog);
        assertEquals(link, Shadows.shadowOf((WebView) TestSupport.view(page, "web_operation")).getLastLoadedUrl());
        assertTrue("the terms stay behind the page", terms.isShowing());
    }

    @Test
    public void unreachableTermsRetryOnceThenOfferReconnect() {
        // URL_AGREEMENT is static and outlives this test, so finally restores it whatever fails.
        String url = WFUrl.URL_AGREEMENT;
        WFUrl.URL_AGREEMENT = "http://127.0.0.1:9/online/init/initProcessConfig";
        try {
            Activity game = TestSupport.startGame();
            Dialog tip = termsOfNewUser(game);
            assertEquals("重新连接", ((android.widget.Button) TestSupport.view(tip, "bt_tips_confirm")).getText().toString());
            // Restored before the click so the retried request reaches the server and the terms
            // dialog, found by bt_terms_confirm, can show.
            WFUrl.URL_AGREEMENT = url;
            TestSupport.view(tip, "bt_tips_confirm").performClick();
            assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() != null
                    && TestSupport.view(TestSupport.dialog(), "bt_terms_confirm") != null, 10000));
        } finally {
            WFUrl.URL_AGREEMENT = url;
        }
    }

    @Test
    public void deniedPhoneStateExplainsAndInitGoesOn() {
        Activity game = TestSupport.startGame();
        TestSupport.view(termsOfNewUser(game), "bt_terms_confirm").performClick();
        assertTrue(TestSupport.waitFor(() -> Shadows.shadowOf(game).getLastRequestedPermission().requestCode == 3, 5000));
        assertTrue(TestSupport.texts(TestSupport.dialog().getWindow().getDecorView()).contains("设备信息权限说明"));
        // TestSupport skips requests it already answered, so this denies the code-3 request, not
        // the earlier granted one.
        TestSupport.answerPermissions(game, false);
        assertTrue(TestSupport.dialog() instanceof PermissionTipsDialog);
        // Init goes on despite the denial while the tips dialog stays up; its toSetting button
        // opens this app's system settings page.
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoInit"), 15000));
        TestSupport.view(TestSupport.dialog(), "toSetting").performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", Shadows.shadowOf(game).getNextStartedActivity().getAction());
    }
}
