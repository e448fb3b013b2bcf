/*
 * Stand-in for the maker's org.everit.resource library, which can't be had: written from its
 * callers in this project, with the members they use.
 */
package org.everit.resource.core.api;

import org.everit.resource.entity.ResourceEntity;

/**
 * Creates and reads resources.
 */
public interface ResourceCoreService {

  /**
   * Creates and persists a new resource.
   *
   * @param resourceType
   *          The name of the type of the resource.
   * @return The persisted resource with its id.
   */
  ResourceEntity createResourceEntity(String resourceType);

  /**
   * Reads a resource.
   *
   * @param resourceId
   *          The id of the resource.
   * @return The resource, or <code>null</code> if there is none with that id.
   */
  ResourceEntity getResourceEntityById(long resourceId);

}
