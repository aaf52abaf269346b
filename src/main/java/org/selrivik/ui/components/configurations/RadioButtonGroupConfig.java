package org.selrivik.ui.components.configurations;

import java.awt.event.ActionListener;
import java.util.Map;

import org.selrivik.model.searchconfig.ExpansionAlgorithmEnum;

/**
 * The algorithms of a radio button group, in the map's order, each with the listener of its button.
 */
public class RadioButtonGroupConfig {
    private final Map<ExpansionAlgorithmEnum, ActionListener> listeners;

    public RadioButtonGroupConfig(Map<ExpansionAlgorithmEnum, ActionListener> listeners) {
        this.listeners = listeners;
    }

    public Map<ExpansionAlgorithmEnum, ActionListener> getListeners() {
        return listeners;
    }
}
