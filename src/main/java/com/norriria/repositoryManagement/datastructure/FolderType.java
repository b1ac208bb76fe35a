/*
 * The folder an artifact sits in. Locators begin with it, as in PRIVATE:one.apk:1.0.
 */
package com.norriria.repositoryManagement.datastructure;

public enum FolderType {
    PRIVATE, PUBLIC
}
