package org.selrivik.services;

import java.awt.Color;

/**
 * Holds the colour of each evidence type.
 */
public interface EvidenceTypeColorService {

    void setColorForEvidenceType(String evidenceType, Color color);

    Color getColorForEvidenceType(String evidenceType);
}
