/*
 * Checks how the SDK reads its settings: enabled plugin types, fallbacks for absent keys, which
 * app id wins, and how META-INF files combine with the assets' developer_config.properties. The
 * META-INF case loads the SDK's classes again through MetaInfLoader, so those copies start with
 * empty static state and see a temporary folder's files first. Their Class objects differ from the
 * test's, so they are reached only by reflection.
 */
package com.fj.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFPluginFactory;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start's rules: plugin_config.xml parsing and META-INF over assets. */
public class SdkConfigTest extends AppTest {

    @Test
    public void pluginConfigIsReadByAttributePosition() {
        WFPluginFactory factory = WFPluginFactory.getInstance();
        // Types 1, 2, 7 and 20 must be enabled and 3 must not; a disabled type gets null from
        // initPlugin.
        for (int type : new int[]{1, 2, 7, 20}) assertTrue("type " + type, factory.isSupportPlugin(type));
        assertFalse(factory.isSupportPlugin(3));
        assertEquals(null, factory.initPlugin(3));
    }

    @Test
    public void missingSettingsFallBackAndTheGamesAppIdWins() {
        WFSDK sdk = WFSDK.getInstance();
        assertEquals(0, sdk.getIntConfig("noSuchKey"));
        assertEquals("", sdk.getStringConfig("noSuchKey"));
        assertEquals(1001, sdk.getSDKAppID());
        // TestSupport.config writes into the params the getters read, so 77 replaces the app id
        // the game sees while getSefSDKAppID keeps 1001.
        TestSupport.config("SDK_APPID_To_CP", "77");
        assertEquals(77, sdk.getSDKAppID());
        assertEquals(1001, sdk.getSefSDKAppID());
    }

    @Test
    public void metaInfValuesWinOverAssetsPerKey() throws Exception {
        File dir = Files.createTempDirectory("meta").toFile();
        new File(dir, "META-INF").mkdirs();
        // The key and the value "7 " are padded with blanks, yet "7" is expected back, so both are
        // trimmed.
        Files.write(new File(dir, "META-INF/developer_config.properties").toPath(), "SDK_SUB_APPID = 7 \nOnlyInMeta=x\n".getBytes());
        Files.write(new File(dir, "META-INF/OL_HOST").toPath(), "http://127.0.0.1:1\n/api\n".getBytes());
        ClassLoader loader = new MetaInfLoader(getClass().getClassLoader(), dir);
        Context app = RuntimeEnvironment.getApplication();

        Class<?> factory = loader.loadClass("com.wf.sdk.utils.WFPluginFactory");
        Object params = factory.getMethod("getSDKParams", Context.class).invoke(factory.getMethod("getInstance").invoke(null), app);
        java.lang.reflect.Method get = params.getClass().getMethod("getString", String.class);
        assertEquals("7", get.invoke(params, "SDK_SUB_APPID"));
        // SDK_APPID exists only in the assets and OnlyInMeta only in META-INF, so the sources
        // merge key by key.
        assertEquals("1001", get.invoke(params, "SDK_APPID"));
        assertEquals("x", get.invoke(params, "OnlyInMeta"));
        Object host = loader.loadClass("com.wf.sdk.utils.WFSDKTools").getMethod("get_META_INF_Configs", Context.class, String.class)
                .invoke(null, app, "OL_HOST");
        assertEquals("http://127.0.0.1:1/api", host);
    }

    /** Loads the SDK's classes afresh, with a META-INF folder of the test's own on their class path. */
    private static final class MetaInfLoader extends ClassLoader {
        private final File dir;

        MetaInfLoader(ClassLoader parent, File dir) {
            super(parent);
            this.dir = dir;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Everything outside com.wf.sdk., Context included, comes from the parent, so
            // Context.class in the reflective lookups matches the copies' parameter type.
            if (!name.startsWith("com.wf.sdk.")) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                if (c != null) return c;
                // Bytes come through the parent, so the folder changes resources, never code;
                // findLoadedClass above prevents a second defineClass, which would throw
                // LinkageError.
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] b = in.readAllBytes();
                    return defineClass(name, b, 0, b.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        }

        @Override
        public URL getResource(String name) {
            File f = new File(dir, name);
            try {
                // A file under dir with this relative name, such as META-INF/OL_HOST, hides the
                // parent's resource.
                return f.exists() ? f.toURI().toURL() : super.getResource(name);
            } catch (MalformedURLException e) {
                return null;
            }
        }
    }
}
