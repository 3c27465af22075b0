/*
 * Wraps an optional voice plugin, which init() loads through WFPluginFactory, in a lazily created
 * singleton. Each recording and playback call forwards to the plugin only after isPluginInited
 * confirms that it exists; otherwise the call logs and does nothing, and isSupport answers false.
 * Calls run on the caller's thread, and no order between initWithParams, recording and playback is
 * enforced here.
 */
package com.wf.sdk.plug;

import com.wf.sdk.WFConstants;
import com.wf.sdk.itfaces.WFIVioce;
import com.wf.sdk.itfaces.WFIVoiceListener;
import com.wf.sdk.obj.WFVoiceInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

public class WFVoice {
    private static final String TAG = "WFVoice";
    private static WFVoice mVoice;
    private WFIVioce mPlugin;

    private WFVoice() {

    }

    public void init() {
        mPlugin = (WFIVioce) WFPluginFactory.getInstance().initPlugin(WFConstants.PLUGIN_TYPE_VOICE);
    }

    public static WFVoice getInstance() {
        if (mVoice == null) {
            mVoice = new WFVoice();
        }
        return mVoice;
    }

    public boolean isSupport(String method) {
        if (isPluginInited()) {
            return mPlugin.isSupportMethod(method);
        }
        return false;
    }

    public void initWithParams(String appId, String roleId, String serverId, WFIVoiceListener listener) {
        if (isPluginInited()) {
            mPlugin.initWithParams(appId, roleId, serverId, listener);
        }
    }

    public void startRecording() {
        if (isPluginInited()) {
            mPlugin.startRecording();
        }
    }

    public void stopRecord() {
        if (isPluginInited()) {
            mPlugin.stopRecord();
        }
    }

    public void cancelRecord() {
        if (isPluginInited()) {
            mPlugin.cancelRecord();
        }
    }

    public void play(WFVoiceInfo info) {
        if (isPluginInited()) {
            mPlugin.play(info);
        }
    }

    public void stopPlay() {
        if (isPluginInited()) {
            mPlugin.stopPlay();
        }
    }

    /**
     * Logs every time a call finds no plugin, which covers both init() never being called and the
     * factory returning null.
     */
    private boolean isPluginInited() {
        if (mPlugin == null) {
            WFLogUtil.iT(TAG, "The voice plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }
}
