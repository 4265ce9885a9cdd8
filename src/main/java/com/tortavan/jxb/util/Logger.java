/*
 * Writes app messages to the Android log under the tag "jxb" at debug, info or error level, all
 * through logWithLevel. A throwable adds its stack trace below the message, or below its own
 * message when no message is given. The volatile enabled flag starts true and gates every call.
 */
package com.tortavan.jxb.util;

import android.util.Log;

public final class Logger {
    private static volatile boolean enabled = true;

    public static void debug(String message, Object... params) {

        logWithLevel(Log.DEBUG, null, message, params);
    }

    public static void error(Throwable tr) {

        logWithLevel(Log.ERROR, tr, null, new Object[0]);
    }

    public static void errorWithMessage(Throwable tr, String message, Object... params) {

        logWithLevel(Log.ERROR, tr, message, params);
    }

    public static void info(String message, Object... params) {

        logWithLevel(Log.INFO, null, message, params);
    }



    private static void logWithLevel(int logLevel,
                                     Throwable tr,
                                     String message,
                                     Object... msgParams) {
        if (!enabled) return;

        if (msgParams.length > 0) {
            // Formatting runs only when parameters are given, so a lone "%" in a plain message is
            // logged as is.
            message = String.format(message, msgParams);
        }

        String msgToLog = message;

        if (tr != null) {
            // error(Throwable) passes no message, so the throwable's own message heads the stack
            // trace; it may be null.
            String additionalMsg = message != null ? message : tr.getMessage();
            msgToLog = String.format("%1$s\n%2$s", additionalMsg, Log.getStackTraceString(tr));
        }

        Log.println(logLevel, "jxb", msgToLog);
    }
}
