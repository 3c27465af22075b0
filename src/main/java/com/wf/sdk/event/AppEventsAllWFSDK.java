/*
 * Fans each statistics call out to every event plugin the plugin factory can create, so callers
 * deal with one adapter. The constructor asks WFPluginFactory for a fixed list of plugin ids and
 * keeps the non-null results in appEventPlugins, in id order. Each override logs a line, then
 * forwards the same arguments to every kept plugin in that order. Nothing catches exceptions, so a
 * plugin that throws stops the plugins after it. The Activity passed to the constructor is not
 * used.
 */
package com.wf.sdk.event;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFAppEventsAdapter;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 统计插件
 */
public class AppEventsAllWFSDK extends WFAppEventsAdapter {

    protected static final String TAG = AppEventsAllWFSDK.class.getSimpleName();
    /**
     * Filled once in the constructor and never changed afterwards; it may be empty, in which case
     * every call only logs.
     */
    private List<WFAppEventsAdapter> appEventPlugins;

    public AppEventsAllWFSDK(Activity context) {
        appEventPlugins = new ArrayList<>();
        initAppEventPlugin();
    }

    @Override
    public void init() {
        WFLogUtil.iT(TAG, "统计初始化，统计插件数量 == " + appEventPlugins.size());
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.init();
        }
    }

    @Override
    public void login(String openId) {
        WFLogUtil.iT(TAG, "统计登录");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.login(openId);
        }
    }

    @Override
    public void register(String openId) {
        WFLogUtil.iT(TAG, "统计注册");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.register(openId);
        }
    }

    @Override
    public void payStart(WFPayParams params) {
        WFLogUtil.iT(TAG, "统计支付开始");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.payStart(params);
        }
    }

    @Override
    public void paySucess(WFPayParams params) {
        WFLogUtil.iT(TAG, "统计支付成功");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.paySucess(params);
        }
    }

    @Override
    public void payFail(WFPayParams params) {
        WFLogUtil.iT(TAG, "统计支付失败");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.payFail(params);
        }
    }

    @Override
    public void setEvent(String eventName) {
        WFLogUtil.iT(TAG, "统计事件 " + eventName);
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.setEvent(eventName);
        }
    }

    /**
     * Overload for role data; it is forwarded as is, and the log line uses the object's
     * toString().
     */
    @Override
    public void setEvent(WFUserRoleInfo data) {
        WFLogUtil.iT(TAG, "统计事件 " + data);
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.setEvent(data);
        }
    }

    @Override
    public void toOLStore() {
        WFLogUtil.iT(TAG, "toOLStore");
        for (WFAppEventsAdapter plugin : appEventPlugins) {
            plugin.toOLStore();
        }
    }

    private void initAppEventPlugin() {
        WFLogUtil.iT(TAG, "统计插件反射初始化");
        // Ten ids are tried in this order, which is also the order calls are forwarded in; 27 is
        // not among them.
        int[] ids = {20, 21, 22, 23, 24, 25, 26, 28, 29, 30};
        for (int id :
                ids) {
            WFAppEventsAdapter plugin = (WFAppEventsAdapter) WFPluginFactory.getInstance().initPlugin(id);
            // An id with no plugin yields null and is skipped, so a missing plugin never breaks
            // the forwarding loops.
            if (plugin != null) {
                appEventPlugins.add(plugin);
            }
        }
    }
}
