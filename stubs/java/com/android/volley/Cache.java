// Replacement for the modified Volley (see HttpError): the cache entry a reply carries.
package com.android.volley;

import java.util.Map;

public class Cache {
    public static class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}
