/*
 * Supplies the SelriVik search-bar entry: a fixed id, name, description, icon and website, plus
 * query and options components that are each built once on first request. The options component
 * and every task created here share one search config, so option changes apply to later searches.
 * createTaskIterator turns the query text into search terms and returns an iterator whose only
 * task is an ambiguity task holding the network task. isReady stays false until the query
 * component exists and holds text.
 */
package org.selrivik.tasks;

import java.awt.Image;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.cytoscape.application.swing.search.NetworkSearchTaskFactory;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.FinishStatus;
import org.cytoscape.work.ObservableTask;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskObserver;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;
import org.selrivik.services.SpeciesService;
import org.selrivik.ui.SelriVikOptionsComponent;
import org.selrivik.ui.SelriVikQueryComponent;

/**
 * Search-bar entry for SelriVik. One search config is shared by the options panel and every task it
 * creates, so option edits carry over to later searches.
 */
public class SelriVikNetworkTaskFactory implements TaskObserver, NetworkSearchTaskFactory {
    /**
     * Both components are created lazily by their getters and then reused for the factory's
     * lifetime.
     */
    private SelriVikQueryComponent queryComponent = null;
    private SelriVikOptionsComponent optionsPanel = null;
    private final SelriVikSearchConfig searchConfig;
    private final CyServiceRegistrar registrar;

    public SelriVikNetworkTaskFactory(CyServiceRegistrar registrar) {
        this.registrar = registrar;
        this.searchConfig = new SelriVikSearchConfig();
    }

    @Override
    public String getId() {
        return "SelriVikNetworkTaskFactory";
    }

    @Override
    public String getName() {
        return "SelriVik";
    }

    @Override
    public String getDescription() {
        return "Query the SelriVik database for protein interactions";
    }

    @Override
    public Icon getIcon() {
        try {
            // The logo is read from the classpath on every call and scaled to 450 by 450 without
            // keeping its aspect ratio. A missing resource or a read failure becomes a
            // RuntimeException.
            URL imageUrl = getClass().getClassLoader().getResource("FC6_logo.png");
            if (imageUrl == null) {
                throw new IOException("Image resource not found");
            }
            Image image = ImageIO.read(imageUrl).getScaledInstance(450, 450, Image.SCALE_DEFAULT);
            return new ImageIcon(image, "SelriVik Logo");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public URL getWebsite() {
        try {
            return new URL("https://selrivik.org/search/");
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public TaskObserver getTaskObserver() {
        // No observer is supplied to the caller, even though this class implements TaskObserver
        // with empty callbacks.
        return null;
    }

    @Override
    public JComponent getQueryComponent() {
        if (this.queryComponent == null) {
            queryComponent = new SelriVikQueryComponent();
        }
        return this.queryComponent;
    }

    @Override
    public JComponent getOptionsComponent() {
        if (this.optionsPanel == null) {
            // The options panel receives the shared config, which it can change, and the species
            // service, which is looked up only on this first call.
            optionsPanel = new SelriVikOptionsComponent(this.searchConfig, registrar.getService(SpeciesService.class));
        }
        return this.optionsPanel;
    }

    @Override
    public void taskFinished(ObservableTask observableTask) {
    }

    @Override
    public void allFinished(FinishStatus finishStatus) {
    }

    @Override
    public TaskIterator createTaskIterator() {
        // Leading commas and whitespace are dropped, then terms are split on runs of commas and
        // whitespace, e.g. ", TP53, MDM2  EGFR" gives three terms. Empty text leaves the previous
        // terms in the config.
        if (queryComponent.getQueryText() != null && !queryComponent.getQueryText().isEmpty()) {
            this.searchConfig.setSearchTerms(Arrays.asList(this.queryComponent.getQueryText().replaceFirst("^[,\\s]+", "").split("[,\\s]+")));
        }

        TaskIterator ti = new TaskIterator();
        // The network task is not added to the iterator itself; it is handed to the ambiguity
        // task, which is the only task appended.
        Task networkTask = new SelriVikNetworkTask(this.searchConfig, this.registrar);
        ti.append(new SelriVikAmbiguityTask(this.searchConfig, this.registrar, networkTask));
        return ti;
    }

    @Override
    public boolean isReady() {
        // Searching is allowed only after getQueryComponent has built the component and its text
        // is non-empty.
        return this.queryComponent != null && !this.queryComponent.getQueryText().isEmpty();
    }
}
