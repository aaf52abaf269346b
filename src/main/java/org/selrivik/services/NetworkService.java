/*
 * Declares the one method that turns a search configuration into the network, returned as a raw
 * JSON object.
 */
package org.selrivik.services;

import java.io.IOException;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.exceptions.EmptyNetworkError;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;

/**
 * Fetches the network for a search configuration.
 */
public interface NetworkService {

    /**
     * Callers must handle ApiError for a refused request and EmptyNetworkError when the reply
     * carries no usable network, as well as transport and parse failures.
     */
    JSONObject getNetwork(SelriVikSearchConfig searchConfig) throws ApiError, EmptyNetworkError, ParseException, IOException, InterruptedException;
}
