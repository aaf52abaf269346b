package org.selrivik.model.links;

/**
 * One piece of evidence for a link: its LLR, evidence type, HTML info text and species.
 */
public class LLREntry {
    private final Double llr;
    private final String type;
    private final String info;
    private final String species;

    public LLREntry(Double llr, String type, String info, String species) {
        this.llr = llr;
        this.type = type;
        this.info = info;
        this.species = species;
    }

    public Double getLlr() {
        return llr;
    }

    public String getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    public String getSpecies() {
        return species;
    }
}
