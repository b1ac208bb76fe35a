/*
 * Holds the full set of descriptors for one stored artifact. They are supplied in a single
 * constructor call and read back through getters, and no member replaces a field afterwards. The
 * ten parts cover key, artifact, file, folder, storage, user and usage data, plus type and state.
 * toString renders all of them for logging.
 */
package com.norriria.repositoryManagement.datastructure;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ArtifactDetails {

    /**
     * Fields are assigned only in the constructor; none is final, but nothing in this class writes
     * them later.
     */
    private KeyDetails keyDetails;
    private ArtifactMetadata artifactMetadata;
    private FileMetadata fileMetadata;
    private FolderDetails folderDetails;
    private StorageDetails storageDetails;
    private UserDetails userDetails;
    private UserMetadata userMetadata;
    private UsageMetadata usageMetadata;
    private ArtifactType artifactType;
    private ArtifactState artifactState;

    /**
     * Stores each argument reference as given, with no null checks and no copying, so a null part
     * stays null and its getter returns it unchanged.
     */
    public ArtifactDetails(KeyDetails keyDetails, ArtifactMetadata artifactMetadata, FileMetadata fileMetadata,
                           FolderDetails folderDetails, StorageDetails storageDetails, UserDetails userDetails,
                           UserMetadata userMetadata, UsageMetadata usageMetadata, ArtifactType artifactType,
                           ArtifactState artifactState) {
        this.keyDetails = keyDetails;
        this.artifactMetadata = artifactMetadata;
        this.fileMetadata = fileMetadata;
        this.folderDetails = folderDetails;
        this.storageDetails = storageDetails;
        this.userDetails = userDetails;
        this.userMetadata = userMetadata;
        this.usageMetadata = usageMetadata;
        this.artifactType = artifactType;
        this.artifactState = artifactState;
    }

    public KeyDetails getKeyDetails() {
        return keyDetails;
    }

    public ArtifactMetadata getArtifactMetadata() {
        return artifactMetadata;
    }

    public FileMetadata getFileMetadata() {
        return fileMetadata;
    }

    public FolderDetails getFolderDetails() {
        return folderDetails;
    }

    public StorageDetails getStorageDetails() {
        return storageDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public UserMetadata getUserMetadata() {
        return userMetadata;
    }

    public UsageMetadata getUsageMetadata() {
        return usageMetadata;
    }

    public ArtifactType getArtifactType() {
        return artifactType;
    }

    public ArtifactState getArtifactState() {
        return artifactState;
    }

    @Override
    public String toString() {
        // SHORT_PREFIX_STYLE prefixes the simple class name, giving output like
        // ArtifactDetails[keyDetails=...,artifactState=...]. Each part is shown through its own
        // toString, and ToStringBuilder prints a null part as <null> rather than failing.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("keyDetails", keyDetails)
                .append("artifactMetadata", artifactMetadata)
                .append("fileMetadata", fileMetadata)
                .append("folderDetails", folderDetails)
                .append("storageDetails", storageDetails)
                .append("userDetails", userDetails)
                .append("userMetadata", userMetadata)
                .append("usageMetadata", usageMetadata)
                .append("artifactType", artifactType)
                .append("artifactState", artifactState)
                .toString();
    }
}
