/*
 * Fetches detail for one network link. makeGetRequest(Object) casts the config to LinkDetailConfig
 * and joins the source id, target id and type with & after the base URL. It closes the URL with a
 * slash and sends a blocking GET through the inherited client, returning the raw string response.
 * The no-argument variant always throws.
 */
package org.selrivik.http;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.selrivik.model.searchconfig.LinkDetailConfig;

public class SelriVikLinkDetailApiClient extends ApiClient {
    
    // Extending ApiClient 
    public SelriVikLinkDetailApiClient() {
        super(ApiConfiguration.LINK_DETAILS_BASE_URL);
    }
    
    @Override
    public HttpResponse<String> makeGetRequest() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Not implemented");
    }
    
    @Override
    public HttpResponse<String> makeGetRequest(Object config) throws IOException, InterruptedException {
    
        LinkDetailConfig linkDetailConfig = (LinkDetailConfig) config;
        
        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(this.baseUrl);
        // The values are appended as they are. For example, source 12, target 34 and type ppi give
        // baseUrl + "12&34&ppi/".
        requestUrl.append(linkDetailConfig.getSourceId());
        requestUrl.append("&");
        requestUrl.append(linkDetailConfig.getTargetId());
        requestUrl.append("&");
        requestUrl.append(linkDetailConfig.getType());
        requestUrl.append("/");
                
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(requestUrl.toString()))
                .build();

        return client.send(request,HttpResponse.BodyHandlers.ofString());
    }
    
}
