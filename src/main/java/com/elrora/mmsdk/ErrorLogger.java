/*
 * Writes a report-related exception to the error log under the tag mmsdk.
 */
package com.elrora.mmsdk;

import android.util.Log;

final class ErrorLogger {
    static void log(Exception e) {
        Log.e("mmsdk", "Report error", e);
    }
}
