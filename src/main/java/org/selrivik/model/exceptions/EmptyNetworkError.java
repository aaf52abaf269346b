/*
 * Checked exception with a fixed message asking for another search configuration.
 */
package org.selrivik.model.exceptions;

public class EmptyNetworkError extends Exception {
    public EmptyNetworkError() {
        super("The network is empty. Please try a different search configuration.");
    }
}
