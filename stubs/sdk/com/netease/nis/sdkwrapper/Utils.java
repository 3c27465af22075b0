/*
 * Stand-in for the NetEase protection runtime (com.netease.nis.sdkwrapper), which runs the safe
 * keyboard's hidden method bodies by number. Those bodies are not here and nothing is decoded or
 * rewritten: every call does nothing and answers null. The keyboard stays off (secureKeyboard is
 * not set to 1), so the app never reaches it.
 */
package com.netease.nis.sdkwrapper;

public class Utils {

    public static Object rL(Object[] args) {
        return null;
    }
}
