package org.selrivik.http;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.selrivik.model.searchconfig.SelriVikSearchConfig;

/**
 * Client for the gene endpoint. Only the overload that takes a config is supported.
 */
public class SelriVikAmbiguityApiClient extends ApiClient {
    
    public SelriVikAmbiguityApiClient() {
        super(ApiConfiguration.AMBIGUITY_BASE_URL);
    }
    
    @Override
    public HttpResponse<String> makeGetRequest(Object config)throws IOException, InterruptedException {
            
            // Any config that is not a SelriVikSearchConfig throws ClassCastException.
            SelriVikSearchConfig searchConfig = (SelriVikSearchConfig) config;
            
            StringBuilder requestUrl = new StringBuilder();
            requestUrl.append(this.baseUrl);
            requestUrl.append(
                parseSpeciesAndSearchTerms(
                    Long.valueOf(searchConfig.getSpecies()),
                    searchConfig.getSearchTerms()
                    )
            );
            requestUrl.append("/");
                    
            // Each search term goes in percent-encoded. For example, terms "ABC" and species 1234
            // give baseUrl + "ABC&1234/", and "A&B" gives "A%26B&1234/".
            HttpRequest request = HttpRequest.newBuilder().uri(URI.create(requestUrl.toString())).build();
            return client.send(request,HttpResponse.BodyHandlers.ofString());
            
    };

    @Override
    public HttpResponse<String> makeGetRequest()throws IOException, InterruptedException {
        throw new UnsupportedOperationException("Not implemented");
    };
    
    // Builds the query part as searchTerms&species, each term percent-encoded; the commas
    // between terms stay.
    private String parseSpeciesAndSearchTerms(Long species, String searchTerms){
        StringBuilder sb = new StringBuilder();
        sb.append(encodeSearchTerms(searchTerms));
        sb.append("&");
        sb.append(species);
        // No trailing &; the caller adds the closing slash.
        return sb.toString();
    }
}
