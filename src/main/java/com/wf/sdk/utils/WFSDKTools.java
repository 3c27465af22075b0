/*
 * Static helpers that load SDK configuration from text or properties files under META-INF on the
 * class loader, from app assets and from manifest meta-data, plus a reflective factory for the
 * application listener. The text readers join every line with no separator. The properties readers
 * load a Properties object and copy it into a plain map with trimmed keys and values. Most
 * failures are not thrown: the stack trace is printed and null is returned, so callers must
 * null-check the result.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.wf.sdk.itfaces.WFIApplicationListener;
import com.wf.sdk.utils.fileutil.WFCloseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class WFSDKTools {

    private static final String TAG = WFSDKTools.class.getSimpleName();

    /**
     * 通过String的方法，使用反射加载一个类，并返回该类实例
     *
     * @param className 类名
     * @return
     */
    public static WFIApplicationListener newApplicationInstance(String className) {
        // A null name returns null at once, without touching the class loader.
        if (className == null) {
            return null;
        }

        try {
            Class<?> delegateClass = Class.forName(className);
            // The class needs a public no-argument constructor. A class that is found but does not
            // implement the listener interface throws ClassCastException here; that exception is
            // not caught below, so it reaches the caller.
            return (WFIApplicationListener) delegateClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached only after one of the three caught failures.
        return null;
    }

    /**
     * 读取打包 META-INF/文件的方法
     *
     * @param context
     * @param name
     * @return
     */
    public static String get_META_INF_Configs(Context context, String name) {
        // The lookup goes through the loader that loaded this class, so it finds META-INF entries
        // on that loader's path.
        ClassLoader classLoader = WFSDKTools.class.getClassLoader();
        URL url = classLoader.getResource("META-INF/" + name);
        if (url != null) {
            WFLogUtil.iT(TAG, "read META-INF/" + name);
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader br = null;
            try {
                // The resource content is cast to an InputStream and decoded with the platform
                // default charset.
                br = new BufferedReader(new InputStreamReader((InputStream) url.getContent()));
                String line = null;
                while ((line = br.readLine()) != null) {
                    // Line terminators are dropped, so a file holding the lines "a" and "b" comes
                    // back as "ab".
                    stringBuilder.append(line);
                }
            } catch (IOException e) {
                // On a read failure the text gathered so far is still returned, not null.
                e.printStackTrace();
            } finally {
                WFCloseUtils.close(br);
            }

            return stringBuilder.toString();
        }
        // Null here means the resource does not exist.
        return null;
    }

    /**
     * Reads a whole asset file into one string, with lines joined without separators. A missing or
     * unreadable asset makes the open or read throw, and the catch below turns that into null.
     */
    public static String getAssetConfigs(Context context, String fileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            StringBuffer buffer = new StringBuffer();

            String line;
            while ((line = bufReader.readLine()) != null)
                buffer.append(line);
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed separately, and each close failure is caught on its own, so
            // one failed close does not skip the other.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Parses an asset file as Java properties and returns a new HashMap, or null if the asset
     * cannot be opened or parsed.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String filePath) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(filePath));
            bufReader = new BufferedReader(inputReader);

            Properties p = new Properties();
            p.load(bufReader);

            Map<String, String> map = new HashMap<String, String>();
            Set<String> keys = p.stringPropertyNames();
            for (String name : keys) {
                // Keys and values are trimmed, so a line such as "channel=abc  " gives the value
                // "abc".
                String key = name.trim();
                String value = p.getProperty(key).trim();
                // If two names trim to the same key, only the first one seen is kept, and the key
                // set's iteration order is unspecified.
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            WFCloseUtils.close(bufReader);
            WFCloseUtils.close(inputReader);
        }
        return null;
    }

    /**
     * Does the same work as getAssetPropConfig but reads META-INF/propFile through the class
     * loader. It returns null when the resource is absent or when loading fails.
     */
    public static Map<String, String> getMetaInfoPropConfig(Context context, String propFile) {
        ClassLoader classLoader = WFSDKTools.class.getClassLoader();
        URL url = classLoader.getResource("META-INF/" + propFile);
        if (url != null) {
            WFLogUtil.iT(TAG, "read META-INF/" + propFile);
            InputStreamReader inputReader = null;
            BufferedReader bufReader = null;
            try {
                inputReader = new InputStreamReader((InputStream) url.getContent());
                bufReader = new BufferedReader(inputReader);

                Properties p = new Properties();
                p.load(bufReader);

                Map<String, String> map = new HashMap<String, String>();
                Set<String> keys = p.stringPropertyNames();
                for (String name : keys) {
                    String key = name.trim();
                    String value = p.getProperty(key).trim();
                    if (!map.containsKey(key)) {
                        map.put(key, value);
                    }
                }
                return map;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                WFCloseUtils.close(bufReader);
                WFCloseUtils.close(inputReader);
            }
        }
        return null;
    }

    /**
     * Reads one application-level meta-data entry from the manifest of the activity's own package.
     */
    public static String getMetaData(Activity context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != applicationInfo && null != applicationInfo.metaData && applicationInfo.metaData.containsKey(key)) {
                    // Appending "" turns any stored type into text, so integer meta-data 123 comes
                    // back as "123".
                    return applicationInfo.metaData.get(key) + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the key is absent, when there is no meta-data, or when the package lookup
        // throws.
        return null;
    }


    /**
     * Does the same lookup as the Activity overload, but takes an Application context.
     */
    public static String getMetaData(Application context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != applicationInfo && null != applicationInfo.metaData && applicationInfo.metaData.containsKey(key)) {
                    return applicationInfo.metaData.get(key) + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
