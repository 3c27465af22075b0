/*
 * When the application proxy is created, reads the channel name that HumeSDK finds in the
 * installed package. If that name is non-empty, it becomes the event track id with track type TT.
 * The test channel auto_100001 is turned into 1000. The other lifecycle callbacks do nothing.
 */
package com.wf.sdk.event;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.wf.sdk.WFSDK;
import com.wf.sdk.constants.TrackType;
import com.wf.sdk.itfaces.WFIApplicationListener;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.WFLogUtil;

public class TouTiaoWFApplication implements WFIApplicationListener {
    private static final String TAG = TouTiaoWFApplication.class.getSimpleName();

    @Override
    public void onProxyCreate() {
        WFLogUtil.iT(TAG, "onProxyCreate");

        //根据TT提供的接口读取渠道包渠道信息
        String channel = HumeSDK.getChannel(WFSDK.getInstance().getApplication());
        WFLogUtil.iT(TAG, "channel = " + channel);
        //查看SDK版本
        HumeSDK.getVersion();

        // An empty channel leaves the track id and type as they were; nothing is set.
        if (!TextUtils.isEmpty(channel)) {
            String trackId = getTrackId(channel);
            WFLogUtil.iT(TAG, "trackId = " + trackId);
            WFAppEvents.getInstance().setTrackId(trackId);
            WFAppEvents.getInstance().setTrackType(TrackType.TT);
        } else {
            WFLogUtil.iT(TAG, "头条 分包channel 为空");
        }
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    /**
     * 根据渠道号得到trackId，测试自动生成的渠道号转为1000
     */
    private String getTrackId(String channel) {
        if ("auto_100001".equals(channel)) {
            WFLogUtil.iT(TAG, "头条 检测测试自动生成渠道号auto_100001，我们默认转为1000渠道号");
            return "1000";
        }
        return channel;
    }
}
