package com.norriria.repositoryManagement.model;

import com.norriria.repositoryManagement.datastructure.ArtifactPublicDetails;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * The reply to artifactInfo: the public view of the artifact with the given locator.
 */
public class ArtifactInfoPublicResponse {

    private ArtifactPublicDetails artifact;

    public ArtifactPublicDetails getArtifact() {
        return artifact;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("artifact", artifact)
                .toString();
    }
}
