/*
 * Keeps one shared instance that forwards permission request results to a single registered
 * listener.
 */
package com.wf.sdk.account.iwfcallback;

import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;

public class RegisterCallbackAdapter extends WFActivityCallbackAdapter {
    /**
     * Created on the first getInstance call and returned again on every later call.
     */
    private static RegisterCallbackAdapter instance;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive while no listener is set are dropped; setting a new listener
        // replaces the previous one, so only the most recent receiver is called.
        if (requestPermissionsResult != null) {
            requestPermissionsResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private RequestPermissionsResult requestPermissionsResult;

    public static RegisterCallbackAdapter getInstance() {
        if (instance == null) {
            instance = new RegisterCallbackAdapter();
        }
        return instance;
    }

    public void setRequestPermissionsResult(RequestPermissionsResult requestPermissionsResult) {
        this.requestPermissionsResult = requestPermissionsResult;
    }

    public interface RequestPermissionsResult {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
