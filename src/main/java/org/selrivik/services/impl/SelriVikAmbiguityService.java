/*
 * Sends the search configuration through the ambiguity API client, turns any status other than 200
 * into ApiError carrying the body and code, and wraps the parsed JSON body in an AmbiguityCheck.
 */
package org.selrivik.services.impl;

import java.io.IOException;
import java.net.http.HttpResponse;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.selrivik.http.SelriVikAmbiguityApiClient;
import org.selrivik.model.ambiguity.AmbiguityCheck;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;
import org.selrivik.services.AmbiguityService;

/**
 * Identifier mappings from the gene endpoint.
 */
public class SelriVikAmbiguityService implements AmbiguityService {

    private final SelriVikAmbiguityApiClient apiClient = new SelriVikAmbiguityApiClient();

    @Override
    public AmbiguityCheck checkAmbiguity(SelriVikSearchConfig searchConfig) throws ApiError, ParseException, IOException, InterruptedException {
        HttpResponse<String> response = apiClient.makeGetRequest(searchConfig);
        if (response.statusCode() != 200) {
            throw new ApiError(response.body(), response.statusCode());
        }
        // The body must be a top-level JSON object; any other top-level value fails the cast with
        // ClassCastException, not ParseException.
        return new AmbiguityCheck((JSONObject) new JSONParser().parse(response.body()));
    }
}
