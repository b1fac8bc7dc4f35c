// Plain stand-in for the NIM SDK's NIMClient (com.netease.nimlib.sdk), an IM cloud service that is
// not rebuilt: hands out one in-memory instance per service class.
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private NIMClient() {
    }

    /** The one instance of the service class, made on first use by its no-argument constructor. */
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            try {
                // The NIM SDK hands back its own implementation of a service interface. Here the
                // class itself is built by reflection, so a class with no no-argument constructor
                // throws IllegalArgumentException.
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
            SERVICES.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
