// Host stand-in: a plain desktop that does the Cytoscape host's part for the SelriVik app and no
// more. It is not Cytoscape: an embedded Apache Felix framework gives the OSGi service registry,
// and the Cytoscape services registered there are small implementations of the API stand-in.
package org.selrivik.stubs.host;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.felix.framework.FrameworkFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkEvent;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.task.read.LoadVizmapFileTaskFactory;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts Felix, registers the Cytoscape services the app looks up, runs task iterators and fires
 * the current-network and selection events. main() shows the window, then installs and starts the
 * app's bundle jar so its activator runs.
 */
public class CytoscapeHost {

    /**
     * The API stand-in's packages, exported to bundles by the system bundle.
     */
    private static final String CYTOSCAPE_PACKAGES = String.join(",",
            "org.cytoscape.application", "org.cytoscape.application.events", "org.cytoscape.application.swing",
            "org.cytoscape.application.swing.search", "org.cytoscape.event", "org.cytoscape.model",
            "org.cytoscape.model.events", "org.cytoscape.service.util", "org.cytoscape.session", "org.cytoscape.task.read",
            "org.cytoscape.view.layout", "org.cytoscape.view.model", "org.cytoscape.view.presentation.property",
            "org.cytoscape.view.vizmap", "org.cytoscape.view.vizmap.mappings", "org.cytoscape.work", "org.cytoscape.work.swing");

    final BundleContext context;
    final HostWindow window;
    /**
     * Every title and message of the task monitor, in order, as the status line showed them.
     */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final Framework framework;
    private final ExecutorService dialogTasks = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DialogTaskManager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<CyNetwork, List<CyNetworkView>> views = new ConcurrentHashMap<>();
    private final Map<String, Integer> usedTitles = new ConcurrentHashMap<>();
    private volatile CyNetwork currentNetwork;

    final CyServiceRegistrar registrar = new CyServiceRegistrar() {
        private final Map<List<Object>, ServiceRegistration<?>> registrations = new ConcurrentHashMap<>();

        public <S> S getService(Class<S> type) {
            return getService(type, null);
        }

        public <S> S getService(Class<S> type, String filter) {
            List<S> found = services(type, filter);
            return found.isEmpty() ? null : found.get(0);
        }

        @SuppressWarnings("unchecked")
        public void registerService(Object service, Class<?> type, Properties props) {
            registrations.put(List.of(service, type), context.registerService(type.getName(), service, (Dictionary) props));
        }

        public void unregisterService(Object service, Class type) {
            ServiceRegistration<?> registration = registrations.remove(List.of(service, type));
            if (registration != null) {
                registration.unregister();
            }
        }
    };

    final CyApplicationManager applicationManager = new CyApplicationManager() {
        public CyNetwork getCurrentNetwork() {
            return currentNetwork;
        }

        public void setCurrentNetwork(CyNetwork network) {
            currentNetwork = network;
            fire(SetCurrentNetworkListener.class, listener -> listener.handleEvent(new SetCurrentNetworkEvent(this, network)));
            window.refresh();
        }
    };

    final CyNetworkViewManager viewManager = new CyNetworkViewManager() {
        public List<CyNetworkView> getNetworkViews(CyNetwork network) {
            return views.getOrDefault(network, List.of());
        }

        public void addNetworkView(CyNetworkView view) {
            views.computeIfAbsent(view.getModel(), network -> new CopyOnWriteArrayList<>()).add(view);
            window.refresh();
        }
    };

    final TaskMonitor monitor = new TaskMonitor() {
        public void setTitle(String title) {
            log(title);
        }

        public void showMessage(Level level, String message) {
            log(level + ": " + message);
        }
    };

    /**
     * Unlike Cytoscape's dialog task manager, which shows a task dialog, this one shows no dialog.
     * It queues each iterator on the one daemon thread, so iterators run one at a time in the
     * order given. Their progress reaches only the status line and messages.
     */
    final DialogTaskManager dialogTaskManager = iterator -> dialogTasks.execute(() -> runTasks(iterator));

    private final CyLayoutAlgorithm forceDirected = new CyLayoutAlgorithm() {
        public Object createLayoutContext() {
            return new Object();
        }

        public TaskIterator createTaskIterator(CyNetworkView view, Object layoutContext, Set<View<CyNode>> nodes, String attribute) {
            return new TaskIterator(new AbstractTask() {
                public void run(TaskMonitor taskMonitor) {
                    taskMonitor.setTitle("Force-directed layout");
                    layOut(view, new ArrayList<>(nodes));
                    view.updateView();
                }
            });
        }
    };

    private final LoadVizmapFileTaskFactory vizmapLoader = new LoadVizmapFileTaskFactory() {
        /**
         * Reads only the names of the file's visual styles.
         */
        public Set<VisualStyle> loadStyles(InputStream is) {
            try {
                NodeList styles = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getElementsByTagName("visualStyle");
                Set<VisualStyle> loaded = new LinkedHashSet<>();
                for (int i = 0; i < styles.getLength(); i++) {
                    loaded.add(new VisualStyleImpl(((Element) styles.item(i)).getAttribute("name")));
                }
                return loaded;
            } catch (Exception e) {
                throw new IllegalArgumentException("Unreadable vizmap file", e);
            }
        }

        // Cytoscape's factory gives a task that loads a chosen vizmap file; creating one here
        // throws, and isReady is always false.
        public TaskIterator createTaskIterator() {
            throw new UnsupportedOperationException("Not implemented");
        }

        public boolean isReady() {
            return false;
        }
    };

    private final VisualMappingFunctionFactory continuousMappingFactory = new VisualMappingFunctionFactory() {
        public <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String column, Class<K> type, VisualProperty<V> visualProperty) {
            return new VisualStyleImpl.Continuous<>(column, visualProperty);
        }
    };

    public CytoscapeHost() throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, CYTOSCAPE_PACKAGES);
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix-cache").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        framework = new FrameworkFactory().newFramework(config);
        framework.start();
        context = framework.getBundleContext();
        window = new HostWindow(this);

        register(CyServiceRegistrar.class, registrar);
        register(CyApplicationManager.class, applicationManager);
        register(CyNetworkViewManager.class, viewManager);
        register(DialogTaskManager.class, dialogTaskManager);
        register(SynchronousTaskManager.class, (SynchronousTaskManager<Object>) this::runTasks);
        register(CyNetworkNaming.class, (CyNetworkNaming) title -> {
            int uses = usedTitles.merge(title, 1, Integer::sum);
            return uses == 1 ? title : title + " (" + (uses - 1) + ")";
        });
        register(CyNetworkFactory.class, (CyNetworkFactory) NetworkImpl::new);
        // Adding a network here only makes it the current network. Unlike Cytoscape's network
        // manager, this keeps no set of networks and fires no network-added event.
        register(CyNetworkManager.class, (CyNetworkManager) applicationManager::setCurrentNetwork);
        register(CyNetworkViewFactory.class, (CyNetworkViewFactory) network -> new NetworkViewImpl(network, window::refresh));
        register(VisualMappingManager.class, (VisualMappingManager) (style, view) -> ((NetworkViewImpl) view).style = style);
        register(LoadVizmapFileTaskFactory.class, vizmapLoader);
        // Only the name force-directed gives a layout, the host's own, and any other name gives
        // null. Cytoscape offers several layouts under their own names.
        register(CyLayoutAlgorithmManager.class, (CyLayoutAlgorithmManager) name -> "force-directed".equals(name) ? forceDirected : null);
        Properties continuous = new Properties();
        continuous.setProperty("mapping.type", "continuous");
        registrar.registerService(continuousMappingFactory, VisualMappingFunctionFactory.class, continuous);
    }

    /**
     * Starts the host with its window, then installs and starts the app bundle (default
     * target/selrivik-1.0.0.jar).
     */
    public static void main(String[] args) throws Exception {
        CytoscapeHost host = new CytoscapeHost();
        host.window.setVisible(true);
        String jar = args.length > 0 ? args[0] : "target/selrivik-1.0.0.jar";
        host.context.installBundle(new File(jar).toURI().toString()).start();
    }

    public BundleContext getContext() {
        return context;
    }

    public HostWindow getWindow() {
        return window;
    }

    /**
     * Waits until the DialogTaskManager has run every task iterator given to it so far.
     */
    public void awaitTasks() throws Exception {
        dialogTasks.submit(() -> { }).get();
    }

    public void stop() throws Exception {
        window.dispose();
        framework.stop();
        framework.waitForStop(10000);
    }

    private <S> void register(Class<S> type, S service) {
        registrar.registerService(service, type, new Properties());
    }

    /**
     * The services registered under type and matching filter, best ranked first.
     */
    <S> List<S> services(Class<S> type, String filter) {
        try {
            List<ServiceReference<S>> references = new ArrayList<>(context.getServiceReferences(type, filter));
            references.sort(Collections.reverseOrder());
            return references.stream().map(context::getService).collect(Collectors.toList());
        } catch (InvalidSyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    <L> void fire(Class<L> listenerType, Consumer<L> handler) {
        services(listenerType, null).forEach(handler);
    }

    /**
     * Runs the tasks one after another, with those a task inserts after itself; a task's
     * exception ends the run and is shown as an error.
     */
    private void runTasks(TaskIterator iterator) {
        try {
            while (iterator.hasNext()) {
                iterator.next().run(monitor);
            }
        } catch (Exception e) {
            log("ERROR: " + e);
        }
    }

    private void log(String line) {
        messages.add(line);
        System.out.println("[task] " + line);
        window.status(line);
    }

    /**
     * A plain force-directed layout: nodes start on a circle, then repel each other and are pulled
     * together along edges, moving less at each step.
     */
    private static void layOut(CyNetworkView view, List<View<CyNode>> nodes) {
        int n = nodes.size();
        double k = 100;
        double temperature = 2 * k;
        double[] x = new double[n];
        double[] y = new double[n];
        Map<CyNode, Integer> index = new HashMap<>();
        for (int i = 0; i < n; i++) {
            x[i] = k * Math.sqrt(n) * Math.cos(2 * Math.PI * i / n);
            y[i] = k * Math.sqrt(n) * Math.sin(2 * Math.PI * i / n);
            index.put(nodes.get(i).getModel(), i);
        }
        for (int step = 0; step < 100; step++, temperature *= 0.95) {
            double[] dx = new double[n];
            double[] dy = new double[n];
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    double d = Math.max(0.01, Math.hypot(x[i] - x[j], y[i] - y[j]));
                    if (i != j) {
                        dx[i] += (x[i] - x[j]) / d * k * k / d;
                        dy[i] += (y[i] - y[j]) / d * k * k / d;
                    }
                }
            }
            for (CyEdge edge : view.getModel().getEdgeList()) {
                Integer a = index.get(edge.getSource());
                Integer b = index.get(edge.getTarget());
                if (a != null && b != null && !a.equals(b)) {
                    double d = Math.max(0.01, Math.hypot(x[a] - x[b], y[a] - y[b]));
                    double pullX = (x[a] - x[b]) / d * d * d / k;
                    double pullY = (y[a] - y[b]) / d * d * d / k;
                    dx[a] -= pullX;
                    dy[a] -= pullY;
                    dx[b] += pullX;
                    dy[b] += pullY;
                }
            }
            for (int i = 0; i < n; i++) {
                double d = Math.max(0.01, Math.hypot(dx[i], dy[i]));
                x[i] += dx[i] / d * Math.min(d, temperature);
                y[i] += dy[i] / d * Math.min(d, temperature);
            }
        }
        for (int i = 0; i < n; i++) {
            nodes.get(i).setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, x[i]);
            nodes.get(i).setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, y[i]);
        }
    }
}
