package org.selrivik.ui.components;

import java.util.List;

/**
 * Receives what the user selected in a dialog when they continue.
 */
public interface DialogCallback<T> {

    void onContinue(List<T> selected);
}
