/*
 * Stand-in for the maker's org.everit.resource library, which can't be had: persists and finds
 * resources through the given EntityManager.
 */
package org.everit.resource.core;

import javax.persistence.EntityManager;

import org.everit.resource.core.api.ResourceCoreService;
import org.everit.resource.entity.ResourceEntity;

/**
 * The JPA implementation of {@link ResourceCoreService}.
 */
public class ResourceCoreServiceImpl implements ResourceCoreService {

  /**
   * Entity manager.
   */
  private EntityManager em;

  @Override
  public ResourceEntity createResourceEntity(final String resourceType) {
    ResourceEntity resourceEntity = new ResourceEntity(resourceType);
    em.persist(resourceEntity);
    em.flush();
    return resourceEntity;
  }

  @Override
  public ResourceEntity getResourceEntityById(final long resourceId) {
    return em.find(ResourceEntity.class, resourceId);
  }

  /**
   * Setter for {@link EntityManager} instance.
   *
   * @param em
   *          The instance to be set.
   */
  public void setEm(final EntityManager em) {
    this.em = em;
  }

}
