/*
 * Tenant information that a user context can hold; it declares no members.
 */
package com.norriria.reporting.userContext;

public class TenantInfo {
}
