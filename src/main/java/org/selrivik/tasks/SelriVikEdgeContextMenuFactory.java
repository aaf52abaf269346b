/*
 * Listens for current-network and selection events and keeps its own registration as an edge
 * context menu factory in step with them, so Cytoscape asks it for a menu item only while
 * registered. The registered flag stores the last decision, so each register or unregister call
 * happens once per change, not on every event.
 */
package org.selrivik.tasks;

import java.util.Properties;

import javax.swing.JMenuItem;

import org.cytoscape.application.events.SetCurrentNetworkEvent;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.swing.CyEdgeViewContextMenuFactory;
import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyTableUtil;
import org.cytoscape.model.events.SelectedNodesAndEdgesEvent;
import org.cytoscape.model.events.SelectedNodesAndEdgesListener;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * Offers "Get Link Details" on edges. It registers itself as an edge context menu factory only
 * while the current network is a SelriVik network with a selected edge, and unregisters otherwise.
 */
public class SelriVikEdgeContextMenuFactory implements CyEdgeViewContextMenuFactory, SetCurrentNetworkListener, SelectedNodesAndEdgesListener {

    private final CyServiceRegistrar registrar;
    /**
     * True while this object is registered as an edge context menu factory; only
     * updateRegistration changes it.
     */
    private boolean registered = false;

    public SelriVikEdgeContextMenuFactory(final CyServiceRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public CyMenuItem createMenuItem(final CyNetworkView netView, final View<CyEdge> edgeView) {
        final JMenuItem menuItem = new JMenuItem("Get Link Details");
        // Each click builds a new GetLinkDetailsTaskFactory and runs its tasks; the clicked edge
        // and view are not passed to it.
        menuItem.addActionListener(e -> registrar.getService(DialogTaskManager.class)
                .execute(new GetLinkDetailsTaskFactory(registrar).createTaskIterator()));
        // 0 is the item's gravity, its ordering weight within the menu.
        return new CyMenuItem(menuItem, 0);
    }

    @Override
    public void handleEvent(final SetCurrentNetworkEvent event) {
        updateRegistration(event.getNetwork());
    }

    @Override
    public void handleEvent(final SelectedNodesAndEdgesEvent event) {
        // Selection changes in networks that are not current are ignored.
        if (event.isCurrentNetwork()) {
            updateRegistration(event.getNetwork());
        }
    }

    /**
     * Synchronized so that reading registered, registering or unregistering, and updating the flag
     * happen as one step.
     */
    private synchronized void updateRegistration(final CyNetwork network) {
        // The menu is offered only when the network's default-table row has type "SelriVik" and at
        // least one edge is selected. A null network, with no network current, withdraws it.
        final boolean offered = network != null
                && "SelriVik".equals(network.getDefaultNetworkTable().getRow(network.getSUID()).get("type", String.class))
                && !CyTableUtil.getEdgesInState(network, "selected", true).isEmpty();

        if (offered && !registered) {
            registrar.registerService(this, CyEdgeViewContextMenuFactory.class, new Properties());
        } else if (!offered && registered) {
            registrar.unregisterService(this, CyEdgeViewContextMenuFactory.class);
        }
        // Set every time; when offered already equals registered, this changes nothing.
        registered = offered;
    }
}
