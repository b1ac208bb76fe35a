/*
 * A tenant's id and name, with getters only. The test expects acme to give the name Acme Testing,
 * and toString prints TenantDetails[id=acme,name=Acme Testing].
 */
package com.norriria.tenantManagement.api;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TenantDetails {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("id", id)
                .append("name", name)
                .toString();
    }
}
