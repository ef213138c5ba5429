// Replacement for the modified Volley (see HttpError): runs requests over HttpURLConnection on
// worker threads and delivers their replies on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final String[] METHODS = {"GET", "POST", "PUT"};
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = ConcurrentHashMap.newKeySet();
    private ExecutorService executor;

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
        }
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized <T> Request<T> add(final Request<T> request) {
        start();
        current.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    /** Cancels every queued or running request whose tag is the key. */
    public void cancel(String key) {
        for (Request<?> request : current) {
            if (key != null && key.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            current.remove(request);
            return;
        }
        Response<T> response;
        try {
            NetworkResponse networkResponse = execute(request);
            response = networkResponse.statusCode / 100 == 2
                    ? request.parseNetworkResponse(networkResponse)
                    : Response.<T>error(new HttpError(networkResponse.statusCode));
        } catch (IOException e) {
            response = Response.error(new HttpError(e));
        }
        final Response<T> result = response;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.remove(request);
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    private static NetworkResponse execute(Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(METHODS[request.getMethod()]);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getMethod() == 0 ? null : request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    data.write(buffer, 0, n);
                }
                in.close();
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, java.util.List<String>> e : connection.getHeaderFields().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            return new NetworkResponse(status, data.toByteArray(), headers);
        } finally {
            connection.disconnect();
        }
    }
}
