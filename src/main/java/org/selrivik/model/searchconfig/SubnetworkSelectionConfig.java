/*
 * Holds the mutable settings for subnetwork selection: the chosen expansion algorithm plus
 * thresholds and per-algorithm options. The constructor copies every value from
 * SubnetworkSelectionDefaultValues, and the plain setters overwrite them without range checks.
 * toString reports only the options that belong to the selected algorithm. Every option is stored
 * whichever algorithm is chosen, so switching the algorithm later keeps the values set for the
 * others.
 */
package org.selrivik.model.searchconfig;

/**
 * Stores the settings for the subnetwork selection.
 */
public class SubnetworkSelectionConfig {
    /**
     * Both thresholds are printed in every toString branch; the setters accept any double,
     * including negative values or NaN.
     */
    private double ppvThreshold;
    private double grgThreshold;

    // Specific options for GeneIndependentQuery and GeneGroupQuery
    private int expansionDepth;
    /**
     * Defaults to 15; the int setters keep zero or negative counts unchanged.
     */
    private int nodesPerExpansionStep;

    // Specific options for MaxLinkQuery and TOPAS query
    private double hypergeometricCutoff;
    /**
     * Shown only under TOPAS, while nrOfConnector is shown only under MAXLINK;
     * hypergeometricCutoff appears under both.
     */
    private int candidates;
    private int nrOfConnector;

    /**
     * Picks the toString branch; setting null here makes toString throw NullPointerException,
     * because switching on a null enum does.
     */
    private ExpansionAlgorithmEnum expansionAlgorithm;
    /**
     * Printed only in the GENE_GROUP branch; defaults to true.
     */
    private boolean queryGenesAsGroupPrioritizeCommonNeighbors;

    /**
     * Default constructor.
     */
    public SubnetworkSelectionConfig() {
        // Seeds every field, including options of algorithms not selected: a fresh instance starts
        // as GENE_GROUP with depth 1, 15 nodes per step, cutoff 0.05, 15 candidates and 2
        // connectors.
        this.expansionAlgorithm = SubnetworkSelectionDefaultValues.EXPANSION_ALGORITHM;

        this.ppvThreshold = SubnetworkSelectionDefaultValues.PPV_THRESHOLD;
        this.grgThreshold = SubnetworkSelectionDefaultValues.GRG_THRESHOLD;
        this.expansionDepth = SubnetworkSelectionDefaultValues.EXPANSION_DEPTH;
        this.nodesPerExpansionStep = SubnetworkSelectionDefaultValues.NODES_PER_EXPANSION_STEP;

        this.queryGenesAsGroupPrioritizeCommonNeighbors = SubnetworkSelectionDefaultValues.QUERY_GENES_AS_GROUP_PRIORITIZE_COMMON_NEIGHBORS;

        this.hypergeometricCutoff = SubnetworkSelectionDefaultValues.HYPERGEOMETRIC_CUTOFF;
        this.candidates = SubnetworkSelectionDefaultValues.CANDIDATES;
        this.nrOfConnector = SubnetworkSelectionDefaultValues.NR_OF_CONNECTOR;
    }

    /**
     * Getters return the stored values as they are; none derives a value or falls back to a
     * default.
     */
    public double getPpvThreshold() {
        return ppvThreshold;
    }

    public void setPpvThreshold(double ppvThreshold) {
        this.ppvThreshold = ppvThreshold;
    }

    public int getExpansionDepth() {
        return expansionDepth;
    }

    public void setExpansionDepth(int expansionDepth) {
        this.expansionDepth = expansionDepth;
    }

    public int getNodesPerExpansionStep() {
        return nodesPerExpansionStep;
    }

    public void setNodesPerExpansionStep(int nodesPerExpansionStep) {
        this.nodesPerExpansionStep = nodesPerExpansionStep;
    }

    /**
     * Any constant is accepted; the choice only changes which option set toString prints.
     */
    public void setExpansionAlgorithm(ExpansionAlgorithmEnum expansionAlgorithm) {
        this.expansionAlgorithm = expansionAlgorithm;
    }

    public ExpansionAlgorithmEnum getExpansionAlgorithm() {
        return expansionAlgorithm;
    }

    public void setQueryGenesAsGroupPrioritizeCommonNeighbors(boolean queryGenesAsGroupPrioritizeCommonNeighbors) {
        this.queryGenesAsGroupPrioritizeCommonNeighbors = queryGenesAsGroupPrioritizeCommonNeighbors;
    }

    /**
     * One field serves both MAXLINK and TOPAS, so a cutoff set while one is selected stays in
     * place if the other is chosen.
     */
    public double getHypergeometricCutoff() {
        return hypergeometricCutoff;
    }

    public void setHypergeometricCutoff(double hypergeometricCutoff) {
        this.hypergeometricCutoff = hypergeometricCutoff;
    }

    public int getCandidates() {
        return candidates;
    }

    public void setCandidates(int candidates) {
        this.candidates = candidates;
    }

    public int getNrOfConnector() {
        return nrOfConnector;
    }

    public void setNrOfConnector(int nrOfConnector) {
        this.nrOfConnector = nrOfConnector;
    }

    public boolean isQueryGenesAsGroupPrioritizeCommonNeighbors() {
        return queryGenesAsGroupPrioritizeCommonNeighbors;
    }

    public double getGrgThreshold() {
        return grgThreshold;
    }

    public void setGrgThreshold(double grgThreshold) {
        this.grgThreshold = grgThreshold;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Each case prints ppvThreshold and grgThreshold, then its own options; a default instance
        // prints the GENE_GROUP heading followed by 0.95, 1.0, 1, 15 and true.
        switch (this.expansionAlgorithm) {
            // The heading text is written out here rather than taken from the enum label.
            case MAXLINK:
                sb.append("Expansion Algorithm: Maxlink Query\n");
                sb.append("ppvThreshold: ");
                sb.append(this.ppvThreshold);
                sb.append("\n");
                sb.append("GRG Threshold: ");
                sb.append(this.grgThreshold);
                sb.append("\n");
                sb.append("hypergeometricCutoff: ");
                sb.append(this.hypergeometricCutoff);
                sb.append("\n");
                sb.append("nrOfConnector: ");
                sb.append(this.nrOfConnector);
                sb.append("\n");
                break;
            case TOPAS:
                sb.append("Expansion Algorithm: TOPAS Query\n");
                sb.append("ppvThreshold: ");
                sb.append(this.ppvThreshold);
                sb.append("\n");
                sb.append("GRG Threshold: ");
                sb.append(this.grgThreshold);
                sb.append("\n");
                sb.append("hypergeometricCutoff: ");
                sb.append(this.hypergeometricCutoff);
                sb.append("\n");
                sb.append("candidates: ");
                sb.append(this.candidates);
                sb.append("\n");
                break;
            case GENE_INDEPENDENT:
                sb.append("Expansion Algorithm: Query for each gene independently\n");
                sb.append("\n");
                sb.append("ppvThreshold: ");
                sb.append(this.ppvThreshold);
                sb.append("\n");
                sb.append("GRG Threshold: ");
                sb.append(this.grgThreshold);
                sb.append("\n");
                sb.append("expansionDepth: ");
                sb.append(this.expansionDepth);
                sb.append("\n");
                sb.append("nodesPerExpansionStep: ");
                sb.append(this.nodesPerExpansionStep);
                sb.append("\n");
                break;
            case GENE_GROUP:
                sb.append("Expansion Algorithm: Query with genes as group\n");
                sb.append("ppvThreshold: ");
                sb.append(this.ppvThreshold);
                sb.append("\n");
                sb.append("GRG Threshold: ");
                sb.append(this.grgThreshold);
                sb.append("\n");
                sb.append("expansionDepth: ");
                sb.append(this.expansionDepth);
                sb.append("\n");
                sb.append("nodesPerExpansionStep: ");
                sb.append(this.nodesPerExpansionStep);
                sb.append("\n");
                sb.append("queryGenesAsGroupPrioritizeCommonNeighbors: ");
                sb.append(this.queryGenesAsGroupPrioritizeCommonNeighbors);
                sb.append("\n");
                break;
        }

        // The trailing blank line separates this block from the next section in
        // SelriVikSearchConfig.toString.
        sb.append("\n");

        return sb.toString();
    }
}
