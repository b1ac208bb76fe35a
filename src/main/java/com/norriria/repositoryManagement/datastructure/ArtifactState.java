/*
 * An artifact's state; the test expects UPLOADED once its upload completes.
 */
package com.norriria.repositoryManagement.datastructure;

public enum ArtifactState {
    PENDING, UPLOADED
}
