/*
 * Checks the role reports the page sends through SubmitInfo and the anti-addiction heartbeat they
 * drive, using the back end's recorded extraData, events and heartbeats. playing() creates an
 * account of a given age, logs it in through the account dialogs and, for a positive age, enters
 * the game with a type 315 report. clockAt shifts the server's time zone so its local time reads a
 * chosen hour, and the @After method puts it back. Looper time is advanced by minutes to let the
 * heartbeat timer fire, and lifecycle calls on the game activity show the beat pausing in the
 * background.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellavan.sdk.SDKMgs;
import com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackEndServer;
import standin.backend.Store;

/** The page's role reports, and the anti-addiction heartbeat they start, with what each answer shows. */
public class RoleAndAntiAddictionTest extends AppTest {
    /**
     * The %d is the report type the page passes; every other field of the role is the same in each
     * report.
     */
    private static final String ROLE = "{\"type\":%d,\"roleId\":\"7001\",\"roleName\":\"剑客\",\"serverId\":3,"
            + "\"serverName\":\"三区\",\"level\":12,\"zoneId\":1,\"zoneName\":\"华东\"}";

    @After
    public void realClock() {
        // clockAt changes the shared zone, so it is reset after every test.
        server.store.zone = ZoneId.of("Asia/Shanghai");
    }

    /** Puts the stand-in's clock at this local time of day. */
    private void clockAt(LocalTime time) {
        // The difference in seconds between the wanted time of day and the current UTC time of
        // day.
        int diff = time.toSecondOfDay() - LocalTime.now(ZoneOffset.UTC).toSecondOfDay();
        // The difference is wrapped into ±12 hours. E.g. for 23:00 when UTC reads 01:00, 82800 −
        // 3600 = 79200 > 43200, so 86400 is taken off, giving −7200 (UTC−2), where it is 23:00 the
        // day before.
        diff += diff > 12 * 3600 ? -86400 : diff < -12 * 3600 ? 86400 : 0;
        server.store.zone = ZoneOffset.ofTotalSeconds(diff);
    }

    /** A player of this age, logged in through the account dialogs, who enters the game (a negative age: not yet). */
    private Store.Account playing(int age) {
        Store.Account a = server.store.addAccount("r" + server.store.next(), Store.md5("abc12345"));
        // Under 18 counts as authStatus 2 and 18 or more as 1; the sign of age does not matter
        // here.
        a.authStatus = Math.abs(age) < 18 ? 2 : 1;
        a.birth = LocalDate.now().minusYears(Math.abs(age));
        TestSupport.startReadyGame();
        SDKMgs.GetIns().Login();
        Dialog main = TestSupport.dialogWith("ll_main_terms");
        // The terms must be accepted before the existing-account path can be taken.
        TestSupport.view(main, "ll_main_terms").performClick();
        TestSupport.view(main, "ll_main_already_account").performClick();
        Dialog login = TestSupport.dialogWith("bt_account_login_confirm");
        ((TextView) TestSupport.view(login, "et_account_login_username")).setText(a.name);
        ((TextView) TestSupport.view(login, "et_account_login_password")).setText("abc12345");
        TestSupport.view(login, "bt_account_login_confirm").performClick();
        // Minors get a tip dialog after login, and it must be confirmed before the page hears
        // DoLogin.
        if (Math.abs(age) < 18) TestSupport.view(TestSupport.dialogWith("bt_tips_confirm"), "bt_tips_confirm").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoLogin(true"), 10000));
        // Only a positive age enters the game with a type 315 report; a negative age leaves that
        // step to the test.
        if (age > 0) SDKMgs.GetIns().SubmitInfo(String.format(ROLE, 315));
        return a;
    }

    private List<Integer> roleReports() {
        // Takes role.m from each recorded report, in the order the server received them.
        return server.store.extraData.stream().map(r -> r.getAsJsonObject("role").get("m").getAsInt()).toList();
    }

    @Test
    public void roleReportsReachTheBackEndAndAnAdultHasNoHeartbeat() {
        Store.Account a = playing(30);
        SDKMgs.GetIns().SubmitInfo(String.format(ROLE, 1001));
        // The server must have recorded role.m values 2 and 10 for the 315 report from playing and
        // the 1001 report sent here.
        assertTrue(TestSupport.waitFor(() -> roleReports().containsAll(List.of(2, 10)), 5000));
        // The last report holds the roleId as d and the player's uid as c.
        JsonObject role = server.store.extraData.get(server.store.extraData.size() - 1).getAsJsonObject("role");
        assertEquals("7001", role.get("d").getAsString());
        assertEquals(a.uid, role.get("c").getAsString());
        assertTrue("the event points of both reports", TestSupport.waitFor(() -> server.store.events.stream()
                .map(e -> e.get("a3").getAsInt()).toList().containsAll(List.of(315, 1001)), 5000));
        TestSupport.idle(500);
        // An adult must produce no heartbeat carrying this player's uid as a7.
        assertEquals(0, server.store.heartbeats.stream().filter(h -> a.uid.equals(h.get("a7").getAsString())).count());
    }

    /** Two reports the page sends back to back, before the UI thread takes the first: each goes out with its own data. */
    @Test
    public void reportsSentBackToBackKeepTheirOwnData() throws Exception {
        playing(-30);
        // Both reports come from a thread other than the UI thread; join waits until both calls
        // have returned.
        Thread page = new Thread(() -> {
            SDKMgs.GetIns().SubmitInfo(String.format(ROLE, 101));
            SDKMgs.GetIns().SubmitInfo(String.format(ROLE, 1101));
        });
        page.start();
        page.join();
        assertTrue(TestSupport.waitFor(() -> roleReports().containsAll(List.of(1, 11)), 5000));
    }

    @Test
    public void usedUpTrialAsksForRealNameAndPlayGoesOnOnceVerified() {
        Store.Account a = playing(-30);
        // the back end holds this player as not verified, with the hour of trial play used up
        a.authStatus = 0;
        Context app = RuntimeEnvironment.getApplication();
        // The local auth status is set to 0 as well, so the client agrees with the server that the
        // player is unverified.
        WFSPUtil.setString(app, WFAntiAddictionUtil.user_auth_status, "0");
        // Heartbeats are keyed by the id stored under USER_ID_TO_ACCOUNT.
        String player = WFSPUtil.getString(app, "USER_ID_TO_ACCOUNT", "");
        long now = System.currentTimeMillis();
        // Two earlier beats with 0 and 3600000 ms played (one hour) make the trial hour count as
        // used up.
        for (long played : new long[]{0, 3600000}) {
            server.store.heartbeats.add(BackEndServer.json("a7", player, "a9", "earlier", "a11", now, "a12", played));
        }
        SDKMgs.GetIns().SubmitInfo(String.format(ROLE, 315));
        Dialog verify = TestSupport.dialogWith("tv_verified_confirm");
        assertTrue(TestSupport.texts(verify.getWindow().getDecorView()).contains("游客体验时间已到"));
        ((TextView) TestSupport.view(verify, "et_verified_name")).setText("张三");
        ((TextView) TestSupport.view(verify, "et_verified_card")).setText("110101199001011234");
        TestSupport.view(verify, "tv_verified_confirm").performClick();
        // A successful verification sets the server's authStatus to 1 and closes the dialog.
        assertTrue(TestSupport.waitFor(() -> a.authStatus == 1 && !verify.isShowing(), 5000));
        int beats = server.store.heartbeats.size();
        // Five minutes of main-looper time let the heartbeat timer fire at least once more.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertTrue("the beat goes on", TestSupport.waitFor(() -> server.store.heartbeats.size() > beats, 5000));
    }

    @Test
    public void minorAtNightIsToldAndLoggedOut() {
        // 23:00 falls inside the 22时至次日8时 window in which minors are told to stop.
        clockAt(LocalTime.of(23, 0));
        playing(12);
        Dialog tip = TestSupport.dialogWith("bt_tips_confirm");
        assertTrue(TestSupport.texts(tip.getWindow().getDecorView()).contains("22时至次日8时"));
        TestSupport.view(tip, "bt_tips_confirm").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoLogout(true)"), 5000));
    }

    @Test
    public void remainingTimeIsShownOnceAndTheBeatPausesInTheBackground() {
        // 21:56 is four minutes before the 22:00 cut-off, which brings up the remaining-time tip.
        clockAt(LocalTime.of(21, 56));
        playing(12);
        Dialog tip = TestSupport.dialogWith("bt_tips_confirm");
        assertTrue(TestSupport.texts(tip.getWindow().getDecorView()).contains("剩余游戏时间"));
        tip.dismiss();
        int beats = server.store.heartbeats.size();
        // Stopping the game activity must stop the beat; twenty minutes of looper time pass with
        // no new heartbeat.
        TestSupport.game.pause().stop();
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        TestSupport.idle(300);
        assertEquals("no beat in the background", beats, server.store.heartbeats.size());
        // Back in the foreground the beat resumes, but the remaining-time tip must not appear
        // again.
        TestSupport.game.restart().start().resume();
        assertTrue(TestSupport.waitFor(() -> server.store.heartbeats.size() > beats, 5000));
        TestSupport.idle(300);
        assertNull("the remaining time is not shown again", TestSupport.dialog());
    }
}
