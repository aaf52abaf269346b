/*
 * Checked exception that pairs an API error message with a numeric status code; getMessage wraps
 * both, e.g. ("Not found", 404) gives a prefix line, then "Not found (status code: 404)".
 */
package org.selrivik.model.exceptions;

/**
 * Exception thrown when an API call fails.
 */
public class ApiError extends Exception {

    private final int statusCode;

    public ApiError(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    @Override
    public String getMessage() {
        return "The request produced the following error:\n" + super.getMessage() +
                " (status code: " + this.statusCode + ")";
    }
}
