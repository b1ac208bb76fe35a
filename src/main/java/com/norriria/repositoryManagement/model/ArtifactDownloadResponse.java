package com.norriria.repositoryManagement.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * The URL that serves the artifact's content, internal or not as the request asked.
 */
public class ArtifactDownloadResponse {

    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("downloadUrl", downloadUrl)
                .toString();
    }
}
