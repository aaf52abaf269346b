// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.view.layout;

public interface CyLayoutAlgorithmManager {
    CyLayoutAlgorithm getLayout(String name);
}
