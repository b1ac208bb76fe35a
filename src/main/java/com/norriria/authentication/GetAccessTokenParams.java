package com.norriria.authentication;

/**
 * The tenant and the offline token that an access token is asked for.
 */
public class GetAccessTokenParams {

    private final String tenant;
    private final String offlineToken;

    GetAccessTokenParams(String tenant, String offlineToken) {
        this.tenant = tenant;
        this.offlineToken = offlineToken;
    }

    public String getTenant() {
        return tenant;
    }

    public String getOfflineToken() {
        return offlineToken;
    }
}
