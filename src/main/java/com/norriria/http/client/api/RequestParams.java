/*
 * Holds a request's URL, fixed at construction, with the query parameters and headers the client
 * adds when it sends. Both maps start as Collections.emptyMap, which rejects put, so a caller
 * replaces them with a map of its own through the setters.
 */
package com.norriria.http.client.api;

import java.util.Collections;
import java.util.Map;

/**
 * The URL of a request, with the query parameters and headers that go with it.
 */
public class RequestParams {

    private final String url;
    private Map<String, String> queryParams = Collections.emptyMap();
    private Map<String, String> headers = Collections.emptyMap();

    public RequestParams(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
