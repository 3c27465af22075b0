/*
 * Robolectric tests that drive the account plug-in through its dialogs by view id and read the
 * results from the back end's store: accounts, the codes it sent and the requests it logged. The
 * helpers find a dialog, type into it and click, then idle so that posted work runs. Each flow
 * ends in doLogin, which counts the successful DoLogin calls the game page got. Tests share the
 * server and the static lastLogin, so any setting a test changes is put back in finally.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.wellavan.sdk.SDKMgs;
import com.wf.sdk.account.act.WebActivity;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.view.AcWfFloatView;
import com.wf.sdk.utils.WFLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.backend.Store;

/** The account plug-in's jobs, each from the page's Login (or the float ball), against the back-end stand-in. */
public class AccountTest extends AppTest {
    /**
     * The password of every account that account() makes; tests log in with it and compare its MD5
     * after resets.
     */
    private static final String PWD = "abc12345";

    /** An account a player made before, with this phone and e-mail (or null), real-named as an adult. */
    private Store.Account account(String phone, String email) {
        // The name is "p" plus the store's counter, so each call gives a new name; the store keeps
        // only the MD5 of the password.
        Store.Account a = server.store.addAccount("p" + server.store.next(), Store.md5(PWD));
        a.phone = phone;
        a.email = email;
        // With authStatus 1, login does not ask for real-name details. The real-name log test sets
        // 0 to force that dialog.
        a.authStatus = 1;
        return a;
    }

    private String phone() {
        // For example, next() = 5 gives "13910000005", an 11-digit number the phone checks accept.
        return "139" + (10000000 + server.store.next());
    }

    private static void click(Dialog d, String id) {
        // performClick is true only when a click listener handled it, so a view with no handler
        // fails here, named by its id. The 100 ms idle lets the dialogs the click opens get shown.
        assertTrue(id, TestSupport.view(d, id).performClick());
        TestSupport.idle(100);
    }

    private static void type(Dialog d, String id, String text) {
        ((TextView) TestSupport.view(d, id)).setText(text);
    }

    private static String text(Dialog d, String id) {
        return ((TextView) TestSupport.view(d, id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the page's n-th DoLogin and returns it. */
    private static String doLogin(int n) {
        // Waits up to 10 s and prints the page's calls on failure. It then idles 500 ms and needs
        // exactly n, so a duplicate DoLogin in that window fails.
        assertTrue(TestSupport.pageCalls().toString(), TestSupport.waitFor(() -> logins().size() >= n, 10000));
        TestSupport.idle(500);
        assertEquals("DoLogin once", n, logins().size());
        return logins().get(n - 1);
    }

    private static List<String> logins() {
        List<String> l = new ArrayList<>();
        // Only successful logins count; a DoLogin whose first argument is false is ignored.
        for (String c : TestSupport.pageCalls()) if (c.startsWith("DoLogin(true")) l.add(c);
        return l;
    }

    /**
     * Static, so the gap is kept across tests that run in the same JVM.
     */
    private static long lastLogin;

    /** The page's Login (a second tap within a second counts as a double tap), then the main dialog with the terms ticked. */
    private static Dialog mainDialog() {
        // Idles until 1100 ms have passed since the last Login. A Login at t=0 and a call at t=300
        // idle 800 ms, 100 ms beyond the one-second double-tap window.
        TestSupport.idle(Math.max(0, lastLogin + 1100 - System.currentTimeMillis()));
        lastLogin = System.currentTimeMillis();
        SDKMgs.GetIns().Login();
        Dialog main = TestSupport.dialogWith("ll_main_quick_game");
        // Ticks the terms; without this, opening a login path shows the terms toast instead, as
        // the first test checks.
        click(main, "ll_main_terms");
        return main;
    }

    /** Logs in by name and password from the main dialog. */
    private static void logIn(String name, String pwd) {
        logIn(mainDialog(), name, pwd);
    }

    private static void logIn(Dialog main, String name, String pwd) {
        click(main, "ll_main_already_account");
        Dialog login = TestSupport.dialogWith("bt_account_login_confirm");
        type(login, "et_account_login_username", name);
        type(login, "et_account_login_password", pwd);
        click(login, "bt_account_login_confirm");
    }

    /** Fills the bind-phone or bind-email dialog with the code the stand-in sent, and confirms. */
    private void bindWithCode(String kind, String target) {
        Dialog d = TestSupport.dialogWith("bt_bind_" + kind + "_confirm");
        type(d, "et_bind_" + kind + "_number", target);
        // Phone and e-mail dialogs use different ids for the get-code button.
        click(d, kind.equals("phone") ? "bt_bind_phone_getcode" : "bt_bind_email_code");
        // The store records each code under its phone or address, so the test reads it as a player
        // would from a message.
        assertTrue(TestSupport.waitFor(() -> server.store.codes.containsKey(target), 5000));
        type(d, "et_bind_" + kind + "_code", server.store.codes.get(target));
        click(d, "bt_bind_" + kind + "_confirm");
    }

    /** Float ball, account, management, then that row once the bindings are fetched. */
    private static void manage(Activity game, String row) {
        tapMenu(game, "tv_account");
        click(TestSupport.dialogWith("ll_center_account_management"), "ll_center_account_management");
        Dialog m = TestSupport.dialogWith(row);
        TestSupport.idle(500);
        click(m, row);
    }

    private static void realName(String id) {
        Dialog ver = TestSupport.dialogWith("tv_verified_confirm");
        type(ver, "et_verified_name", "张三");
        type(ver, "et_verified_card", id);
        click(ver, "tv_verified_confirm");
    }

    private boolean requested(String path) {
        // Scans every logged request for an exact path match.
        for (Store.Logged l : server.store.requests) if (l.path.equals(path)) return true;
        return false;
    }

    private static AcWfFloatView floatBall(Activity game) {
        // The float ball is added straight to the window manager, not to the activity's layout, so
        // it is found among the window views.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        // Only a visible ball counts; null means hidden or absent, which the logout test relies
        // on.
        for (View v : wm.getViews()) if (v instanceof AcWfFloatView && v.getVisibility() == View.VISIBLE) return (AcWfFloatView) v;
        return null;
    }

    private static void tapMenu(Activity game, String item) {
        AcWfFloatView ball = floatBall(game);
        // The first child opens the menu; the item is then looked up by resource name.
        ball.getChildAt(0).performClick();
        assertTrue(ball.findViewById(game.getResources().getIdentifier(item, "id", game.getPackageName())).performClick());
        TestSupport.idle(100);
    }

    @Test
    public void mainLoginDialogThenAutoLoginByTokenOnLaterStart() throws Exception {
        Store.Account a = account(null, null);
        TestSupport.startReadyGame();
        // Login is called directly instead of through mainDialog, so the terms stay unticked for
        // the toast check below.
        SDKMgs.GetIns().Login();
        Dialog main = TestSupport.dialogWith("ll_main_quick_game");
        assertEquals("登录游戏 | 快速游戏 | 手机登录 | 已有账号登录 | 淘宝登录 | 我已阅读并同意《用户协议》和《隐私政策》 | 《第三方SDK列表》 | 联系客服",
                TestSupport.texts(main.getWindow().getDecorView()));
        click(main, "ll_main_already_account");
        // Without the ticked terms, the click only shows a toast and stays on the main dialog.
        assertEquals("terms unticked", "请先阅读并勾选同意《用户协议》和《隐私政策》", toast());
        click(main, "ll_main_terms");
        logIn(main, a.name, PWD);
        assertTrue(doLogin(1).contains("\"uid\":\"" + a.uid + "\""));

        // a later start: a new process with the stored files only
        TestSupport.reset();
        ShadowLog.clear();
        // The application is built and attached by hand, as the system does on launch, so the SDK
        // starts from what it stored.
        GameApplication app = new GameApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        TestSupport.startReadyGame();
        SDKMgs.GetIns().Login();
        String second = doLogin(1);
        // The second start's DoLogin carries the same uid and the token the back end gave that
        // account.
        assertTrue(second.contains("\"uid\":\"" + a.uid + "\"") && second.contains(a.token));
        assertTrue("no login dialog", ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && TestSupport.view(d, "ll_main_quick_game") != null));
        // The token sign-in appears as a request to /z/c/31.
        assertTrue("signed in by token", requested("/z/c/31"));
    }

    @Test
    public void quickGameRegistersSavesScreenshotAndRealNames() {
        // External storage must be mounted for the screenshot to be saved to DCIM.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSupport.startReadyGame();
        click(mainDialog(), "ll_main_quick_game");
        Dialog reg = TestSupport.dialogWith("bt_register_confirm");
        // The register dialog fills in a generated name starting with "wf" after a response, so
        // the test waits before reading it.
        assertTrue(TestSupport.waitFor(() -> text(reg, "et_register_username").startsWith("wf"), 5000));
        String name = text(reg, "et_register_username");
        click(reg, "bt_register_confirm");
        // An ID with a 1990 birth date gives an adult, so no minor tip comes before DoLogin.
        realName("110101199001011234");
        String login = doLogin(1);
        Store.Account a = server.store.account(name);
        assertTrue(login.contains("\"uid\":\"" + a.uid + "\""));
        assertEquals(1, a.authStatus);
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((dir, n) -> n.startsWith("sdk_login_") && n.endsWith(".png"));
        // Exactly one file in DCIM, with content, means one screenshot for the one new account.
        assertTrue("screenshot of the new account", shots != null && shots.length == 1 && shots[0].length() > 0);
    }

    @Test
    public void registerOwnAccountThenLogInByNameFromRememberedAccounts() {
        Store.Account other = account(null, null);
        TestSupport.startReadyGame();
        logIn(other.name, PWD);
        doLogin(1);
        SDKMgs.GetIns().Logout();
        // The logout must finish before the next Login, or that Login would meet a logged-in SDK.
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoLogout(true)"), 5000));

        click(mainDialog(), "ll_main_quick_game");
        Dialog reg = TestSupport.dialogWith("bt_register_confirm");
        TestSupport.waitFor(() -> text(reg, "et_register_username").startsWith("wf"), 5000);
        // The generated name and password are overwritten with the player's own.
        type(reg, "et_register_username", "hero" + server.store.next());
        type(reg, "et_register_password", "pass8888");
        String name = text(reg, "et_register_username");
        click(reg, "bt_register_confirm");
        realName("110101199001011234");
        // This is the second successful login in the test, so n is 2.
        doLogin(2);
        SDKMgs.GetIns().Logout();

        click(mainDialog(), "ll_main_already_account");
        Dialog login = TestSupport.dialogWith("bt_account_login_confirm");
        // The login dialog starts filled with the last account that logged in.
        assertEquals(name, text(login, "et_account_login_username"));
        click(login, "ll_account_login_selected");
        PopupWindow list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView accounts = (ListView) list.getContentView().findViewById(login.getContext().getResources()
                .getIdentifier("lv_account_list", "id", login.getContext().getPackageName()));
        // populateItems lays out the adapter's rows, so getChildAt can return them.
        Shadows.shadowOf(accounts).populateItems();
        assertEquals("remembered, newest first", 2, accounts.getChildCount());
        assertEquals(name, ((TextView) accounts.getChildAt(0).findViewById(login.getContext().getResources()
                .getIdentifier("tv_account_list_username", "id", login.getContext().getPackageName()))).getText().toString());
        TextView second = accounts.getChildAt(1).findViewById(login.getContext().getResources()
                .getIdentifier("tv_account_list_username", "id", login.getContext().getPackageName()));
        assertEquals(other.name, second.getText().toString());
        second.performClick();
        // Picking a remembered account fills in its saved password.
        assertEquals(PWD, text(login, "et_account_login_password"));

        type(login, "et_account_login_password", "");
        click(login, "bt_account_login_confirm");
        // An empty password is rejected locally and the toast shows at once. The wrong password
        // needs waitFor because that answer comes from the back end.
        assertEquals("请输入密码", toast());
        type(login, "et_account_login_password", "wrong999");
        click(login, "bt_account_login_confirm");
        assertTrue(TestSupport.waitFor(() -> "账号或密码错误".equals(toast()), 5000));
        type(login, "et_account_login_password", PWD);
        click(login, "bt_account_login_confirm");
        assertTrue(doLogin(3).contains("\"uid\":\"" + other.uid + "\""));
    }

    @Test
    public void phoneLoginWithTheSentCode() {
        Store.Account a = account(phone(), null);
        TestSupport.startReadyGame();
        click(mainDialog(), "ll_main_phone_login");
        Dialog dlg = TestSupport.dialogWith("bt_phone_login_get_code");
        type(dlg, "et_phone_login_number", a.phone);
        click(dlg, "bt_phone_login_get_code");
        // First the sent code, then the button's countdown text, show that the request went
        // through.
        assertTrue(TestSupport.waitFor(() -> server.store.codes.containsKey(a.phone), 5000));
        assertTrue(TestSupport.waitFor(() -> text(dlg, "bt_phone_login_get_code").endsWith("秒后重发"), 5000));
        type(dlg, "et_phone_login_code", server.store.codes.get(a.phone));
        click(dlg, "bt_phone_login_confirm");
        assertTrue(doLogin(1).contains("\"uid\":\"" + a.uid + "\""));
    }

    @Test
    public void forgotPasswordByImageCodeAndBoundPhoneThenLoggedIn() {
        // The account has both a phone and an e-mail, so the reset dialog offers both ways.
        Store.Account a = account(phone(), "mail" + server.store.next() + "@example.com");
        TestSupport.startReadyGame();
        click(mainDialog(), "ll_main_already_account");
        Dialog login = TestSupport.dialogWith("bt_account_login_confirm");
        type(login, "et_account_login_username", a.name);
        click(login, "tv_account_login_forget_password");
        Dialog forget = TestSupport.dialogWith("bt_forget_password_confirm");
        // The image code is kept under the account's uid once the forgot-password dialog asks for
        // it.
        assertTrue(TestSupport.waitFor(() -> server.store.imageCodes.containsKey(a.uid), 5000));
        type(forget, "et_forget_password_code", server.store.imageCodes.get(a.uid));
        click(forget, "bt_forget_password_confirm");
        Dialog select = TestSupport.dialogWith("ll_select_reset_phone");
        click(select, "ll_select_reset_phone");
        Dialog reset = TestSupport.dialogWith("bt_reset_password_confirm");
        // The bound phone is masked: "13910000005" shows as "139****0005".
        assertEquals(a.phone.substring(0, 3) + "****" + a.phone.substring(7), text(reset, "et_reset_password_number"));
        click(reset, "bt_reset_password_code");
        assertTrue(TestSupport.waitFor(() -> server.store.codes.containsKey(a.phone), 5000));
        type(reset, "et_reset_password_code", server.store.codes.get(a.phone));
        type(reset, "et_reset_password_new_password", "newpass77");
        click(reset, "bt_reset_password_confirm");
        assertTrue(doLogin(1).contains("\"uid\":\"" + a.uid + "\""));
        // The store's MD5 changed to that of the new password.
        assertEquals(Store.md5("newpass77"), a.md5);
    }

    @Test
    public void afterLoginMinorTipAndBindPhoneWhenTheAccountAsks() {
        TestSupport.startReadyGame();
        click(mainDialog(), "ll_main_quick_game");
        Dialog reg = TestSupport.dialogWith("bt_register_confirm");
        assertTrue(TestSupport.waitFor(() -> text(reg, "et_register_username").startsWith("wf"), 5000));
        click(reg, "bt_register_confirm");
        // An ID with a 2015 birth date gives a minor, so a tip dialog comes first, and DoLogin
        // waits until it is confirmed.
        realName("110101201501011234");
        Dialog tip = TestSupport.dialogWith("bt_tips_confirm");
        assertTrue(text(tip, "tv_tips_content").contains("未成年用户"));
        assertTrue(logins().isEmpty());
        click(tip, "bt_tips_confirm");
        doLogin(1);

        Store.Account a = account(null, null);
        // With 1, the back end asks this account to bind a phone at login. It is reset in finally
        // because the server is shared with later tests.
        server.store.bindPhoneControl = 1;
        try {
            SDKMgs.GetIns().Logout();
            logIn(a.name, PWD);
            String phone = phone();
            bindWithCode("phone", phone);
            // The binding step comes before DoLogin, and the store's account now holds the bound
            // number.
            assertTrue(doLogin(2).contains("\"uid\":\"" + a.uid + "\""));
            assertEquals(phone, a.phone);
        } finally {
            server.store.bindPhoneControl = 0;
        }
    }

    @Test
    public void floatBallOpensAccountCentreUserCentreAndServiceWithImageUpload() throws Exception {
        Store.Account a = account(null, null);
        Activity game = TestSupport.startReadyGame();
        logIn(a.name, PWD);
        doLogin(1);
        assertTrue("float ball shown after login", TestSupport.waitFor(() -> floatBall(game) != null, 5000));

        tapMenu(game, "tv_account");
        Dialog centre = TestSupport.dialogWith("bt_center_switch_account");
        // The account centre shows the uid in its username field.
        assertEquals(a.uid, text(centre, "tv_center_username"));
        click(centre, "layout_back");

        tapMenu(game, "tv_user_center");
        Dialog uc = TestSupport.dialogWith("wb_account_center_main");
        WebView page = TestSupport.view(uc, "wb_account_center_main");
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // The user-centre page loads with the app id and the account's token in the URL.
        assertTrue(url, url.startsWith(server.url() + "/h5/index.html#/?appId=1001") && url.contains("token=" + a.token));
        // A page link is passed to the client by hand; this URL is not kept in the dialog but
        // starts WebActivity.
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "/page/activity?act=1");
        Intent web = Shadows.shadowOf(game).getNextStartedActivity();
        // The started intent is turned into a real activity to check that its WebView loads the
        // same URL.
        WebView act = TestSupport.view(Robolectric.buildActivity(WebActivity.class, web).setup().get(), "wv_web_act");
        assertEquals(server.url() + "/page/activity?act=1", Shadows.shadowOf(act).getLastLoadedUrl());
        Object js = Shadows.shadowOf(page).getJavascriptInterface("accountCenter");
        // The interface object's class is reached by reflection, and setAccessible lets it be
        // called even when it is not public.
        Method close = js.getClass().getMethod("closeCenter");
        close.setAccessible(true);
        close.invoke(js);
        assertTrue(TestSupport.waitFor(() -> !uc.isShowing(), 5000));

        tapMenu(game, "tv_feedback");
        Dialog service = TestSupport.dialogWith("wv_service");
        WebView kf = TestSupport.view(service, "wv_service");
        assertTrue(TestSupport.waitFor(() -> String.valueOf(Shadows.shadowOf(kf).getLastLoadedUrl()).startsWith(server.url() + "/kf/index.html?"), 5000));
        Uri[][] sent = new Uri[1][];
        // The callback keeps whatever URIs the page would receive.
        Shadows.shadowOf(kf).getWebChromeClient().onShowFileChooser(kf, v -> sent[0] = v, null);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(game).getNextStartedActivityForResult();
        // The SDK starts its picker with request code 10000.
        assertEquals(10000, pick.requestCode);
        File image = new File(game.getExternalFilesDir(null), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 40x40 PNG, so decoding succeeds.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The URI handed to the page is a media-store image, not the picked file, so the image was
        // recompressed and inserted there.
        assertTrue("the picked image goes to the page compressed, as a media-store image", sent[0] != null && sent[0].length == 1
                && sent[0][0].toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void accountCentreBindsChangesPasswordHelpsAndSwitchesAccount() {
        Store.Account a = account(null, null);
        Activity game = TestSupport.startReadyGame();
        logIn(a.name, PWD);
        doLogin(1);
        TestSupport.waitFor(() -> floatBall(game) != null, 5000);

        manage(game, "ll_management_bind_phone");
        String phone = phone();
        bindWithCode("phone", phone);
        // The back end updates the store's account object, which the test polls.
        assertTrue(TestSupport.waitFor(() -> phone.equals(a.phone), 5000));

        manage(game, "ll_management_bind_email");
        String email = "me" + server.store.next() + "@example.com";
        bindWithCode("email", email);
        assertTrue(TestSupport.waitFor(() -> email.equals(a.email), 5000));

        manage(game, "ll_management_change_password");
        Dialog change = TestSupport.dialogWith("bt_change_password_confirm");
        type(change, "et_change_password_old", "wrong999");
        type(change, "et_change_password_new", "fresh123");
        type(change, "et_change_password_new_two", "fresh123");
        click(change, "bt_change_password_confirm");
        // A wrong old password gives the back end's tip and leaves the password as it was; then
        // only the old field is retyped.
        assertTrue(TestSupport.waitFor(() -> "原密码错误".equals(toast()), 5000));
        type(change, "et_change_password_old", PWD);
        click(change, "bt_change_password_confirm");
        assertTrue(TestSupport.waitFor(() -> Store.md5("fresh123").equals(a.md5), 5000));

        tapMenu(game, "tv_account");
        Dialog centre = TestSupport.dialogWith("ll_center_user_help");
        click(centre, "ll_center_user_help");
        Dialog help = TestSupport.dialogWith("tv_contact_service_phone");
        assertEquals("400-000-0000", text(help, "tv_contact_service_phone"));
        assertEquals(View.VISIBLE, TestSupport.view(help, "bt_contact_online_server").getVisibility());
        click(help, "layout_back");
        // Switching account logs the player out, and the page is told so.
        click(TestSupport.dialogWith("bt_center_switch_account"), "bt_center_switch_account");
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoLogout(true)"), 5000));
    }

    @Test
    public void taobaoLoginThroughTheSignInServiceAfterTheManifestsApplicationInitsIt() {
        TestSupport.startReadyGame();
        assertNotNull("WFAccountApplication from the manifest initialised the Taobao SDK", AlibcTradeSDK.getApplication());
        click(mainDialog(), "ll_tb_login");
        realName("110101199001011234");
        doLogin(1);
        // The Taobao path signs in through a request to /z/1/406/.
        assertTrue(requested("/z/1/406/"));
        SDKMgs.GetIns().Logout();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoLogout(true)"), 5000));
    }

    @Test
    public void inputChecksAndResponseCodesShowTheirTips() {
        Store.Account taken = account(null, null);
        TestSupport.startReadyGame();
        click(mainDialog(), "ll_main_quick_game");
        Dialog reg = TestSupport.dialogWith("bt_register_confirm");
        TestSupport.waitFor(() -> text(reg, "et_register_username").startsWith("wf"), 5000);
        // Each row is a name, a password and the expected toast. These checks are local and the
        // toast shows at once, so no wait is needed.
        String[][] register = {
                {"", "abc123", "请输入账号"}, {"1abcdef", "abc123", "账号须以字母开头"}, {"ab", "abc123", "账号须为6-20位字母、数字或下划线，以字母开头"},
                {"abcdef", "", "请输入密码"}, {"abcdef", "12345", "密码须为6-16位字母或数字"}, {"abcdef", "abc_123", "密码须为6-16位字母或数字"}};
        for (String[] r : register) {
            type(reg, "et_register_username", r[0]);
            type(reg, "et_register_password", r[1]);
            click(reg, "bt_register_confirm");
            assertEquals(r[0] + "/" + r[1], r[2], toast());
        }
        type(reg, "et_register_username", taken.name);
        type(reg, "et_register_password", PWD);
        click(reg, "bt_register_confirm");
        // A taken name passes the local checks and is refused by the back end, so the test waits
        // for its answer.
        assertTrue(TestSupport.waitFor(() -> "账号已存在".equals(toast()), 5000));
        click(reg, "layout_back");

        click(TestSupport.dialogWith("ll_main_phone_login"), "ll_main_phone_login");
        Dialog dlg = TestSupport.dialogWith("bt_phone_login_get_code");
        // Empty input, an 11-digit number starting with 12 and a 10-digit number are each refused
        // before any code is sent.
        for (String[] p : new String[][]{{"", "请输入手机号"}, {"12345678901", "手机号格式不正确"}, {"1380000000", "手机号格式不正确"}}) {
            type(dlg, "et_phone_login_number", p[0]);
            click(dlg, "bt_phone_login_get_code");
            assertEquals(p[0], p[1], toast());
        }
        type(dlg, "et_phone_login_number", "13800000000");
        type(dlg, "et_phone_login_code", "000000");
        click(dlg, "bt_phone_login_confirm");
        // "000000" is not a code the back end sent, so the login fails with its tip and the page
        // gets no DoLogin.
        assertTrue(TestSupport.waitFor(() -> "验证码错误或已失效".equals(toast()), 5000));
        assertFalse(TestSupport.pageGot("DoLogin"));
    }

    @Test
    public void realNameRequestLeavesTheIdNumberOutOfTheDebugLog() {
        // DEBUG is static and global, so it is saved here and put back in finally.
        boolean debug = WFLogUtil.DEBUG;
        WFLogUtil.DEBUG = true;
        try {
            Store.Account a = account(null, null);
            // With 0, login opens the real-name dialog, whose request carries the ID.
            a.authStatus = 0;
            TestSupport.startReadyGame();
            logIn(a.name, PWD);
            realName("110101199001011234");
            doLogin(1);
            // The ID number must not appear in any line logged under the "test" tag.
            assertTrue(ShadowLog.getLogsForTag("test").stream().noneMatch(l -> l.msg.contains("110101199001011234")));
        } finally {
            WFLogUtil.DEBUG = debug;
        }
    }

    @Test
    public void rememberedAccountsKeepTheLastLoggedInFirst() {
        Store.Account a = account(null, null), b = account(null, null), c = account(null, null);
        TestSupport.startReadyGame();
        int n = 0;
        // Logins a, b, c, then a again: the repeat moves a to the front, leaving a, c, b with no
        // duplicate.
        for (Store.Account x : new Store.Account[]{a, b, c, a}) {
            logIn(x.name, PWD);
            // Each pass adds one successful login, so the count goes up by one.
            doLogin(++n);
            SDKMgs.GetIns().Logout();
        }
        assertEquals(Arrays.asList(a.name, c.name, b.name),
                new ArrayList<>(AccountDao.getInstance().getAccounts(RuntimeEnvironment.getApplication()).keySet()));
    }

    @Test
    public void afterLogoutThePausedAndResumedGameShowsNoFloatBall() {
        Store.Account a = account(null, null);
        Activity game = TestSupport.startReadyGame();
        logIn(a.name, PWD);
        doLogin(1);
        assertTrue(TestSupport.waitFor(() -> floatBall(game) != null, 5000));
        SDKMgs.GetIns().Logout();
        assertTrue(TestSupport.waitFor(() -> floatBall(game) == null, 5000));
        // The game goes to the background and back; without a login the ball must not come back on
        // resume.
        TestSupport.game.pause().resume();
        TestSupport.idle(100);
        assertNull("no float ball without a login", floatBall(game));
    }

    /** A logged-in player who reported a role with this name, then opens customer service from the float ball. */
    private WebView servicePage(Activity game, String roleName) {
        logIn(account(null, null).name, PWD);
        doLogin(1);
        assertTrue(TestSupport.waitFor(() -> floatBall(game) != null, 5000));
        // A type-315 report gives the SDK the role name that the service URL carries.
        SDKMgs.GetIns().SubmitInfo("{\"type\":315,\"roleId\":\"7001\",\"roleName\":\"" + roleName + "\",\"serverId\":3}");
        TestSupport.idle(500);
        tapMenu(game, "tv_feedback");
        WebView kf = TestSupport.view(TestSupport.dialogWith("wv_service"), "wv_service");
        // The service URL loads after the dialog opens, so the test waits for it.
        assertTrue(TestSupport.waitFor(() -> Shadows.shadowOf(kf).getLastLoadedUrl() != null, 5000));
        return kf;
    }

    @Test
    public void serviceGetsAChineseRoleNameWithAPercentSign() {
        WebView kf = servicePage(TestSupport.startReadyGame(), "剑客100%");
        // getQueryParameter decodes the value, so getting the name back intact shows that the
        // Chinese characters and the "%" were encoded.
        assertEquals("剑客100%", Uri.parse(Shadows.shadowOf(kf).getLastLoadedUrl()).getQueryParameter("roleName"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: a file that is no image decodes to nothing
    public void servicePageIsAnsweredWhenThePickedFileIsNoImage() throws Exception {
        Activity game = TestSupport.startReadyGame();
        WebView kf = servicePage(game, "剑客");
        boolean[] answered = {false};
        // answered becomes true only if the page's callback gets null.
        Shadows.shadowOf(kf).getWebChromeClient().onShowFileChooser(kf, v -> answered[0] = v == null, null);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(game).getNextStartedActivityForResult();
        File notImage = new File(game.getExternalFilesDir(null), "picked.txt");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write("not an image".getBytes());
        }
        Shadows.shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notImage)));
        // A file that does not decode still gets the chooser answered, so the page is not left
        // waiting.
        assertTrue("the page's chooser is answered, with nothing", answered[0]);
    }
}
