package com.eltavan.visij;

/**
 * Interface for looking up classes.
 *
 */
public interface ClassNameLookup {

    /**
     * @param id The id of the class to look up.
     * @return The name of the class.
     */
    String getName(Object id);
}
