/*
 * Holds the comparative interactomics options: two boolean flags and a list of species ids. The
 * constructor starts with an empty species list and takes both flags from
 * ComparativeInteractomicsDefaultValues, where both are true. getSelectedSpecies hands the list
 * out as a comma-joined string rather than as a list.
 */
package org.selrivik.model.searchconfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Configuration for the Comparative Interactomics algorithm.
 */
public class ComparativeInteractomicsConfig {
    private boolean individualEvidenceOnly;
    /**
     * setSelectedSpecies stores the caller's list itself, so later edits to that list show here; a
     * null list makes the empty check, the getter and toString throw NullPointerException.
     */
    private List<Long> selectedSpecies;
    private boolean orthologsOnly;

    /**
     * Default constructor.
     */
    public ComparativeInteractomicsConfig() {
        this.selectedSpecies = new ArrayList<>();
        this.individualEvidenceOnly = ComparativeInteractomicsDefaultValues.INDIVIDUAL_EVIDENCE_ONLY;
        this.orthologsOnly = ComparativeInteractomicsDefaultValues.ORTHOLOGS_ONLY;
    }

    public boolean isIndividualEvidenceOnly() {
        return individualEvidenceOnly;
    }

    public void setIndividualEvidenceOnly(boolean individualEvidenceOnly) {
        this.individualEvidenceOnly = individualEvidenceOnly;
    }

    public boolean isOrthologsOnly() {
        return orthologsOnly;
    }

    public void setOrthologsOnly(Boolean orthologsOnly) {
        this.orthologsOnly = orthologsOnly;
    }

    public boolean selectedSpeciesEmpty() {
        return this.selectedSpecies.isEmpty();
    }

    /**
     * Joins ids with commas and no spaces: [1, 2, 3] gives "1,2,3", one id gives just that id, an
     * empty list gives "".
     */
    public String getSelectedSpecies() {
        StringBuilder sb = new StringBuilder();
        Iterator<Long> speciesIterator = this.selectedSpecies.iterator();
        while (speciesIterator.hasNext()) {
            Long species = speciesIterator.next();
            sb.append(species);
            if (speciesIterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public void setSelectedSpecies(List<Long> selectedSpecies) {
        this.selectedSpecies = selectedSpecies;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Individual evidence only: ");
        sb.append(this.individualEvidenceOnly);
        sb.append("\n");
        sb.append("Species: ");
        sb.append("[");
        // Each id is followed by a space, so [1, 2] prints as "[1 2 ]".
        this.selectedSpecies.forEach(e -> sb.append(e.toString()).append(" "));
        sb.append("]");
        return sb.toString();
    }
}
