package com.norriria.repositoryManagement.datastructure;

/**
 * Usage metadata type; it declares no fields, methods or constructors.
 */
public class UsageMetadata {
}
