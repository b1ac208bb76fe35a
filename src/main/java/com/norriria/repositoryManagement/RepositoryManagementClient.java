/*
 * Calls a repository-management REST service on behalf of the current user to view, list, upload,
 * download and describe artifacts. Each public method reads the tenant from the thread's current
 * user context, builds the service URL for that tenant, and gets an access token for the operator
 * tenant from its offline token. It then attaches the serialized user-context stack as a header
 * and sends the request through a client built for the operator tenant. Upload takes two steps: a
 * JSON POST registers the artifact and returns an upload URL, then the file bytes are PUT to that
 * URL.
 */
package com.norriria.repositoryManagement;

import com.norriria.authentication.AuthenticatorUtils;
import com.norriria.authentication.BaseAuthenticator;
import com.norriria.authentication.GetAccessTokenParams;
import com.norriria.authentication.GetAccessTokenParamsBuilder;
import com.norriria.common.http.PerfectoUrlResolver;
import com.norriria.common.json.JsonTranslation;
import com.norriria.http.client.api.ClientType;
import com.norriria.http.client.api.EntityPayloadRequestParams;
import com.norriria.http.client.api.JsonPayloadRequestParams;
import com.norriria.http.client.api.PerfectoHttpClient;
import com.norriria.http.client.api.RequestParams;
import com.norriria.http.client.impl.HttpClientFactory;
import com.norriria.lookup.LookupService;
import com.norriria.reporting.userContext.UserContext;
import com.norriria.repositoryManagement.datastructure.KeyDetails;
import com.norriria.repositoryManagement.model.ArtifactDownloadRequest;
import com.norriria.repositoryManagement.model.ArtifactDownloadResponse;
import com.norriria.repositoryManagement.model.ArtifactInfoPublicResponse;
import com.norriria.repositoryManagement.model.ArtifactUploadRequest;
import com.norriria.repositoryManagement.model.ArtifactUploadResponse;
import com.norriria.repositoryManagement.model.ArtifactViewRequest;
import com.norriria.repositoryManagement.model.ArtifactViewResponse;
import com.norriria.repositoryManagement.model.ListArtifactsPublicResponse;
import com.norriria.repositoryManagement.model.ListArtifactsQuery;
import com.norriria.usercontext.UserContextHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;

/**
 * Registered as a Spring bean; its collaborators arrive through the constructor and are not
 * reassigned afterwards.
 */
@Component
public class RepositoryManagementClient {
    private static final Logger logger = LoggerFactory.getLogger(RepositoryManagementClient.class);
    /**
     * Base path of the internal service API; view, list, upload and download each append their own
     * sub-path to it.
     */
    static final String URL = "repository-management-webapp/rest/v1/repository-management";

    /**
     * Public artifacts path; artifactInfo builds its URL from the same prefix, written out in
     * full.
     */
    static final String PUBLIC_URL = "repository-management-webapp/rest/v1/artifacts";
    /**
     * Key and fallback value passed to lookupService.get each time a service URL is built.
     */
    static final String REPORTING_OPERATOR_URL_PROPERTY = "reporting.operator.url.template";
    static final String DEFAULT_OPERATOR_REPORTING_URL = "https://operator.app.vendor.example";
    static final String ARTIFACT_TYPE = "artifactType";
    static final String FOLDER_TYPE = "folderType";

    private HttpClientFactory httpClientFactory;
    private BaseAuthenticator baseAuthenticator;
    private AuthenticatorUtils authenticatorUtils;
    private LookupService lookupService;

    @Autowired
    public RepositoryManagementClient(LookupService lookupService, HttpClientFactory httpClientFactory,
                                      BaseAuthenticator baseAuthenticator, AuthenticatorUtils authenticatorUtils) {
        this.lookupService = lookupService;
        this.httpClientFactory = httpClientFactory;
        this.baseAuthenticator = baseAuthenticator;
        this.authenticatorUtils = authenticatorUtils;
    }

    /**
     * Sends a GET to URL/artifacts/{folderType}/{artifactId}/{version}; only the artifact id goes
     * through encodePath, so an id "a b" becomes "a%20b" while folder type and version are
     * inserted as they are.
     */
    public ArtifactViewResponse viewArtifact(ArtifactViewRequest artifactViewRequest) {
        logger.info("Viewing artifact for request {}", artifactViewRequest);
        UserContext userContext = UserContextHolder.getCurrentUserContext();
        String tenantId = userContext.getTenantId();
        KeyDetails keyDetails = artifactViewRequest.getKeyDetails();
        String encodedArtifactId = encodePath(keyDetails.getArtifactId());
        String url = createRepositoryManagementUrl(tenantId, URL + "/artifacts/"
                + artifactViewRequest.getFolderType()  + "/" + encodedArtifactId + "/" + keyDetails.getVersion());

        RequestParams requestParams = new RequestParams(url);

        // The token is issued for the operator tenant, not the caller's; the caller shows up only
        // as the tenant in the URL and the user-context header added next.
        GetAccessTokenParams params = new GetAccessTokenParamsBuilder(authenticatorUtils.getOperatorTenant(),
                authenticatorUtils.getOperatorOfflineAccessToken()).build();
        String accessToken = baseAuthenticator.getAccessToken(params);

        addUserContextHeader(requestParams);
        PerfectoHttpClient httpClient = httpClientFactory.builder()
                .withTenant(authenticatorUtils.getOperatorTenant())
                .withAccessToken(accessToken)
                .build();

        // The client maps the body straight to ArtifactViewResponse, whereas list, download and
        // info read a String and parse it with JsonTranslation.
        ArtifactViewResponse artifactViewResponse = httpClient.sendGetRequest(requestParams, ArtifactViewResponse.class);
        logger.debug("Viewed artifact for request {} with response {}", artifactViewRequest, artifactViewResponse);

        return artifactViewResponse;
    }

    public ListArtifactsPublicResponse listArtifacts(ListArtifactsQuery listArtifactsQuery) {
        logger.info("Get List of artifact with artifactType : {} and folder type : {} ", listArtifactsQuery.getArtifactType(), listArtifactsQuery.getFolderType());
        UserContext userContext = UserContextHolder.getCurrentUserContext();
        String tenantId = userContext.getTenantId();
        String url = createRepositoryManagementUrl(tenantId, URL + "/artifacts/search");

        // The whole query object becomes the JSON body of a POST to the search endpoint.
        JsonPayloadRequestParams requestParams = new JsonPayloadRequestParams(url, listArtifactsQuery);

        GetAccessTokenParams params = new GetAccessTokenParamsBuilder(authenticatorUtils.getOperatorTenant(),
                authenticatorUtils.getOperatorOfflineAccessToken()).build();
        String accessToken = baseAuthenticator.getAccessToken(params);

        addUserContextHeader(requestParams);
        PerfectoHttpClient httpClient = httpClientFactory.builder()
                .withTenant(authenticatorUtils.getOperatorTenant())
                .withAccessToken(accessToken)
                .build();

        String response = httpClient.sendPostRequest(requestParams, String.class);
        ListArtifactsPublicResponse listArtifactsPublicResponse = JsonTranslation.jsonString2Object(response, ListArtifactsPublicResponse.class);

        logger.info("List of artifact with artifactType : {} and folder type : {} is : {} ", listArtifactsQuery.getArtifactType(), listArtifactsQuery.getFolderType(), listArtifactsPublicResponse);
        return listArtifactsPublicResponse;
    }

    public void uploadArtifact(ArtifactUploadRequest artifactUploadRequest, InputStream inputStream) {
        logger.info("Uploading artifact for request {}", artifactUploadRequest);
        UserContext userContext = UserContextHolder.getCurrentUserContext();
        String tenantId = userContext.getTenantId();
        String url = createRepositoryManagementUrl(tenantId, URL + "/artifacts");

        JsonPayloadRequestParams uploadRequestParams = new JsonPayloadRequestParams(url, artifactUploadRequest);
        GetAccessTokenParams params = new GetAccessTokenParamsBuilder(authenticatorUtils.getOperatorTenant(),
                authenticatorUtils.getOperatorOfflineAccessToken()).build();
        String accessToken = baseAuthenticator.getAccessToken(params);
        addUserContextHeader(uploadRequestParams);
        PerfectoHttpClient uploadHttpClient = httpClientFactory.builder()
                .withTenant(authenticatorUtils.getOperatorTenant())
                .withAccessToken(accessToken)
                .build();

        // Step one: the POST registers the upload and returns the URL the bytes must go to; if it
        // throws, the input stream has not yet been read.
        ArtifactUploadResponse artifactUploadResponse = uploadHttpClient.
                sendPostRequest(uploadRequestParams, ArtifactUploadResponse.class);

        // The stream is copied to a temp file first, which also closes it; FileEntity then reports
        // the file's size as the content length of the PUT.
        File file = acquireFile(inputStream);
        try {
            HttpEntity httpEntity = new FileEntity(file);
            // The PUT target is the upload URL returned by the service, not a URL built by
            // createRepositoryManagementUrl.
            EntityPayloadRequestParams putRequestParams = new EntityPayloadRequestParams(artifactUploadResponse.getUploadUrl(), httpEntity, ContentType.APPLICATION_OCTET_STREAM.getMimeType());

            // An empty header map, so the user-context header added to the POST is not set on the
            // PUT.
            putRequestParams.setHeaders(new HashMap<>());

            // Built with the outbound client type and without a tenant or access token, unlike
            // every other client in this class.
            PerfectoHttpClient putHttpClient = httpClientFactory.builder()
                    .withClientType(ClientType.OUTBOUND).build();

            putHttpClient.sendPutRequest(putRequestParams, String.class);
        } finally {
            // Runs whether the PUT succeeds or throws, so removal of the temp file is attempted in
            // both cases; deleteQuietly swallows any failure.
            FileUtils.deleteQuietly(file);
        }
        logger.debug("Uploaded artifact for request {}", artifactUploadRequest);
    }

    public ArtifactDownloadResponse downloadArtifact(ArtifactDownloadRequest artifactDownloadRequest) {
        logger.info("Downloading artifact for request {}", artifactDownloadRequest);
        UserContext userContext = UserContextHolder.getCurrentUserContext();
        String tenantId = userContext.getTenantId();
        String url = createRepositoryManagementUrl(tenantId, URL + "/artifacts/attachment-internal");

        // folderType is sent as the enum constant's name(), and internalDownloadUrl as the string
        // "true" or "false".
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("artifactId", artifactDownloadRequest.getKeyDetails().getArtifactId());
        queryParams.put("folderType", artifactDownloadRequest.getFolderType().name());
        queryParams.put("internalDownloadUrl", Boolean.toString(artifactDownloadRequest.isInternalDownloadUrl()));

        RequestParams requestParams = new RequestParams(url);
        requestParams.setQueryParams(queryParams);

        addUserContextHeader(requestParams);
        GetAccessTokenParams params = new GetAccessTokenParamsBuilder(authenticatorUtils.getOperatorTenant(),
                authenticatorUtils.getOperatorOfflineAccessToken()).build();
        String accessToken = baseAuthenticator.getAccessToken(params);

        PerfectoHttpClient httpClient = httpClientFactory.builder()
                .withTenant(authenticatorUtils.getOperatorTenant())
                .withAccessToken(accessToken)
                .build();

        String response = httpClient.sendGetRequest(requestParams, String.class);
        ArtifactDownloadResponse artifactDownloadResponse = JsonTranslation.jsonString2Object(response, ArtifactDownloadResponse.class);
        logger.debug("Downloaded artifact for request {} with response {}", artifactDownloadRequest, artifactDownloadResponse);
        return artifactDownloadResponse;
    }

    public ArtifactInfoPublicResponse artifactInfo(String artifactLocator) {
        logger.info("artifactInfo for artifactLocator: {}", artifactLocator);
        UserContext userContext = UserContextHolder.getCurrentUserContext();
        String tenantId = userContext.getTenantId();
        // Uses the public artifacts path rather than URL, with the locator as the only query
        // parameter.
        String url = createRepositoryManagementUrl(tenantId, "repository-management-webapp/rest/v1/artifacts/artifact/info");

        RequestParams requestParams = new RequestParams(url);
        requestParams.setQueryParams(Collections.singletonMap("artifactLocator", artifactLocator));

        GetAccessTokenParams params = new GetAccessTokenParamsBuilder(authenticatorUtils.getOperatorTenant(),
                authenticatorUtils.getOperatorOfflineAccessToken()).build();
        String accessToken = baseAuthenticator.getAccessToken(params);

        addUserContextHeader(requestParams);
        PerfectoHttpClient httpClient = httpClientFactory.builder()
                .withTenant(authenticatorUtils.getOperatorTenant())
                .withAccessToken(accessToken)
                .build();

        String response = httpClient.sendGetRequest(requestParams, String.class);
        ArtifactInfoPublicResponse artifactInfoPublicResponse = JsonTranslation.jsonString2Object(response, ArtifactInfoPublicResponse.class);
        logger.debug("artifactInfo done for artifactLocator: {}", artifactLocator);
        return artifactInfoPublicResponse;
    }

    /**
     * Creates the temp file with a random 10-character alphanumeric prefix and the suffix
     * ".upload". FileUtils.copyInputStreamToFile also closes the stream. An IOException is
     * rethrown unchecked, after the partial file is deleted. The caller owns the file and must
     * delete it.
     */
    private File acquireFile(InputStream inputStream) {
        // Starts as null so the catch can pass it to deleteQuietly even when createTempFile itself
        // failed; deleteQuietly accepts null.
        File file = null;
        try {
            file = Files.createTempFile(RandomStringUtils.randomAlphanumeric(10), ".upload").toFile();
            FileUtils.copyInputStreamToFile(inputStream, file);
            return file;
        } catch (IOException e) {
            FileUtils.deleteQuietly(file);
            throw new RuntimeException("Failed acquiring file", e);
        }
    }

    /**
     * Replaces any headers already on the params with a single-entry map: the header name from
     * authenticatorUtils mapped to the whole user-context stack serialized as JSON. Every public
     * request gets it except the upload PUT.
     */
    private void addUserContextHeader(RequestParams requestParams) {
        requestParams.setHeaders(
                Collections.singletonMap(authenticatorUtils.getUserContextStackHeader(),
                        JsonTranslation.object2JsonString(UserContextHolder.getUserContextStack())));
    }

    /**
     * Percent-encodes UTF-8 characters not allowed in a URI path but keeps '/', so an id with
     * slashes still spans several path segments: "x/y z" becomes "x/y%20z".
     */
    private String encodePath(String path) {
        return UriUtils.encodePath(path, StandardCharsets.UTF_8);
    }

    /**
     * Reads the operator URL template by REPORTING_OPERATOR_URL_PROPERTY, with
     * DEFAULT_OPERATOR_REPORTING_URL passed as the fallback, and hands it with the tenant id and
     * path suffix to the resolver that forms the final URL.
     */
    private String createRepositoryManagementUrl(String tenantId, String suffix) {
        return PerfectoUrlResolver.resolveUrl(lookupService.get(REPORTING_OPERATOR_URL_PROPERTY, DEFAULT_OPERATOR_REPORTING_URL), tenantId, suffix);
    }
}
