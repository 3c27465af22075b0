/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid), which cannot be had here: only the
 * members this app calls. Not the real SDK; it needs no native library, so loading does nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
