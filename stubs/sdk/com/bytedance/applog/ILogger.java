/*
 * Stand-in for ByteDance's AppLog analytics SDK (com.bytedance.applog), which cannot be had here:
 * only the members this app calls. Not the real SDK.
 */
package com.bytedance.applog;

/** Receives the SDK's own log lines. */
public interface ILogger {
    void log(String msg, Throwable t);
}
