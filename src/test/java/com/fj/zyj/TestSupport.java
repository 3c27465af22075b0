package com.fj.zyj;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wf.sdk.SplashPage;
import com.wf.sdk.WFSDK;
import com.wf.sdk.account.service.AcWfFloatViewService;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackEndServer;

/**
 * What the tests and the start share: the back-end stand-in at the configured address, running
 * the main looper while the SDK's background work goes on, the page's calls, dialogs and views.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** The stand-in on the port that assets/developer_config.properties names in OL_HOST. */
    public static BackEndServer server() {
        try (FileInputStream in = new FileInputStream("src/main/assets/developer_config.properties")) {
            Properties p = new Properties();
            p.load(in);
            return BackEndServer.start(java.net.URI.create(p.getProperty("OL_HOST").trim()).getPort());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, 50 ms of its clock at a time, until cond holds or timeoutMs of real time passed. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static void idle(long ms) {
        waitFor(() -> false, ms);
    }

    /** The calls the shell made on the game page, such as "DoInit()", in order. */
    public static List<String> pageCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wellavan")) {
            if (item.msg.startsWith("to page: ")) calls.add(item.msg.substring(9));
        }
        return calls;
    }

    public static boolean pageGot(String callStart) {
        for (String call : pageCalls()) if (call.startsWith(callStart)) return true;
        return false;
    }

    /** Launches the launcher (the splash) and follows it into the game screen. */
    public static Activity startGame() {
        bindServices();
        Activity splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null, 10000);
        if (next[0] == null) throw new AssertionError("the splash did not open the game");
        game = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        return game.get();
    }

    /** The game screen's controller after startGame, to move it through its lifecycle. */
    public static ActivityController<MainActivity> game;

    /** The user allowed the game's permissions and accepted the current terms before. */
    public static void returningUser() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WFASPUtil.setTermsVersion(RuntimeEnvironment.getApplication(), server().store.agreementVersion);
    }

    /**
     * Robolectric does not run a bound service by itself: the manifest's float-ball service is
     * created and handed to bindService's callers, as Android does.
     */
    private static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AcWfFloatViewService.class);
        AcWfFloatViewService service = Robolectric.buildService(AcWfFloatViewService.class, intent).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, AcWfFloatViewService.class), service.onBind(intent));
    }

    /**
     * Starts the game as a returning user who already allowed the game's permissions and accepted
     * the terms, and waits for the SDK to tell the page it is ready.
     */
    public static Activity startReadyGame() {
        returningUser();
        Activity game = startGame();
        if (!waitFor(() -> pageGot("DoInit"), 20000)) throw new AssertionError("no DoInit: " + pageCalls());
        return game;
    }

    /**
     * Answers the activity's open permission request as the system would, granting or denying all
     * of it; false when none is open.
     */
    public static boolean answerPermissions(Activity a, boolean grant) {
        ShadowActivity.PermissionsRequest req = Shadows.shadowOf(a).getLastRequestedPermission();
        if (req == null || answered.contains(req)) return false;
        answered.add(req);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) Shadows.shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        Shadows.shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode, Activity.RESULT_OK, data);
        return true;
    }

    private static final List<Object> answered = new ArrayList<>();

    /** Sets one developer_config.properties value for this run of the app. */
    public static void config(String key, String value) {
        WFSDK.getInstance().getSDKParams().put(key, value);
    }

    /** A device whose event store opens: enough free memory and mounted external storage. */
    public static void roomyDevice() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1L << 31;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setMemoryInfo(info);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The newest showing dialog that holds this view, waited for. */
    public static Dialog dialogWith(String viewId) {
        Dialog[] found = new Dialog[1];
        if (!waitFor(() -> {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            for (int i = all.size() - 1; i >= 0 && found[0] == null; i--) {
                if (all.get(i).isShowing() && view(all.get(i), viewId) != null) found[0] = all.get(i);
            }
            return found[0] != null;
        }, 10000)) throw new AssertionError("no dialog with " + viewId);
        return found[0];
    }

    /** The newest dialog that still shows, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public static <T extends View> T view(Dialog d, String idName) {
        return d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName()));
    }

    public static <T extends View> T view(Activity a, String idName) {
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    /** Every visible text under root, in layout order, joined by " | ". */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Draws the window of this view to a PNG file. */
    public static void shot(View view, File file) {
        View root = view.getRootView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the next Login or Pay through the SDK's one-second double-click guard at once. */
    public static void clearClickGuard() {
        try {
            Field click = Class.forName("com.wf.sdk.utils.WFCommonUtil").getDeclaredField("lastClickTime");
            click.setAccessible(true);
            click.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view under root whose text is exactly text. */
    public static void click(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        v.performClick();
    }

    /** The first view of this type under root, in layout order, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static final String[] SINGLETONS = {
            "com.wf.sdk.WFSDK", "com.wf.sdk.plug.WFUser", "com.wf.sdk.plug.WFPay", "com.wf.sdk.plug.WFShare",
            "com.wf.sdk.plug.WFVoice", "com.wf.sdk.plug.WFAppEvents", "com.wf.sdk.plug.WFCrash",
            "com.wf.sdk.plug.WfAppProtect", "com.wf.sdk.plug.WFACD", "com.wf.sdk.utils.WFPluginFactory",
            "com.wf.sdk.utils.UserAgreementUtil", "com.wf.sdk.utils.WFPermissionUtil", "com.wf.sdk.utils.DownLoadManager",
            "com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil", "com.wf.sdk.dbevent.WFEventDaoDbImpl",
            "com.wf.sdk.dbevent.WFDBHelper", "com.wf.sdk.utils.fileutil.WFAccountFileUtils", "com.wellavan.sdk.SDKMgs",
            "com.bytedance.applog.AppLog",
            "com.wf.sdk.WFPayAllSDK", "com.wf.sdk.pay.WfSDKPayAll", "com.wf.sdk.XianZaiSDK", "com.wf.sdk.XianZaiAlipaySDK",
            "com.wf.sdk.AlipayZhaoShangH5SDK",
            "com.wf.sdk.AccountWfSDK", "com.wf.sdk.account.AccountWfCenter", "com.wf.sdk.account.internal.AccountManager",
            "com.wf.sdk.account.internal.InitParamManager", "com.wf.sdk.account.internal.FloatPresentImpl",
            "com.wf.sdk.account.utils.AcQiYuUrlUtil", "com.wf.sdk.account.utils.AccountDao", "com.wf.sdk.account.otherlogin.TBLoginApi",
            "com.wf.sdk.account.iwfcallback.RegisterCallbackAdapter", "com.wf.sdk.account.view.AcWfMainLoginDialog",
            "com.wf.sdk.account.view.AcWfAccountLoginDialog", "com.wf.sdk.account.view.AcWfAccountCenterDialog",
            "com.wf.sdk.account.view.AcWfAccountManagementDialog", "com.wf.sdk.account.view.AcWfSelectResetOptionsDialog",
            "com.alibaba.baichuan.trade.biz.login.AlibcLogin",
    };

    /**
     * The app keeps its state in singletons, and Robolectric keeps classes between tests: this
     * drops them (and the device-value caches and the double-click clock), so the next test's
     * application starts afresh.
     */
    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c;
            try {
                c = Class.forName(name, false, TestSupport.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType().isAssignableFrom(c)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        for (Field f : Class.forName("com.wf.sdk.utils.WFDeviceInfo").getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        clearClickGuard();
        Field retry = Class.forName("com.wf.sdk.utils.UserAgreementUtil").getDeclaredField("reSendAgreementTime");
        retry.setAccessible(true);
        retry.setInt(null, 0);
    }
}
