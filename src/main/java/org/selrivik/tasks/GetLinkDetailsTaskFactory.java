/*
 * Builds a fresh single-task iterator holding one GetLinkDetailsTask on each request, passing
 * along the registrar the task resolves its services from.
 */
package org.selrivik.tasks;

import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.TaskIterator;

public class GetLinkDetailsTaskFactory extends AbstractTaskFactory {

    private final CyServiceRegistrar registrar;

    public GetLinkDetailsTaskFactory(final CyServiceRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public TaskIterator createTaskIterator() {
        return new TaskIterator(new GetLinkDetailsTask(registrar));
    }

}
