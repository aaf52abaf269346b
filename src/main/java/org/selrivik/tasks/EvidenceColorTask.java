/*
 * Runs as a Cytoscape task that reads a classpath properties file and stores one colour per key in
 * the registered colour service. Every failure, including a missing file or a bad colour value, is
 * caught and shown on the monitor, so run never throws.
 */
package org.selrivik.tasks;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.selrivik.services.EvidenceTypeColorService;

/**
 * Loads the colour of each evidence type from EvidenceTypeColors.properties (type=#rrggbb) into
 * EvidenceTypeColorService. A failure is reported on the monitor.
 */
public class EvidenceColorTask extends AbstractTask {

    private final EvidenceTypeColorService evidenceTypeColorService;

    public EvidenceColorTask(final CyServiceRegistrar registrar) {
        // The service is looked up once, when the task is built, so it must already be registered
        // by then.
        this.evidenceTypeColorService = registrar.getService(EvidenceTypeColorService.class);
    }

    @Override
    public void run(final TaskMonitor taskMonitor) {
        taskMonitor.setTitle("Loading evidence type colours");
        try (InputStream stream = getClass().getClassLoader().getResourceAsStream("EvidenceTypeColors.properties")) {
            if (stream == null) {
                // getResourceAsStream returns null instead of throwing, so a missing file is
                // turned into an exception that the shared catch reports.
                throw new IOException("EvidenceTypeColors.properties not found");
            }
            Properties colors = new Properties();
            colors.load(stream);
            for (String evidenceType : colors.stringPropertyNames()) {
                // Color.decode reads the value as an integer literal, so #ff0000 becomes red. A
                // bad value throws NumberFormatException and ends the loop; colours stored before
                // it stay, and key order is unspecified.
                evidenceTypeColorService.setColorForEvidenceType(evidenceType, Color.decode(colors.getProperty(evidenceType)));
            }
        } catch (Exception e) {
            taskMonitor.setTitle("Error loading evidence type colours");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, "Error loading evidence type colours: " + e.getMessage());
        }
    }

}
