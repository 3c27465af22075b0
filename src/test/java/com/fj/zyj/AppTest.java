package com.fj.zyj;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import standin.backend.BackEndServer;

/**
 * Base of the app's tests: the back-end stand-in runs, and each test's application starts with
 * fresh SDK singletons.
 */
@RunWith(AppRunner.class)
public abstract class AppTest {
    protected BackEndServer server;

    @Before
    public void startBackEnd() {
        server = TestSupport.server();
    }

    @After
    public void resetSingletons() throws Exception {
        // the app's crash handler (openCrash=1) must not outlive its test
        Thread.setDefaultUncaughtExceptionHandler(null);
        TestSupport.reset();
    }
}
