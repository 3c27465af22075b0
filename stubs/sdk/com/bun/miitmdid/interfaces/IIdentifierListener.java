/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid), which cannot be had here: only the
 * members this app calls. Not the real SDK.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
