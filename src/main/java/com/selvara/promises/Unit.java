/*
 * A single shared value for promises that carry no data; any two Unit instances compare equal and
 * hash alike.
 */
package com.selvara.promises;

public class Unit {

    public static final Unit unit = new Unit();

    private Unit() {
        // empty
    }

    @Override
    public boolean equals(final Object other) {
        if (other == null)
            return false;

        return other instanceof Unit;
    }

    @Override
    public int hashCode() {
        return 9029;
    }
}
