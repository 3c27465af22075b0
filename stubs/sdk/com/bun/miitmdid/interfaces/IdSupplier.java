/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid), which cannot be had here: only the
 * members this app calls. Not the real SDK.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
