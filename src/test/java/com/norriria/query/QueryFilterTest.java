/*
 * Checks three behaviours of QueryFilter through JSON translation and its copy constructor: how
 * field values of several JSON shapes are read into sets, that a filter inside a
 * ListArtifactsQuery survives being written to JSON and read back, and that a copy does not share
 * its value sets with its source.
 */
package com.norriria.query;

import com.norriria.common.json.JsonTranslation;
import com.norriria.repositoryManagement.datastructure.ArtifactType;
import com.norriria.repositoryManagement.model.ListArtifactsQuery;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QueryFilterTest {

    @Test
    public void readsArraysSingleValuesNumbersAndNulls() {
        // A field value may be an array, a single string or null, and the assertions below show
        // each of them read as a set of strings.
        QueryFilter filter = JsonTranslation.jsonString2Object("{\"fields\":{\"status\":[\"PASSED\",1,\"1\"],\"owner\":\"jane\",\"gone\":null},"
                + "\"excludedFields\":{\"os\":\"android\"},\"freeTextFilter\":\"login\"}", QueryFilter.class);

        // The array held the string PASSED, the number 1 and the string "1", yet the expected set
        // has only two members, so one "1" is left.
        assertEquals(Set.of("PASSED", "1"), filter.getFields().get("status"));
        assertEquals(Set.of("jane"), filter.getFields().get("owner"));
        // A JSON null becomes a one-element set holding null, not a missing key or an empty set.
        assertEquals(Collections.singleton(null), filter.getFields().get("gone"));
        assertEquals(Set.of("android"), filter.getExcludedFields().get("os"));
        assertEquals("login", filter.getFreeTextFilter());
    }

    @Test
    public void aQueryWithFilterAndSortReadsBackEqual() {
        QueryFilter filter = new QueryFilter();
        // The value 2 is passed as a number, and the round trip below still has to produce an
        // equal query.
        filter.addField("status", "PASSED", 2);
        filter.addExcludedField("os", "android");
        ListArtifactsQuery query = new ListArtifactsQuery().withArtifactType(ArtifactType.SCRIPT);
        query.setFilter(filter);
        query.setSort(new Sort("name", Sort.Direction.DESC));

        assertEquals(query, JsonTranslation.jsonString2Object(JsonTranslation.object2JsonString(query), ListArtifactsQuery.class));
    }

    @Test
    public void copyHasItsOwnSets() {
        QueryFilter source = new QueryFilter();
        source.addField("status", "PASSED");
        source.addExcludedField("os", "android");

        QueryFilter copy = new QueryFilter(source);
        // Changing the copy's sets must leave the source's sets as they were, which holds only if
        // the copy constructor makes sets of its own.
        copy.getFields().get("status").add("FAILED");
        copy.getExcludedFields().get("os").clear();

        assertEquals(Set.of("PASSED"), source.getFields().get("status"));
        assertEquals(Set.of("android"), source.getExcludedFields().get("os"));
    }
}
