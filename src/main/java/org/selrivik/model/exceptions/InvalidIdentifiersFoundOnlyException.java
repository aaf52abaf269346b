/*
 * Checked exception for input where no identifier matched; every instance carries the same fixed
 * message below.
 */
package org.selrivik.model.exceptions;

public class InvalidIdentifiersFoundOnlyException extends Exception{

    private static final String message = "None of the provided identifiers could be found in our database. " +
            "No network can be retrieved. Please try again with different identifiers.";

    public InvalidIdentifiersFoundOnlyException() {
        super(message);
    }
}
