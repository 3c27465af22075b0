/*
 * Maps integer plugin types to class names read from the asset plugin_config.xml and builds plugin
 * objects by reflection through a constructor taking an Activity. supportedPlugins starts empty
 * and only loadPluginInfo fills it, so it must run before isSupportPlugin or initPlugin can
 * succeed. loadObject builds an arbitrary class the same way without the type table. The factory
 * also returns manifest meta-data and merges developer_config.properties from assets and meta-info
 * into WFSDKParams. Failures are printed or logged and give null rather than throwing, apart from
 * the number parse in loadPluginInfo.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFSDKParams;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WFPluginFactory {

    private static final String TAG = WFPluginFactory.class.getSimpleName();
    private static WFPluginFactory instance;

    /**
     * Keyed by plugin type; a later plugin entry with the same type replaces the earlier class
     * name.
     */
    private Map<Integer, String> supportedPlugins = new HashMap<>();

    public static WFPluginFactory getInstance() {
        if (instance == null) {
            instance = new WFPluginFactory();
        }
        return instance;
    }

    private WFPluginFactory() {

    }

    public boolean isSupportPlugin(int pluginType) {
        return supportedPlugins.containsKey(pluginType);
    }

    private String getPluginName(int pluginType) {
        if (supportedPlugins.containsKey(pluginType)) {
            return supportedPlugins.get(pluginType);
        }
        return null;
    }

    /**
     * Returns the application's manifest meta-data, or an empty Bundle when the lookup fails or no
     * meta-data exists, so the result is never null.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new Bundle();
    }

    public WFSDKParams getSDKParams(Context context) {
        // When both sources exist, putAll runs on the asset map, so meta-info wins on shared keys:
        // asset {a=1, b=2} with meta {b=3} gives {a=1, b=3}. If both are null, WFSDKParams
        // receives null.
        Map<String, String> assetPropConfig = WFSDKTools.getAssetPropConfig(context, "developer_config.properties");
        Map<String, String> metaPropConfig = WFSDKTools.getMetaInfoPropConfig(context, "developer_config.properties");
        if (metaPropConfig != null) {
            if (assetPropConfig == null) {
                return new WFSDKParams(metaPropConfig);
            } else {
                assetPropConfig.putAll(metaPropConfig);
            }
        }
        return new WFSDKParams(assetPropConfig);
    }

    /**
     * 动态加载插件
     */
    public Object initPlugin(int plugin) {
        Class pluginClass = null;
        try {
            // Types absent from plugin_config.xml, or any type before loadPluginInfo has run, give
            // null.
            if (!isSupportPlugin(plugin)) {
                WFLogUtil.iT(TAG, "The config of the SDK is not support plugin type:" + plugin);
                return null;
            } else {
                String pluginName = getPluginName(plugin);
                WFLogUtil.iT(TAG, "initPlugin : " + pluginName);

                pluginClass = Class.forName(pluginName);
                WFLogUtil.iT(TAG, "pluginName=" + pluginName + "," +
                        "pluginClass=" + pluginClass + "Context()=" + WFSDK.getInstance().getContext());
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // getDeclaredConstructor searches only constructors the class itself declares, and the
            // argument passed is WFSDK's context. Any reflective failure is printed and yields
            // null.
            return pluginClass.getDeclaredConstructor(Activity.class).newInstance(WFSDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void loadPluginInfo(Context context) {
        String pluginStr = WFSDKTools.getAssetConfigs(context, "plugin_config.xml");
        if (pluginStr == null) {
            WFLogUtil.iT(TAG, "fail to load plugin_config.xml" );
            return;
        }
        WFLogUtil.iT(TAG, "The plugin Str:" + pluginStr);

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(pluginStr));
            int eventType = parser.getEventType();
            // Walks parser events until END_DOCUMENT; only START_TAG events for plugin elements
            // store anything.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("plugin".equals(name)) {
                            // Attributes are read by position, not name: the first is the class
                            // name and the second the integer type, so <plugin a="com.example.Foo"
                            // b="3"/> maps 3 to com.example.Foo. A non-numeric second attribute
                            // throws NumberFormatException out of this method.
                            String pluginName = parser.getAttributeValue(0);
                            int pluginType = Integer.parseInt(parser.getAttributeValue(1));
                            supportedPlugins.put(pluginType, pluginName);
                            WFLogUtil.iT(TAG, "Curr Supported Plugin: " + pluginType + "; name:" + pluginName);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse error stops reading, but entries stored before it stay in the map.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态加载对象
     */
    public Object loadObject(String path, Activity activity) {
        // Unlike initPlugin, getConstructor accepts only a public constructor taking Activity.
        // Every failure leaves object null: a missing class is logged and the other exceptions are
        // printed.
        WFLogUtil.iT(TAG, "PluginFactory-loadObject : " + path);
        Object object = null;
        Class clazz;
        try {
            clazz = Class.forName(path);
            Constructor constructor = clazz.getConstructor(Activity.class);
            object = constructor.newInstance(activity);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            WFLogUtil.iT(TAG, "找不到类:" + path);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return object;
    }
}
