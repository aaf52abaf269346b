// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.work;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TaskIterator implements Iterator<Task> {
    private final List<Task> tasks = new ArrayList<>();
    private int next = 0;

    public TaskIterator(Task... tasks) {
        for (Task task : tasks) {
            append(task);
        }
    }

    public void append(Task task) {
        tasks.add(adopt(task));
    }

    public void insertTasksAfter(Task referenceTask, Task... newTasks) throws IllegalStateException {
        int index = tasks.indexOf(referenceTask);
        if (index < 0) {
            throw new IllegalStateException("Task not in this iterator: " + referenceTask);
        }
        for (Task task : newTasks) {
            tasks.add(++index, adopt(task));
        }
    }

    public void insertTasksAfter(Task referenceTask, TaskIterator newTasks) throws IllegalStateException {
        insertTasksAfter(referenceTask, newTasks.tasks.subList(newTasks.next, newTasks.tasks.size()).toArray(new Task[0]));
    }

    public boolean hasNext() {
        return next < tasks.size();
    }

    /**
     * Past the last task, this stub's list lookup throws IndexOutOfBoundsException, where the
     * Iterator contract calls for NoSuchElementException.
     */
    public Task next() {
        return tasks.get(next++);
    }

    public int getNumTasks() {
        return tasks.size();
    }

    private Task adopt(Task task) {
        if (task instanceof AbstractTask) {
            ((AbstractTask) task).setTaskIterator(this);
        }
        return task;
    }
}
