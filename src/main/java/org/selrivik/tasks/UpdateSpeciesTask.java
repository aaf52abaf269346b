/*
 * Asks SpeciesService to refresh species from the SelriVik API and reports progress on the task
 * monitor. Each kind of failure maps to its own monitor title and message. Every exception is
 * caught, so run itself never fails the task.
 */
package org.selrivik.tasks;

import java.io.IOException;
import java.net.http.HttpConnectTimeoutException;

import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.selrivik.model.exceptions.EmptySpeciesResponseError;
import org.selrivik.services.SpeciesService;
import org.json.simple.parser.ParseException;

public class UpdateSpeciesTask extends AbstractTask {

    private final SpeciesService speciesService;

    public UpdateSpeciesTask(final CyServiceRegistrar registrar) {
        this.speciesService = registrar.getService(SpeciesService.class);
    }

    @Override
    public void run(final TaskMonitor taskMonitor) {
        try {
            taskMonitor.setTitle("Updating Species from SelriVik API");
            taskMonitor.showMessage(TaskMonitor.Level.INFO, "Updating species from SelriVik API");
            speciesService.fetchSpeciesFromApi();
            // This title change is the only signal of success.
            taskMonitor.setTitle("Species updated");
        } catch (final EmptySpeciesResponseError speciesResponseError) {
            taskMonitor.setTitle("No species retrieved");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, "Error updating species: " + speciesResponseError.getMessage());
        } catch (final ParseException e) {
            taskMonitor.setTitle("Error updating species");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, "Error interpreting the API response");
        } catch (final HttpConnectTimeoutException e) {
            taskMonitor.setTitle("Updating species request timed out");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, "The request to update species timed out. Please check your internet connection and try again. If the problem persists, please contact the developers.");
        } catch (IOException e) {
            taskMonitor.setTitle("Error updating species");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, "Error updating species: " + e.getMessage());
        } catch (Exception e) {
            taskMonitor.setTitle("Error updating species");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, "Error updating species: " + e.getMessage());
        }
    }

}
