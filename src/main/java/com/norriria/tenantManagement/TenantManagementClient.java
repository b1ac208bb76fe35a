/*
 * Fetches tenant details from the tenant management service over HTTP and caches them in memory by
 * tenant id. The container injects the dependencies, then postConstruct builds the cache that
 * getTenant needs. On a miss, getTenant runs retrieveTenantInfo, which gets an operator access
 * token, sends a GET and throws on an empty reply; getTenant turns that exception into null.
 */
package com.norriria.tenantManagement;

import com.norriria.authentication.AuthenticatorUtils;
import com.norriria.authentication.BaseAuthenticator;
import com.norriria.authentication.GetAccessTokenParams;
import com.norriria.authentication.GetAccessTokenParamsBuilder;
import com.norriria.common.error.PerfectoException;
import com.norriria.common.http.PerfectoUrlResolver;
import com.norriria.http.client.api.RequestParams;
import com.norriria.http.client.impl.HttpClientFactory;
import com.norriria.lookup.LookupService;
import com.norriria.tenantManagement.api.TenantDetails;
import com.norriria.tenantManagement.error.TenantNotFoundException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.util.concurrent.UncheckedExecutionException;

@Component
public class TenantManagementClient {

    private static final Logger logger = LoggerFactory.getLogger(TenantManagementClient.class);
    public static final String URL = "tenant-management-webapp/rest/v1/tenant-management";
    public static final String REPORTING_OPERATOR_URL_PROPERTY = "reporting.operator.url.template";
    public static final String DEFAULT_OPERATOR_REPORTING_URL = "https://operator.app.example";
    /**
     * Seconds an entry may sit unread before it is dropped; this is read once, in postConstruct.
     */
    public static final String TENANT_EXPIRATION_TIME_PROPERTY = "tenant-details.tenantExpirationTime";
    public static final int DEFAULT_TENANT_EXPIRATION_TIME = 600;
    private HttpClientFactory httpClientFactory;
    private BaseAuthenticator baseAuthenticator;
    private AuthenticatorUtils authenticatorUtils;
    private LookupService lookupService;
    private Cache<String, TenantDetails> inMemoryTenantDetailsCache;

    @Autowired
    public TenantManagementClient(LookupService lookupService,
                                  HttpClientFactory httpClientFactory,
                                  BaseAuthenticator baseAuthenticator,
                                  AuthenticatorUtils authenticatorUtils) {
        this.lookupService = lookupService;
        this.httpClientFactory = httpClientFactory;
        this.baseAuthenticator = baseAuthenticator;
        this.authenticatorUtils = authenticatorUtils;
    }

    @PostConstruct
    public void postConstruct() {
        int tenantExpirationTimeInSeconds = lookupService.get(TENANT_EXPIRATION_TIME_PROPERTY, DEFAULT_TENANT_EXPIRATION_TIME);
        // Each read resets the timer, so a tenant read at least every 600 seconds by default keeps
        // its first loaded details.
        inMemoryTenantDetailsCache = CacheBuilder.newBuilder()
                .recordStats()
                .expireAfterAccess(tenantExpirationTimeInSeconds, TimeUnit.SECONDS)
                .build();
    }

    public TenantDetails getTenant(String tenantId) {
        try {
            // Guava wraps a loader failure in ExecutionException or UncheckedExecutionException
            // and stores nothing, so the next call retries the load.
            return inMemoryTenantDetailsCache.get(tenantId, () -> retrieveTenantInfo(tenantId));
        } catch (ExecutionException | UncheckedExecutionException e) {
            Throwable cause = e.getCause();

            // Must come before the RuntimeException branch: TenantNotFoundException leaves
            // retrieveTenantInfo with no throws clause, so it is unchecked and would otherwise be
            // rethrown. Unknown tenants are not cached, so each lookup of one repeats the HTTP
            // call.
            if (cause instanceof TenantNotFoundException) {
                return null;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else {
                throw new PerfectoException(cause);
            }
        }
    }

    private TenantDetails retrieveTenantInfo(String tenantId) {
        logger.debug("retrieve tenant info '{}'", tenantId);
        RequestParams requestParams = new RequestParams(createTenantManagementUrl(tenantId, URL + "/tenants/" + tenantId));

        // Authenticates as the operator tenant with its offline token, not as the requested
        // tenant, and fetches a new token on every cache miss.
        GetAccessTokenParams params = new GetAccessTokenParamsBuilder(
                authenticatorUtils.getOperatorTenant(),
                authenticatorUtils.getOperatorOfflineAccessToken()).
                build();
        String accessToken = baseAuthenticator.getAccessToken(params);

        TenantDetails tenantDetails = httpClientFactory.builder()
                .withTenant(authenticatorUtils.getOperatorTenant())
                .withAccessToken(accessToken)
                .build()
                .sendGetRequest(requestParams, TenantDetails.class);
        logger.info("retrieve tenant info '{}' FINISHED - returning {}", tenantId, tenantDetails);
        // Throwing also keeps null out of the cache, whose loader may not return null.
        if (tenantDetails == null) {
            throw new TenantNotFoundException(tenantId);
        }
        return tenantDetails;
    }

    private String createTenantManagementUrl(String tenantId, String suffix) {
        // The template is looked up on each call, with the default as fallback; for tenant t1 the
        // suffix is URL + "/tenants/t1".
        return PerfectoUrlResolver.resolveUrl(lookupService.get(REPORTING_OPERATOR_URL_PROPERTY, DEFAULT_OPERATOR_REPORTING_URL), tenantId, suffix);
    }

}
