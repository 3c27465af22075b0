package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The heartbeat of an unverified or minor player and what each answer shows. */
public class AntiAddictionTest extends AppTest {

    /** Puts the stand-in's clock at this local time of day. */
    private void clockAt(LocalTime time) {
        int diff = time.toSecondOfDay() - LocalTime.now(ZoneOffset.UTC).toSecondOfDay();
        if (diff > 12 * 3600) diff -= 86400;
        if (diff < -12 * 3600) diff += 86400;
        server.store.zone = ZoneOffset.ofTotalSeconds(diff);
    }

    private Activity minorPlaying() {
        Activity game = TestSupport.startReadyGame();
        WFSPUtil.setString(game, WFAntiAddictionUtil.user_auth_status, "2");
        WFUser.getInstance().setExtraData(new WFUserRoleInfo());
        WFAntiAddictionUtil.getInstance().init(game);
        return game;
    }

    @After
    public void realClock() {
        server.store.zone = java.time.ZoneId.of("Asia/Shanghai");
    }

    @Test
    public void minorAtNightIsToldAndLoggedOut() {
        clockAt(LocalTime.of(23, 0));
        minorPlaying();
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() != null, 5000));
        View tip = TestSupport.dialog().getWindow().getDecorView();
        assertTrue(TestSupport.texts(tip).contains("22时至次日8时"));
        TestSupport.view(TestSupport.dialog(), "bt_tips_confirm").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.pageGot("DoLogout(true)"), 5000));
    }

    @Test
    public void remainingTimeIsShownOnceAndTheBeatPausesInTheBackground() {
        clockAt(LocalTime.of(21, 56));
        minorPlaying();
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() != null, 5000));
        assertTrue(TestSupport.texts(TestSupport.dialog().getWindow().getDecorView()).contains("剩余游戏时间"));
        TestSupport.dialog().dismiss();
        int beats = server.store.heartbeats.size();
        TestSupport.game.pause().stop();
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        TestSupport.idle(300);
        assertEquals("no beat in the background", beats, server.store.heartbeats.size());
        TestSupport.game.restart().start().resume();
        assertTrue(TestSupport.waitFor(() -> server.store.heartbeats.size() > beats, 5000));
        TestSupport.idle(300);
        assertNull("the remaining time is not shown again", TestSupport.dialog());
    }
}
