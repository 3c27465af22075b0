/*
 * A single hook, showExit, with no arguments, so the game's exit screen receives no data from the
 * caller.
 */
package com.wf.sdk.itfaces;

/**
 * 退出回调：渠道没有退出界面时由游戏显示自己的退出界面
 */
public interface WFExitIAPListener {
    void showExit();
}
