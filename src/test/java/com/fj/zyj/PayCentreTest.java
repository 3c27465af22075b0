/*
 * Drives the SDK's pay centre end to end, starting from the game page's Pay(json) call, against
 * the test back end whose store the tests read and change (orders, coupons, accounts, pay types,
 * recorded events). Most tests start a ready game and call open, which issues Pay and builds the
 * WfSDKPayActivity that the SDK asked to start. They then poll through TestSupport for the method
 * list, dialogs or the page's PayFailed/PaySuccess calls. A payment succeeds only when the test
 * marks the server's order paid before the client queries it. Reflection swaps the Stat recorder
 * into WFAppEvents and, in some tests, a pay plug-in into WFPay's private payPlugin field, so the
 * order in which those are set within a test matters.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.backend.BackEndServer.json;
import static standin.backend.BackEndServer.str;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellavan.sdk.SDKMgs;
import com.wf.sdk.AlipayZhaoShangH5Pay;
import com.wf.sdk.AlipayZhaoShangWebViewManager;
import com.wf.sdk.XianZaiAlipayPay;
import com.wf.sdk.XianZaiPay;
import com.wf.sdk.XianZaiPayDialog;
import com.wf.sdk.adaimpl.WFAppEventsAdapter;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.pay.activities.WfSDKPayActivity;
import com.wf.sdk.pay.dialog.WfCouponRulesDialog;
import com.wf.sdk.pay.paybean.CounponResult;
import com.wf.sdk.pay.view.PayCenterPage;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/** The pay centre (plug-in 2, WFPayAllPay) from the page's Pay(json), against the back-end stand-in. */
public class PayCentreTest extends AppTest {

    /** Job 1: the pay centre shows the order and the methods; XianZai Alipay's page pays, the query decides. */
    @Test
    public void payCentreShowsOrderAndPaysThroughChosenMethod() {
        Activity game = TestSupport.startReadyGame();
        // open issues Pay for 600 fen and returns the controller of the already set-up pay
        // activity.
        Activity pay = open(game, 600).get();
        // The method list fills asynchronously; rows() stays 0 until an adapter is set, so this
        // waits for all three rows.
        assertTrue(TestSupport.waitFor(() -> rows(pay) == 3, 5000));
        String shown = TestSupport.texts(TestSupport.view(pay, "vp_pay_center"));
        // 600 fen is displayed as ￥6.00, and both Alipay rows (XianZai Alipay at row 1, ZhaoShang
        // at row 2) carry the same label 支付宝.
        assertTrue(shown, shown.startsWith("60钻石 | ￥6.00") && shown.contains("微信支付 | 支付宝 | 支付宝"));
        // Row 1 opens the XianZai pay dialog, whose web view loads the server's /pay/<order id>
        // page.
        WebView page = payPage(pay, 1);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/pay/"));
        // The order is still unpaid here, so the query that follows the finish tap reports failure
        // to the page.
        finishPay(page);
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PayFailed"), 5000));
        assertTrue(pay.isFinishing());

        TestSupport.idle(1000);
        WebView paid = payPage(open(game, 600).get(), 1);
        // The order id is the last path segment of the pay URL; the regex drops everything up to
        // the last slash, so ".../pay/abc" gives "abc".
        Store.Order order = server.store.orders.get(Shadows.shadowOf(paid).getLastLoadedUrl().replaceAll(".*/", ""));
        assertEquals(600, order.price);
        // Marking the server's order paid before the finish tap is what makes the client's order
        // query succeed this time.
        order.paid = true;
        finishPay(paid);
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PaySuccess"), 5000));
        // event() scans the server's recorded events for a3 402 with d1 "137".
        assertTrue("success reported as 137", TestSupport.waitFor(() -> event(402, "137"), 5000));
    }

    /** Job 2: the arrow on the pay centre, then the back key, cancel: the page gets PayFailed each time. */
    @Test
    public void closingOrGoingBackCancels() throws Exception {
        Activity game = TestSupport.startReadyGame();
        // The recorder is put in place before either payment so that both cancels are captured.
        Stat stat = stat();
        Activity pay = open(game, 600).get();
        TestSupport.view(pay, "pay_game_previous").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PayFailed"), 5000));
        assertTrue(pay.isFinishing());
        TestSupport.idle(1000);
        Activity again = open(game, 600).get();
        // The second cancel uses the back key on a fresh pay centre instead of the arrow.
        again.onBackPressed();
        // payFailed() counts every PayFailed() the page has received in this test, so 2 means one
        // for each cancel.
        assertTrue(TestSupport.waitFor(() -> payFailed() == 2, 5000));
        // Exactly two payFail entries and no payStart: neither cancel reported a started payment
        // to the stat plug-in.
        assertEquals(Arrays.asList("payFail", "payFail"), stat.calls);
        assertTrue(TestSupport.waitFor(() -> event(403, "141"), 5000));
    }

    /** Job 3: a signed-in user's coupons load, one is chosen and the price drops; the rules open and close. */
    @Test
    public void chosenCouponChangesPriceAndRulesOpen() throws Exception {
        Activity game = TestSupport.startReadyGame();
        // store.next() makes the account name unique; the password is stored as its MD5.
        Store.Account a = server.store.addAccount("c" + server.store.next(), Store.md5("pw"));
        // Storing this account's token and USER_ID locally signs the user in, so the coupon
        // request carries the account's uid.
        WFASPUtil.setToken(game, a.token);
        WFSPUtil.setString(game, "USER_ID", a.uid);
        // Coupon 7 needs at least 5 yuan and the order is 6 yuan, so it is available; coupon 8
        // needs 100 yuan and so goes to the unavailable tab.
        server.store.coupons.add(json("uid", a.uid, "id", 7, "couponName", "满5减2", "couponCode", "C7", "couponType", 1,
                "discount", 2, "minAmount", 5, "validStartTimestamp", 0, "validEndTimestamp", 4102444800L));
        server.store.coupons.add(json("uid", a.uid, "id", 8, "couponName", "满100减10", "couponCode", "C8", "couponType", 1,
                "discount", 10, "minAmount", 100, "validStartTimestamp", 0, "validEndTimestamp", 4102444800L));
        Activity pay = open(game, 600).get();
        TextView coupon = TestSupport.view(pay, "pay_game_coupon");
        // The label reads 选择优惠券 only after the coupons have loaded and at least one is usable.
        assertTrue(TestSupport.waitFor(() -> "选择优惠券".contentEquals(coupon.getText()), 5000));
        TestSupport.view(pay, "ll_pay_center_coupon").performClick();
        ListView available = couponList(pay, 0);
        // Each available row reads as amount, coupon type, name and minimum, e.g. "2.0元 | 满减券 |
        // 满5减2 | 满5元可用".
        assertTrue(TestSupport.texts(available), TestSupport.texts(available).startsWith("2.0元 | 满减券 | 满5减2 | 满5元可用"));
        assertTrue(TestSupport.texts(couponList(pay, 1)).contains("满100减10"));
        // Choosing a coupon returns the pay centre's pager to its first page (item 0).
        available.performItemClick(available.getChildAt(0), 0, 0);
        assertEquals(0, ((ViewPager) TestSupport.view(pay, "vp_pay_center")).getCurrentItem());
        assertEquals("满5减2", coupon.getText().toString());
        // ￥6.00 minus the 2-yuan cut gives ￥4.00 paid and ￥2.00 off.
        assertEquals("￥4.00", ((TextView) TestSupport.view(pay, "pay_game_actually_paid")).getText().toString());
        assertEquals("￥2.00", ((TextView) TestSupport.view(pay, "pay_game_actually_discount_amount")).getText().toString());

        TestSupport.view(pay, "tv_pay_center_coupon_rules").performClick();
        Dialog rules = TestSupport.dialog();
        assertTrue(rules instanceof WfCouponRulesDialog);
        WebView web = TestSupport.view(rules, "wv_coupon_rules");
        assertTrue("the rules page runs its scripts", web.getSettings().getJavaScriptEnabled());
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The rules URL is the user-centre address plus /h5/index.html with appId 1001, ending in
        // route=coupon_rule.
        assertTrue(url, url.startsWith(server.url() + "/h5/index.html#/?appId=1001&") && url.endsWith("&route=coupon_rule"));
        // The rules page's script bridge is registered as accountCenter; invoking its closeCenter
        // by reflection acts as the page asking to close, which must dismiss the dialog.
        Object js = Shadows.shadowOf(web).getJavascriptInterface("accountCenter");
        Method close = js.getClass().getMethod("closeCenter");
        close.setAccessible(true);
        close.invoke(js);
        assertFalse(rules.isShowing());
    }

    /** Without a user centre address the coupon rules open on the user centre host that OL_HOST names, over https. */
    @Test
    public void couponRulesWithoutUserCentreAddressUseHttps() {
        Activity pay = open(TestSupport.startReadyGame(), 600).get();
        // Waits for any dialog raised while opening to go away; the result of this wait is not
        // asserted.
        TestSupport.waitFor(() -> TestSupport.dialog() == null, 5000);
        // The address is cleared after the pay centre opened, so only the rules URL built on the
        // tap sees it missing.
        TestSupport.config("UserCenterUrl", null);
        TestSupport.view(pay, "tv_pay_center_coupon_rules").performClick();
        String url = Shadows.shadowOf((WebView) TestSupport.view(TestSupport.dialog(), "wv_coupon_rules")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://userx.") && url.contains("/h5/index.html#/?appId=1001&"));
    }

    /** Job 3's error path: without sign-in the coupon load fails; the label and both coupon tabs show their tips. */
    @Test
    public void failedCouponLoadShowsTip() {
        Activity pay = open(TestSupport.startReadyGame(), 600).get();
        TestSupport.waitFor(() -> TestSupport.dialog() == null, 5000);
        // No account is signed in, so the coupon load fails and the label falls back to 暂无可用优惠券.
        assertEquals("暂无可用优惠券", ((TextView) TestSupport.view(pay, "pay_game_coupon")).getText().toString());
        TestSupport.view(pay, "ll_pay_center_coupon").performClick();
        ViewPager tabs = TestSupport.view(pay, "vp_pay_coupon_pager");
        assertTrue(TestSupport.waitFor(() -> tabs.getAdapter() != null, 5000));
        // The regex drops everything before the first 可使用, leaving the two tab titles and each
        // tab's empty tip.
        assertEquals("可使用 | 不可使用 | 暂无优惠券 | 暂无优惠券", TestSupport.texts(TestSupport.view(pay, "vp_pay_center")).replaceAll("^.*?可使用", "可使用"));
    }

    /** Job 4: a WeChat payment that went through reaches the stat plug-in and the event points 400-402. */
    @Test
    public void payEventsReachStatPluginAndEventPoints() throws Exception {
        Activity game = TestSupport.startReadyGame();
        Stat stat = stat();
        // Registering a package under WeChat's package name makes the SDK's install check pass;
        // without it the pay fails, as missingWeChatOrRefusedOrderFails shows.
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        Shadows.shadowOf(game.getPackageManager()).installPackage(weChatApp);
        ActivityController<WfSDKPayActivity> pay = open(game, 600);
        TestSupport.waitFor(() -> rows(pay.get()) == 3, 5000);
        // Row 0 (WeChat) is selected by default, so the pay button goes straight to WeChat.
        TestSupport.view(pay.get(), "pay_game_pay_btn").performClick();
        Intent[] weChat = new Intent[1];
        // The one-element array lets the lambda hand back the intent it captured.
        assertTrue(TestSupport.waitFor(() -> (weChat[0] = Shadows.shadowOf(pay.get()).getNextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_VIEW, weChat[0].getAction());
        // The intent's data URI ends with the order id; marking that order paid decides the later
        // query.
        server.store.orders.get(weChat[0].getData().getLastPathSegment()).paid = true;
        // Cycling the activity back to resumed plays the user's return from WeChat, which is what
        // triggers the order query.
        pay.pause().stop().restart().start().resume();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PaySuccess"), 8000));
        // The recorder must see payStart and then paySucess, each with the product id gem60 from
        // order().
        assertEquals(Arrays.asList("payStart gem60", "paySucess gem60"), stat.calls);
        assertTrue(TestSupport.waitFor(() -> event(400, "141") && event(401, "135") && event(402, "135"), 5000));
    }

    /** Alipay ZhaoShang (200): the page hands over to Alipay; on return the order is queried. */
    @Test
    public void alipayZhaoShangQueriesOrderOnReturn() {
        Activity game = TestSupport.startReadyGame();
        ActivityController<WfSDKPayActivity> pay = open(game, 600);
        TestSupport.waitFor(() -> rows(pay.get()) == 3, 5000);
        ListView list = TestSupport.view(pay.get(), "payListView");
        // Row 2 is Alipay ZhaoShang, whose pay button opens an AlipayZhaoShangWebViewManager
        // dialog.
        list.performItemClick(list.getChildAt(2), 2, 2);
        TestSupport.view(pay.get(), "pay_game_pay_btn").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() instanceof AlipayZhaoShangWebViewManager, 5000));
        Dialog d = TestSupport.dialog();
        WebView page = TestSupport.view(d, "wvWXPay");
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // The server records this method's orders under sdk "422".
        assertEquals("422", server.store.orders.get(url.replaceAll(".*/", "")).sdk);
        server.store.orders.get(url.replaceAll(".*/", "")).paid = true;
        // An alipays: URL given to the page's web view client must be handled (true): the client
        // starts an activity with that URI and closes the dialog.
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startapp?appId=20000067"));
        assertTrue(Shadows.shadowOf(pay.get()).getNextStartedActivity().getData().toString().startsWith("alipays:"));
        assertFalse(d.isShowing());
        // Returning to the pay activity triggers the order query, which finds the order paid.
        pay.pause().stop().restart().start().resume();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PaySuccess"), 5000));
    }

    /** Error paths: WeChat missing, then an order the billing service refuses (price 0); each ends in PayFailed. */
    @Test
    public void missingWeChatOrRefusedOrderFails() {
        Activity game = TestSupport.startReadyGame();
        Activity pay = open(game, 600).get();
        TestSupport.waitFor(() -> rows(pay) == 3, 5000);
        // No WeChat package is installed in this test, so the default row 0 fails at once with the
        // install toast.
        TestSupport.view(pay, "pay_game_pay_btn").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PayFailed"), 5000));
        assertEquals("请先安装微信最新客户端", ShadowToast.getTextOfLatestToast());
        TestSupport.idle(1000);
        // A price of 0 is refused by the billing service; row 1 is chosen so that the order
        // request is made.
        Activity free = open(game, 0).get();
        TestSupport.waitFor(() -> rows(free) == 3, 5000);
        ListView list = TestSupport.view(free, "payListView");
        list.performItemClick(list.getChildAt(1), 1, 1);
        TestSupport.view(free, "pay_game_pay_btn").performClick();
        // The count is cumulative, so 2 means the refused order added one PayFailed to the WeChat
        // failure.
        assertTrue(TestSupport.waitFor(() -> payFailed() == 2, 5000));
        assertEquals("商品价格错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Rule: a payment through a method's plain plug-in (no callback) after the pay centre used that
     * method fails on its own; the closed pay centre is not told, so no second cancel is counted.
     */
    @Test
    public void plainPaymentAfterPayCentreFailsOnItsOwn() throws Exception {
        Activity game = TestSupport.startReadyGame();
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        Shadows.shadowOf(game.getPackageManager()).installPackage(weChatApp);
        Stat stat = stat();
        // WFPay keeps its active plug-in in the private payPlugin field; the pay centre found
        // there is saved so each round can put it back.
        Field plugin = WFPay.class.getDeclaredField("payPlugin");
        plugin.setAccessible(true);
        Object payCentre = plugin.get(WFPay.getInstance());
        Class<?>[] plain = {XianZaiPay.class, XianZaiAlipayPay.class, AlipayZhaoShangH5Pay.class};
        for (int row = 0; row < plain.length; row++) {
            // Each round adds two PayFailed calls, so round r starts at 2r: row 0 expects 1 then
            // 2, row 1 expects 3 then 4, row 2 expects 5 then 6.
            long failed = 2 * row;
            plugin.set(WFPay.getInstance(), payCentre);
            TestSupport.clearClickGuard();
            // Price 0 makes every row's order fail, whichever method is chosen.
            Activity pay = open(game, 0).get();
            TestSupport.waitFor(() -> rows(pay) == 3, 5000);
            ListView list = TestSupport.view(pay, "payListView");
            list.performItemClick(list.getChildAt(row), row, row);
            TestSupport.view(pay, "pay_game_pay_btn").performClick();
            assertTrue(TestSupport.waitFor(() -> payFailed() == failed + 1, 5000));
            // The plain plug-in for the method just used is built with its Activity constructor
            // and installed in the pay centre's place.
            plugin.set(WFPay.getInstance(), plain[row].getConstructor(Activity.class).newInstance(game));
            TestSupport.clearClickGuard();
            // This Pay goes through the plain plug-in alone, with no pay centre involved.
            SDKMgs.GetIns().Pay(order(0));
            assertTrue(TestSupport.waitFor(() -> payFailed() == failed + 2, 5000));
        }
        // The page got six PayFailed calls, but only three payFail entries must reach the
        // recorder, one per round.
        assertEquals(stat.calls.toString(), 3, Collections.frequency(stat.calls, "payFail"));
    }

    /** Rule: codes with no pay class are dropped; a list of one method starts paying at once. */
    @Test
    public void onlyLoadableMethodsAreOfferedAndASingleOneStartsAtOnce() {
        Activity game = TestSupport.startReadyGame();
        String offered = server.store.payTypes;
        // Of these three codes, only one row must remain in the list, and that single method opens
        // its XianZaiPayDialog without a tap.
        server.store.payTypes = "122,137,999";
        try {
            Activity pay = open(game, 600).get();
            assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() instanceof XianZaiPayDialog, 5000));
            assertEquals(1, ((ListView) TestSupport.view(pay, "payListView")).getAdapter().getCount());
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests with this
            // short list.
            server.store.payTypes = offered;
        }
    }

    /** Rule: a cut coupon takes yuan off; a discount coupon pays tenths; both round down to the fen. */
    @Test
    public void couponArithmetic() {
        Activity game = TestSupport.startReadyGame();
        // For 999 fen (￥9.99): a 2-yuan cut gives 7.99 paid and 2.00 off; 8.5折 gives 9.99×0.85 =
        // 8.4915, so 8.49 paid, and 9.99×0.15 = 1.4985, so 1.49 off. Each figure is rounded down
        // on its own, so the two do not add up to 9.99.
        String[][] cases = {{"{couponType:1,couponName:'减2',discount:2}", "￥7.99", "￥2.00"},
                {"{couponType:2,couponName:'8.5折',discount:8.5}", "￥8.49", "￥1.49"}};
        for (String[] c : cases) {
            WFPayParams params = new WFPayParams();
            params.setCpPrice(999);
            PayCenterPage page = new PayCenterPage(game, params);
            // initView must run first; it builds the view that refreshView and refreshCoupon then
            // fill.
            View v = page.initView();
            page.refreshView("");
            // Gson's fromJson(String) reads leniently, so the unquoted keys and single-quoted
            // values in the cases parse.
            page.refreshCoupon(new Gson().fromJson(c[0], CounponResult.DataBean.CouponBean.class));
            assertEquals(c[1], ((TextView) v.findViewById(id(game, "pay_game_actually_paid"))).getText().toString());
            assertEquals(c[2], ((TextView) v.findViewById(id(game, "pay_game_actually_discount_amount"))).getText().toString());
        }
    }

    /** Stands in the stat plug-in's place (plug-in 7) and notes the pay events it is given. */
    static final class Stat extends WFAppEventsAdapter {
        /**
         * Entries are kept in arrival order; the tests compare the whole list, so extra or
         * reordered calls fail them.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void payStart(WFPayParams p) {
            calls.add("payStart " + p.getWfProductId());
        }

        @Override
        public void paySucess(WFPayParams p) {
            calls.add("paySucess " + p.getWfProductId());
        }

        @Override
        public void payFail(WFPayParams p) {
            // Failures are recorded without a product id.
            calls.add("payFail");
        }
    }

    private static Stat stat() throws Exception {
        // Replaces the private appEventsPlugin of the WFAppEvents singleton, so every later pay
        // event goes to the new recorder, which is returned to the caller.
        Field f = WFAppEvents.class.getDeclaredField("appEventsPlugin");
        f.setAccessible(true);
        Stat s = new Stat();
        f.set(WFAppEvents.getInstance(), s);
        return s;
    }

    private boolean event(int a3, String d1) {
        // A match needs both the integer a3 and the string d1 to be equal; any recorded event in
        // the store is enough.
        for (JsonObject e : server.store.events) if (e.get("a3").getAsInt() == a3 && d1.equals(str(e, "d1"))) return true;
        return false;
    }

    private static int id(Activity a, String name) {
        // Looks a view id up by name in the app's own package; getIdentifier returns 0 when no
        // such id exists.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** The page's Pay(json) for 60 gems at this price. */
    private static String order(int fen) {
        // The amount is in fen, so order(600) is the ￥6.00 shown in the pay centre and order(0) is
        // a free order that the billing service refuses.
        return "{\"goodId\":\"gem60\",\"amount\":" + fen + ",\"goodName\":\"60钻石\",\"extras\":\"cp-7\",\"callbackUrl\":\"http://cp/notify\"}";
    }

    private static long payFailed() {
        // Counts exact "PayFailed()" entries over all page calls so far, so the value only grows
        // within a test.
        return TestSupport.pageCalls().stream().filter("PayFailed()"::equals).count();
    }

    /** The page's Pay(json), then the pay centre it starts. */
    private static ActivityController<WfSDKPayActivity> open(Activity game, int fen) {
        SDKMgs.GetIns().Pay(order(fen));
        Intent[] next = new Intent[1];
        // The SDK starts the pay activity from the game activity; the shadow only records that
        // intent, so it is captured here.
        assertTrue(TestSupport.waitFor(() -> (next[0] = Shadows.shadowOf(game).getNextStartedActivity()) != null, 5000));
        // setup() takes the activity built from that intent through create, start and resume, so
        // its views are ready on return.
        return Robolectric.buildActivity(WfSDKPayActivity.class, next[0]).setup();
    }

    private static int rows(Activity pay) {
        ListView list = TestSupport.view(pay, "payListView");
        // getChildCount counts laid-out rows, not adapter items, and is 0 while no adapter is set.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    /** Picks a row of the method list, taps the pay button and returns the web view of the XianZai pay dialog. */
    private static WebView payPage(Activity pay, int row) {
        // Waits until the requested row exists, e.g. two rows for row 1.
        TestSupport.waitFor(() -> rows(pay) > row, 5000);
        ListView list = TestSupport.view(pay, "payListView");
        list.performItemClick(list.getChildAt(row), row, row);
        TestSupport.view(pay, "pay_game_pay_btn").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() instanceof XianZaiPayDialog, 5000));
        return TestSupport.view(TestSupport.dialog(), "wvWXPay");
    }

    /** The page finishes loading (the web view here has no engine to say so), then the user taps 完成支付. */
    private static void finishPay(WebView page) {
        Dialog d = TestSupport.dialog();
        // The page-finished callback is called by hand here.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, Shadows.shadowOf(page).getLastLoadedUrl());
        // The finish button becomes clickable only after the page has finished loading.
        assertTrue(TestSupport.waitFor(() -> TestSupport.view(d, "btnFinishPay").isClickable(), 3000));
        TestSupport.view(d, "btnFinishPay").performClick();
    }

    /** The coupon tab's list (0 available, 1 unavailable) once the coupon page has loaded. */
    private static ListView couponList(Activity pay, int tab) {
        ViewPager tabs = TestSupport.view(pay, "vp_pay_coupon_pager");
        // Both tab pages must exist, and the requested tab's list must have at least one row,
        // before it is returned.
        assertTrue(TestSupport.waitFor(() -> tabs.getChildCount() == 2 && ((ListView) tabs.getChildAt(tab)
                .findViewById(id(pay, "lv_couponpage_list"))).getChildCount() > 0, 5000));
        return tabs.getChildAt(tab).findViewById(id(pay, "lv_couponpage_list"));
    }

    /** A pay plug-in used alone, without the pay centre: an order refused for a child under 8 ends in PayFailed. */
    @Test
    public void orderRefusedForAChildFailsWithoutPayCentre() throws Exception {
        Activity game = TestSupport.startReadyGame();
        Store.Account a = server.store.addAccount("k" + server.store.next(), Store.md5("pw"));
        // authStatus 2 with a birth six years back makes the server treat this player as a child
        // under 8.
        a.authStatus = 2;
        a.birth = LocalDate.now().minusYears(6);
        WFSPUtil.setString(game, "USER_ID", a.uid);
        Field plugin = WFPay.class.getDeclaredField("payPlugin");
        plugin.setAccessible(true);
        // A plain XianZaiAlipayPay is installed directly, so Pay goes through it with no pay
        // centre.
        plugin.set(WFPay.getInstance(), new XianZaiAlipayPay(game));
        SDKMgs.GetIns().Pay(order(600));
        // The refusal arrives as a tip dialog; confirming it is what ends the payment with
        // PayFailed.
        Dialog tip = TestSupport.dialogWith("bt_tips_confirm");
        assertTrue(TestSupport.texts(tip.getWindow().getDecorView()).contains("未满8周岁"));
        TestSupport.view(tip, "bt_tips_confirm").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("PayFailed"), 5000));
    }
}
