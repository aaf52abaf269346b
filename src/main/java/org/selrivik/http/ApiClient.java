package org.selrivik.http;

import java.io.IOException;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * Base for the SelriVik API clients: each one sends GET requests to its own endpoint URL.
 */
public abstract class ApiClient {

    protected final String baseUrl;
    protected final HttpClient client;

    public ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        this.client = HttpClient.newHttpClient();
    }

    public abstract HttpResponse<String> makeGetRequest() throws IOException, InterruptedException;

    public abstract HttpResponse<String> makeGetRequest(Object config) throws IOException, InterruptedException;

    /**
     * Percent-encodes each of the comma-separated search terms for a path segment; the commas
     * between them stay.
     */
    protected static String encodeSearchTerms(String searchTerms) {
        return URLEncoder.encode(searchTerms, StandardCharsets.UTF_8).replace("%2C", ",").replace("+", "%20");
    }
}
