/*
 * Shared harness for the app tests: one API server per JVM, a new host and app for each test, and
 * helpers that find Swing components, run actions on the event dispatch thread and wait for host
 * tasks. Actions that touch Swing go through onEdt, and each action that starts a job is followed
 * by awaitTasks. awaitTasks waits for the host's tasks and then drains the event queue once more,
 * so results are settled before the asserts. After each test the host is stopped and all windows
 * are disposed.
 */
package org.selrivik;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.search.NetworkSearchTaskFactory;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.junit.jupiter.api.AfterEach;
import org.selrivik.stubs.api.SelriVikApiServer;
import org.selrivik.stubs.host.CytoscapeHost;

/**
 * Starts the SelriVik API stand-in once, on a free port, before any app class reads the base URL;
 * each test starts the app through CyActivator on a fresh Cytoscape host stand-in.
 */
public abstract class SelriVikTestBase {

    /**
     * Port 0 lets the system pick a free port. The field is static, so all tests in the run share
     * one server, and it is reassigned when a test restarts the server.
     */
    protected static HttpServer api = startApi(0);
    protected CytoscapeHost host;

    protected static HttpServer startApi(int port) {
        try {
            HttpServer server = SelriVikApiServer.start(port);
            // The URL is built from the port the server actually bound, so asking for port 0 still
            // yields a reachable address.
            System.setProperty("selrivik.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/json/");
            return server;
        } catch (IOException e) {
            // The exception is wrapped unchecked because this method runs from a static field
            // initializer, which cannot throw a checked exception.
            throw new IllegalStateException(e);
        }
    }

    protected void startApp() throws Exception {
        host = new CytoscapeHost();
        new CyActivator().start(host.getContext());
        // An empty EDT task waits until the Swing work queued during start has run.
        onEdt(() -> { });
    }

    @AfterEach
    void stopApp() throws Exception {
        if (host != null) {
            host.stop();
        }
        // Disposes every window, including ones a failed test left open, so window() in the next
        // test only finds that test's windows.
        onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    protected <S> S service(Class<S> type) {
        return host.getContext().getService(host.getContext().getServiceReference(type));
    }

    protected CyNetwork currentNetwork() {
        return service(CyApplicationManager.class).getCurrentNetwork();
    }

    protected List<CyRow> nodeRows() {
        return currentNetwork().getDefaultNodeTable().getAllRows();
    }

    /**
     * Types the terms into the search provider's query component and presses its search button.
     */
    protected void search(String terms) throws Exception {
        JTextField field = find((Container) service(NetworkSearchTaskFactory.class).getQueryComponent(), JTextField.class, f -> true);
        onEdt(() -> {
            field.setText(terms);
            find(host.getWindow(), AbstractButton.class, b -> "Search".equals(b.getText())).doClick();
        });
        awaitTasks();
    }

    /**
     * Clicks Apps > SelriVik > title.
     */
    protected void clickMenu(String title) throws Exception {
        // Matches the item by its text anywhere in the menu bar; findAll descends into the menus.
        onEdt(() -> find(host.getWindow().getJMenuBar(), JMenuItem.class, item -> title.equals(item.getText())).doClick());
        awaitTasks();
    }

    protected static Predicate<CyRow> interaction(String interaction) {
        return row -> interaction.equals(row.get("interaction", String.class));
    }

    /**
     * The edge table row of the current network's first edge whose row matches.
     */
    protected int edgeRow(Predicate<CyRow> condition) {
        CyNetwork network = currentNetwork();
        // The returned index is the edge's position in getEdgeList, which selectEdge uses as a row
        // of the host's edge table, so the two orders must agree.
        for (int row = 0; row < network.getEdgeList().size(); row++) {
            if (condition.test(network.getDefaultEdgeTable().getRow(network.getEdgeList().get(row).getSUID()))) {
                return row;
            }
        }
        throw new AssertionError("No such edge");
    }

    /**
     * Selects the edge's row in the host window's edge table, as a user's click does.
     */
    protected void selectEdge(Predicate<CyRow> condition) throws Exception {
        int row = edgeRow(condition);
        // In findAll order, the host window's second JTable is its edge table.
        onEdt(() -> findAll(host.getWindow(), JTable.class).get(1).setRowSelectionInterval(row, row));
    }

    protected void awaitTasks() throws Exception {
        host.awaitTasks();
        onEdt(() -> { });
    }

    protected static void onEdt(Runnable action) throws Exception {
        // invokeAndWait blocks until the action has run, and an exception from the action comes
        // back wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(action);
    }

    protected static <W extends Window> W window(Class<W> type, Predicate<W> condition) {
        // Only visible windows match, and null is returned when none does; tests use that to
        // assert a window never opened.
        return Arrays.stream(Window.getWindows()).filter(type::isInstance).map(type::cast)
                .filter(w -> w.isVisible() && condition.test(w)).findFirst().orElse(null);
    }

    protected static <T> T find(Container root, Class<T> type, Predicate<T> condition) {
        List<T> found = findAll(root, type);
        // Returns the first match in depth-first order and fails the test when nothing matches.
        return found.stream().filter(condition).findFirst().orElseThrow(() -> new AssertionError("No " + type.getSimpleName() + " found"));
    }

    protected static <T> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A JMenu keeps its items in a popup menu, so getMenuComponents is read instead of
        // getComponents.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component child : children) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                // Each child is tested before its contents are searched, giving pre-order: a
                // container comes before what it holds, and the index-based lookups in the tests
                // rely on that order.
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }
}
