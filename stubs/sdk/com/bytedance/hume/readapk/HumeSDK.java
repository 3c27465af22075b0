/*
 * Stand-in for ByteDance's Hume channel reader (com.bytedance.hume.readapk), which cannot be had
 * here: only the members this app calls. Not the real SDK: the real one reads the channel that
 * ByteDance's packer writes into the package; this build writes it as the asset "hume_channel"
 * (first line), and this reads it from there. A package without it has no channel ("").
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HumeSDK {

    public static String getChannel(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("hume_channel"), "UTF-8"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    public static String getVersion() {
        return "standin";
    }
}
