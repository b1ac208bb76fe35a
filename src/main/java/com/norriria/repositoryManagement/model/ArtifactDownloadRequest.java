/*
 * Mutable request naming which artifact to download, by key details and folder type, and whether
 * an internal download URL is wanted. The flag starts false, so callers that never set it send the
 * request with the flag off.
 */
package com.norriria.repositoryManagement.model;

import com.norriria.repositoryManagement.datastructure.FolderType;
import com.norriria.repositoryManagement.datastructure.KeyDetails;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ArtifactDownloadRequest {

    private KeyDetails keyDetails;
    private FolderType folderType;
    /**
     * The explicit false equals the Java default for boolean; asking for an internal URL takes a
     * call to setInternalDownloadUrl(true).
     */
    private boolean internalDownloadUrl = false;

    public KeyDetails getKeyDetails() {
        return keyDetails;
    }

    public void setKeyDetails(KeyDetails keyDetails) {
        this.keyDetails = keyDetails;
    }

    public FolderType getFolderType() {
        return folderType;
    }

    public void setFolderType(FolderType folderType) {
        this.folderType = folderType;
    }

    public boolean isInternalDownloadUrl() {
        return internalDownloadUrl;
    }

    public void setInternalDownloadUrl(boolean internalDownloadUrl) {
        this.internalDownloadUrl = internalDownloadUrl;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("keyDetails", keyDetails)
                .append("folderType", folderType)
                .append("internalDownloadUrl", internalDownloadUrl)
                .toString();
    }
}
