/*
 * Client kinds passed to the factory's builder through withClientType.
 */
package com.norriria.http.client.api;

public enum ClientType {
    DEFAULT, OUTBOUND
}
