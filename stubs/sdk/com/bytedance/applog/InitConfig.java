/*
 * Stand-in for ByteDance's AppLog analytics SDK (com.bytedance.applog), which cannot be had here:
 * only the members this app calls. Not the real SDK.
 */
package com.bytedance.applog;

/** What AppLog.init starts with: the app id and channel every event is tagged with. */
public class InitConfig {
    final String appId, channel;
    String appName;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** The stand-in has one collector (the log) and starts at init, so these change nothing. */
    public void setUriConfig(int uriConfig) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
