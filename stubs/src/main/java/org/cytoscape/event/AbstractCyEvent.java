// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.event;

public abstract class AbstractCyEvent<T> {
    private final T source;
    private final Class<?> listenerClass;

    public AbstractCyEvent(T source, Class<?> listenerClass) {
        this.source = source;
        this.listenerClass = listenerClass;
    }

    public T getSource() {
        return source;
    }

    public Class<?> getListenerClass() {
        return listenerClass;
    }
}
