/*
 * A callback with a single onResult method that takes no arguments and carries no result data.
 */
package com.wf.sdk.itfaces;

public interface WFICommonResultCallBack {
     void  onResult();

}
