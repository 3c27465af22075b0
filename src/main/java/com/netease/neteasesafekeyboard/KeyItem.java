package com.netease.neteasesafekeyboard;

/**
 * 键盘上一个按键的标记（作为按键 View 的 tag）
 */
public class KeyItem {
}
