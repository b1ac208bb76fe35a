package com.norriria.repositoryManagement.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * The reply to the upload's metadata POST: the URL that the content is PUT to.
 */
public class ArtifactUploadResponse {

    private String uploadUrl;

    public String getUploadUrl() {
        return uploadUrl;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("uploadUrl", uploadUrl)
                .toString();
    }
}
