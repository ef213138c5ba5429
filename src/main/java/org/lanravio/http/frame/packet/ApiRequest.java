package org.lanravio.http.frame.packet;

/**
 * A request of the API, named by its method key.
 */
public interface ApiRequest {

    public String getMethod();
}
