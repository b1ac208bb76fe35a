/*
 * Carries one signed-in user's identity within a tenant: tenant and user ids, access and offline
 * tokens, role names, display names and tenant details. Every role check reads the private roles
 * set. Admin status comes from a fixed group of admin role names. Support status comes from either
 * a fixed support tenant id or the conf_admin role. getRoles hands out a copy, and toString prints
 * only the tail of each token, so the context can be logged without printing full tokens.
 */
package com.norriria.reporting.userContext;

import com.norriria.Utils;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.common.collect.Sets;

public class UserContextImpl implements UserContext {
    private static final Logger LOGGER = LoggerFactory.getLogger(UserContextImpl.class);
    /**
     * Holding any one of these roles is enough for isAdminUser; conf_admin also satisfies the
     * support-user check further down.
     */
    private static final Set<String> ADMIN_ROLES = Sets.newHashSet("administrator", "rnd_admin", "conf_admin");
    /**
     * Number of trailing characters of each token that toString keeps.
     */
    private static final int SHOWN_TOKEN_LENGTH = 5;

    private String tenantId;
    private String userId;
    private String accessToken;
    private String offlineToken;
    private Set<String> roles = new HashSet<>();
    private String firstName;
    private String lastName;
    private TenantInfo tenantInfo;

    public UserContextImpl() {
    }

    public UserContextImpl(String tenantId, String userId, String accessToken) {
        this();
        this.userId = userId;
        this.tenantId = tenantId;
        this.accessToken = accessToken;
    }

    /**
     * Copies every field of the source; roles go into this object's own set, while tenantInfo is
     * the same object reference as the source's.
     */
    public UserContextImpl(UserContext userContext) {
        this();
        this.tenantId = userContext.getTenantId();
        this.userId = userContext.getUserId();
        this.accessToken = userContext.getAccessToken();
        this.offlineToken = userContext.getOfflineToken();
        this.firstName = userContext.getFirstName();
        this.lastName = userContext.getLastName();
        this.tenantInfo = userContext.getTenantInfo();
        roles.addAll(userContext.getRoles());
    }

    @Override
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public void setTenantInfo(TenantInfo tenantInfo) {
        this.tenantInfo = tenantInfo;
    }

    @Override
    public TenantInfo getTenantInfo() {
        return tenantInfo;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getOfflineToken() {
        return offlineToken;
    }

    @Override
    public void setOfflineToken(String offlineToken) {
        this.offlineToken = offlineToken;
    }

    /**
     * Stores the given set itself rather than a copy, so changes the caller makes to it afterwards
     * show up in every role check.
     */
    public void setRoles(Set<String> roles) {
        this.roles = roles;
    }

    @Override
    public Set<String> getRoles() {
        // Returns a fresh copy, so callers cannot change this context's roles through the result.
        return new HashSet<>(roles);
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public boolean isAdminUser() {
        // Sets.intersection returns a view, so isEmpty tests for a shared role without building a
        // new set: roles {"viewer", "rnd_admin"} give true, {"viewer"} gives false.
        return !Sets.intersection(roles, ADMIN_ROLES).isEmpty();
    }

    @Override
    public boolean hasAllRoles(String... roleNames) {
        return Utils.hasAllRoles(roles,roleNames);
    }

    @Override
    public boolean hasAnyRole(String... roleNames) {
        return Utils.hasAnyRoles(roles,roleNames);
    }

    @Override
    public boolean isPerforceSupportTenant() {
        // The literal is the receiver, so a null tenantId yields false instead of throwing; the
        // comparison ignores case.
        return "perforce-support".equalsIgnoreCase(tenantId);
    }

    @Override
    public boolean isPerforceSupportUser() {
        // True for any user of the support tenant, and for a user in any tenant who holds
        // conf_admin.
        return isPerforceSupportTenant() || hasAnyRole("conf_admin");
    }

    @Override
    public String toString() {
        return "UserContextImpl{" +
                "tenantId='" + tenantId + '\'' +
                ", userId='" + userId + '\'' +
                ", accessToken='" + lastFew(accessToken, SHOWN_TOKEN_LENGTH) + '\'' +
                ", offlineToken='" + lastFew(offlineToken, SHOWN_TOKEN_LENGTH) + '\'' +
                ", roles=" + roles +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", tenantInfo=" + tenantInfo +
                '}';
    }

    /**
     * Keeps the last n characters, or the whole string when it is shorter: with n = 5, a
     * 12-character token prints its final 5 and a 3-character one prints all 3; null stays null.
     */
    private String lastFew(String s, int n) {
        return Optional.ofNullable(s)
                .map(str -> str.substring(Math.max(0, str.length() - n)))
                .orElse(null);
    }
}
