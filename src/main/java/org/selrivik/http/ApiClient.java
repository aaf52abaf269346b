package org.selrivik.http;

import java.io.IOException;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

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
}
