/*
 * Removes plug-ins 1 and 2 from WFPluginFactory's private supportedPlugins map before each test,
 * so the game starts with no user or pay plug-in and the SDK's simulations answer instead. The
 * simulated login takes ANDROID_ID as its uid, so that id is set to a known value. Pay shows an
 * AlertDialog whose buttons choose the result. Exit, share and voice each take their own fallback.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import com.wellavan.sdk.SDKMgs;
import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;
import com.wf.sdk.plug.WFVoice;
import com.wf.sdk.utils.WFPluginFactory;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Without a user or pay plug-in the SDK falls back to its own simulations. */
public class FallbackTest extends AppTest {
    private Activity game;

    @Before
    public void withoutUserAndPayPlugins() throws Exception {
        Field f = WFPluginFactory.class.getDeclaredField("supportedPlugins");
        f.setAccessible(true);
        Map<?, ?> plugins = (Map<?, ?>) f.get(WFPluginFactory.getInstance());
        // Keys are plug-in type numbers; the removal comes before each test starts the game.
        plugins.remove(1);
        plugins.remove(2);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
    }

    @Test
    public void simulatedLoginLogoutAndTestPay() {
        game = TestSupport.startReadyGame();
        SDKMgs.GetIns().Login();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoLogin(true,"), 5000));
        // The simulated login's uid is the ANDROID_ID set before the test.
        assertTrue(TestSupport.pageCalls().toString().contains("\"uid\":\"dev42\""));
        SDKMgs.GetIns().Logout();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoLogout(true)"), 5000));

        TestSupport.clearClickGuard();
        SDKMgs.GetIns().Pay("{\"goodId\":\"gem6\",\"amount\":600}");
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() instanceof AlertDialog, 5000));
        ((AlertDialog) TestSupport.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PaySuccess"), 5000));
        TestSupport.clearClickGuard();
        SDKMgs.GetIns().Pay("{\"goodId\":\"gem6\",\"amount\":600}");
        TestSupport.waitFor(() -> TestSupport.dialog() instanceof AlertDialog, 5000);
        ((AlertDialog) TestSupport.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PayFailed"), 5000));
    }

    @Test
    public void exitShareAndVoiceFallBack() {
        game = TestSupport.startReadyGame();
        boolean[] exit = {false}, shared = {false};
        // The callback runs, so the game is left to show its own exit.
        WFSDK.getInstance().exitGame(() -> exit[0] = true);
        assertTrue("the game shows its own exit", TestSupport.waitFor(() -> exit[0], 2000));
        WFShare.getInstance().share(game, new WFShareParams(), new WFShare.ShareCallback() {
            public void onSuccess() {
                shared[0] = true;
            }

            public void onCancel() {
            }
        });
        assertTrue(TestSupport.waitFor(() -> shared[0], 2000));
        // With no share plug-in, success is simulated and a toast shows this text.
        assertEquals("模拟功能实现,分享成功", ShadowToast.getTextOfLatestToast());
        // With no voice plug-in, startRecording is not supported.
        assertFalse(WFVoice.getInstance().isSupport("startRecording"));
    }
}
