package org.selrivik.ui.components;

import javax.swing.JCheckBox;

import org.selrivik.model.species.Species;

/**
 * A species shown as a checkbox in the comparative species list.
 */
public class SpeciesCheckbox extends JCheckBox {

    private final Species species;

    public SpeciesCheckbox(Species species) {
        super(species.getName());
        this.species = species;
    }

    public Long getSpeciesId() {
        return species.getId();
    }
}
