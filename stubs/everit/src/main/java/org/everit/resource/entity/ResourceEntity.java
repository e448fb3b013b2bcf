/*
 * Stand-in for the maker's org.everit.resource library, which can't be had: a resource is a row
 * with a generated id and the name of its type.
 */
package org.everit.resource.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity of a resource.
 */
@Entity(name = "Resource")
@Table(name = "RES_RESOURCE")
public class ResourceEntity {

  @Id
  @Column(name = "RESOURCE_ID")
  @GeneratedValue
  private Long resourceId;

  @Column(name = "RESOURCE_TYPE", nullable = false, length = 255)
  private String resourceType;

  protected ResourceEntity() {
  }

  public ResourceEntity(final String resourceType) {
    this.resourceType = resourceType;
  }

  public Long getResourceId() {
    return resourceId;
  }

  public String getResourceType() {
    return resourceType;
  }

}
