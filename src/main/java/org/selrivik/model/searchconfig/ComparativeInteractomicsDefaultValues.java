package org.selrivik.model.searchconfig;

/**
 * Default values for the Comparative Interactomics algorithm.
 */
public class ComparativeInteractomicsDefaultValues {
    /**
     * Both filters are on for every new config.
     */
    public static final boolean INDIVIDUAL_EVIDENCE_ONLY = true;
    public static final boolean ORTHOLOGS_ONLY = true;
}
