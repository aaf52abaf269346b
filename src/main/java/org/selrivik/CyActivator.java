/*
 * Wires the app into the bundle lifecycle. start looks up each platform service on the
 * BundleContext and registers it again through the CyServiceRegistrar. It then builds the SelriVik
 * services and task factories, passing the registrar to each factory constructor. All SelriVik
 * services are registered before either synchronous task run at the end, so anything those tasks
 * fetch through the registrar is already in place. The network search factory is the one object
 * registered on the BundleContext directly instead of through the registrar.
 */
package org.selrivik;

import java.util.Properties;

import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.swing.search.NetworkSearchTaskFactory;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.events.SelectedNodesAndEdgesListener;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.task.read.LoadVizmapFileTaskFactory;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskFactory;
import org.selrivik.services.AmbiguityService;
import org.selrivik.services.EvidenceTypeColorService;
import org.selrivik.services.LinkDetailService;
import org.selrivik.services.NetworkService;
import org.selrivik.services.SpeciesService;
import org.selrivik.services.impl.SelriVikAmbiguityService;
import org.selrivik.services.impl.SelriVikSpeciesService;
import org.selrivik.services.impl.SelrivikEvidenceColorService;
import org.selrivik.services.impl.SelrivikLinkDetailsService;
import org.selrivik.services.impl.SelrivikNetworkService;
import org.selrivik.tasks.EvidenceColorTaskFactory;
import org.selrivik.tasks.SelriVikEdgeContextMenuFactory;
import org.selrivik.tasks.SelriVikNetworkTaskFactory;
import org.selrivik.tasks.GetLinkDetailsTaskFactory;
import org.selrivik.tasks.UpdateSpeciesTaskFactory;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator. It registers platform services and SelriVik services through the registrar,
 * adds the task factories, then runs the species update and evidence colour tasks once before
 * start returns.
 */
public class CyActivator extends AbstractCyActivator {
    
    /**
     * Only calls the AbstractCyActivator constructor; the activator keeps no fields of its own.
     */
    public CyActivator() {
        super();
    }
    
    /**
     * Each getService on bc uses the AbstractCyActivator helper. Every platform lookup below is
     * paired with a registerService on the registrar that passes empty Properties, so these
     * registrations carry no service properties.
     */
    public void start(BundleContext bc) {
        
        // add services required by default
        CyServiceRegistrar registrar = getService(bc,CyServiceRegistrar.class);
        
        // Registering each platform service again under its own interface makes it reachable
        // through the registrar, which is the one object the task factories are given.
        CyNetworkNaming cyNetworkNamingServiceRef = getService(bc,CyNetworkNaming.class);
        registrar.registerService(cyNetworkNamingServiceRef,CyNetworkNaming.class, new Properties());
        
        CyNetworkFactory cyNetworkFactoryServiceRef = getService(bc,CyNetworkFactory.class);
        registrar.registerService(cyNetworkFactoryServiceRef,CyNetworkFactory.class, new Properties());
        
        CyNetworkManager cyNetworkManagerServiceRef = getService(bc,CyNetworkManager.class);
        registrar.registerService(cyNetworkManagerServiceRef,CyNetworkManager.class, new Properties());
        
        CyNetworkViewFactory cyNetworkViewFactoryServiceRef = getService(bc,CyNetworkViewFactory.class);
        registrar.registerService(cyNetworkViewFactoryServiceRef,CyNetworkViewFactory.class, new Properties());
        
        CyNetworkViewManager cyNetworkViewManagerServiceRef = getService(bc,CyNetworkViewManager.class);
        registrar.registerService(cyNetworkViewManagerServiceRef,CyNetworkViewManager.class, new Properties());
        
        LoadVizmapFileTaskFactory loadVizmapFileTaskFactory = getService(bc, LoadVizmapFileTaskFactory.class);
        registrar.registerService(loadVizmapFileTaskFactory, LoadVizmapFileTaskFactory.class, new Properties());
        
        // Continuous visual mapping function factory
        VisualMappingFunctionFactory vmfFactoryC = getService(bc, VisualMappingFunctionFactory.class, "(mapping.type=continuous)");
        // The lookup filter selects the continuous mapping factory, but the registration passes
        // empty Properties, so the mapping.type=continuous property is not carried onto it.
        registrar.registerService(vmfFactoryC, VisualMappingFunctionFactory.class, new Properties());
        
        // Layout algos
        CyLayoutAlgorithmManager cyLayouts = getService(bc, CyLayoutAlgorithmManager.class);
        registrar.registerService(cyLayouts,CyLayoutAlgorithmManager.class, new Properties());
        
        // Edge context menu
        SelriVikEdgeContextMenuFactory edgeContextMenuFactory = new SelriVikEdgeContextMenuFactory(registrar);
        // One context-menu factory instance is registered under two listener interfaces, so the
        // same object receives both current-network changes and node and edge selection events.
        registrar.registerService(edgeContextMenuFactory, SetCurrentNetworkListener.class, new Properties());
        registrar.registerService(edgeContextMenuFactory, SelectedNodesAndEdgesListener.class, new Properties());
        
        // Add services
        SpeciesService speciesService = new SelriVikSpeciesService();
        // The five SelriVik services are built with no arguments and registered under their
        // interfaces before any task factory is created or run.
        registrar.registerService(speciesService, SpeciesService.class, new Properties());
        
        NetworkService networkService = new SelrivikNetworkService();
        registrar.registerService(networkService, NetworkService.class, new Properties());
        
        AmbiguityService ambiguityCheckService = new SelriVikAmbiguityService();
        registrar.registerService(ambiguityCheckService, AmbiguityService.class, new Properties());
        
        LinkDetailService linkDetailService = new SelrivikLinkDetailsService();
        registrar.registerService(linkDetailService, LinkDetailService.class, new Properties());

        EvidenceTypeColorService evidenceTypeColorService = new SelrivikEvidenceColorService();
        registrar.registerService(evidenceTypeColorService, EvidenceTypeColorService.class, new Properties());
        
        // Register menu task factories
        UpdateSpeciesTaskFactory updateSpeciesTaskFactory = new UpdateSpeciesTaskFactory(registrar);
        Properties updateSpeciesTaskFactoryProps = new Properties();
        // preferredMenu and title place this factory under Apps > SelriVik with the given label.
        updateSpeciesTaskFactoryProps.setProperty("preferredMenu","Apps.SelriVik");
        updateSpeciesTaskFactoryProps.setProperty("title","Update Species");
        // Registering under TaskFactory with these properties is what creates the menu entry; the
        // same instance is kept so its task can run once further down.
        registrar.registerService(updateSpeciesTaskFactory, TaskFactory.class, updateSpeciesTaskFactoryProps);

        GetLinkDetailsTaskFactory getLinkDetailsTaskFactory = new GetLinkDetailsTaskFactory(registrar);
        Properties getLinkDetailsTaskFactoryProps = new Properties();
        getLinkDetailsTaskFactoryProps.setProperty("preferredMenu","Apps.SelriVik");
        getLinkDetailsTaskFactoryProps.setProperty("title","Get Link Details");
        registrar.registerService(getLinkDetailsTaskFactory, TaskFactory.class, getLinkDetailsTaskFactoryProps);
        
        SelriVikNetworkTaskFactory networkTaskFactory = new SelriVikNetworkTaskFactory(registrar);
        // Registering under NetworkSearchTaskFactory makes it a network search provider. It goes
        // through the activator's own registerService on bc, not through the registrar.
        registerService(bc, networkTaskFactory, NetworkSearchTaskFactory.class, new Properties());
        
        SynchronousTaskManager synchronousTaskManager = getService(bc, SynchronousTaskManager.class);
        // Because the manager is synchronous, the species update finishes before the evidence
        // colour factory is even created.
        synchronousTaskManager.execute(updateSpeciesTaskFactory.createTaskIterator());
        
        
        EvidenceColorTaskFactory evidenceColorTaskFactory = new EvidenceColorTaskFactory(registrar);
        // Empty properties mean no preferredMenu or title, so unlike the two factories above it
        // gets no Apps.SelriVik menu entry. It is also run once at start.
        registrar.registerService(evidenceColorTaskFactory, TaskFactory.class, new Properties());
        // Runs only after the species update has completed, since both runs go through the same
        // synchronous manager.
        synchronousTaskManager.execute(evidenceColorTaskFactory.createTaskIterator());
    }
       
}
