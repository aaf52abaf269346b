// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.application.swing.search;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskObserver;

public interface NetworkSearchTaskFactory extends TaskFactory {
    String QUERY_PROPERTY = "query";
    String SEARCH_REQUESTED_PROPERTY = "searchRequested";

    String getId();

    String getName();

    String getDescription();

    Icon getIcon();

    URL getWebsite();

    TaskObserver getTaskObserver();

    JComponent getQueryComponent();

    JComponent getOptionsComponent();
}
