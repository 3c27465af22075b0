/*
 * Checks the device ids the SDK sends and how it handles event points. Device ids are read from
 * the last /z/0 request body. Events are first submitted while WFUrl.URL_EVENT_UPLOAD points at an
 * address whose post fails, so they pile up in the event DAO. Once the URL is restored, idling the
 * main looper lets the periodic upload run, and batchesWith counts, per upload, how many events of
 * a chosen type range it carried.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wf.sdk.dbevent.WFEventBeanDao;
import com.wf.sdk.dbevent.WFEventDaoDbImpl;
import com.wf.sdk.obj.WFEventBean;
import com.wf.sdk.utils.WFUrl;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.Store;

/** Device ids in the requests, and the event points: sent, kept when the post fails, sent later. */
public class DeviceAndEventTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdsGoWithEachRequest() {
        // Set before the game starts, so the requests carry this ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        TestSupport.startReadyGame();
        String oaid = WFCacheUtil.getOAIDToServer(app);
        // 36 characters is the length of a hyphenated UUID.
        assertEquals("the id service's OAID", 36, oaid.length());
        // Waits without asserting; the next line fails if no /z/0 body arrived.
        TestSupport.waitFor(() -> lastBody("/z/0") != null, 5000);
        JsonObject info = lastBody("/z/0").getAsJsonObject().getAsJsonObject("deviceInfo");
        assertEquals(oaid, info.get("oaid").getAsString());
        assertEquals("a1b2c3d4", info.get("androidId").getAsString());
        assertEquals("no IMEI from Android 10 on", "unknown", info.get("imei").getAsString());
    }

    @Test
    public void failedEventIsKeptThenSentInBatchesOfTenAndDeleted() {
        TestSupport.roomyDevice();
        TestSupport.startReadyGame();
        WFEventBeanDao dao = keptEvents(900, 12);
        // Three minutes of main-looper time lets the periodic poll run.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertTrue(TestSupport.waitFor(() -> dao.findAllEvents().length() == 0, 10000));
        // For example, the 12 events of types 900 to 911 go in two uploads, one of 10 and one of
        // 2.
        assertEquals(List.of(10, 2), batchesWith(900, 911));
    }

    /** A backlog still uploading when the next poll comes: each event is sent once, none lost. */
    @Test
    public void overlappingPollsSendEachEventOnce() {
        TestSupport.roomyDevice();
        TestSupport.startReadyGame();
        WFEventBeanDao dao = keptEvents(950, 30);
        // Six minutes lets several polls fire while earlier batches may still be uploading. The 30
        // events must come out as exactly three uploads of 10, so none was sent twice.
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);
        assertTrue(TestSupport.waitFor(() -> dao.findAllEvents().length() == 0, 10000));
        assertEquals(List.of(10, 10, 10), batchesWith(950, 979));
    }

    @Test
    public void sessionsOlderThanSevenDaysArePurgedNotSent() {
        TestSupport.roomyDevice();
        WFEventBeanDao dao = WFEventDaoDbImpl.getInstance(app);
        long now = System.currentTimeMillis();
        // Session old has one event eight days old and one current; session new has one current
        // event.
        dao.addEvent(event("old", now - 8 * 86400000L, 801));
        dao.addEvent(event("old", now, 802));
        dao.addEvent(event("new", now, 803));
        TestSupport.startReadyGame();
        assertTrue(TestSupport.waitFor(() -> dao.findAllEvents().length() == 0, 10000));
        // The whole old session is purged, its current event 802 included, so of 801 to 803 only
        // 803 is sent.
        assertEquals(List.of(1), batchesWith(801, 803));
        assertEquals(List.of(1), batchesWith(803, 803));
    }

    /** n events of the types from.. submitted while their post fails, so they stay in the store. */
    private WFEventBeanDao keptEvents(int from, int n) {
        WFEventBeanDao dao = WFEventDaoDbImpl.getInstance(app);
        String url = WFUrl.URL_EVENT_UPLOAD;
        // An address whose post fails, so each submitted event is saved instead of sent.
        WFUrl.URL_EVENT_UPLOAD = "http://127.0.0.1:9/api/z/a?v=1";
        try {
            for (int i = 0; i < n; i++) WFSubmitExtraDataUtil.submitOrSaveData(from + i);
            // Waits until all n events are stored before the URL is restored, so none is posted to
            // the restored one.
            assertTrue(TestSupport.waitFor(() -> dao.findAllEvents().length() == n, 10000));
        } finally {
            // finally restores the URL even when the wait fails, so later uploads go to the usual
            // address.
            WFUrl.URL_EVENT_UPLOAD = url;
        }
        return dao;
    }

    private static WFEventBean event(String sid, long time, int type) {
        WFEventBean e = new WFEventBean();
        e.sid = sid;
        e.occur_time = time;
        // Only a3 is set in the payload, the field batchesWith reads.
        e.event_data = "{\"a3\":" + type + "}";
        return e;
    }

    /** Sizes of the event uploads that carried events of types from..to. */
    private List<Integer> batchesWith(int from, int to) {
        List<Integer> sizes = new ArrayList<>();
        for (Store.Logged r : server.store.requests) {
            // Skips requests to other paths and bodies that are not arrays.
            if (!r.path.startsWith("/api/z/a") || !r.body.isJsonArray()) continue;
            int hits = 0;
            for (JsonElement e : r.body.getAsJsonArray()) {
                int type = e.getAsJsonObject().get("a3").getAsInt();
                // Bounds are inclusive: 900 to 911 covers 12 types.
                if (type >= from && type <= to) hits++;
            }
            // Uploads carrying none of the range are left out, so no zero entries appear.
            if (hits > 0) sizes.add(hits);
        }
        return sizes;
    }

    private JsonElement lastBody(String path) {
        JsonElement body = null;
        // Keeps overwriting, so the last matching request wins; null when none matched.
        for (Store.Logged r : server.store.requests) if (r.path.equals(path)) body = r.body;
        return body;
    }
}
