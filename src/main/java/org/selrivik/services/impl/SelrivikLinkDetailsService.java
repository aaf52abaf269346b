/*
 * Wraps the three link identifiers in a LinkDetailConfig for the API client, rejects any status
 * other than 200 with ApiError, and hands the raw body to LinkDetails.
 */
package org.selrivik.services.impl;

import java.io.IOException;
import java.net.http.HttpResponse;

import org.selrivik.http.SelriVikLinkDetailApiClient;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.links.LinkDetails;
import org.selrivik.model.searchconfig.LinkDetailConfig;
import org.selrivik.services.LinkDetailService;

/**
 * Link details from the link details endpoint.
 */
public class SelrivikLinkDetailsService implements LinkDetailService {

    private final SelriVikLinkDetailApiClient apiClient = new SelriVikLinkDetailApiClient();

    @Override
    public LinkDetails getLinkDetails(long sourceId, long targetId, String type) throws ApiError, IOException, InterruptedException {
        HttpResponse<String> response = apiClient.makeGetRequest(new LinkDetailConfig(sourceId, targetId, type));
        if (response.statusCode() != 200) {
            throw new ApiError(response.body(), response.statusCode());
        }
        // No JSON is parsed here: LinkDetails receives the body text as it came.
        return new LinkDetails(response.body());
    }
}
