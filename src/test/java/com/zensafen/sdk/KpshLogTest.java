/*
 * Robolectric tests of how KpshLog takes its level from the level file. Each test writes that
 * file, logs through every level and compares what ShadowLog captured. setUp resets the static
 * mLevel and marks storage mounted before each case, because a level, once read, stays in mLevel
 * across calls and tests.
 */
package com.zensafen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KpshLogTest {

    @Before
    public void setUp() {
        // LEVEL_NONE makes the next log call read the level file again; without this reset, a
        // level left by an earlier test would carry over.
        KpshLog.mLevel = KpshLog.LEVEL_NONE;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void writeLevelFile(String content) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(KpshLog.getKpshLogLevelFilePath())) {
            fos.write(content.getBytes());
        }
    }

    /**
     * Returns "priority tag" strings in call order, so one list states exactly which of the five
     * calls printed.
     */
    private static List<String> logAll() {
        ShadowLog.clear();
        KpshLog.v("t", "m");
        KpshLog.d("t", "m");
        KpshLog.i("t", "m");
        KpshLog.w("t", "m");
        KpshLog.e("t", "m");
        List<String> printed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            printed.add(item.type + " " + item.tag);
        }
        return printed;
    }

    @Test
    public void printsCallsAtOrAboveTheFileLevel() throws IOException {
        writeLevelFile("3");
        // With "3" in the file, the verbose, debug and error calls are expected to print, and info
        // and warn are dropped.
        assertEquals(List.of(Log.VERBOSE + " t", Log.DEBUG + " t", Log.ERROR + " t"), logAll());

        ShadowLog.clear();
        // The one-argument forms log under TAG_DEFAULT, so all three are counted there.
        KpshLog.d("debug");
        KpshLog.v("verbose");
        KpshLog.e("error");
        assertEquals(3, ShadowLog.getLogsForTag(KpshLog.TAG_DEFAULT).size());
    }

    @Test
    public void unusableLevelFileLeavesError() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        writeLevelFile("1");
        assertEquals("card not mounted", List.of(Log.ERROR + " t"), logAll());

        // null means no file at all. Each of these contents, like an unmounted card, is expected
        // to leave only error output.
        String[] contents = {null, "12", "x", "6"};
        for (String content : contents) {
            // Called by hand so each pass starts again from LEVEL_NONE and rereads the file.
            setUp();
            new File(KpshLog.getKpshLogLevelFilePath()).delete();
            if (content != null) {
                writeLevelFile(content);
            }
            assertEquals("file " + content, List.of(Log.ERROR + " t"), logAll());
        }
    }

    @Test
    public void levelFileIsReadOnceUntilLevelIsNoneAgain() throws IOException {
        writeLevelFile("1");
        assertEquals(5, logAll().size());

        // Rewriting the file changes nothing while mLevel is already set, so all five calls still
        // print.
        writeLevelFile("5");
        assertEquals(5, logAll().size());

        KpshLog.mLevel = KpshLog.LEVEL_NONE;
        assertEquals(List.of(Log.ERROR + " t"), logAll());
    }

    @Test
    public void exceptionPrintsItsStackTraceWhateverTheLevel() {
        // System.err is swapped for a buffer to capture the stack trace, and the finally block
        // restores it so later tests keep the real stream.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            KpshLog.mLevel = KpshLog.LEVEL_ERROR;
            KpshLog.e(new Exception("boom"));
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("java.lang.Exception: boom"));
    }
}
