/*
 * Wraps android.util.Log with one fixed tag and a minimum level. Each method checks its level
 * against currentLevel and drops the message when the level is lower. The level numbers match the
 * platform's Log priority constants, so 2 is verbose and 6 is error.
 */
package jp.zalvador.luna.utils;

import android.util.Log;

public class Logger {
    private static final int VERBOSE = 2;
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;
    private static final int ASSERT = 7;
    /**
     * Starts at DEBUG, so verbose calls are dropped (2 >= 3 fails) while debug through error all
     * pass; no code in this class changes it.
     */
    private static int currentLevel = DEBUG;
    private static String appLogTag = "Luna";

    /**
     * Inclusive threshold: a message is logged when its level is at or above currentLevel; for
     * example, WARN gives 5 >= 3 and passes.
     */
    private static boolean isEnabled(int level) {
        return level >= currentLevel;
    }


    public static void verbose(String message) {
        if (isEnabled(VERBOSE)) {
            Log.v(appLogTag, message);
        }
    }

    /**
     * The Throwable overloads hand the exception to Log, which prints its stack trace after the
     * message.
     */
    public static void verbose(String message, Throwable e) {
        if (isEnabled(VERBOSE)) {
            Log.v(appLogTag, message, e);
        }
    }

    public static void debug(String message) {
        if (isEnabled(DEBUG)) {
            Log.d(appLogTag, message);
        }
    }


    public static void debug(String message, Throwable e) {
        if (isEnabled(DEBUG)) {
            Log.d(appLogTag, message, e);
        }
    }


    public static void info(String message) {
        if (isEnabled(INFO)) {
            Log.i(appLogTag, message);
        }
    }


    public static void info(String message, Throwable e) {
        if (isEnabled(INFO)) {
            Log.i(appLogTag, message, e);
        }
    }


    public static void warn(String message) {
        if (isEnabled(WARN)) {
            Log.w(appLogTag, message);
        }
    }


    public static void warn(String message, Throwable e) {
        if (isEnabled(WARN)) {
            Log.w(appLogTag, message, e);
        }
    }


    public static void error(String message) {
        if (isEnabled(ERROR)) {
            Log.e(appLogTag, message);
        }
    }


    public static void error(String message, Throwable e) {
        if (isEnabled(ERROR)) {
            Log.e(appLogTag, message, e);
        }
    }
}
