/*
 * Each call returns a new iterator holding one new EvidenceColorTask; the registrar is passed
 * through so each task looks up the colour service itself.
 */
package org.selrivik.tasks;

import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.AbstractTaskFactory;
import org.cytoscape.work.TaskIterator;

/**
 * Creates the task that loads the evidence type colours.
 */
public class EvidenceColorTaskFactory extends AbstractTaskFactory {

    private final CyServiceRegistrar registrar;

    public EvidenceColorTaskFactory(final CyServiceRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public TaskIterator createTaskIterator() {
        return new TaskIterator(new EvidenceColorTask(registrar));
    }

}
