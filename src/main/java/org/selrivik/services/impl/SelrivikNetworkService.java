/*
 * Requests the network for a search configuration and rejects any status other than 200 with
 * ApiError. It then parses the body and checks that it holds both nodes and links before returning
 * the whole parsed object.
 */
package org.selrivik.services.impl;

import java.io.IOException;
import java.net.http.HttpResponse;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.selrivik.http.SelriVikNetworkApiClient;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.exceptions.EmptyNetworkError;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;
import org.selrivik.services.NetworkService;

/**
 * Network from the network endpoint. A network without nodes or without links is refused as
 * empty.
 */
public class SelrivikNetworkService implements NetworkService {

    private final SelriVikNetworkApiClient apiClient = new SelriVikNetworkApiClient();

    @Override
    public JSONObject getNetwork(SelriVikSearchConfig searchConfig) throws ApiError, EmptyNetworkError, ParseException, IOException, InterruptedException {
        HttpResponse<String> response = apiClient.makeGetRequest(searchConfig);
        if (response.statusCode() != 200) {
            throw new ApiError(response.body(), response.statusCode());
        }

        JSONObject network = (JSONObject) new JSONParser().parse(response.body());
        // Both members must be JSON objects; if either is a JSON array or another value, the cast
        // throws ClassCastException.
        Map<?, ?> nodes = (Map<?, ?>) network.get("nodes");
        Map<?, ?> links = (Map<?, ?>) network.get("links");
        // A missing member counts the same as an empty one: a reply with nodes but "links":{} ends
        // in EmptyNetworkError.
        if (nodes == null || nodes.isEmpty() || links == null || links.isEmpty()) {
            throw new EmptyNetworkError();
        }
        return network;
    }
}
