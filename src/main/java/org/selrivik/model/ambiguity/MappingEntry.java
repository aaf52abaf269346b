package org.selrivik.model.ambiguity;

/**
 * Represents a entry of the Identifier Mapping.
 */
public class MappingEntry {

    private String inputGene;
    private String outputGene;
    private String description;
    private String alternativeIdentifiers;
    /**
     * Starts false in both constructors and changes only through setSelected.
     */
    private boolean selected;

    /**
     * Constructs a MappingEntry with the given input gene, output gene, and description.
     *
     * @param inputGene the input gene
     * @param outputGene the output gene
     * @param description the description
     * @param alternativeIdentifiers the alternative identifiers
     */
    public MappingEntry(String inputGene, String outputGene, String description, String alternativeIdentifiers) {
        this.inputGene = inputGene;
        this.outputGene = outputGene;
        this.description = description;
        this.selected = false;
        // Newline-separated when built by AmbiguityCheck.
        this.alternativeIdentifiers = alternativeIdentifiers;
    }

    /**
     * Constructs a MappingEntry with the given input gene, output gene, and description.
     * By default, the mapping is not selected.
     * There are no alternative identifiers.
     *
     * @param inputGene the input gene
     * @param outputGene the output gene
     * @param description the description
     */
    public MappingEntry(String inputGene, String outputGene, String description) {
        // Leaves alternativeIdentifiers null; AmbiguityCheck uses this form for successful
        // mappings.
        this.inputGene = inputGene;
        this.outputGene = outputGene;
        this.description = description;
    }

    public String getInputGene() {
        return inputGene;
    }

    public String getOutputGene() {
        return outputGene;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAlternativeIdentifiers() {
        return alternativeIdentifiers;
    }

    public void setAlternativeIdentifiers(String alternativeIdentifiers) {
        this.alternativeIdentifiers = alternativeIdentifiers;
    }

    @Override
    public String toString() {
        // alternativeIdentifiers is not included in this output.
        return "MappingEntry{" +
                "inputGene='" + inputGene + '\'' +
                ", outputGene='" + outputGene + '\'' +
                ", description='" + description + '\'' +
                ", selected=" + selected +
                '}';
    }
}
