/*
 * Checked exception with a fixed message asking to retry later.
 */
package org.selrivik.model.exceptions;

public class EmptySpeciesResponseError extends Exception {
    public EmptySpeciesResponseError() {
        super("The species response is empty. Please try again later.");
    }
}
