/*
 * Holds an optional protection plugin, loaded by init() through WFPluginFactory, in a lazily
 * created singleton, and forwards account, signing and support queries to it. Without a plugin,
 * setAccount does nothing, vmpSign returns an empty string and supportProtect returns false.
 */
package com.wf.sdk.plug;

import com.wf.sdk.WFConstants;
import com.wf.sdk.itfaces.IAppProtect;
import com.wf.sdk.utils.WFPluginFactory;

public class WfAppProtect  {
    private IAppProtect mPlugin;

    // 单例 ++start
    private WfAppProtect() {}
    private static WfAppProtect sInstance;

    public static WfAppProtect getInstance() {
        if (null == sInstance) {
            sInstance = new WfAppProtect();
        }
        return sInstance;
    }
    // 单例 --end

    public void init() {
        mPlugin = (IAppProtect) WFPluginFactory.getInstance().initPlugin(WFConstants.PLUGIN_TYPE_PROTECT);
    }

    public void setAccount(String account) {
        if (null != mPlugin) {
            mPlugin.setAccount(account);
        }
    }

    /**
     * Callers get an empty string rather than null when no plugin is loaded, so the result can be
     * concatenated without a null check.
     */
    public String vmpSign(String extraData) {
        if (null != mPlugin) {
            return mPlugin.vmpSign(extraData);
        }
        return "";
    }

    public boolean supportProtect(String protectSeed) {
        if (null != mPlugin) {
            return mPlugin.supportProtect(protectSeed);
        }
        return false;
    }
}
