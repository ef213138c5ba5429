// Replacement for the modified Volley the app was built against (no registry serves it): a small
// working HTTP queue. This is the error it delivers.
package com.android.volley;

/**
 * A failed request. Built from a decoded server reply (code and message) it is a
 * server-responded error; built from an HTTP status, a parse failure or an I/O error it is not.
 */
public class HttpError extends Exception {
    private final int code;
    private final boolean serverResponded;

    public HttpError(int code, String message) {
        super(message);
        this.code = code;
        this.serverResponded = true;
    }

    public HttpError(int code) {
        this.code = code;
        this.serverResponded = false;
    }

    public HttpError(Throwable cause) {
        super(cause);
        this.code = 0;
        this.serverResponded = false;
    }

    public int getCode() {
        return code;
    }

    public boolean isServerRespondedError() {
        return serverResponded;
    }

    public String getCauseMessage() {
        return getCause() != null ? getCause().getMessage() : getMessage();
    }
}
