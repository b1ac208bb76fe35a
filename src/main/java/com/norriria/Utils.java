package com.norriria;

import java.util.Arrays;
import java.util.Set;

public class Utils {

    /**
     * True when every given role name is in the set. Names match exactly, case-sensitively.
     */
    public static boolean hasAllRoles(Set<String> roles, String... roleNames) {
        return roles.containsAll(Arrays.asList(roleNames));
    }

    /**
     * True when at least one given role name is in the set.
     */
    public static boolean hasAnyRoles(Set<String> roles, String... roleNames) {
        return Arrays.stream(roleNames).anyMatch(roles::contains);
    }
}
