/*
 * Gives the operator's tenant and offline token from system properties, and the name of the header
 * that carries the user-context stack. The tests change the token property between calls and rely
 * on the next call seeing the new value.
 */
package com.norriria.authentication;

import com.norriria.lookup.LookupService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The operator's credentials, read through LookupService on every call.
 */
@Component
public class AuthenticatorUtils {
    public static final String OPERATOR_TENANT_PROPERTY = "authentication.operator.tenant";
    /**
     * Used when the tenant property is unset, so the tests see the token request go to /operator/.
     */
    public static final String DEFAULT_OPERATOR_TENANT = "operator";
    public static final String OPERATOR_OFFLINE_TOKEN_PROPERTY = "authentication.operator.offline.token";
    public static final String USER_CONTEXT_STACK_HEADER = "X-User-Context-Stack";

    private LookupService lookupService;

    @Autowired
    public AuthenticatorUtils(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public String getOperatorTenant() {
        return lookupService.get(OPERATOR_TENANT_PROPERTY, DEFAULT_OPERATOR_TENANT);
    }

    public String getOperatorOfflineAccessToken() {
        // With the property unset this returns null, not a default.
        return lookupService.get(OPERATOR_OFFLINE_TOKEN_PROPERTY, null);
    }

    public String getUserContextStackHeader() {
        return USER_CONTEXT_STACK_HEADER;
    }
}
