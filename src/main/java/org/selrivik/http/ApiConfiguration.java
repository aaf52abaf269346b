package org.selrivik.http;

/**
 * Endpoint URLs for the SelriVik JSON API. Clients append &-separated values and a closing slash.
 */
public class ApiConfiguration {
    
    // Base url; the selrivik.api.url system property points it elsewhere
    public static final String BASE_URL=System.getProperty("selrivik.api.url", "https://selrivik.org/api/json/");
    
    // Network specific urls
    public static final String NETWORK_BASE_URL=ApiConfiguration.BASE_URL+"network/";
    public static final String SPECIES_BASE_URL=ApiConfiguration.BASE_URL+"species/";
    public static final String LINK_DETAILS_BASE_URL=ApiConfiguration.BASE_URL+"linkdetails/";
    public static final String AMBIGUITY_BASE_URL=ApiConfiguration.BASE_URL+"gene/";
    
    /**
     * Value in seconds, applied as the request timeout by SelrivikSpeciesApiClient.
     */
    public static final int TIMEOUT=10;
    
}
