/*
 * Reports whether external storage is currently mounted, by comparing Environment's storage state
 * with MEDIA_MOUNTED.
 */
package com.zensafen.sdk;

import android.os.Environment;

public class KpshSdk {

    private KpshSdk() {

    }

    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
