package com.norriria.http.client.api;

/**
 * Sends a request and reads the reply's body as the given type: String gives the body as it is,
 * any other type is read from JSON, and a reply with no body gives null.
 */
public interface PerfectoHttpClient {

    <T> T sendGetRequest(RequestParams requestParams, Class<T> responseType);

    <T> T sendPostRequest(RequestParams requestParams, Class<T> responseType);

    <T> T sendPutRequest(RequestParams requestParams, Class<T> responseType);
}
