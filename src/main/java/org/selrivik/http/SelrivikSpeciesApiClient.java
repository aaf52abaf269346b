/*
 * Fetches the species list. Only the no-argument makeGetRequest works: it sends a GET to the bare
 * species base URL and returns the string response. The config variant always throws.
 */
package org.selrivik.http;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpConnectTimeoutException;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

public class SelrivikSpeciesApiClient extends ApiClient {
    
    public SelrivikSpeciesApiClient(){
        super(ApiConfiguration.SPECIES_BASE_URL);
    }
    
    @Override
    public HttpResponse<String> makeGetRequest(Object config)throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Not implemented");
    };

    @Override
    public HttpResponse<String> makeGetRequest()throws HttpConnectTimeoutException, IOException, InterruptedException {
        
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(this.baseUrl))
                .timeout(Duration.ofSeconds(ApiConfiguration.TIMEOUT))
                .build();
        
        return client.send(request,HttpResponse.BodyHandlers.ofString());

    };
}
