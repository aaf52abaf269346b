package org.selrivik.ui.components.table;

/**
 * DEFAULT tables show query, identifier and description; ALTERNATIVE_IDENTIFIERS tables also show
 * the alternative identifiers.
 */
public enum AmbiguityTableType {
    DEFAULT,
    ALTERNATIVE_IDENTIFIERS
}
