/*
 * Describes an artifact upload: key, type, file name, content type, target folder, user metadata
 * and three flags. Values are set through chained with-methods that each return the same instance,
 * e.g. new ArtifactUploadRequest().withFileName(name).withOverride(true), and toString prints them
 * for logging.
 */
package com.norriria.repositoryManagement.model;

import com.norriria.repositoryManagement.datastructure.ArtifactType;
import com.norriria.repositoryManagement.datastructure.FolderType;
import com.norriria.repositoryManagement.datastructure.KeyDetails;
import com.norriria.repositoryManagement.datastructure.UserMetadata;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ArtifactUploadRequest {

    private KeyDetails keyDetails;
    private ArtifactType artifactType;
    private String fileName;
    private String contentType;
    private FolderType folderType;
    private UserMetadata userMetadata;
    /**
     * override and temporary are primitive booleans, so an unset flag reads as false, never null.
     */
    private boolean override;
    private boolean temporary;
    /**
     * internalUrl is the only field with a getter in this class; the other fields can be read back
     * only through toString.
     */
    private boolean internalUrl = false;

    /**
     * Each with-method overwrites its field and returns this rather than a copy, so a request
     * reused across chains carries earlier values forward.
     */
    public ArtifactUploadRequest withKeyDetails(KeyDetails keyDetails) {
        this.keyDetails = keyDetails;
        return this;
    }

    public ArtifactUploadRequest withArtifactType(ArtifactType artifactType) {
        this.artifactType = artifactType;
        return this;
    }

    public ArtifactUploadRequest withFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ArtifactUploadRequest withContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ArtifactUploadRequest withFolderType(FolderType folderType) {
        this.folderType = folderType;
        return this;
    }

    public ArtifactUploadRequest withUserMetadata(UserMetadata userMetadata) {
        this.userMetadata = userMetadata;
        return this;
    }

    public ArtifactUploadRequest withOverride(boolean override) {
        this.override = override;
        return this;
    }

    public ArtifactUploadRequest withTemporary(boolean temporary) {
        this.temporary = temporary;
        return this;
    }

    public ArtifactUploadRequest withInternalUrl(boolean internalUrl) {
        this.internalUrl = internalUrl;
        return this;
    }

    public boolean isInternalUrl() {
        return internalUrl;
    }

    /**
     * Writes the same field as withInternalUrl but returns nothing, so it cannot be chained.
     */
    public void setInternalUrl(boolean internalUrl) {
        this.internalUrl = internalUrl;
    }

    @Override
    public String toString() {
        // Prints all nine fields; unset references appear as <null>.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("keyDetails", keyDetails)
                .append("artifactType", artifactType)
                .append("fileName", fileName)
                .append("contentType", contentType)
                .append("folderType", folderType)
                .append("userMetadata", userMetadata)
                .append("override", override)
                .append("temporary", temporary)
                .append("internalUrl", internalUrl)
                .toString();
    }
}
