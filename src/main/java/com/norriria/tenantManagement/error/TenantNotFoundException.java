/*
 * Unchecked error whose message is 'Tenant not found: ' followed by the id.
 */
package com.norriria.tenantManagement.error;

public class TenantNotFoundException extends RuntimeException {

    public TenantNotFoundException(String tenantId) {
        super("Tenant not found: " + tenantId);
    }
}
