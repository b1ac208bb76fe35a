/*
 * Gson deserializer for QueryFilter that reads three optional members of a JSON object: fields,
 * excludedFields and freeTextFilter. A member that is missing or JSON null is skipped, and input
 * that isn't an object makes getAsJsonObject throw.
 */
package com.norriria.query.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norriria.query.QueryFilter;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Reads each field through addField or addExcludedField, so that QueryFilter's own rules apply.
 * A field's value is an array or a single value.
 */
public class QueryFilterDeserializer implements JsonDeserializer<QueryFilter> {

    @Override
    public QueryFilter deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        QueryFilter queryFilter = new QueryFilter();
        readFields(object.get("fields"), queryFilter::addField);
        readFields(object.get("excludedFields"), queryFilter::addExcludedField);
        JsonElement freeTextFilter = object.get("freeTextFilter");
        if (freeTextFilter != null && !freeTextFilter.isJsonNull()) {
            queryFilter.setFreeTextFilter(freeTextFilter.getAsString());
        }
        return queryFilter;
    }

    private static void readFields(JsonElement fields, BiConsumer<String, Object[]> add) {
        if (fields == null || fields.isJsonNull()) {
            return;
        }
        for (Map.Entry<String, JsonElement> field : fields.getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            // For example, {"owner": "jane"} gives addField("owner", ["jane"]), {"owner": ["jane",
            // null]} gives ["jane", null], and an empty array gives an empty one.
            List<JsonElement> values = value.isJsonArray() ? value.getAsJsonArray().asList() : Collections.singletonList(value);
            // Numbers and booleans are passed on in their string form, JSON null becomes a Java
            // null, and a nested object can't be read as a string and throws.
            add.accept(field.getKey(), values.stream().map(v -> v.isJsonNull() ? null : v.getAsString()).toArray());
        }
    }
}
