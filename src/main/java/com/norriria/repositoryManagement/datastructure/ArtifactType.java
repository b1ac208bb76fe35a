/*
 * The kind of artifact, which a listArtifacts query can filter on.
 */
package com.norriria.repositoryManagement.datastructure;

public enum ArtifactType {
    APPLICATION, SCRIPT
}
