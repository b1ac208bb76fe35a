/*
 * The reply to listArtifacts, with a getter only. The test reads each entry's locator and username
 * in the order the query's sort asked for, and toString prints the whole list in the short-prefix
 * style.
 */
package com.norriria.repositoryManagement.model;

import com.norriria.repositoryManagement.datastructure.ArtifactPublicDetails;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * The reply to listArtifacts: the public view of each matching artifact.
 */
public class ListArtifactsPublicResponse {

    private List<ArtifactPublicDetails> artifacts;

    public List<ArtifactPublicDetails> getArtifacts() {
        return artifacts;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("artifacts", artifacts)
                .toString();
    }
}
