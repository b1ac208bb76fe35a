/*
 * Extends the shared Query type with two listing filters, artifact type and folder type, set
 * through chained with-methods and read through getters.
 */
package com.norriria.repositoryManagement.model;

import com.norriria.query.Query;
import com.norriria.repositoryManagement.datastructure.ArtifactType;
import com.norriria.repositoryManagement.datastructure.FolderType;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ListArtifactsQuery extends Query {

    private ArtifactType artifactType;
    private FolderType folderType;

    public ArtifactType getArtifactType() {
        return artifactType;
    }

    /**
     * Returns this so filters chain, e.g. new
     * ListArtifactsQuery().withArtifactType(t).withFolderType(f); a filter never set stays null.
     */
    public ListArtifactsQuery withArtifactType(ArtifactType artifactType) {
        this.artifactType = artifactType;
        return this;
    }

    public FolderType getFolderType() {
        return folderType;
    }

    public ListArtifactsQuery withFolderType(FolderType folderType) {
        this.folderType = folderType;
        return this;
    }

    @Override
    public String toString() {
        // Prints only the two fields declared here; nothing is appended from the superclass.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("artifactType", artifactType)
                .append("folderType", folderType)
                .toString();
    }
}
