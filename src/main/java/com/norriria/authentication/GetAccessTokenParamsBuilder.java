/*
 * Holds a tenant and an offline token and builds GetAccessTokenParams from them, which lets code
 * outside the package make one, since that constructor is package-private.
 */
package com.norriria.authentication;

public class GetAccessTokenParamsBuilder {

    private final String tenant;
    private final String offlineToken;

    public GetAccessTokenParamsBuilder(String tenant, String offlineToken) {
        this.tenant = tenant;
        this.offlineToken = offlineToken;
    }

    public GetAccessTokenParams build() {
        return new GetAccessTokenParams(tenant, offlineToken);
    }
}
