/*
 * Describes which records a query keeps: for each field name a set of accepted values, for each
 * field name a set of rejected values, and an optional free-text string. Values passed as
 * arbitrary objects are turned into strings, so both maps always hold string sets. Gson reads this
 * type through the QueryFilterDeserializer adapter. equals and hashCode compare all three parts.
 */
package com.norriria.query;

import com.google.gson.annotations.JsonAdapter;
import com.norriria.query.json.QueryFilterDeserializer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.common.collect.Sets;

@JsonAdapter(QueryFilterDeserializer.class)
public class QueryFilter {
    /**
     * Field name to accepted values; a later add for the same name replaces the whole set instead
     * of merging into it.
     */
    private Map<String, Set<String>> fields = new HashMap<>();
    private Map<String, Set<String>> excludedFields = new HashMap<>();
    private String freeTextFilter;

    public String getFreeTextFilter() {
        return freeTextFilter;
    }

    public QueryFilter() {
    }

    /**
     * Each value set is copied into a new HashSet, so later changes to either filter's sets do not
     * reach the other; a null argument throws NullPointerException.
     */
    public QueryFilter(QueryFilter queryFilter) {
        queryFilter.fields.forEach((k, v) -> fields.put(k, new HashSet<>(v)));
        queryFilter.excludedFields.forEach((k, v) -> excludedFields.put(k, new HashSet<>(v)));
        this.freeTextFilter = queryFilter.freeTextFilter;
    }

    public Map<String, Set<String>> getFields() {
        return fields;
    }

    public Map<String, Set<String>> getExcludedFields() {
        return excludedFields;
    }

    /**
     * Maps each value with String.valueOf but keeps null as a null element, and duplicates
     * collapse in the set: addField("id", 1, 2, 2) stores {"1", "2"}. Calls whose values are all
     * Strings resolve to the String overload below instead.
     */
    public void addField(String field, Object... value) {
        fields.put(field, Arrays.stream(value)
                .map(x-> x==null? null : String.valueOf(x))
                .collect(Collectors.toSet()));
    }

    public void addField(String field, String... value) {
        fields.put(field, Sets.newHashSet(value));
    }


    /**
     * Same conversion as addField, but writes to the excluded map; it also replaces any set
     * already stored for the field.
     */
    public void addExcludedField(String field, Object... value) {
        excludedFields.put(field, Arrays.stream(value)
                .map(x-> x==null? null : String.valueOf(x))
                .collect(Collectors.toSet()));
    }
    public void addExcludedField(String field, String... value) {
        excludedFields.put(field, Sets.newHashSet(value));
    }

    public void setFreeTextFilter(String freeTextFilter) {
        this.freeTextFilter = freeTextFilter;
    }

    @Override
    public String toString() {
        return "QueryFilter{" +
                "fields=" + fields +
                ", excludedFields=" + excludedFields +
                ", freeTextFilter='" + freeTextFilter + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueryFilter that = (QueryFilter) o;
        return Objects.equals(fields, that.fields) &&
                Objects.equals(excludedFields, that.excludedFields) &&
                Objects.equals(freeTextFilter, that.freeTextFilter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fields, excludedFields, freeTextFilter);
    }
}
