/*
 * Callback pair for the end of a web page load, either finished or failed.
 */
package com.wf.sdk;

/**
 * 网页加载结果
 */
public interface LoadResultCallBack {
    void onPageFinished();

    void onReceivedError();
}
