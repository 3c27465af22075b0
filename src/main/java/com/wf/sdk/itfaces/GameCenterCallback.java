/*
 * A single callback for when the game center ends, carrying an isQuit flag.
 */
package com.wf.sdk.itfaces;

public interface GameCenterCallback {
    void onFinish(boolean isQuit);
}
