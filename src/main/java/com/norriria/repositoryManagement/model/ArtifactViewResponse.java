/*
 * The reply to viewArtifact, holding the full ArtifactDetails behind a getter only. The test reads
 * the id, type and state from it, and toString prints it in the short-prefix style as
 * ArtifactViewResponse[artifactDetails=...].
 */
package com.norriria.repositoryManagement.model;

import com.norriria.repositoryManagement.datastructure.ArtifactDetails;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * The reply to viewArtifact: every part of the artifact.
 */
public class ArtifactViewResponse {

    private ArtifactDetails artifactDetails;

    public ArtifactDetails getArtifactDetails() {
        return artifactDetails;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("artifactDetails", artifactDetails)
                .toString();
    }
}
