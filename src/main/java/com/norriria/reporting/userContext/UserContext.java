/*
 * Describes the user a request runs for: tenant and user ids, tokens, name and roles, plus role
 * checks. The access token, the offline token and the tenant info can be replaced after creation;
 * the other values are only read.
 */
package com.norriria.reporting.userContext;

import java.util.Set;

/**
 * The identity and roles of the user that a request runs for.
 */
public interface UserContext {

    String getTenantId();

    void setTenantInfo(TenantInfo tenantInfo);

    TenantInfo getTenantInfo();

    String getUserId();

    String getAccessToken();

    void setAccessToken(String accessToken);

    String getOfflineToken();

    void setOfflineToken(String offlineToken);

    Set<String> getRoles();

    String getFirstName();

    String getLastName();

    boolean isAdminUser();

    boolean hasAllRoles(String... roleNames);

    boolean hasAnyRole(String... roleNames);

    boolean isPerforceSupportTenant();

    boolean isPerforceSupportUser();
}
