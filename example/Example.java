/*
 * Runs each client job once against the servers named in system properties. It starts a Spring
 * context over the com.norriria package, takes the repository and tenant clients from it, and
 * pushes a user onto the thread's user-context stack before any call. It then uploads an app and a
 * script, views the app, lists the applications owned by jane sorted by name, and fetches the
 * app's bytes from the download URL. Last, it looks up the first listed artifact by its locator
 * and asks for a known and an unknown tenant, printing each reply.
 */
import com.norriria.query.QueryFilter;
import com.norriria.query.Sort;
import com.norriria.reporting.userContext.UserContextImpl;
import com.norriria.repositoryManagement.RepositoryManagementClient;
import com.norriria.repositoryManagement.datastructure.ArtifactPublicDetails;
import com.norriria.repositoryManagement.datastructure.ArtifactType;
import com.norriria.repositoryManagement.datastructure.FolderType;
import com.norriria.repositoryManagement.datastructure.KeyDetails;
import com.norriria.repositoryManagement.model.ArtifactDownloadRequest;
import com.norriria.repositoryManagement.model.ArtifactUploadRequest;
import com.norriria.repositoryManagement.model.ArtifactViewRequest;
import com.norriria.repositoryManagement.model.ListArtifactsPublicResponse;
import com.norriria.repositoryManagement.model.ListArtifactsQuery;
import com.norriria.tenantManagement.TenantManagementClient;
import com.norriria.usercontext.UserContextHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does a caller's part against the stand-ins: builds the context, sets the user of the request,
 * and runs each job once. The settings come as system properties (see the pom's exec execution).
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Scanning the package gives the clients and their helpers already wired, and
        // try-with-resources closes the context when the run ends, even on an exception.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.norriria")) {
            RepositoryManagementClient repository = context.getBean(RepositoryManagementClient.class);
            TenantManagementClient tenants = context.getBean(TenantManagementClient.class);
            UserContextImpl user = new UserContextImpl("acme", "jane", "user-access-token");
            user.setRoles(Set.of("rnd_admin"));
            // The user is pushed before any client call, so the calls below run as tenant acme and
            // user jane, as the test's requests show.
            UserContextHolder.push(user);

            KeyDetails app = new KeyDetails("apps/demo app.apk", "1.0");
            repository.uploadArtifact(new ArtifactUploadRequest().withKeyDetails(app).withArtifactType(ArtifactType.APPLICATION)
                    .withFolderType(FolderType.PRIVATE).withFileName("demo app.apk").withContentType("application/vnd.android.package-archive"),
                    new ByteArrayInputStream("app bytes".getBytes(StandardCharsets.UTF_8)));
            // Asks for an internal URL for this script, while the app above leaves that unset.
            repository.uploadArtifact(new ArtifactUploadRequest().withKeyDetails(new KeyDetails("login.js", "2")).withArtifactType(ArtifactType.SCRIPT)
                    .withFolderType(FolderType.PRIVATE).withFileName("login.js").withContentType("text/javascript").withInternalUrl(true),
                    new ByteArrayInputStream("script bytes".getBytes(StandardCharsets.UTF_8)));
            System.out.println("upload: two artifacts uploaded");

            System.out.println("view: " + repository.viewArtifact(new ArtifactViewRequest().withKeyDetails(app).withFolderType(FolderType.PRIVATE)));

            QueryFilter filter = new QueryFilter();
            filter.addField("owner", "jane");
            ListArtifactsQuery query = new ListArtifactsQuery().withArtifactType(ArtifactType.APPLICATION);
            query.setFilter(filter);
            query.setSort(new Sort("name", Sort.Direction.ASC));
            // Only applications owned by jane come back, ordered by name, so the script above is
            // left out.
            ListArtifactsPublicResponse list = repository.listArtifacts(query);
            System.out.println("list: " + list);

            ArtifactDownloadRequest download = new ArtifactDownloadRequest();
            download.setKeyDetails(app);
            download.setFolderType(FolderType.PRIVATE);
            // The service answers with a URL, and the bytes are fetched from it by a plain GET
            // outside the client.
            String url = repository.downloadArtifact(download).getDownloadUrl();
            try (InputStream in = new URL(url).openStream()) {
                System.out.println("download: " + url + " serves '" + new String(in.readAllBytes(), StandardCharsets.UTF_8) + "'");
            }

            // get(0) throws IndexOutOfBoundsException when the list step found nothing.
            ArtifactPublicDetails listed = list.getArtifacts().get(0);
            System.out.println("artifactInfo: " + repository.artifactInfo(listed.getArtifactLocator()));

            System.out.println("tenant acme: " + tenants.getTenant("acme"));
            // The test expects null, not an exception, for a tenant id the service doesn't know.
            System.out.println("tenant unknown: " + tenants.getTenant("unknown"));
            // Pairs with the push above and leaves this thread's stack as it was.
            UserContextHolder.pop();
        }
    }
}
