/*
 * Names one artifact to view by key details and folder type. With-methods set the values and
 * return this for chaining, getters read them back, and toString prints both.
 */
package com.norriria.repositoryManagement.model;

import com.norriria.repositoryManagement.datastructure.FolderType;
import com.norriria.repositoryManagement.datastructure.KeyDetails;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ArtifactViewRequest {

    private KeyDetails keyDetails;
    private FolderType folderType;

    public KeyDetails getKeyDetails() {
        return keyDetails;
    }

    /**
     * Returns the same instance, not a copy, so the change is visible to every holder of the
     * reference.
     */
    public ArtifactViewRequest withKeyDetails(KeyDetails keyDetails) {
        this.keyDetails = keyDetails;
        return this;
    }

    public FolderType getFolderType() {
        return folderType;
    }

    public ArtifactViewRequest withFolderType(FolderType folderType) {
        this.folderType = folderType;
        return this;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("keyDetails", keyDetails)
                .append("folderType", folderType)
                .toString();
    }
}
