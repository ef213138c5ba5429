// Replacement for the modified Volley (see HttpError): a parsed reply or an error.
package com.android.volley;

public class Response<T> {
    public final T result;
    public final Cache.Entry cacheEntry;
    public final HttpError error;

    private Response(T result, Cache.Entry cacheEntry, HttpError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(HttpError error) {
        return new Response<T>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
