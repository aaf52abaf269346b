// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.service.util;

import java.util.Collection;
import java.util.Dictionary;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public abstract class AbstractCyActivator implements BundleActivator {

    /**
     * This stub only calls shutDown; the Cytoscape class also unregisters the services registered
     * through registerService when the bundle stops.
     */
    public final void stop(BundleContext bc) {
        shutDown();
    }

    public void shutDown() {
    }

    protected final <S> S getService(BundleContext bc, Class<S> serviceClass) {
        return getService(bc, serviceClass, null);
    }

    protected final <S> S getService(BundleContext bc, Class<S> serviceClass, String filter) {
        try {
            Collection<ServiceReference<S>> refs = bc.getServiceReferences(serviceClass, filter);
            if (refs.isEmpty()) {
                throw new IllegalStateException("Service not found: " + serviceClass.getName() + " " + filter);
            }
            return bc.getService(refs.iterator().next());
        } catch (InvalidSyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    protected final void registerService(BundleContext bc, Object service, Class<?> serviceClass, Properties props) {
        bc.registerService(serviceClass.getName(), service, (Dictionary) props);
    }
}
