package org.selrivik.model;

/**
 * Enum for the different edge values.
 */
public enum EdgeValueEnum {
    NONE("none"),
    ORTHOLINK("orthoLink");

    private final String value;

    EdgeValueEnum(String value) {
        this.value = value;
    }

    /**
     * Returns the wire string, whose casing differs from the constant name.
     */
    public String getValue() {
        return value;
    }
}
