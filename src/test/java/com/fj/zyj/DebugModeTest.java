/*
 * Runs the SDK's debug dialogs, with isCpDebug=1 set and the game started before each test, so
 * Login and Pay open its own register, login and pay dialogs. Results are read from the calls the
 * page receives, strings such as DoLogin(true,{json}), and compared with the back end's accounts
 * and orders. Between two SDK calls in one test the click guard is cleared.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.wellavan.sdk.SDKMgs;
import com.wf.sdk.view.TeLoginDialog;
import com.wf.sdk.view.TePayDialog;
import com.wf.sdk.view.TeRegisterDialog;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import standin.backend.Store;

/** Debug mode (isCpDebug=1): the SDK's own test register, login and pay dialogs. */
public class DebugModeTest extends AppTest {

    @Before
    public void debugMode() {
        TestSupport.config("isCpDebug", "1");
        TestSupport.startReadyGame();
    }

    /**
     * Root view of the dialog now showing, searched for fields and buttons by text.
     */
    private View window() {
        return TestSupport.dialog().getWindow().getDecorView();
    }

    @Test
    public void registerThenLoginEachTellThePage() throws Exception {
        SDKMgs.GetIns().Login();
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() instanceof TeRegisterDialog, 5000));
        EditText name = TestSupport.first(window(), EditText.class);
        // The name field is filled later, so the test waits before reading it.
        assertTrue("the stand-in proposes a name", TestSupport.waitFor(() -> name.getText().length() > 0, 5000));
        String user = name.getText().toString();
        TestSupport.click(window(), "一键注册");
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoLogin(true"), 5000));
        // The account the back end created under the proposed name.
        Store.Account account = server.store.account(user);
        assertEquals(account.uid, loginData(0).getString("uid"));

        TestSupport.clearClickGuard();
        SDKMgs.GetIns().Login();
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() instanceof TeLoginDialog, 5000));
        TestSupport.click(window(), "登录");
        assertTrue(TestSupport.waitFor(() -> loginCalls().size() == 2, 5000));
        assertEquals(account.uid, loginData(1).getString("uid"));
        assertFalse("a new session", loginData(0).getString("token").equals(loginData(1).getString("token")));
    }

    @Test
    public void testPaySuccessAndFailureReachThePage() {
        SDKMgs.GetIns().Pay("{\"goodId\":\"gem60\",\"amount\":600,\"goodName\":\"60 gems\"}");
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() instanceof TePayDialog, 5000));
        TestSupport.click(window(), "成功");
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PaySuccess"), 5000));
        // The debug success button tells the page of success, while the back-end order stays
        // unpaid.
        assertTrue("the order was placed, unpaid", server.store.orders.values().stream()
                .anyMatch(o -> "gem60".equals(o.productId) && o.price == 600 && !o.paid));

        TestSupport.clearClickGuard();
        SDKMgs.GetIns().Pay("{\"goodId\":\"gem60\",\"amount\":600,\"goodName\":\"60 gems\"}");
        TestSupport.waitFor(() -> TestSupport.dialog() instanceof TePayDialog, 5000);
        TestSupport.click(window(), "失败");
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PayFailed"), 5000));
    }

    private List<String> loginCalls() {
        // Only successful login calls, in the order the page received them.
        return TestSupport.pageCalls().stream().filter(c -> c.startsWith("DoLogin(true,")).toList();
    }

    private JSONObject loginData(int i) throws Exception {
        String call = loginCalls().get(i);
        // Strips the prefix and the closing parenthesis; for example DoLogin(true,{"uid":"7"})
        // gives {"uid":"7"}.
        return new JSONObject(call.substring("DoLogin(true,".length(), call.length() - 1));
    }
}
