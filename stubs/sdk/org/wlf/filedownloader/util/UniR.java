/*
 * Stand-in for the resource helper of the org.wlf file-downloader library, which is not in the
 * tree. Not the library: only the member the pay dialog calls, looking the id up by name.
 */
package org.wlf.filedownloader.util;

import android.content.Context;

public class UniR {

    public static int getViewID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
