/*
 * Mutable bean carrying the publicly exposed subset of an artifact: a locator string, owner name,
 * group key and the public variants of artifact and usage metadata, filled through setters and
 * printed by toString.
 */
package com.norriria.repositoryManagement.datastructure;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ArtifactPublicDetails {

    private String artifactLocator;
    private String username;
    private String groupKey;
    /**
     * The accessor pair names this property artifactPublicMetadata, while the field and the
     * toString label keep artifactMetadata, so renaming one side does not rename the other.
     */
    private ArtifactPublicMetadata artifactMetadata;
    private UsagePublicMetadata usageMetadata;

    public String getArtifactLocator() {
        return artifactLocator;
    }

    public void setArtifactLocator(String artifactLocator) {
        this.artifactLocator = artifactLocator;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public ArtifactPublicMetadata getArtifactPublicMetadata() {
        return artifactMetadata;
    }

    public void setArtifactPublicMetadata(ArtifactPublicMetadata artifactPublicMetadata) {
        this.artifactMetadata = artifactPublicMetadata;
    }

    public UsagePublicMetadata getUsageMetadata() {
        return usageMetadata;
    }

    /**
     * Writes usageMetadata; the parameter name carries a Public suffix that the field name lacks.
     */
    public void setUsageMetadata(UsagePublicMetadata usagePublicMetadata) {
        this.usageMetadata = usagePublicMetadata;
    }

    @Override
    public String toString() {
        // Fields never set print as <null>, so a partly filled object can still be printed.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("artifactLocator", artifactLocator)
                .append("username", username)
                .append("groupKey", groupKey)
                .append("artifactMetadata", artifactMetadata)
                .append("usageMetadata", usageMetadata)
                .toString();
    }
}
