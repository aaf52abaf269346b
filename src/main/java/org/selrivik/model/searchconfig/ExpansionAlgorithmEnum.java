/*
 * Lists the expansion algorithms a search can use, each with a readable label that toString
 * returns in place of the constant name.
 */
package org.selrivik.model.searchconfig;

/**
 * Enum for all available expansion algorithms.
 */
public enum ExpansionAlgorithmEnum {
    MAXLINK("MaxLink Query"),
    TOPAS("TOPAS Query"),
    GENE_INDEPENDENT("Query for each gene independently"),
    GENE_GROUP("Query with genes as group");

    private final String label;

    ExpansionAlgorithmEnum(String label) {
        this.label = label;
    }

    /**
     * Printing a constant, for example in a selection list, shows "TOPAS Query" rather than TOPAS.
     */
    @Override
    public String toString() {
        return label;
    }
}
