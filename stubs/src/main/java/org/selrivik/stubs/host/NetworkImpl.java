// Host stand-in: an in-memory CyNetwork, in place of the one the Cytoscape desktop provides.
package org.selrivik.stubs.host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;

/**
 * Nodes, edges and the three default tables (name, selected; edges also interaction).
 */
public class NetworkImpl implements CyNetwork {

    static final AtomicLong SUIDS = new AtomicLong();

    record Node(Long getSUID) implements CyNode {
    }

    record Edge(Long getSUID, CyNode getSource, CyNode getTarget, boolean isDirected) implements CyEdge {
    }

    private final Long suid = SUIDS.incrementAndGet();
    private final List<CyNode> nodes = new ArrayList<>();
    private final List<CyEdge> edges = new ArrayList<>();
    final TableImpl nodeTable = new TableImpl();
    final TableImpl edgeTable = new TableImpl();
    final TableImpl networkTable = new TableImpl();

    public NetworkImpl() {
        for (TableImpl table : List.of(nodeTable, edgeTable, networkTable)) {
            table.createColumn(NAME, String.class, false);
            table.createColumn(SELECTED, Boolean.class, false, false);
        }
        edgeTable.createColumn(CyEdge.INTERACTION, String.class, false);
        networkTable.getRow(suid);
    }

    @Override
    public Long getSUID() {
        return suid;
    }

    @Override
    public CyNode addNode() {
        CyNode node = new Node(SUIDS.incrementAndGet());
        nodes.add(node);
        nodeTable.getRow(node.getSUID());
        return node;
    }

    /**
     * Nothing checks that source and target belong to this network, unlike Cytoscape, whose
     * addEdge throws IllegalArgumentException for a node the network does not contain.
     */
    @Override
    public CyEdge addEdge(CyNode source, CyNode target, boolean isDirected) {
        CyEdge edge = new Edge(SUIDS.incrementAndGet(), source, target, isDirected);
        edges.add(edge);
        edgeTable.getRow(edge.getSUID());
        return edge;
    }

    @Override
    public List<CyNode> getNodeList() {
        return nodes;
    }

    @Override
    public List<CyEdge> getEdgeList() {
        return edges;
    }

    @Override
    public CyTable getDefaultNodeTable() {
        return nodeTable;
    }

    @Override
    public CyTable getDefaultEdgeTable() {
        return edgeTable;
    }

    @Override
    public CyTable getDefaultNetworkTable() {
        return networkTable;
    }
}
