// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.task.read;

import java.io.InputStream;
import java.util.Set;

import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.work.TaskFactory;

public interface LoadVizmapFileTaskFactory extends TaskFactory {
    Set<VisualStyle> loadStyles(InputStream is);
}
