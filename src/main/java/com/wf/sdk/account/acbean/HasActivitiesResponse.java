/*
 * Response for the activity check; unlike account responses, success here means code 0.
 */
package com.wf.sdk.account.acbean;

public class HasActivitiesResponse {

    public int code;

    public boolean data;

    public boolean success() {
        return code == 0;
    }


}
