// Plain stand-in for the customer-service chat SDK (see KFAPIs): its debug log.
package com.appkefu.lib.utils;

import android.util.Log;

public class KFLog {
    public static void d(String message) {
        Log.d("KFLog", message);
    }
}
