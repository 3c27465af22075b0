/*
 * A single argument-less hook, onConsume, that the game implements.
 */
package com.wf.sdk.itfaces;

/**
 * CP设置的补单接口
 */
public interface ICompleteOrder {
    void onConsume();
}
