// Host stand-in: the one window of the Cytoscape host stand-in (Apps menu, search bar, network view
// as node and edge tables, status line), in place of the Cytoscape desktop.
package org.selrivik.stubs.host;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.application.swing.CyEdgeViewContextMenuFactory;
import org.cytoscape.application.swing.search.NetworkSearchTaskFactory;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.events.SelectedNodesAndEdgesEvent;
import org.cytoscape.model.events.SelectedNodesAndEdgesListener;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.work.TaskFactory;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceReference;

/**
 * Shows the Apps menu built from TaskFactory services with preferredMenu and title, one search
 * bar per NetworkSearchTaskFactory, the current network's node table (with each node's size and
 * place from its view) and edge table, and the task monitor's last line.
 */
public class HostWindow extends JFrame {

    private static final List<VisualProperty<Double>> NODE_PROPERTIES = List.of(BasicVisualLexicon.NODE_WIDTH,
            BasicVisualLexicon.NODE_HEIGHT, BasicVisualLexicon.NODE_X_LOCATION, BasicVisualLexicon.NODE_Y_LOCATION);

    private final CytoscapeHost host;
    final JMenu appsMenu = new JMenu("Apps");
    private final JPanel searchBars = new JPanel();
    private final JPanel options = new JPanel();
    final JTable nodeTable = new JTable();
    final JTable edgeTable = new JTable();
    private final JLabel status = new JLabel(" ");
    private List<CyEdge> shownEdges = List.of();
    private boolean refreshing;

    HostWindow(CytoscapeHost host) throws Exception {
        super("Cytoscape host stand-in");
        this.host = host;
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(appsMenu);
        setJMenuBar(menuBar);
        searchBars.setLayout(new BoxLayout(searchBars, BoxLayout.Y_AXIS));
        options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
        JSplitPane tables = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(nodeTable), new JScrollPane(edgeTable));
        tables.setResizeWeight(0.5);
        nodeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        edgeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        add(searchBars, BorderLayout.NORTH);
        add(tables, BorderLayout.CENTER);
        add(new JScrollPane(options), BorderLayout.EAST);
        add(status, BorderLayout.SOUTH);
        setSize(1300, 850);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Only the edge table's selection is written back to the network; node table selection
        // changes nothing.
        edgeTable.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && !refreshing) {
                selectEdges();
            }
        });
        edgeTable.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showEdgeMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showEdgeMenu(e);
            }
        });
        host.context.addServiceListener(e -> SwingUtilities.invokeLater(this::buildAppsMenu),
                "(objectClass=" + TaskFactory.class.getName() + ")");
        // Only registration is handled here: a search provider that unregisters keeps its bar and
        // options panel, which Cytoscape would remove.
        host.context.addServiceListener(e -> {
            if (e.getType() == ServiceEvent.REGISTERED) {
                addSearchBar((NetworkSearchTaskFactory) host.context.getService(e.getServiceReference()));
            }
        }, "(objectClass=" + NetworkSearchTaskFactory.class.getName() + ")");
    }

    void status(String line) {
        SwingUtilities.invokeLater(() -> status.setText(line));
    }

    void refresh() {
        SwingUtilities.invokeLater(this::showCurrentNetwork);
    }

    /**
     * The menu of the registered edge context menu factories for an edge row of the edge table.
     */
    public JPopupMenu edgeMenu(int row) {
        JPopupMenu menu = new JPopupMenu();
        NetworkViewImpl view = currentView();
        View<CyEdge> edgeView = view == null ? null : view.edgeViews.get(shownEdges.get(row));
        for (CyEdgeViewContextMenuFactory factory : host.services(CyEdgeViewContextMenuFactory.class, null)) {
            menu.add(factory.createMenuItem(view, edgeView).getMenuItem());
        }
        return menu;
    }

    private void showEdgeMenu(MouseEvent e) {
        int row = edgeTable.rowAtPoint(e.getPoint());
        if (e.isPopupTrigger() && row >= 0) {
            edgeTable.setRowSelectionInterval(row, row);
            JPopupMenu menu = edgeMenu(row);
            if (menu.getComponentCount() > 0) {
                menu.show(edgeTable, e.getX(), e.getY());
            }
        }
    }

    private void buildAppsMenu() {
        appsMenu.removeAll();
        List<ServiceReference<TaskFactory>> references;
        try {
            references = new ArrayList<>(host.context.getServiceReferences(TaskFactory.class, null));
        } catch (InvalidSyntaxException e) {
            throw new IllegalStateException(e);
        }
        references.sort(Collections.reverseOrder());
        for (ServiceReference<TaskFactory> reference : references) {
            String preferredMenu = (String) reference.getProperty("preferredMenu");
            String title = (String) reference.getProperty("title");
            if (preferredMenu == null || title == null) {
                continue;
            }
            JMenu parent = appsMenu;
            // The first part of preferredMenu is skipped, so every item lands under Apps whatever
            // that part names. For example, Apps.Tools puts the item at Apps > Tools. Cytoscape
            // would place an item whose preferredMenu starts with File under the File menu.
            String[] path = preferredMenu.split("\\.");
            for (int i = 1; i < path.length; i++) {
                parent = submenu(parent, path[i]);
            }
            TaskFactory factory = host.context.getService(reference);
            JMenuItem item = new JMenuItem(title);
            item.addActionListener(e -> host.dialogTaskManager.execute(factory.createTaskIterator()));
            parent.add(item);
        }
    }

    private static JMenu submenu(JMenu parent, String name) {
        for (Component component : parent.getMenuComponents()) {
            if (component instanceof JMenu && name.equals(((JMenu) component).getText())) {
                return (JMenu) component;
            }
        }
        JMenu menu = new JMenu(name);
        parent.add(menu);
        return menu;
    }

    /**
     * Creates the provider's components at once, as Cytoscape does when a provider registers.
     */
    private void addSearchBar(NetworkSearchTaskFactory factory) {
        JComponent query = factory.getQueryComponent();
        JComponent optionsComponent = factory.getOptionsComponent();
        Icon icon = factory.getIcon();
        JButton search = new JButton("Search");
        search.setEnabled(factory.isReady());
        query.addPropertyChangeListener(NetworkSearchTaskFactory.QUERY_PROPERTY, e -> search.setEnabled(factory.isReady()));
        search.addActionListener(e -> host.dialogTaskManager.execute(factory.createTaskIterator()));
        SwingUtilities.invokeLater(() -> {
            JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
            bar.add(new JLabel(factory.getName(), icon instanceof ImageIcon
                    ? new ImageIcon(((ImageIcon) icon).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH)) : icon, JLabel.LEFT));
            query.setPreferredSize(new Dimension(500, query.getPreferredSize().height));
            bar.add(query);
            bar.add(search);
            searchBars.add(bar);
            optionsComponent.setBorder(BorderFactory.createTitledBorder(factory.getName() + " options"));
            options.add(optionsComponent);
            revalidate();
        });
    }

    private NetworkViewImpl currentView() {
        CyNetwork network = host.applicationManager.getCurrentNetwork();
        Collection<CyNetworkView> views = network == null ? List.of() : host.viewManager.getNetworkViews(network);
        // Only the first view of the current network is shown; any further views are ignored.
        return views.isEmpty() ? null : (NetworkViewImpl) views.iterator().next();
    }

    private void showCurrentNetwork() {
        CyNetwork network = host.applicationManager.getCurrentNetwork();
        if (network == null) {
            return;
        }
        NetworkViewImpl view = currentView();
        refreshing = true;
        nodeTable.setModel(model((TableImpl) network.getDefaultNodeTable(), network.getNodeList(), view == null ? null : view.nodeViews));
        shownEdges = new ArrayList<>(network.getEdgeList());
        edgeTable.setModel(model((TableImpl) network.getDefaultEdgeTable(), shownEdges, null));
        for (int row = 0; row < shownEdges.size(); row++) {
            if (network.getDefaultEdgeTable().getRow(shownEdges.get(row).getSUID()).get(CyNetwork.SELECTED, Boolean.class)) {
                edgeTable.addRowSelectionInterval(row, row);
            }
        }
        refreshing = false;
    }

    private static <T extends CyIdentifiable> DefaultTableModel model(TableImpl table, List<T> elements, Map<T, View<T>> views) {
        DefaultTableModel model = new DefaultTableModel() {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table.columnNames.forEach(model::addColumn);
        if (views != null) {
            NODE_PROPERTIES.forEach(property -> model.addColumn(property.getIdString()));
        }
        for (T element : elements) {
            List<Object> values = new ArrayList<>(table.getRow(element.getSUID()).getAllValues().values());
            if (views != null) {
                NODE_PROPERTIES.forEach(property -> values.add(views.get(element).getVisualProperty(property)));
            }
            model.addRow(values.toArray());
        }
        return model;
    }

    /**
     * Writes the edge table's selection into the "selected" column and fires the selection event.
     */
    private void selectEdges() {
        CyNetwork network = host.applicationManager.getCurrentNetwork();
        for (int row = 0; row < shownEdges.size(); row++) {
            network.getDefaultEdgeTable().getRow(shownEdges.get(row).getSUID()).set(CyNetwork.SELECTED, edgeTable.isRowSelected(row));
        }
        host.fire(SelectedNodesAndEdgesListener.class, listener -> listener.handleEvent(new SelectedNodesAndEdgesEvent(network, true, false, true)));
        refresh();
    }
}
