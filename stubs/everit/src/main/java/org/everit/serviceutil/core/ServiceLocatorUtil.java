/*
 * Stand-in for the maker's org.everit.serviceutil.core library, which can't be had: a plain
 * registry of services by type, filled by whoever starts the library.
 */
package org.everit.serviceutil.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up the services registered for their types.
 */
public final class ServiceLocatorUtil {

  /**
   * The registered services by their types.
   */
  private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<Class<?>, Object>();

  /**
   * Returns the service registered for the given type.
   *
   * @param serviceType
   *          The type of the service.
   * @return The registered service.
   * @throws IllegalStateException
   *           if no service is registered for the type.
   */
  public static <T> T getService(final Class<T> serviceType) {
    Object service = SERVICES.get(serviceType);
    if (service == null) {
      throw new IllegalStateException("No service registered for [" + serviceType.getName() + "]");
    }
    return serviceType.cast(service);
  }

  /**
   * Registers a service for the given type, replacing the one registered before.
   *
   * @param serviceType
   *          The type of the service.
   * @param service
   *          The service.
   */
  public static <T> void registerService(final Class<T> serviceType, final T service) {
    SERVICES.put(serviceType, service);
  }

  private ServiceLocatorUtil() {
  }

}
