/*
 * User adapter with no behavior beyond WFUserAdapter's.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFUserAdapter;

public class WFPayAllUser extends WFUserAdapter {

    private Activity context;

    public WFPayAllUser(Activity context) {
    }

}
