package org.selrivik.services;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.List;

import org.json.simple.parser.ParseException;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.exceptions.EmptySpeciesResponseError;
import org.selrivik.model.species.Species;

/**
 * Holds the species offered by the SelriVik API and tells its listeners when they change.
 */
public interface SpeciesService {

    void fetchSpeciesFromApi() throws ApiError, EmptySpeciesResponseError, ParseException, IOException, InterruptedException;

    List<Species> getSpecies();

    void addPropertyChangeListener(PropertyChangeListener listener);
}
