/*
 * Exercises video ads through the WFACD singleton. game installs a listener that records each
 * callback as a string in heard. load fetches the ad config, from the /z/16 request or from a
 * local asset when LoadLocalAcdConfig is 1. isADReady reports whether a place has a loaded ad, and
 * showVideo plays it. Tests that swap the back end's config for group 1001 put the previous one
 * back in finally, as one server serves every test. Type 2 in the callbacks is the reward video
 * type used throughout.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wf.sdk.WFSDK;
import com.wf.sdk.acd.acdutil.WFACDUtil;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.plug.WFACD;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import standin.backend.Store;

/** Video ads: the game loads, asks and plays through WFACD; the platforms rotate by priority. */
public class EventsAdTest extends AppTest {
    /**
     * Callbacks in arrival order, for example load 2 1 for a reward video loaded at place 1.
     */
    private final List<String> heard = new ArrayList<>();

    /** The game's listener, as the game sets it: each callback as "what type key". */
    private WFACD game() {
        WFACD acd = WFACD.getInstance();
        // Each callback records its name, the type and the place key; onLoadFail drops the error
        // message.
        acd.setaCdSDKListener(new WFACdSDKListener() {
            public void onLoadSuccess(int type, String key) {
                heard.add("load " + type + " " + key);
            }

            public void onLoadFail(int type, String key, String errMsg) {
                heard.add("fail " + type + " " + key);
            }

            public void onShowAd(int type, String key) {
                heard.add("show " + type + " " + key);
            }

            public void onCloseAd(int type, String key) {
                heard.add("close " + type + " " + key);
            }

            public void onCompleteAd(int type, String key) {
                heard.add("complete " + type + " " + key);
            }

            public void onSkippedVideo(int type, String key) {
                heard.add("skip " + type + " " + key);
            }
        });
        return acd;
    }

    @Test
    public void gameLoadsAndPlaysRewardVideo() {
        Activity act = TestSupport.startReadyGame();
        WFACD acd = game();
        // Loads place 1 of the reward video type, which the listener hears as type 2.
        acd.load(act, WFACD.ACDType.REWARD_VEDIO, null, Arrays.asList("1"));
        assertTrue(heard.toString(), TestSupport.waitFor(() -> heard.contains("load 2 1"), 15000));
        Store.Logged req = null;
        for (Store.Logged l : server.store.requests) if (l.path.equals("/z/16")) req = l;
        // The config request asks for group 1001, the key the later tests swap.
        assertEquals(1001, req.body.getAsJsonObject().get("a").getAsInt());
        assertTrue(acd.isADReady(act, 2, "1"));

        acd.showVideo(act, 2, "1");
        assertTrue(TestSupport.waitFor(() -> heard.contains("close 2 1"), 10000));
        // One play gives load, show, complete and close, in that order.
        assertEquals(Arrays.asList("load 2 1", "show 2 1", "complete 2 1", "close 2 1"), heard.subList(0, 4));
        assertFalse("played ad is used up", acd.isADReady(act, 2, "1"));
        // Closing triggers a new load for the same place: a fifth callback, and the place is ready
        // again.
        assertTrue("next ad is loaded after close", TestSupport.waitFor(() -> heard.size() == 5 && acd.isADReady(act, 2, "1"), 10000));
    }

    /** With LoadLocalAcdConfig=1 the config comes from assets/androidad.json, not the server. */
    @Test
    public void localConfigIsUsedWhenSet() {
        Activity act = TestSupport.startReadyGame();
        // Requests so far, so that only those made after switching to the local config are
        // checked.
        int sent = server.store.requests.size();
        WFSDK.getInstance().getSDKParams().put("LoadLocalAcdConfig", "1");
        game().load(act, WFACD.ACDType.REWARD_VEDIO, null, Arrays.asList("1"));
        assertTrue(TestSupport.waitFor(() -> heard.contains("load 2 1"), 10000));
        for (Store.Logged l : server.store.requests.subList(sent, server.store.requests.size())) assertFalse(l.path.equals("/z/16"));
    }

    /**
     * Place 1: gdt (priority 1, no adapter in the build) fails, so topon (priority 2) is loaded and
     * played. Place 2: three failing platforms in priority order; the fifth failure in a row is told
     * to the game once, at the second platform (0,1,2,0,1). The state is kept under today's date.
     */
    @Test
    public void platformsRotateByPriorityAndFifthFailureIsReported() {
        // Four platforms: the priority-1 entry serves both places, the two priority-2 entries
        // serve place 1 and place 2 respectively, and the priority-3 entry serves only place 2.
        JsonArray config = JsonParser.parseString("[{name:topon,appId:t,priority:2,time:1,rewardedVideoPlaceId1:r1},"
                + "{name:xiaomi,appId:x,priority:2,rewardedVideoPlaceId2:x2},{name:gdt,appId:g,priority:1,rewardedVideoPlaceId1:g1,"
                + "rewardedVideoPlaceId2:g2},{name:vivo,appId:v,priority:3,rewardedVideoPlaceId2:v2}]").getAsJsonArray();
        // put returns the previous config, which finally puts back.
        JsonArray before = server.store.adConfigs.put("1001", config);
        try {
            Activity act = TestSupport.startReadyGame();
            WFACD acd = game();
            acd.load(act, WFACD.ACDType.REWARD_VEDIO, null, Arrays.asList("1", "2"));
            assertTrue(TestSupport.waitFor(() -> heard.contains("load 2 1"), 15000));
            // Extra time so any later callbacks arrive before heard is compared.
            TestSupport.idle(3000);
            // Place 2 reports one failure and place 1 one load, nothing else.
            assertEquals(Arrays.asList("fail 2 2", "load 2 1"), heard);
            // The rotation state is stored as JSON under videoShowedData_rv, keyed by today's key
            // and then by place.
            JsonObject today = JsonParser.parseString(WFSPUtil.getString(act, "videoShowedData_rv", ""))
                    .getAsJsonObject().getAsJsonObject(WFACDUtil.getTodayKey());
            JsonObject one = today.getAsJsonObject("1"), two = today.getAsJsonObject("2");
            assertEquals(new TreeSet<>(Arrays.asList("index", "time", "loadFailCount", "adName", "isloadSuccess")), one.keySet());
            assertEquals("topon", one.get("adName").getAsString());
            // Index 1 is the second platform in priority order for place 1, the one that loaded.
            assertEquals(1, one.get("index").getAsInt());
            assertTrue(one.get("isloadSuccess").getAsBoolean());
            assertEquals("xiaomi", two.get("adName").getAsString());
            assertEquals(0, two.get("loadFailCount").getAsInt());

            assertTrue("the loaded platform is ready", acd.isADReady(act, 2, "1"));
            acd.showVideo(act, 2, "1");
            assertTrue(TestSupport.waitFor(() -> heard.contains("close 2 1"), 10000));
        } finally {
            server.store.adConfigs.put("1001", before);
        }
    }

    /** Loaded again after the place's config changed to platforms without an adapter: not ready. */
    @Test
    public void placeWithoutAdaptersAfterNewConfigIsNotReady() {
        Activity act = TestSupport.startReadyGame();
        WFACD acd = game();
        acd.load(act, WFACD.ACDType.REWARD_VEDIO, null, Arrays.asList("1"));
        assertTrue(TestSupport.waitFor(() -> heard.contains("load 2 1"), 15000));
        // Now place 1 maps only to a platform with no adapter in this build.
        JsonArray before = server.store.adConfigs.put("1001",
                JsonParser.parseString("[{name:gdt,appId:g,priority:1,rewardedVideoPlaceId1:g1}]").getAsJsonArray());
        try {
            acd.load(act, WFACD.ACDType.REWARD_VEDIO, null, Arrays.asList("1"));
            assertTrue(TestSupport.waitFor(() -> heard.contains("fail 2 1"), 15000));
            // The earlier loaded ad no longer counts once the reload under the new config has
            // failed.
            assertFalse(acd.isADReady(act, 2, "1"));
        } finally {
            server.store.adConfigs.put("1001", before);
        }
    }
}
