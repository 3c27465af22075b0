/*
 * Checks the start-up update check and the activities opened by WFUser.operatingActivities,
 * against the test server whose store fields each update test sets and restores in finally. With
 * the default updateType a newer version holds DoInit behind the update dialog and downloads the
 * app; updateType 1 lets init finish and shows the dialog only through checkInGameUpdate. The
 * activity tests rely on the list and per-id entries cached at start, fetching an uncached id and
 * keeping the cache when a request fails.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFUpdateAppUtil;
import com.wf.sdk.utils.WFUrl;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.UpdateAppCheckDialog;
import com.wf.sdk.view.WFOperatingDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check at start, and the operating activities. */
public class UpdateAndActivitiesTest extends AppTest {

    @Test
    public void newerVersionHoldsInitAndDownloadsWithProgress() {
        // The server now offers version 2, which the check treats as newer; 0 afterwards keeps
        // later tests free of updates.
        server.store.latestVersionCode = 2;
        try {
            TestSupport.returningUser();
            Activity game = TestSupport.startGame();
            assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() instanceof UpdateAppCheckDialog, 15000));
            assertFalse("a forced update holds init", TestSupport.pageGot("DoInit"));
            TestSupport.view(TestSupport.dialog(), "btn_downLoad_one").performClick();
            // The click replaces the update dialog with the download dialog; its bar is read now
            // because the dialog closes on completion.
            Dialog download = TestSupport.dialog();
            ProgressBar pb = TestSupport.view(download, "pb");
            assertTrue(TestSupport.waitFor(() -> !download.isShowing(), 15000));
            assertEquals(100, pb.getProgress());
            Intent install = Shadows.shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The installer intent views the downloaded file, named after the offered version: 2
            // gives app-2.apk.
            assertEquals("app-2.apk", install.getData().getLastPathSegment());
        } finally {
            server.store.latestVersionCode = 0;
        }
    }

    @Test
    public void laterUpdateIsKeptAndShownOnceInGame() {
        server.store.latestVersionCode = 2;
        server.store.updateType = 1;
        try {
            Activity game = TestSupport.startReadyGame();
            assertNull(TestSupport.dialog());
            // The first in-game check shows the kept update; after dismissal a second call shows
            // nothing.
            WFUpdateAppUtil.checkInGameUpdate(game);
            assertTrue(TestSupport.dialog() instanceof UpdateAppCheckDialog);
            TestSupport.dialog().dismiss();
            WFUpdateAppUtil.checkInGameUpdate(game);
            assertNull(TestSupport.dialog());
        } finally {
            server.store.latestVersionCode = 0;
            server.store.updateType = 0;
        }
    }

    @Test
    public void activityOpensWithTheRoleInItsAddress() {
        Activity game = TestSupport.startReadyGame();
        assertTrue("the list is cached at start", TestSupport.waitFor(
                () -> WFSPUtil.getString(game, "operational_activities", "").equals("1:"), 5000));
        WFUser.getInstance().operatingActivities("1", "r7", "s3", "hall");
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() instanceof WFOperatingDialog, 5000));
        String url = Shadows.shadowOf((WebView) TestSupport.view(TestSupport.dialog(), "web_operation")).getLastLoadedUrl();
        // The arguments map into the address after appId=1001 from the config: r7 to roleId, s3 to
        // serverId, hall to fromArea, and id 1 to the closing actId=1.
        assertTrue(url, url.startsWith(server.url() + "/page/activity?appId=1001&"));
        assertTrue(url, url.contains("&roleId=r7&serverId=s3&fromArea=hall&") && url.endsWith("&actId=1"));
    }

    @Test
    public void activityNotCachedIsFetchedThenOpenedOrTipped() {
        Activity game = TestSupport.startReadyGame();
        TestSupport.waitFor(() -> !WFSPUtil.getString(game, "1", "").isEmpty(), 5000);
        // Removing entry 1 forces a fetch, yet the dialog still opens; id 99, absent from the
        // list, gets a toast instead.
        WFSPUtil.remove(game, "1");
        WFUser.getInstance().operatingActivities("1", "r7", "s3", "");
        assertTrue(TestSupport.waitFor(() -> TestSupport.dialog() instanceof WFOperatingDialog, 5000));
        TestSupport.dialog().dismiss();
        WFUser.getInstance().operatingActivities("99", "r7", "s3", "");
        assertTrue(TestSupport.waitFor(() -> "活动暂未开放".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void failedActivityRequestKeepsTheCachedList() {
        Activity game = TestSupport.startReadyGame();
        assertTrue(TestSupport.waitFor(() -> !WFSPUtil.getString(game, "1", "").isEmpty(), 5000));
        // Kept so the wait can tell the request's own ProgressDialog, closed when the request
        // ends, from an older dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        String url = WFUrl.URL_GET_ACTIVITY;
        WFUrl.URL_GET_ACTIVITY = "http://127.0.0.1:9/z/13";
        try {
            WFUser.getInstance().operatingActivities("99", "r7", "s3", "");
            assertTrue("the request ended", TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        } finally {
            WFUrl.URL_GET_ACTIVITY = url;
        }
        // The failed fetch leaves the cached list and entry 1 unchanged.
        assertEquals("1:", WFSPUtil.getString(game, "operational_activities", ""));
        assertFalse(WFSPUtil.getString(game, "1", "").isEmpty());
    }
}
