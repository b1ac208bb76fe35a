/*
 * Tests each client job through one Spring context built for the whole class. One user, tenant
 * acme and user jane, is pushed before the first test and popped after the last. Before each test
 * it starts new StandInServers and points the tenant-management and token URL properties at them,
 * with {tenant} left in the template, so each test sees only its own uploads and its own
 * servers.requests, a record of each request's method and path. BaseAuthenticator and
 * AuthenticatorUtils read these properties on every call, so the shared beans follow each new
 * port.
 */
package com.norriria;

import com.norriria.authentication.AuthenticatorUtils;
import com.norriria.authentication.BaseAuthenticator;
import com.norriria.common.error.PerfectoException;
import com.norriria.query.QueryFilter;
import com.norriria.query.Sort;
import com.norriria.reporting.userContext.UserContextImpl;
import com.norriria.repositoryManagement.RepositoryManagementClient;
import com.norriria.repositoryManagement.datastructure.ArtifactDetails;
import com.norriria.repositoryManagement.datastructure.ArtifactPublicDetails;
import com.norriria.repositoryManagement.datastructure.ArtifactState;
import com.norriria.repositoryManagement.datastructure.ArtifactType;
import com.norriria.repositoryManagement.datastructure.FolderType;
import com.norriria.repositoryManagement.datastructure.KeyDetails;
import com.norriria.repositoryManagement.model.ArtifactDownloadRequest;
import com.norriria.repositoryManagement.model.ArtifactUploadRequest;
import com.norriria.repositoryManagement.model.ArtifactViewRequest;
import com.norriria.repositoryManagement.model.ListArtifactsQuery;
import com.norriria.stubs.StandInServers;
import com.norriria.tenantManagement.TenantManagementClient;
import com.norriria.usercontext.UserContextHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Each client job through the Spring context, against a fresh stand-in for every test.
 */
public class ClientsTest {
    private static final String OFFLINE_TOKEN = "test-offline-token";
    /**
     * Static, so the context and its beans are shared by every test; only the servers are renewed.
     */
    private static AnnotationConfigApplicationContext context;
    private static RepositoryManagementClient repository;
    private static TenantManagementClient tenants;
    private StandInServers servers;

    @BeforeClass
    public static void startContext() {
        context = new AnnotationConfigApplicationContext("com.norriria");
        repository = context.getBean(RepositoryManagementClient.class);
        tenants = context.getBean(TenantManagementClient.class);
        // JUnit 4 runs @BeforeClass and the tests on one thread by default, so every test's calls
        // find this user on the stack.
        UserContextHolder.push(new UserContextImpl("acme", "jane", "user-token"));
    }

    @AfterClass
    public static void stopContext() {
        UserContextHolder.pop();
        context.close();
    }

    @Before
    public void startServers() throws Exception {
        // The port isn't fixed: the URLs below take whatever servers.port() reports.
        servers = new StandInServers(0, OFFLINE_TOKEN);
        String url = "http://localhost:" + servers.port() + "/{tenant}";
        System.setProperty(TenantManagementClient.REPORTING_OPERATOR_URL_PROPERTY, url);
        System.setProperty(BaseAuthenticator.TOKEN_URL_PROPERTY, url);
        // Set before every test, so the wrong token that the last test sets never leaks into
        // another test.
        System.setProperty(AuthenticatorUtils.OPERATOR_OFFLINE_TOKEN_PROPERTY, OFFLINE_TOKEN);
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    /**
     * Uploads under version 1.0 into the PRIVATE folder, with the id as the file name, and returns
     * the key for later calls.
     */
    private KeyDetails upload(String artifactId, ArtifactType type, String content) {
        KeyDetails key = new KeyDetails(artifactId, "1.0");
        repository.uploadArtifact(new ArtifactUploadRequest().withKeyDetails(key).withArtifactType(type)
                .withFolderType(FolderType.PRIVATE).withFileName(artifactId), new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        return key;
    }

    @Test
    public void uploadedBytesAreDownloadedFromTheAnsweredUrl() throws Exception {
        KeyDetails key = upload("app.apk", ArtifactType.APPLICATION, "the bytes");
        ArtifactDownloadRequest request = new ArtifactDownloadRequest();
        request.setKeyDetails(key);
        request.setFolderType(FolderType.PRIVATE);
        // An internal URL is requested, so the answer must contain /internal/.
        request.setInternalDownloadUrl(true);

        String url = repository.downloadArtifact(request).getDownloadUrl();

        assertTrue(url, url.contains("/internal/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals("the bytes".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
        // The user's tenant picks the service URL; the token goes to the operator tenant.
        assertTrue(servers.requests.toString(), servers.requests.contains("POST /acme/repository-management-webapp/rest/v1/repository-management/artifacts"));
        // No operator tenant property is set, so the token request goes to the default tenant,
        // operator.
        assertTrue(servers.requests.contains("POST /operator/oauth2/token"));
    }

    @Test
    public void viewArtifactEncodesTheIdAndAnUnknownOneFails() {
        // The id holds a slash and a space, so this checks that it comes back whole from the view.
        KeyDetails key = upload("apps/my app.apk", ArtifactType.APPLICATION, "x");

        ArtifactDetails details = repository.viewArtifact(new ArtifactViewRequest().withKeyDetails(key).withFolderType(FolderType.PRIVATE)).getArtifactDetails();

        assertEquals("apps/my app.apk", details.getKeyDetails().getArtifactId());
        assertEquals(ArtifactType.APPLICATION, details.getArtifactType());
        assertEquals(ArtifactState.UPLOADED, details.getArtifactState());
        // Version 2.0 was never uploaded, so the service answers 404 and the client throws a
        // PerfectoException that names that status.
        PerfectoException e = assertThrows(PerfectoException.class, () -> repository.viewArtifact(
                new ArtifactViewRequest().withKeyDetails(new KeyDetails("apps/my app.apk", "2.0")).withFolderType(FolderType.PRIVATE)));
        assertTrue(e.getMessage(), e.getMessage().contains("404"));
    }

    @Test
    public void listArtifactsByTypeAndInfoByTheListedLocator() {
        // Two applications and one script: the query below should drop the script and order the
        // rest by name.
        upload("one.apk", ArtifactType.APPLICATION, "1");
        upload("login.js", ArtifactType.SCRIPT, "2");
        upload("two.apk", ArtifactType.APPLICATION, "3");
        QueryFilter filter = new QueryFilter();
        filter.addField("owner", "jane");
        ListArtifactsQuery query = new ListArtifactsQuery().withArtifactType(ArtifactType.APPLICATION);
        query.setFilter(filter);
        query.setSort(new Sort("name", Sort.Direction.ASC));

        List<ArtifactPublicDetails> listed = repository.listArtifacts(query).getArtifacts();

        // A locator is the folder, the id and the version, joined by colons.
        assertEquals(List.of("PRIVATE:one.apk:1.0", "PRIVATE:two.apk:1.0"),
                listed.stream().map(ArtifactPublicDetails::getArtifactLocator).collect(Collectors.toList()));
        // The user-context stack reached the service, which names the uploader.
        assertEquals("jane", listed.get(0).getUsername());
        // The locator from the list is enough for artifactInfo to find the same artifact.
        assertEquals("PRIVATE:two.apk:1.0", repository.artifactInfo(listed.get(1).getArtifactLocator()).getArtifact().getArtifactLocator());
    }

    @Test
    public void tenantsAreCachedButAnUnknownOneIsAskedForEachTime() {
        // The two lookups of acme make only one request, while the unknown tenant gives null and
        // is requested each time, as the counts below check.
        assertEquals("Acme Testing", tenants.getTenant("acme").getName());
        assertEquals("acme", tenants.getTenant("acme").getId());
        assertNull(tenants.getTenant("nobody"));
        assertNull(tenants.getTenant("nobody"));

        assertEquals(1, servers.requests.stream().filter(r -> r.endsWith("/tenants/acme")).count());
        assertEquals(2, servers.requests.stream().filter(r -> r.endsWith("/tenants/nobody")).count());
    }

    @Test
    public void aWrongOfflineTokenFailsAtTheSignInAndNeverReachesTheService() {
        // Replaces the token set in startServers, and the next test's startServers restores it.
        System.setProperty(AuthenticatorUtils.OPERATOR_OFFLINE_TOKEN_PROPERTY, "wrong");

        PerfectoException e = assertThrows(PerfectoException.class, () -> repository.artifactInfo("PRIVATE:a:1"));

        assertTrue(e.getMessage(), e.getMessage().contains("401"));
        // Only the token request was made: artifactInfo gets its token first and stops when
        // sign-in fails with 401.
        assertEquals(List.of("POST /operator/oauth2/token"), servers.requests);
    }
}
