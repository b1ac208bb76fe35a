/*
 * Pairs an artifact id with a version, both fixed at construction because there are no setters.
 * The id may hold slashes and spaces, as in apps/demo app.apk. toString prints, for example,
 * KeyDetails[artifactId=login.js,version=2].
 */
package com.norriria.repositoryManagement.datastructure;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Identifies one version of an artifact.
 */
public class KeyDetails {

    private String artifactId;
    private String version;

    public KeyDetails(String artifactId, String version) {
        this.artifactId = artifactId;
        this.version = version;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("artifactId", artifactId)
                .append("version", version)
                .toString();
    }
}
