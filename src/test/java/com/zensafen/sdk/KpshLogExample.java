/*
 * Runs a demonstration under Robolectric. It marks external storage mounted and writes KpshLog's
 * level file from the "level" system property, which defaults to "3". It then sends ShadowLog
 * output to standard output and makes one call at each level plus one with an exception, so the
 * printed lines show which calls the chosen level lets through.
 */
package com.zensafen.sdk;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * The library's example: mvn -q test -Dtest=KpshLogExample -Dlevel=2
 */
@RunWith(RobolectricTestRunner.class)
public class KpshLogExample {

    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The level file is written before the first KpshLog call because KpshLogTest shows the
        // level is read once and then kept.
        try (FileOutputStream fos = new FileOutputStream(KpshLog.getKpshLogLevelFilePath())) {
            fos.write(System.getProperty("level", "3").getBytes());
        }
        ShadowLog.stream = System.out;

        KpshLog.v("example", "verbose");
        KpshLog.d("example", "debug");
        KpshLog.i("example", "info");
        KpshLog.w("example", "warn");
        KpshLog.e("example", "error");
        KpshLog.e(new Exception("example exception"));
    }
}
