/*
 * Builds a fresh single-task iterator holding one UpdateSpeciesTask on each request, handing it
 * the registrar it gets SpeciesService from.
 */
package org.selrivik.tasks;

import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.TaskIterator;

public class UpdateSpeciesTaskFactory extends AbstractTaskFactory {

    private final CyServiceRegistrar registrar;

    public UpdateSpeciesTaskFactory(final CyServiceRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public TaskIterator createTaskIterator() {
        return new TaskIterator(new UpdateSpeciesTask(registrar));
    }

}
