/*
 * Names one field and a direction to order query results by. Equality and hashCode both use the
 * field and the direction, so equal sorts hash alike. toString prints, for example,
 * Sort{field='name', direction=ASC}.
 */
package com.norriria.query;

import java.util.Objects;

/**
 * Orders a query's results by one field.
 */
public class Sort {
    public enum Direction {
        ASC, DESC
    }

    private String field;
    private Direction direction;

    public Sort(String field, Direction direction) {
        this.field = field;
        this.direction = direction;
    }

    @Override
    public String toString() {
        return "Sort{" +
                "field='" + field + '\'' +
                ", direction=" + direction +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass rather than instanceof, so a subclass instance never equals a
        // plain Sort.
        if (o == null || getClass() != o.getClass()) return false;
        Sort sort = (Sort) o;
        return Objects.equals(field, sort.field) &&
                Objects.equals(direction, sort.direction);
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, direction);
    }
}
