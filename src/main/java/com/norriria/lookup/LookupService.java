package com.norriria.lookup;

import org.springframework.stereotype.Component;

/**
 * Reads settings from Java system properties. A missing key gives the default.
 */
@Component
public class LookupService {

    public String get(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return Integer.getInteger(key, defaultValue);
    }
}
