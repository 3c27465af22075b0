/*
 * Three application hooks, each named with Proxy, for create, attachBaseContext and configuration
 * changes.
 */
package com.wf.sdk.itfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * application生命周期回调；实现类需要public无参构造，由manifest的meta-data按类名创建
 */
public interface WFIApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);
}
