package org.selrivik.model.searchconfig;

import java.util.Iterator;
import java.util.List;

/**
 * Stores the settings for a search.
 */
public class SelriVikSearchConfig {

    private List<String> searchTerms;
    private long species;
    /**
     * Sub-configs are final and created once; change them through their own setters.
     */
    private final SubnetworkSelectionConfig subnetworkSelectionConfig;
    private final ComparativeInteractomicsConfig comparativeInteractomicsConfig;

    /**
     * Instance field, not static; the taxon id every new config starts with.
     */
    private final Long DEFAULT_SPECIES = 9606L;

    /**
     * Default constructor.
     */
    public SelriVikSearchConfig() {
        this.species = DEFAULT_SPECIES;
        this.subnetworkSelectionConfig = new SubnetworkSelectionConfig();
        this.comparativeInteractomicsConfig = new ComparativeInteractomicsConfig();
    }

    /**
     * Returns the search terms as a comma separated list.
     *
     * @return the search terms as a comma separated string
     */
    public String getSearchTerms() {
        // Returns null, not "", when no terms are set; toString then prints "null".
        if (searchTerms == null || searchTerms.isEmpty()) {
            return null;
        }
        StringBuilder searchTermsBuilder = new StringBuilder();
        Iterator<String> searchTermsIterator = searchTerms.iterator();
        while (searchTermsIterator.hasNext()) {
            String term = searchTermsIterator.next();
            // Terms are trimmed, but empty ones still add a comma, e.g. [" A", "", "B "] gives
            // "A,,B".
            searchTermsBuilder.append(term.trim());
            if (searchTermsIterator.hasNext()) {
                searchTermsBuilder.append(",");
            }
        }
        return searchTermsBuilder.toString();
    }

    /**
     * Sets the search terms.
     *
     * @param searchTerms the search terms
     */
    public void setSearchTerms(List<String> searchTerms) {
        // Stores the caller's list without copying it.
        this.searchTerms = searchTerms;
    }

    /**
     * Returns the species as a taxon id.
     *
     * @return the species as a taxon id
     */
    public long getSpecies() {
        return species;
    }

    /**
     * Sets the species as a taxon id.
     *
     * @param species the species as a taxon id
     */
    public void setSpecies(long species) {
        this.species = species;
    }

    /**
     * Returns the subnetwork selection configuration.
     *
     * @return the subnetwork selection configuration
     */
    public SubnetworkSelectionConfig getSubnetworkSelectionConfig() {
        return subnetworkSelectionConfig;
    }

    /**
     * Returns the comparative interactomics configuration.
     *
     * @return the comparative interactomics configuration
     */
    public ComparativeInteractomicsConfig getComparativeInteractomicsConfig() {
        return comparativeInteractomicsConfig;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Search terms: ");
        sb.append(getSearchTerms());
        sb.append("\n\n");

        sb.append("Species: ");
        sb.append(this.species);
        sb.append("\n\n");

        sb.append("Subnetwork selection config: \n");
        sb.append(this.subnetworkSelectionConfig);
        sb.append("\n\n");

        sb.append("Comparative interactomics config: \n");
        sb.append(this.comparativeInteractomicsConfig);
        sb.append("\n\n");
        return sb.toString();
    }
}
