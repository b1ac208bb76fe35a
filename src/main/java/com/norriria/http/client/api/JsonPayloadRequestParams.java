/*
 * Serializes the payload with Gson at construction, so later changes to the payload object don't
 * reach the body.
 */
package com.norriria.http.client.api;

import com.norriria.common.json.JsonTranslation;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * A request whose body is the payload written as JSON.
 */
public class JsonPayloadRequestParams extends EntityPayloadRequestParams {

    /**
     * The entity is encoded in UTF-8, taken from APPLICATION_JSON, while the Content-Type header
     * gets only the MIME type, application/json.
     */
    public JsonPayloadRequestParams(String url, Object payload) {
        super(url, new StringEntity(JsonTranslation.object2JsonString(payload), ContentType.APPLICATION_JSON),
                ContentType.APPLICATION_JSON.getMimeType());
    }
}
