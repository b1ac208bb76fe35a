/*
 * Builds PerfectoHttpClient objects that all send through the one Apache HttpClient this factory
 * creates. A caller takes a Builder, sets a tenant and an access token if needed, and builds; the
 * client then uses both for every request it sends. Each send builds the URI, sets the headers,
 * executes the request and maps the reply: a status of 400 or more throws PerfectoException, an
 * empty body gives null, and any other body comes back as a String or is read from JSON into the
 * requested type.
 */
package com.norriria.http.client.impl;

import com.norriria.common.error.PerfectoException;
import com.norriria.common.json.JsonTranslation;
import com.norriria.http.client.api.ClientType;
import com.norriria.http.client.api.EntityPayloadRequestParams;
import com.norriria.http.client.api.PerfectoHttpClient;
import com.norriria.http.client.api.RequestParams;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.stereotype.Component;

/**
 * Builds HTTP clients that share one Apache HttpClient. A client built with a tenant sends it in
 * TENANT_HEADER, and one built with an access token sends it as a bearer token.
 */
@Component
public class HttpClientFactory {
    public static final String TENANT_HEADER = "X-Tenant-Id";

    /**
     * HttpClient is thread-safe, so clients on different threads can send through this one
     * instance at the same time.
     */
    private final CloseableHttpClient httpClient = HttpClients.createDefault();

    /**
     * Each call gives a fresh Builder, so a tenant or token set for one client never carries over
     * to the next.
     */
    public Builder builder() {
        return new Builder();
    }

    /**
     * Not static, because build creates an ApacheHttpClient, an inner class that sends through
     * this factory's httpClient.
     */
    public class Builder {
        private String tenant;
        private String accessToken;

        public Builder withTenant(String tenant) {
            this.tenant = tenant;
            return this;
        }

        public Builder withAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        /**
         * Every client type is sent the same way, through the one shared HttpClient.
         */
        public Builder withClientType(ClientType clientType) {
            return this;
        }

        /**
         * The client takes the tenant and token as they stand at this call; later builder calls
         * don't change it.
         */
        public PerfectoHttpClient build() {
            return new ApacheHttpClient(tenant, accessToken);
        }
    }

    private class ApacheHttpClient implements PerfectoHttpClient {
        private final String tenant;
        private final String accessToken;

        ApacheHttpClient(String tenant, String accessToken) {
            this.tenant = tenant;
            this.accessToken = accessToken;
        }

        @Override
        public <T> T sendGetRequest(RequestParams requestParams, Class<T> responseType) {
            return send(new HttpGet(), requestParams, responseType);
        }

        @Override
        public <T> T sendPostRequest(RequestParams requestParams, Class<T> responseType) {
            return send(withPayload(new HttpPost(), requestParams), requestParams, responseType);
        }

        @Override
        public <T> T sendPutRequest(RequestParams requestParams, Class<T> responseType) {
            return send(withPayload(new HttpPut(), requestParams), requestParams, responseType);
        }

        /**
         * Only an EntityPayloadRequestParams supplies a body and a Content-Type; a plain
         * RequestParams sends a POST or PUT with no body.
         */
        private HttpRequestBase withPayload(HttpEntityEnclosingRequestBase request, RequestParams requestParams) {
            if (requestParams instanceof EntityPayloadRequestParams) {
                EntityPayloadRequestParams payload = (EntityPayloadRequestParams) requestParams;
                request.setEntity(payload.getEntity());
                request.setHeader(HttpHeaders.CONTENT_TYPE, payload.getContentType());
            }
            return request;
        }

        private <T> T send(HttpRequestBase request, RequestParams requestParams, Class<T> responseType) {
            try {
                URIBuilder uriBuilder = new URIBuilder(requestParams.getUrl());
                // addParameter appends each pair and escapes it, so values with spaces or '&' stay
                // intact. A malformed URL throws URISyntaxException, which is wrapped below.
                requestParams.getQueryParams().forEach(uriBuilder::addParameter);
                request.setURI(uriBuilder.build());
                // Caller headers are set first because setHeader replaces by name, so the
                // Authorization and tenant headers set next win over any caller header with the
                // same name.
                requestParams.getHeaders().forEach(request::setHeader);
                if (accessToken != null) {
                    request.setHeader(HttpHeaders.AUTHORIZATION, "Bearer " + accessToken);
                }
                if (tenant != null) {
                    request.setHeader(TENANT_HEADER, tenant);
                }
                // Closing the response releases its connection back to the shared client.
                try (CloseableHttpResponse response = httpClient.execute(request)) {
                    int status = response.getStatusLine().getStatusCode();
                    // Any 4xx or 5xx fails before the body is read. The message names the status,
                    // method and URI, and the tests look for 404 and 401 in it.
                    if (status >= 400) {
                        throw new PerfectoException("HTTP " + status + " from " + request.getMethod() + " " + request.getURI());
                    }
                    HttpEntity entity = response.getEntity();
                    // A missing entity and an empty body are treated alike, and both give null.
                    String body = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
                    if (body.isEmpty()) {
                        return null;
                    }
                    // Gson's JsonSyntaxException is unchecked and isn't caught here, so a body
                    // that doesn't parse as the type escapes as it is.
                    return responseType == String.class ? responseType.cast(body) : JsonTranslation.jsonString2Object(body, responseType);
                }
            } catch (IOException | URISyntaxException e) {
                throw new PerfectoException(e);
            }
        }
    }
}
