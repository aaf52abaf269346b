/*
 * Fetches the species list over HTTP, parses each JSON entry into a Species, and keeps the latest
 * non-empty list for getSpecies. Until a fetch succeeds, getSpecies returns the initial empty
 * list. A fetch that fails at any step throws before the stored list or the listeners are touched,
 * so the previous list stays in place.
 */
package org.selrivik.services.impl;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.selrivik.http.SelrivikSpeciesApiClient;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.exceptions.EmptySpeciesResponseError;
import org.selrivik.model.species.Species;
import org.selrivik.services.SpeciesService;

/**
 * Species from the species endpoint, a JSON array of {"taxId", "speciesName"}. Listeners are told
 * after every successful fetch.
 */
public class SelriVikSpeciesService implements SpeciesService {

    private final SelrivikSpeciesApiClient apiClient = new SelrivikSpeciesApiClient();
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * This class never edits the list in place; each successful fetch replaces it with a new one.
     */
    private List<Species> species = new ArrayList<>();

    @Override
    public void fetchSpeciesFromApi() throws ApiError, EmptySpeciesResponseError, ParseException, IOException, InterruptedException {
        HttpResponse<String> response = apiClient.makeGetRequest();
        if (response.statusCode() != 200) {
            throw new ApiError(response.body(), response.statusCode());
        }

        List<Species> fetched = new ArrayList<>();
        for (Object entry : (JSONArray) new JSONParser().parse(response.body())) {
            JSONObject speciesEntry = (JSONObject) entry;
            // taxId is read as a JSON string and parsed, so "42" becomes 42L. A missing key or
            // non-numeric text throws here and aborts the whole fetch.
            fetched.add(new Species(Long.parseLong((String) speciesEntry.get("taxId")), (String) speciesEntry.get("speciesName")));
        }
        // An empty array is treated as a failure, not as an empty species list.
        if (fetched.isEmpty()) {
            throw new EmptySpeciesResponseError();
        }

        // Assigned only after every entry has parsed and the empty check has passed.
        this.species = fetched;
        // A null old value makes every fetch reach the listeners, even when the list is unchanged.
        propertyChangeSupport.firePropertyChange("species", null, fetched);
    }

    @Override
    public List<Species> getSpecies() {
        return species;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }
}
