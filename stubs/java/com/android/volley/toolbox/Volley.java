// Replacement for the modified Volley (see HttpError): makes a started queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue();
        queue.start();
        return queue;
    }
}
