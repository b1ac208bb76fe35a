package com.norriria.common.http;

import org.apache.commons.lang3.StringUtils;

public class PerfectoUrlResolver {
    /**
     * Where the URL template holds this placeholder, the tenant id takes its place.
     */
    public static final String TENANT_PLACEHOLDER = "{tenant}";

    /**
     * Joins the resolved template and the suffix with exactly one '/'.
     */
    public static String resolveUrl(String urlTemplate, String tenantId, String suffix) {
        String base = StringUtils.replace(urlTemplate, TENANT_PLACEHOLDER, tenantId);
        return StringUtils.stripEnd(base, "/") + "/" + StringUtils.stripStart(suffix, "/");
    }
}
