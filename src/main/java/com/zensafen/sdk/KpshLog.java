/*
 * Filters Android log output against a numeric threshold that is read once, lazily, from a
 * one-byte file on external storage. Each tagged method passes its own level constant to
 * isLevelPrint, which prints only when the threshold is less than or equal to that constant. So
 * WARN (1) lets every call through and ERROR (5) lets only e through. The threshold is kept in the
 * shared static mLevel, where LEVEL_NONE means it has not been loaded yet.
 */
package com.zensafen.sdk;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 日志打印工具类，按级别输出日志，级别可由sd卡上的级别文件配置
 */
public class KpshLog {

    public static final String TAG_DEFAULT = "KPSH_KpshSdk";

    /**
     * Smaller numbers print more, and VERBOSE (4) sits above DEBUG (3), so a threshold of 4 shows
     * v and e but hides d, i and w.
     */
    public static final int LEVEL_NONE = 6;
    public static final int LEVEL_ERROR = 5;
    public static final int LEVEL_VERBOSE = 4;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 1;

    private static final int LEVEL_DEFAULT = LEVEL_NONE;
    /**
     * This is public and not synchronized, and assigning LEVEL_NONE makes the next log call read
     * the file again.
     */
    public static int mLevel = LEVEL_DEFAULT;

    private static final String LEVEL_FILE_NAME = "KpshLogLevel.dat";

    public static String getKpshLogLevelFilePath() {
        return Environment.getExternalStorageDirectory()+"/"+LEVEL_FILE_NAME;
    }

    private KpshLog() {

    }

    public static void d(String msg) {
        d(TAG_DEFAULT, msg);
    }
    public static void v(String msg) {
        v(TAG_DEFAULT, msg);
    }
    public static void e(String msg) {
        e(TAG_DEFAULT, msg);
    }

    public static void v(String tag, String msg){
        if(isLevelPrint(LEVEL_VERBOSE)){
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(isLevelPrint(LEVEL_DEBUG)){
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLevelPrint(LEVEL_INFO)) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg){
        if (isLevelPrint(LEVEL_WARN)) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg){
        if(isLevelPrint(LEVEL_ERROR)){
            Log.e(tag, msg);
        }
    }

    private static boolean isLevelPrint(int level){
        return getLevel() <= level;
    }

    /**
     * mLevel is set to ERROR before the file is read, so a missing, wrongly sized or unparsable
     * file leaves ERROR in place, and later calls skip the file.
     */
    private static int getLevel(){
        if (mLevel != LEVEL_DEFAULT) {
            return mLevel;
        }

        mLevel = LEVEL_ERROR;
        System.out.println("getLevel");
        if (KpshSdk.isExistSDCard()) {
            FileInputStream fis = null;
            File file = new File(getKpshLogLevelFilePath());
            // Only a file of exactly one byte is read, for example the text "3", which parses to 3
            // and enables d, v and e.
            if (file.exists() && file.length() == 1) {
                byte[] data = new byte[1];
                try {
                    fis = new FileInputStream(file);
                    if (fis.read(data) != -1) {
                        int value = Integer.parseInt(new String(data));
                        System.out.println("getLevel lvl = "+value);
                        // Values outside 1 to 5, such as 0 or 9, are ignored and ERROR stays.
                        if (value >= LEVEL_WARN && value <= LEVEL_ERROR) {
                            mLevel = value;
                        }
                    }
                } catch (Exception e) {
                    // This overload takes an Exception and never calls getLevel, so logging a
                    // failure here cannot recurse.
                    KpshLog.e(e);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            KpshLog.e(e);
                        }
                    }
                }
            }
        }
        System.out.println("getLevel level = "+mLevel);
        return mLevel;
    }

    public final static boolean DEBUG_LOG_FILE_ON = false;
    public static final String SDCARD_LOG_FILE_NAME = "KpshLog.txt";

    public static String getExceptionLogFilePath() {
        return Environment.getExternalStorageDirectory()+"/"+SDCARD_LOG_FILE_NAME;
    }

    /**
     * Prints the stack trace whatever the configured level is, and the class lock keeps two calls
     * through this method from running at once.
     */
    public static synchronized void e(Exception e) {

        PrintStream ps = null;
        try {
            e.printStackTrace();
        } catch (Exception ex) {

        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception ex) {

            }
        }

    }
}
