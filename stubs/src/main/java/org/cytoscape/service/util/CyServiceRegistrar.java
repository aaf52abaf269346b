// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.service.util;

import java.util.Properties;

public interface CyServiceRegistrar {
    <S> S getService(Class<S> serviceClass);

    <S> S getService(Class<S> serviceClass, String filter);

    void registerService(Object service, Class<?> serviceClass, Properties props);

    void unregisterService(Object service, Class serviceClass);
}
