/*
 * Holds the settings of a paged, sorted, filtered search as a mutable bean: rows to skip and
 * return, a sort order, a QueryFilter of field values, a set of layout names and a count-only
 * flag. Each setting is read and replaced through plain accessors. equals, hashCode and toString
 * all cover all six fields, so two queries with the same settings compare equal and hash alike.
 */
package com.norriria.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class Query {
    /**
     * The paging fields are boxed and start as null, so null means unset rather than zero; values
     * are stored exactly as given.
     */
    private Integer pageSize;
    private Integer skip;
    private List<Sort> sort;
    private QueryFilter filter;
    /**
     * Starts empty and sort starts as an empty list, while filter starts null, so callers must
     * check filter before using it.
     */
    private Set<String> layout = new HashSet<>();
    /**
     * Null until set, so isCountOnly can return null as well as true or false.
     */
    private Boolean countOnly;

    public Query() {
        sort = new ArrayList<>();
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getSkip() {
        return skip;
    }

    public void setSkip(Integer skip) {
        this.skip = skip;
    }

    public List<Sort> getSort() {
        return sort;
    }

    /**
     * Arrays.asList wraps the array in a fixed-size list backed by it, so after this overload the
     * list from getSort rejects add and remove.
     */
    public void setSort(Sort... sort) {
        this.sort = Arrays.asList(sort);
    }

    public void setSort(List<Sort> sort) {
        this.sort = sort;
    }

    public QueryFilter getFilter() {
        return filter;
    }

    public void setFilter(QueryFilter filter) {
        this.filter = filter;
    }

    public Set<String> getLayout() {
        return layout;
    }

    public void setLayout(Set<String> layout) {
        this.layout = layout;
    }

    public void setCountOnly(Boolean countOnly) {
        this.countOnly = countOnly;
    }

    public Boolean isCountOnly() {
        return countOnly;
    }

    @Override
    public String toString() {
        return "Query{" +
                "pageSize=" + pageSize +
                ", skip=" + skip +
                ", sort=" + sort +
                ", filter=" + filter +
                ", layout=" + layout +
                ", countOnly=" + countOnly +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Query query = (Query) o;
        return Objects.equals(pageSize, query.pageSize) &&
                Objects.equals(skip, query.skip) &&
                Objects.equals(sort, query.sort) &&
                Objects.equals(filter, query.filter) &&
                Objects.equals(layout, query.layout) &&
                Objects.equals(countOnly, query.countOnly);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pageSize, skip, sort, filter, layout, countOnly);
    }
}
