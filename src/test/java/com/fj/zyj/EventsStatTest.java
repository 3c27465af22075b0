/*
 * Checks the stat plug-ins' reports, read back as log lines under the AppLog tag, and the track id
 * carried by /z/0 and event-upload requests. purchases re-initialises WFAppEvents under a given
 * openPostCondition, then compares the purchase log lines before and after one payment. That way
 * each call sees only its own report.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.backend.Store;

/** The stat plug-ins: SDK events reach ByteDance's AppLog through plug-ins 7 and 20. */
public class EventsStatTest extends AppTest {

    /** What the AppLog stand-in received, in order. */
    private static List<String> appLog(String start) {
        List<String> got = new ArrayList<>();
        // Filters by prefix, such as event purchase, and keeps log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) if (item.msg.startsWith(start)) got.add(item.msg);
        return got;
    }

    private static WFPayParams pay(int fen) {
        WFPayParams p = new WFPayParams();
        // The product id is p plus the price in fen; a price of 1200 gives p1200.
        p.setWfProductId("p" + fen);
        p.setCpProductName("gems");
        p.setCpPrice(fen);
        return p;
    }

    @Test
    public void sdkEventsReachByteDanceWithTrackId() {
        int sent = server.store.requests.size();
        TestSupport.startReadyGame();
        // Init must be logged exactly once for this app id, channel and name.
        assertTrue(appLog("init").toString(), appLog("init app=100001 channel=zyj_tt name=zyj").size() == 1);
        WFAppEvents.getInstance().register("u1");
        WFAppEvents.getInstance().paySucess(pay(1200));
        assertTrue(appLog("event register").get(0).contains("\"method\":\"mobile\""));
        // Prices in fen are reported in yuan: 1200 fen is 12.
        assertTrue(appLog("event purchase").get(0).contains("\"content_id\":\"p1200\"")
                && appLog("event purchase").get(0).contains("\"currency_amount\":12"));

        // the package's channel auto_100001 is the track id 1000 (TT) in requests and events
        List<Store.Logged> got = new ArrayList<>();
        // Collects requests to /z/0 and event uploads sent since the test began, until both paths
        // are present.
        assertTrue(TestSupport.waitFor(() -> {
            got.clear();
            for (Store.Logged l : server.store.requests.subList(sent, server.store.requests.size())) {
                if (l.path.equals("/z/0") || l.path.startsWith("/api/z/a")) got.add(l);
            }
            return got.stream().map(l -> l.path).distinct().count() == 2;
        }, 10000));
        for (Store.Logged l : got) {
            // The track fields sit in bizData for /z/0 and in the first event of an upload's
            // array.
            JsonObject o = l.path.equals("/z/0") ? l.body.getAsJsonObject().getAsJsonObject("bizData")
                    : l.body.getAsJsonArray().get(0).getAsJsonObject();
            assertEquals(l.toString(), "1000", o.get("trackId").getAsString());
            assertEquals("TT", o.get("trackType").getAsString());
        }
    }

    /** openPostCondition picks the payments reported: more than 6 yuan, in the first day, days 8-30 as 1 yuan. */
    @Test
    public void purchaseIsReportedOnlyWhenPostConditionHolds() {
        Activity act = TestSupport.startReadyGame();
        // 600 fen is exactly 6 yuan, not more, so nothing is reported; 601 fen is reported as 6.
        assertEquals("[]", purchases("GreaterThan6", 600).toString());
        assertTrue(purchases("GreaterThan6", 601).get(0).contains("\"currency_amount\":6"));

        // A first-active day far in the past puts the payment outside the first day.
        WFSPUtil.setString(act, "TTFirstActive", "20000101");
        assertEquals("[]", purchases("FirstDay", 3000).toString());

        // Ten days since first activity falls within days 8 to 30, reported as 1 yuan whatever the
        // price.
        WFSPUtil.setLong(act, "TTFirstActiveTime", System.currentTimeMillis() - 10 * 86400000L);
        assertTrue(purchases("SevenToThirty", 3000).get(0).contains("\"currency_amount\":1"));
    }

    /** The stat plug-ins started again with this condition, then one successful payment. */
    private static List<String> purchases(String condition, int fen) {
        WFSDK.getInstance().getSDKParams().put("openPostCondition", condition);
        WFAppEvents.getInstance().init();
        // Lets work posted by init run before the payment.
        TestSupport.idle(100);
        int before = appLog("event purchase").size();
        WFAppEvents.getInstance().paySucess(pay(fen));
        List<String> got = appLog("event purchase");
        // Only the lines added by this payment.
        return got.subList(before, got.size());
    }
}
