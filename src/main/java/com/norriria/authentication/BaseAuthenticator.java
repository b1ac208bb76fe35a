/*
 * Builds the token URL from a property template and the tenant, and POSTs a URL-encoded form to it
 * through a client built with that tenant. It returns the access_token member of the JSON reply.
 * Nothing is cached, so every call costs one request.
 */
package com.norriria.authentication;

import com.google.gson.JsonObject;
import com.norriria.common.http.PerfectoUrlResolver;
import com.norriria.http.client.api.EntityPayloadRequestParams;
import com.norriria.http.client.impl.HttpClientFactory;
import com.norriria.lookup.LookupService;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Exchanges an offline token for an access token at the sign-in server, with the OAuth 2.0
 * refresh-token grant, on every call.
 */
@Component
public class BaseAuthenticator {
    public static final String TOKEN_URL_PROPERTY = "authentication.token.url.template";
    public static final String DEFAULT_TOKEN_URL = "https://sign-in.app.example";
    public static final String TOKEN_PATH = "oauth2/token";

    private LookupService lookupService;
    private HttpClientFactory httpClientFactory;

    @Autowired
    public BaseAuthenticator(LookupService lookupService, HttpClientFactory httpClientFactory) {
        this.lookupService = lookupService;
        this.httpClientFactory = httpClientFactory;
    }

    public String getAccessToken(GetAccessTokenParams params) {
        String url = PerfectoUrlResolver.resolveUrl(lookupService.get(TOKEN_URL_PROPERTY, DEFAULT_TOKEN_URL), params.getTenant(), TOKEN_PATH);
        UrlEncodedFormEntity form = new UrlEncodedFormEntity(Arrays.asList(
                new BasicNameValuePair("grant_type", "refresh_token"),
                new BasicNameValuePair("refresh_token", params.getOfflineToken())), StandardCharsets.UTF_8);
        // A status of 400 or more, such as 401 for a wrong offline token, throws PerfectoException
        // before any reply is read.
        JsonObject reply = httpClientFactory.builder()
                .withTenant(params.getTenant())
                .build()
                .sendPostRequest(new EntityPayloadRequestParams(url, form, ContentType.APPLICATION_FORM_URLENCODED.getMimeType()), JsonObject.class);
        // A reply with no body gives null, and a reply without access_token makes get return null;
        // both end in a NullPointerException here.
        return reply.get("access_token").getAsString();
    }
}
