// Replacement for the modified Volley (see HttpError): the listener a request delivers to.
package com.android.volley;

public interface ResponseListener<T> {
    void onResponse(T response);

    void onError(HttpError error);
}
