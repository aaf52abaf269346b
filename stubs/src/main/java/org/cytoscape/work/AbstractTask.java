// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.work;

public abstract class AbstractTask implements Task {
    protected volatile boolean cancelled = false;
    private TaskIterator taskIterator;

    public abstract void run(TaskMonitor taskMonitor) throws Exception;

    public void cancel() {
        cancelled = true;
    }

    public final void setTaskIterator(TaskIterator taskIterator) {
        this.taskIterator = taskIterator;
    }

    public final TaskIterator getTaskIterator() {
        return taskIterator;
    }

    protected final void insertTasksAfterCurrentTask(Task... tasks) {
        taskIterator.insertTasksAfter(this, tasks);
    }

    protected final void insertTasksAfterCurrentTask(TaskIterator tasks) {
        taskIterator.insertTasksAfter(this, tasks);
    }
}
