/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid), which cannot be had here: only the
 * members this app calls. Not the real SDK. This "device" keeps one random advertising id per
 * install in its own preferences and reports it through the listener on a worker thread, as the
 * real service answers later (code 1008614).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_DELAY = 1008614;

    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        SharedPreferences sp = context.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        String id = sp.getString("oaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("oaid", id).apply();
        }
        final String oaid = id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, new IdSupplier() {
                    public String getOAID() {
                        return oaid;
                    }

                    public String getVAID() {
                        return "";
                    }

                    public String getAAID() {
                        return "";
                    }
                });
            }
        }).start();
        return INIT_INFO_RESULT_DELAY;
    }
}
