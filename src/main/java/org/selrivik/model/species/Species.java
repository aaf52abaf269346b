package org.selrivik.model.species;

/**
 * A species offered by the SelriVik API, identified by its taxon id.
 */
public class Species {
    private final long id;
    private final String name;

    public Species(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The name, as shown in the species lists.
     */
    @Override
    public String toString() {
        return name;
    }
}
