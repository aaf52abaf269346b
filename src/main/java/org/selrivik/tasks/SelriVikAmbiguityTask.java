/*
 * A Cytoscape task that asks the ambiguity service about the configured search terms and decides
 * how the given network task goes on. A service failure, or a reply with no usable mapping, ends
 * the task with a message. A clear result queues the network task right after this one. An
 * ambiguous result shows a dialog on the Swing thread and starts the network task separately once
 * the user continues.
 */
package org.selrivik.tasks;

import javax.swing.SwingUtilities;

import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.swing.DialogTaskManager;
import org.json.simple.parser.ParseException;
import org.selrivik.model.ambiguity.AmbiguityCheck;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.exceptions.InvalidIdentifiersFoundOnlyException;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;
import org.selrivik.services.AmbiguityService;
import org.selrivik.ui.SelriVikAmbiguityDialog;
import org.selrivik.ui.components.DialogCallback;

/**
 * Checks the search terms before the network task runs. Unique mappings let the network task follow
 * at once; ambiguous or unknown identifiers open the ambiguity dialog, whose selection becomes the
 * search terms of the network task.
 */
public class SelriVikAmbiguityTask extends AbstractTask {

    private final SelriVikSearchConfig searchConfig;
    private final CyServiceRegistrar registrar;
    private final Task networkTask;
    private final AmbiguityService ambiguityService;

    public SelriVikAmbiguityTask(SelriVikSearchConfig searchConfig, CyServiceRegistrar registrar, Task networkTask) {
        this.searchConfig = searchConfig;
        this.registrar = registrar;
        this.networkTask = networkTask;
        // Looked up at construction, so the AmbiguityService must be registered before this task
        // is created.
        this.ambiguityService = registrar.getService(AmbiguityService.class);
    }

    @Override
    public void run(TaskMonitor taskMonitor) {
        taskMonitor.setTitle("Check SelriVik Identifiers");

        AmbiguityCheck ambiguityCheck;
        try {
            taskMonitor.showMessage(TaskMonitor.Level.INFO, "Checking identifiers");
            ambiguityCheck = ambiguityService.checkAmbiguity(searchConfig);
        } catch (ApiError apiError) {
            taskMonitor.setTitle("API Error");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, apiError.getMessage());
            return;
        } catch (ParseException e) {
            taskMonitor.setTitle("Parsing Error");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, "An Error occurred while parsing the response from the API.");
            return;
        } catch (Exception e) {
            taskMonitor.setTitle("Query Error");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, "An Error occurred, please check your Network Connection");
            return;
        }

        // With neither successful nor ambiguous mappings there is nothing to choose from or
        // search, so the task stops and the network task never runs.
        if (!ambiguityCheck.hasSuccessfulMappings() && !ambiguityCheck.hasAmbiguousMappings()) {
            taskMonitor.setTitle("Identifier Error");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, new InvalidIdentifiersFoundOnlyException().getMessage());
            return;
        }

        if (ambiguityCheck.isAmbiguous()) {
            // The chosen identifiers replace the search terms, then the network task is started as
            // a new iterator. It cannot be inserted after this task, because run returns as soon
            // as the dialog is scheduled.
            DialogCallback<String> callback = selectedIdentifiers -> {
                searchConfig.setSearchTerms(selectedIdentifiers);
                registrar.getService(DialogTaskManager.class).execute(new TaskIterator(networkTask));
            };
            // Swing components must be built on the event dispatch thread; the dialog is given no
            // parent window.
            SwingUtilities.invokeLater(() -> new SelriVikAmbiguityDialog(null, ambiguityCheck, callback).setVisible(true));
        } else {
            // Inserted into the current iterator, so the network task runs next under the same
            // task manager.
            insertTasksAfterCurrentTask(networkTask);
        }
    }
}
