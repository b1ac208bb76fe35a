/*
 * Checks UserContextImpl's role tests, its support-user rules, how toString shortens tokens and
 * whether a copy shares its roles. Every user comes from the helper with user id jane and the
 * eight-character access token abcdefgh, and the toString assertions depend on that token.
 */
package com.norriria.reporting.userContext;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserContextImplTest {

    /**
     * The roles go into a new HashSet so that the test can change them later. Set.of throws if a
     * role is given twice.
     */
    private static UserContextImpl user(String tenantId, String... roles) {
        UserContextImpl user = new UserContextImpl(tenantId, "jane", "abcdefgh");
        user.setRoles(new HashSet<>(Set.of(roles)));
        return user;
    }

    @Test
    public void roleChecksMatchExactNames() {
        assertTrue(user("acme", "rnd_admin").isAdminUser());
        // Only the exact name rnd_admin counts here, so a role named Administrator is not enough.
        assertFalse(user("acme", "Administrator", "viewer").isAdminUser());

        UserContextImpl user = user("acme", "viewer", "editor");
        assertTrue(user.hasAllRoles("viewer", "editor"));
        assertFalse(user.hasAllRoles("viewer", "owner"));
        assertTrue(user.hasAnyRole("owner", "editor"));
        // Role names are matched with case: Viewer does not match viewer.
        assertFalse(user.hasAnyRole("owner", "Viewer"));
    }

    @Test
    public void supportUserByTenantOrConfAdmin() {
        // The tenant alone makes a support user, with no roles. In any other tenant conf_admin is
        // needed, and rnd_admin does not qualify.
        assertTrue(user("PERFORCE-support").isPerforceSupportUser());
        assertTrue(user("acme", "conf_admin").isPerforceSupportUser());
        assertFalse(user("acme", "rnd_admin").isPerforceSupportUser());
        // A null tenant id gives false, not an exception.
        assertFalse(user(null).isPerforceSupportTenant());
    }

    @Test
    public void toStringKeepsTheLastFiveTokenCharacters() {
        UserContextImpl user = user("acme");
        user.setOfflineToken("abc");

        String text = user.toString();

        // From abcdefgh only the last five characters, defgh, are shown, while the three-character
        // offline token appears whole.
        assertTrue(text, text.contains("accessToken='defgh'") && text.contains("offlineToken='abc'"));
        assertFalse(text, text.contains("abcdefgh"));
    }

    @Test
    public void copyHasItsOwnRoles() {
        Set<String> roles = new HashSet<>(Set.of("viewer"));
        UserContextImpl source = user("acme");
        source.setRoles(roles);

        UserContextImpl copy = new UserContextImpl(source);
        // Lower-case administrator is an admin role, unlike Administrator above. Only the source
        // sees it, because the source holds this very set.
        roles.add("administrator");

        assertTrue(source.isAdminUser());
        assertFalse(copy.isAdminUser());
        assertEquals("acme", copy.getTenantId());
    }
}
