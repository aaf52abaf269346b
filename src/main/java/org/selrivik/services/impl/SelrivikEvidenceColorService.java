package org.selrivik.services.impl;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.selrivik.services.EvidenceTypeColorService;

/**
 * Evidence type colours, filled by the evidence colour task at start. An unknown type has no colour.
 */
public class SelrivikEvidenceColorService implements EvidenceTypeColorService {

    private final Map<String, Color> colors = new ConcurrentHashMap<>();

    @Override
    public void setColorForEvidenceType(String evidenceType, Color color) {
        colors.put(evidenceType, color);
    }

    @Override
    public Color getColorForEvidenceType(String evidenceType) {
        return colors.get(evidenceType);
    }
}
