/*
 * Fetches one network as JSON through the network service, turns its nodes and links into a new
 * Cytoscape network, and shows it with a style and a queued layout. The run method drives the
 * whole path: it reads the evidence types from the first scored link, creates the edge, node and
 * network columns, then adds every node before any edge. Nodes come first because the edge parser
 * finds its endpoints in a name-to-node map that the node parser fills. After the network is
 * registered, the highest Degree value feeds the styling, and the layout tasks are inserted to run
 * after this task ends.
 */
package org.selrivik.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.task.read.LoadVizmapFileTaskFactory;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.model.View;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.ObservableTask;
import org.cytoscape.work.TaskMonitor;
import org.selrivik.model.EdgeValueEnum;
import org.selrivik.model.exceptions.ApiError;
import org.selrivik.model.exceptions.EmptyNetworkError;
import org.selrivik.model.searchconfig.ExpansionAlgorithmEnum;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;
import org.selrivik.services.NetworkService;
import org.selrivik.utils.ViewUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * Builds a Cytoscape network from one SelriVik query: fetches the JSON, creates typed columns, adds
 * nodes and then edges, registers and styles a view, and queues a force-directed layout.
 */
public class SelriVikNetworkTask extends AbstractTask implements ObservableTask {
    /**
     * This is the same object the factory holds, so the search terms and the expansion algorithm
     * are read when run executes, not when the task is constructed.
     */
    private final SelriVikSearchConfig searchConfig;
    private final CyNetworkFactory cnf;
    private final CyNetworkManager networkManager;
    private final CyNetworkNaming cyNetworkNaming;
    private final CyNetworkViewFactory cnvf;
    private final CyNetworkViewManager networkViewManager;
    private final VisualMappingManager vmm;
    private final LoadVizmapFileTaskFactory loadVizmapFileTaskFactory;
    private final VisualMappingFunctionFactory vmfFactory;
    private final CyLayoutAlgorithmManager cyLayoutAlgorithmManager;
    private final NetworkService networkService;

    public SelriVikNetworkTask(SelriVikSearchConfig searchConfig, CyServiceRegistrar registrar) {
        this.searchConfig = searchConfig;

        cnf = registrar.getService(CyNetworkFactory.class);
        networkManager = registrar.getService(CyNetworkManager.class);
        cyNetworkNaming = registrar.getService(CyNetworkNaming.class);
        cnvf = registrar.getService(CyNetworkViewFactory.class);
        networkViewManager = registrar.getService(CyNetworkViewManager.class);
        vmm = registrar.getService(VisualMappingManager.class);
        loadVizmapFileTaskFactory = registrar.getService(LoadVizmapFileTaskFactory.class);
        // The filter picks the mapping-function factory registered for continuous mappings; it is
        // only passed on to the styling step.
        vmfFactory = registrar.getService(VisualMappingFunctionFactory.class, "(mapping.type=continuous)");
        cyLayoutAlgorithmManager = registrar.getService(CyLayoutAlgorithmManager.class);
        networkService = registrar.getService(NetworkService.class);
    }

    @Override
    public void run(TaskMonitor taskMonitor) {
        taskMonitor.setTitle("Get SelriVik Network");

        // The network is created before the fetch. If the fetch fails, run returns before
        // addNetwork, so the empty network is never registered or shown.
        CyNetwork myNet = cnf.createNetwork();

        JSONObject nodes;
        JSONObject edges;

        // Each failure sets a title and an error message and ends the task with no network. Any
        // failure not caught by the three specific handlers, such as a dropped connection, falls
        // to the last handler and its connection message.
        try {
            taskMonitor.showMessage(TaskMonitor.Level.INFO, "Fetching SelriVik Network");

            JSONObject network = networkService.getNetwork(searchConfig);

            // Both values are JSON objects; only the entries stored under their keys are used, so
            // the key strings themselves carry no meaning here.
            nodes = (JSONObject) network.get("nodes");
            edges = (JSONObject) network.get("links");
        } catch (ApiError apiError) {
            taskMonitor.setTitle("API Error");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, apiError.getMessage());
            return;
        } catch (EmptyNetworkError emptyNetworkError) {
            taskMonitor.setTitle("Network Error");
            taskMonitor.showMessage(TaskMonitor.Level.ERROR, emptyNetworkError.getMessage());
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

        // The evidence column set is read from the first link with gold-standard scores only
        // (orthology links have none), so every scored link is expected to carry the same evidence
        // and species types. Without such a link there are no evidence columns.
        JSONObject scorePerGoldStandard = (JSONObject) edges.values().stream()
                .map(e -> ((JSONObject) e).get("scoresPerGoldStandard")).filter(Objects::nonNull).findFirst()
                .orElse(new JSONObject());
        // Only the type names are kept here to create one Double column each; the LLR values
        // themselves are written per link in parseEdgeFromJSONObject.
        List<String> evidenceLLR = (List) ((JSONArray) scorePerGoldStandard.getOrDefault("evidenceLlrs", new JSONArray())).stream()
                .map(e -> (String) ((JSONObject) (e)).get("type")).collect(Collectors.toList());
        List<String> evidenceSpecies = (List) ((JSONArray) scorePerGoldStandard.getOrDefault("evidenceSpecies", new JSONArray())).stream()
                .map(e -> (String) ((JSONObject) (e)).get("type")).collect(Collectors.toList());

        // The columns must exist before any node or edge is parsed, because both parsers write
        // their values into them by name. The node columns depend on the expansion algorithm, and
        // the node parser applies the same MaxLink test.
        addColumnsToEdgeTable(myNet, evidenceLLR, evidenceSpecies);
        addColumnsToNodeTable(myNet, searchConfig.getSubnetworkSelectionConfig().getExpansionAlgorithm());
        addColumnsToNetworkTable(myNet);

        // The network's own row is keyed by the network's SUID; its "type" column is the one added
        // just above.
        myNet.getDefaultNetworkTable().getRow(myNet.getSUID()).set("type", "SelriVik");
        // The naming service suggests a title that no other open network already uses, so repeated
        // searches get distinct names.
        myNet.getDefaultNetworkTable().getRow(myNet.getSUID()).set("name",
                cyNetworkNaming.getSuggestedNetworkTitle("SelriVik Network"));

        taskMonitor.showMessage(TaskMonitor.Level.INFO, "Parsing SelriVik Network into Cytoscape Network");
        // Every node is parsed before any link, since the edge parser looks up both endpoints in
        // identifierToNode by their "id" string.
        Iterator nodeIterator = nodes.keySet().iterator();
        Map<String, CyNode> identifierToNode = new HashMap<>();
        while (nodeIterator.hasNext()) {
            JSONObject node = (JSONObject) nodes.get(nodeIterator.next());
            parseNodeFromJSONObject(node, myNet, identifierToNode);
        }

        for (Object o : edges.keySet()) {
            JSONObject edge = (JSONObject) edges.get(o);
            parseEdgeFromJSONObject(edge, myNet, identifierToNode);
        }

        // Registering the network comes before the view lookup, so any view already created for it
        // can be found and reused.
        networkManager.addNetwork(myNet);

        // The first view already registered for this network is reused; if there is none, a new
        // view is created. Either way the view is styled, laid out and added at the end of run.
        Collection<CyNetworkView> views = networkViewManager.getNetworkViews(myNet);
        CyNetworkView myView = null;
        if (views.size() != 0) {
            myView = views.iterator().next();
        }
        if (myView == null) {
            myView = cnvf.createNetworkView(myNet);
        }

        // An AtomicReference lets the lambda below store the result. It stays 0 when the node
        // table has no rows. For example, Degree values 3, 7 and 5 give 7.
        AtomicReference<Long> maxNodeDegree = new AtomicReference<>(0L);
        CyTable nodeTable = myNet.getDefaultNodeTable();
        nodeTable.getAllRows().stream().max(new Comparator<CyRow>() {
            @Override
            public int compare(CyRow o1, CyRow o2) {
                return o1.get("Degree", Long.class).compareTo(o2.get("Degree", Long.class));
            }
        }).ifPresent(e -> maxNodeDegree.set(e.get("Degree", Long.class)));

        taskMonitor.showMessage(TaskMonitor.Level.INFO, "Styling Network");
        // The highest degree goes to the styling step together with the view and the mapping
        // services held by this task.
        ViewUtils.styleNetwork(maxNodeDegree.get(), myView, vmm, loadVizmapFileTaskFactory, vmfFactory);

        taskMonitor.showMessage(TaskMonitor.Level.INFO, "Applying Layout Algorithm");
        // The layout is looked up by its registered name; its context holds the layout's default
        // settings.
        CyLayoutAlgorithm alg = cyLayoutAlgorithmManager.getLayout("force-directed");
        Object context = alg.createLayoutContext();
        // Every node view is passed as the set to lay out, and "SelriVik" is passed as the layout
        // attribute argument.
        Set<View<CyNode>> nodeViews = new HashSet<>(myView.getNodeViews());
        // The layout tasks are queued to run after this task finishes, so they run after the view
        // is added on the next line.
        insertTasksAfterCurrentTask(alg.createTaskIterator(myView, context, nodeViews, "SelriVik"));

        networkViewManager.addNetworkView(myView);
    }

    /**
     * Adds one node and copies its JSON fields into the node table. The "id", "species",
     * "tissues", "pathwayIds" and "mappings" entries must be present, and "degree" must be a JSON
     * integer. The MaxLink values are read only for non-query nodes when the search uses MAXLINK.
     * The last step records the node under its id so that links can find it. A repeated id
     * overwrites the map entry, so links then attach to the later node.
     */
    private void parseNodeFromJSONObject(JSONObject node, CyNetwork network, Map<String, CyNode> identifierToNode) {
        CyNode cyNode = network.addNode();
        String nodeName = (String) node.get("id");
        String description = (String) node.get("description");
        long degree = (long) node.get("degree");
        // Only the exact string "True" marks a query node; a JSON boolean true or the string
        // "true" gives false.
        boolean queryNode = Objects.equals(node.get("queryNode"), "True");
        JSONObject species = (JSONObject) node.get("species");
        String color = (String) species.get("color");
        String speciesName = (String) species.get("speciesName");
        String taxID = (String) species.get("taxId");
        JSONArray tissues = (JSONArray) node.get("tissues");

        List<String> tissueListArray = new ArrayList<>();
        for (Object o : tissues) {
            String tissue = (String) o;
            tissueListArray.add(tissue);
        }

        JSONArray pathways = (JSONArray) node.get("pathwayIds");

        List<String> pathwayListArray = new ArrayList<>();
        for (Object o : pathways) {
            String pathway = (String) o;
            pathwayListArray.add(pathway);
        }

        JSONObject mappings = (JSONObject) node.get("mappings");
        String queryId = (String) mappings.get("queryId");
        // Without a queryId mapping, the node's "uniprotID" value is used through toString, so a
        // missing "uniprotID" as well would fail here.
        if (queryId == null) {
            queryId = node.get("uniprotID").toString();
        }
        String uniprot = (String) mappings.get("UniProtID");
        String ensembl = (String) mappings.get("Ensembl");
        String geneID = (String) mappings.get("Gene_ID");
        String geneSymbol = (String) mappings.get("Gene_Symbol");
        String kegg = (String) mappings.get("KEGG");
        String uniprotKB = (String) mappings.get("UniProtKB_ID");
        String ensemblProtein = (String) mappings.get("Ensembl_Protein");
        String ensemblTranscript = (String) mappings.get("Ensembl_Transcript");
        String refSeqNT = (String) mappings.get("RefSeq_NT");


        CyRow row = network.getDefaultNodeTable().getRow(cyNode.getSUID());
        row.set("name", nodeName);
        row.set("Degree", degree);
        row.set("Description", description);
        row.set("QueryNode", queryNode);
        row.set("Query ID", queryId);
        row.set("Color", color);
        row.set("SpeciesName", speciesName);
        row.set("TaxID", taxID);
        row.set("Tissues", tissueListArray);
        row.set("Pathways", pathwayListArray);
        row.set("UniProt ID", uniprot);
        row.set("Ensembl", ensembl);
        row.set("Gene ID", geneID);
        row.set("Gene Symbol", geneSymbol);
        row.set("KEGG", kegg);
        row.set("UniProtKB ID", uniprotKB);
        row.set("Ensembl Protein", ensemblProtein);
        row.set("Ensembl Transcript", ensemblTranscript);
        row.set("RefSeq NT", refSeqNT);

        // Query nodes and non-MaxLink searches leave the MaxLink cells null. This check matches
        // the one that created the MaxLink columns, so the columns always exist when this branch
        // runs.
        if (this.searchConfig.getSubnetworkSelectionConfig().getExpansionAlgorithm() == ExpansionAlgorithmEnum.MAXLINK && !queryNode) {
            Long maxlinkScore = (long) node.get("maxlinkScore");
            Long maxlinkDegree = (long) node.get("maxlinkDegree");
            // FDR and FWER arrive as strings and are parsed to Double, while the score and degree
            // arrive as JSON integers.
            Double maxlinkFdr = Double.parseDouble((String) node.get("maxlinkFdr"));
            Double maxlinkFwer = Double.parseDouble((String) node.get("maxlinkFwer"));

            row.set("MaxLink", "Links to Query Set", maxlinkScore);
            row.set("MaxLink", "Node Degree", maxlinkDegree);
            row.set("MaxLink", "FDR", maxlinkFdr);
            row.set("MaxLink", "FWER", maxlinkFwer);
        }

        identifierToNode.put(nodeName, cyNode);
    }

    /**
     * Adds one link between two nodes that have already been parsed and fills its row. Orthology
     * links carry no gold-standard scores. Instead, an orthology link spreads the query-node flag
     * between its two endpoints. Every other link must carry "scoresPerGoldStandard" with its
     * evidence arrays.
     */
    private void parseEdgeFromJSONObject(JSONObject edge, CyNetwork network, Map<String, CyNode> identifierToNode) {
        String source = (String) edge.get("source");
        String target = (String) edge.get("target");
        long direction = (long) edge.get("direction");
        String value = (String) edge.get("value");

        CyNode node1 = identifierToNode.get(source);
        CyNode node2 = identifierToNode.get(target);

        // A direction of 0 makes an undirected edge. Any other value, such as 1 or -1, makes a
        // directed edge from source to target.
        CyEdge cyEdge = network.addEdge(node1, node2, direction != 0);
        CyRow row = network.getDefaultEdgeTable().getRow(cyEdge.getSUID());
        // The interaction text joins both ids, e.g. source "A" and target "B" give "A&B".
        row.set("interaction", source + "&" + target);
        row.set("Direction", direction);
        row.set("Value", value);

        if (!Objects.equals(value, EdgeValueEnum.ORTHOLINK.getValue())) {
            JSONObject scoresPerGoldStandard = (JSONObject) edge.get("scoresPerGoldStandard");
            String known = (String) scoresPerGoldStandard.get("known");
            // FBS arrives as a string and is parsed, but PPV must already be a JSON decimal. The
            // gold-standard flag is true only for the integer 1, so 0 or 2 give false.
            double fbs = Double.parseDouble((String) scoresPerGoldStandard.get("fbs"));
            double ppv = (double) scoresPerGoldStandard.get("ppv");
            String type = (String) scoresPerGoldStandard.get("type");
            boolean isPPVgoldStandard = (long) scoresPerGoldStandard.get("isPPVgoldstandard") == 1L;

            row.set("Known", known);
            row.set("FBS", fbs);
            row.set("PPV", ppv);
            row.set("Type", type);
            row.set("Is PPV Gold Standard", isPPVgoldStandard);

            JSONArray evidenceSpecies = (JSONArray) scoresPerGoldStandard.get("evidenceSpecies");
            for (Object species : evidenceSpecies) {
                JSONObject evidenceSpeciesEntry = (JSONObject) species;
                String evidenceSpeciesType = (String) evidenceSpeciesEntry.get("type");
                Double speciesLLR = Double.parseDouble((String) evidenceSpeciesEntry.get("llr"));
                // The value lands in the column named by the entry's type under the "Species"
                // namespace created in addColumnsToEdgeTable.
                row.set("Species", evidenceSpeciesType, speciesLLR);
            }

            // Each value lands in the "Evidence Type" column named by its type. These columns were
            // created from the first scored link's types.
            JSONArray evidenceLLRS = (JSONArray) scoresPerGoldStandard.get("evidenceLlrs");
            for (Object llr : evidenceLLRS) {
                JSONObject evidenceLLRSEntry = (JSONObject) llr;
                String evidenceLLRType = (String) evidenceLLRSEntry.get("type");
                Double evidenceLLR = Double.parseDouble((String) evidenceLLRSEntry.get("llr"));
                row.set("Evidence Type", evidenceLLRType, evidenceLLR);
            }
        } else {
            // Both endpoints become query nodes when either one already is. This runs after all
            // nodes are parsed. A node promoted here keeps any MaxLink values it got as a
            // non-query node.
            CyRow rowNode1 = network.getDefaultNodeTable().getRow(node1.getSUID());
            CyRow rowNode2 = network.getDefaultNodeTable().getRow(node2.getSUID());

            if (rowNode1.get("QueryNode", Boolean.class) || rowNode2.get("QueryNode", Boolean.class)) {
                rowNode1.set("QueryNode", true);
                rowNode2.set("QueryNode", true);
            }
        }
    }

    /**
     * The final true marks each column immutable, so it cannot be deleted. The "Evidence Type" and
     * "Species" namespaces get one Double column per type name, and an empty list adds none.
     */
    private void addColumnsToEdgeTable(CyNetwork network, List<String> evidenceLLR, List<String> evidenceSpecies) {
        CyTable edgeTable = network.getDefaultEdgeTable();
        edgeTable.createColumn("Direction", Long.class, true);
        edgeTable.createColumn("Value", String.class, true);
        edgeTable.createColumn("Known", String.class, true);
        edgeTable.createColumn("FBS", Double.class, true);
        edgeTable.createColumn("PPV", Double.class, true);
        edgeTable.createColumn("Type", String.class, true);
        edgeTable.createColumn("Is PPV Gold Standard", Boolean.class, true);

        for (String evidenceType : evidenceLLR) {
            edgeTable.createColumn("Evidence Type", evidenceType, Double.class, true);
        }

        for (String evidenceSpec : evidenceSpecies) {
            edgeTable.createColumn("Species", evidenceSpec, Double.class, true);
        }
    }

    /**
     * Tissues and Pathways are list columns because the node parser stores Java lists of strings
     * in them. All other values are single cells.
     */
    private void addColumnsToNodeTable(CyNetwork network, ExpansionAlgorithmEnum expansionAlgorithmEnum) {
        CyTable nodeTable = network.getDefaultNodeTable();
        nodeTable.createColumn("Degree", Long.class, true);
        nodeTable.createColumn("Description", String.class, true);
        nodeTable.createColumn("QueryNode", Boolean.class, true);
        nodeTable.createColumn("Query ID", String.class, true);
        nodeTable.createListColumn("Tissues", String.class, true);
        nodeTable.createListColumn("Pathways", String.class, true);
        nodeTable.createColumn("Color", String.class, true);
        nodeTable.createColumn("SpeciesName", String.class, true);
        nodeTable.createColumn("TaxID", String.class, true);
        nodeTable.createColumn("UniProt ID", String.class, true);
        nodeTable.createColumn("Ensembl", String.class, true);
        nodeTable.createColumn("Gene ID", String.class, true);
        nodeTable.createColumn("Gene Symbol", String.class, true);
        nodeTable.createColumn("KEGG", String.class, true);
        nodeTable.createColumn("UniProtKB ID", String.class, true);
        nodeTable.createColumn("Ensembl Protein", String.class, true);
        nodeTable.createColumn("Ensembl Transcript", String.class, true);
        nodeTable.createColumn("RefSeq NT", String.class, true);

        // The four MaxLink columns exist only for MAXLINK searches, the same condition under which
        // the node parser fills them.
        if (expansionAlgorithmEnum == ExpansionAlgorithmEnum.MAXLINK) {
            nodeTable.createColumn("MaxLink", "Links to Query Set", Long.class, true);
            nodeTable.createColumn("MaxLink", "Node Degree", Long.class, true);
            nodeTable.createColumn("MaxLink", "FDR", Double.class, true);
            nodeTable.createColumn("MaxLink", "FWER", Double.class, true);
        }
    }

    /**
     * This single network-level column receives "SelriVik" in run, right after it is created.
     */
    private void addColumnsToNetworkTable(CyNetwork myNet) {
        CyTable networkTable = myNet.getDefaultNetworkTable();
        networkTable.createColumn("type", String.class, true);
    }

    @Override
    public <R> R getResults(Class<? extends R> aClass) {
        // No result is exposed: every requested type yields null.
        return null;
    }
}
