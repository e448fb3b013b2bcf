/*
 * Stores and manages authenticated resources through a JPA EntityManager. Each one is a principal
 * tied to a resource entity, with a PBKDF2-hashed credential, an optional locale string and an
 * active flag. Creation either takes an existing resource id or first asks ResourceCoreService for
 * a new resource, and inactive creation also issues a PRINCIPAL_ACTIVATION change request whose
 * random key goes to a notifier. Change requests are keyed by UUID, expire after one day by
 * default, and are consumed by getPrincipalOfChangeRequest for activation or forgotten-credential
 * resets. Config entities link a resource type to one authenticated resource, and the three
 * collaborators must be injected through the setters before any call.
 */
package org.everit.authentication.core;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.everit.authentication.api.AuthcChangeRequestType;
import org.everit.authentication.api.AuthenticatedResourceType;
import org.everit.authentication.api.AuthenticationServiceException;
import org.everit.authentication.api.ErrorCode;
import org.everit.authentication.api.PasswordEncryptor;
import org.everit.authentication.api.dto.AuthenticatedResource;
import org.everit.authentication.api.notifier.AuthcChangeNotifier;
import org.everit.authentication.api.notifier.PrincipalUpdateNotifier;
import org.everit.authentication.api.notifier.SuccessActivationNotifier;
import org.everit.authentication.core.api.AuthenticationCoreService;
import org.everit.authentication.entity.AuthcChangeRequestEntity;
import org.everit.authentication.entity.AuthcChangeRequestEntity_;
import org.everit.authentication.entity.AuthenticatedResourceEntity;
import org.everit.authentication.entity.AuthenticatedResourceEntity_;
import org.everit.authentication.entity.AuthenticationConfigEntity;
import org.everit.authentication.entity.AuthenticationConfigEntity_;
import org.everit.resource.core.api.ResourceCoreService;
import org.everit.resource.entity.ResourceEntity;
import org.everit.serviceutil.api.exception.Param;
import org.everit.util.core.lang.ListUtil;
import org.everit.util.core.lang.LocalizationUtil;
import org.everit.util.core.validation.ValidationUtil;

/**
 * The implementation of {@link AuthenticationCoreService}.
 */
public class AuthenticationServiceImpl implements AuthenticationCoreService {

  /**
   * Name of the encryption algorithm.
   */
  private static final String PBKDF2 = "PBKDF2WithHmacSHA256";

  /**
   * Entity manager.
   */
  private EntityManager em;

  /**
   * {@link ResourceCoreService} instance.
   */
  private ResourceCoreService resourceCoreService;

  /**
   * {@link PasswordEncryptor} instance.
   */
  private PasswordEncryptor passwordEncryptor;

  /**
   * Both activate and deactivate delegate to setActive, which fails through ValidationUtil when no
   * resource has the principal.
   */
  @Override
  public void activate(final String principal) {
    setActive(principal, true);
  }

  @Override
  public void activateByRequestKey(final String requestKey, final SuccessActivationNotifier notifier) {
    // The key is checked for null before getPrincipalOfChangeRequest runs, which throws for an
    // unknown key, a key of another type or an expired key, so activation and the notifier run
    // only for a valid activation key.
    ValidationUtil.isNotNull(requestKey, "requestKey cannot be null");
    String principal = getPrincipalOfChangeRequest(requestKey,
        AuthcChangeRequestType.PRINCIPAL_ACTIVATION);
    activate(principal);

    // The notifier is optional and is told the principal after the active flag has been set.
    if (notifier != null) {
      notifier.notify(principal);
    }
  }

  @Override
  public AuthenticatedResource createActiveAuthcResource(final long resourceId, final String principal,
      final String plainCredential, final Locale locale,
      final SuccessActivationNotifier notifier) {
    // Validates the principal and that the resource id exists, hashes the credential, stores the
    // entity as active and returns its DTO form.
    ValidationUtil.isNotNull(principal, "principal cannot be null");

    ResourceEntity resourceEntity = resourceCoreService.getResourceEntityById(resourceId);
    ValidationUtil.isNotNull(resourceEntity,
        "ResourceEntity not found by id [" + resourceId + "]");

    String encryptedCredential = encrypt(plainCredential);
    // A null locale is stored as a null string; otherwise the Locale.toString form, e.g. en_US, is
    // stored, and transform converts it back into a Locale on read.
    String localeString = locale == null ? null : locale.toString();

    AuthenticatedResourceEntity authenticatedResourceEntity = new AuthenticatedResourceEntity(
        resourceEntity, principal, encryptedCredential, localeString, true);
    em.persist(authenticatedResourceEntity);
    // Flushing writes the insert now, so a database constraint failure is raised here, before the
    // notifier is called.
    em.flush();

    if (notifier != null) {
      notifier.notify(principal);
    }

    return transform(authenticatedResourceEntity);
  }

  @Override
  public AuthenticatedResource createActiveAuthcResourceWithResource(final String principal,
      final String plainCredential, final Locale locale, final SuccessActivationNotifier notifier) {

    // A fresh resource is created with the entity class name as its type name, and its id is
    // passed on to the id-based variant.
    ResourceEntity resourceEntity = resourceCoreService
        .createResourceEntity(AuthenticatedResourceEntity.class.getName());

    return createActiveAuthcResource(resourceEntity.getResourceId(), principal, plainCredential, locale,
        notifier);
  }

  @Override
  public void createAuthcConfig(final AuthenticatedResourceType type,
      final long authenticatedResourceId) {
    // readAuthcResourceEntityById returns null for an unknown id, and createAuthcConfigEntity then
    // rejects that null through its own check.
    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityById(
        authenticatedResourceId);
    createAuthcConfigEntity(type, authenticatedResourceEntity);
  }

  @Override
  public void createAuthcConfigEntity(final AuthenticatedResourceType type,
      final AuthenticatedResourceEntity authenticatedResourceEntity) {

    ValidationUtil.isNotNull(type, "type cannot be null");
    ValidationUtil.isNotNull(authenticatedResourceEntity, "authenticatedResourceEntity cannot be null");

    AuthenticationConfigEntity authenticationConfigEntity = new AuthenticationConfigEntity(type,
        authenticatedResourceEntity);
    // Persisted without a flush, so the insert is written when the persistence context next
    // flushes or commits.
    em.persist(authenticationConfigEntity);
  }

  @Override
  public void createChangeRequest(final String principal, final Date expiration,
      final AuthcChangeRequestType type, final AuthcChangeNotifier notifier) {
    AuthenticatedResourceEntity authenticatedResource = readAuthcResourceEntityByPrincipal(principal);

    // An unknown principal is ignored silently: no request is created and the notifier is not
    // called.
    if (authenticatedResource == null) {
      return;
    }

    // Earlier requests of the same type for this principal are deleted first, so a new key
    // replaces any outstanding one while requests of other types stay; with a null type every
    // request of the principal is deleted.
    removeCredentialChangeRequests(principal, type);
    AuthcChangeRequestEntity changeRequestEntity = createChangeRequestEntity(expiration,
        authenticatedResource, type);

    // The notifier receives the principal, the new key and the effective expiration, which may be
    // the one-day default rather than the argument.
    if (notifier != null) {
      notifier.notify(principal, changeRequestEntity.getRequestKey(),
          changeRequestEntity.getExpiration());
    }
  }

  private AuthcChangeRequestEntity createChangeRequestEntity(final Date expiration,
      final AuthenticatedResourceEntity authenticatedResource,
      final AuthcChangeRequestType type) {
    ValidationUtil.isNotNull(authenticatedResource, "authenticatedResource cannot be null");

    // A null expiration defaults to one day from now in the default time zone, e.g. a call at
    // 10:00 yields 10:00 on the following day.
    Date actualExpiration = expiration;
    if (actualExpiration == null) {
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.DAY_OF_YEAR, 1);
      actualExpiration = calendar.getTime();
    }

    // The random UUID string is the request key, and getPrincipalOfChangeRequest looks it up with
    // em.find, so it is also the entity's identifier.
    String requestKey = UUID.randomUUID().toString();

    AuthcChangeRequestEntity changeRequestEntity = new AuthcChangeRequestEntity(requestKey,
        actualExpiration, type, authenticatedResource);
    em.persist(changeRequestEntity);
    // The flush makes the row exist in the database before the key is handed back and passed to a
    // notifier.
    em.flush();

    return changeRequestEntity;
  }

  @Override
  public AuthenticatedResource createInactiveAuthcResource(final long resourceId,
      final String principal, final String plainCredential, final Locale locale,
      final Date expiration, final AuthcChangeNotifier notifier) {

    // Wraps the entity-returning variant and converts its result into the DTO.
    AuthenticatedResourceEntity authenticatedResourceEntity = createInactiveAuthcResourceEntity(
        resourceId, principal, plainCredential, locale, expiration, notifier);

    return transform(authenticatedResourceEntity);
  }

  @Override
  public AuthenticatedResourceEntity createInactiveAuthcResourceEntity(final long resourceId,
      final String principal, final String plainCredential, final Locale locale,
      final Date expiration, final AuthcChangeNotifier notifier) {

    // Follows the same steps as createActiveAuthcResource but stores the flag as false, then
    // issues a PRINCIPAL_ACTIVATION request that activateByRequestKey later consumes.
    ValidationUtil.isNotNull(principal, "principal cannot be null");

    ResourceEntity resourceEntity = resourceCoreService.getResourceEntityById(resourceId);
    ValidationUtil.isNotNull(resourceEntity,
        "ResourceEntity not found by id [" + resourceId + "]");

    String encryptedCredential = encrypt(plainCredential);
    String localeString = locale == null ? null : locale.toString();

    AuthenticatedResourceEntity authenticatedResourceEntity = new AuthenticatedResourceEntity(
        resourceEntity, principal, encryptedCredential, localeString, false);
    em.persist(authenticatedResourceEntity);
    // The flush writes the row before createChangeRequest looks the principal up by query; had
    // that lookup found nothing, no activation request would be created and no notifier called.
    em.flush();

    createChangeRequest(principal, expiration, AuthcChangeRequestType.PRINCIPAL_ACTIVATION,
        notifier);

    return authenticatedResourceEntity;
  }

  @Override
  public AuthenticatedResourceEntity createInactiveAuthcResourceEntityWithResource(final String principal,
      final String plainCredential, final Locale locale,
      final Date expiration, final AuthcChangeNotifier notifier) {

    // Creates a new resource first and hands its id to createInactiveAuthcResourceEntity,
    // returning the entity rather than the DTO.
    ResourceEntity resourceEntity = resourceCoreService
        .createResourceEntity(AuthenticatedResourceEntity.class.getName());

    return createInactiveAuthcResourceEntity(resourceEntity.getResourceId(), principal, plainCredential,
        locale, expiration, notifier);
  }

  @Override
  public AuthenticatedResource createInactiveAuthcResourceWithResource(final String principal,
      final String plainCredential, final Locale locale, final Date expiration,
      final AuthcChangeNotifier notifier) {

    // Same pattern as the entity variant, but returns the DTO through createInactiveAuthcResource.
    ResourceEntity resourceEntity = resourceCoreService
        .createResourceEntity(AuthenticatedResourceEntity.class.getName());

    return createInactiveAuthcResource(resourceEntity.getResourceId(), principal, plainCredential, locale,
        expiration, notifier);
  }

  @Override
  public AuthenticatedResource createTypedAuthcResourceWithResource(
      final AuthenticatedResourceType type,
      final String principal, final String plainCredential, final Locale locale, final boolean active) {
    AuthenticatedResource authenticatedResource;

    // The active flag chooses the creation path; neither path gets a notifier, and the inactive
    // path gets a null expiration, so its activation key defaults to one day.
    if (active) {
      authenticatedResource = createActiveAuthcResourceWithResource(principal, plainCredential, locale,
          null);
    } else {
      authenticatedResource = createInactiveAuthcResourceWithResource(principal, plainCredential, locale,
          null, null);
    }

    // The new resource is linked to the type through its id; createAuthcConfigEntity does not
    // flush, so the link is written with the surrounding persistence context.
    createAuthcConfig(type, authenticatedResource.getAuthenticatedResourceId());
    return authenticatedResource;
  }

  @Override
  public void deactivate(final String principal) {
    setActive(principal, false);
  }

  @Override
  public void deleteAuthcResource(final String principal) {
    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityByPrincipal(
        principal);
    // An unknown principal fails through ValidationUtil here, not with
    // AUTHENTICATED_RESOURCE_NOT_FOUND as in the update methods.
    ValidationUtil.isNotNull(authenticatedResourceEntity,
        "Authenticated resource not found by principal [" + principal + "]");

    em.remove(authenticatedResourceEntity);
  }

  private String encrypt(final String plainCredential) {
    try {
      // Hashing is delegated to the injected PasswordEncryptor with the PBKDF2 algorithm name;
      // each of the three checked exceptions it declares is rethrown as an unchecked
      // AuthenticationServiceException with PASSWORD_ENCRIPTION_FAILED, keeping the cause.
      return passwordEncryptor.encryptPassword(plainCredential, PBKDF2);
    } catch (NoSuchAlgorithmException e) {
      throw new AuthenticationServiceException(ErrorCode.PASSWORD_ENCRIPTION_FAILED, e);
    } catch (UnsupportedEncodingException e) {
      throw new AuthenticationServiceException(ErrorCode.PASSWORD_ENCRIPTION_FAILED, e);
    } catch (InvalidKeySpecException e) {
      throw new AuthenticationServiceException(ErrorCode.PASSWORD_ENCRIPTION_FAILED, e);
    }
  }

  @Override
  public String getCredential(final String principal) {
    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityByPrincipal(
        principal);
    // Returns the stored hash, not a plain credential; an unknown principal raises
    // AUTHENTICATED_RESOURCE_NOT_FOUND with the principal as parameter.
    if (authenticatedResourceEntity == null) {
      throw new AuthenticationServiceException(ErrorCode.AUTHENTICATED_RESOURCE_NOT_FOUND,
          new Param(principal));
    }
    return authenticatedResourceEntity.getCredential();
  }

  private String getPrincipalOfChangeRequest(final String requestKey, final AuthcChangeRequestType type) {
    // The checks run in order: unknown key, then wrong type, then expiry.
    AuthcChangeRequestEntity changeRequest = em.find(AuthcChangeRequestEntity.class,
        requestKey);

    if (changeRequest == null) {
      throw new AuthenticationServiceException(ErrorCode.INVALID_REQUEST_KEY, new Param(requestKey));
    }
    // A key issued for another purpose, e.g. a FORGOT_CREDENTIAL key given to activation, is
    // rejected before any removal, so it stays in place.
    if (!type.equals(changeRequest.getRequestType())) {
      throw new AuthenticationServiceException(ErrorCode.INVALID_TYPE_OF_REQUEST_KEY);
    }
    // The time is taken before the removal and compared afterwards; with an expiration of 10:00
    // and a call at 10:01, after() is true and REQUEST_KEY_EXPIRED is thrown.
    Date now = new Date();
    String principal = changeRequest.getAuthenticatedResourceEntity().getPrincipal();
    // The request is removed and flushed before the expiry check, so within this call any key that
    // passes the type check is consumed whether or not it has expired; whether the removal
    // outlives the expiry exception depends on the surrounding transaction.
    em.remove(changeRequest);
    em.flush();

    if (now.after(changeRequest.getExpiration())) {
      throw new AuthenticationServiceException(ErrorCode.REQUEST_KEY_EXPIRED, new Param(requestKey));
    }
    return principal;
  }

  @Override
  public boolean isActive(final String principal) {
    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityByPrincipal(
        principal);

    // An unknown principal counts as inactive instead of raising an error.
    if (authenticatedResourceEntity == null) {
      return false;
    }

    return authenticatedResourceEntity.isActive();
  }

  @Override
  public AuthenticationConfigEntity readAuthcConfigEntityByType(final AuthenticatedResourceType type) {
    ValidationUtil.isNotNull(type, "type cannot be null");

    CriteriaBuilder cb = em.getCriteriaBuilder();
    CriteriaQuery<AuthenticationConfigEntity> criteriaQuery = cb
        .createQuery(AuthenticationConfigEntity.class);
    Root<AuthenticationConfigEntity> authenticationConfigEntity = criteriaQuery
        .from(AuthenticationConfigEntity.class);

    Predicate predicate = cb.equal(authenticationConfigEntity.get(AuthenticationConfigEntity_.type), type);
    criteriaQuery.where(predicate);

    // The query has no ordering, so if several configs share a type, the first row returned is
    // used.
    List<AuthenticationConfigEntity> resultList = em.createQuery(criteriaQuery).getResultList();

    // No match yields null, which readAuthcResourceByType passes through transform as a null DTO.
    if (resultList == null || resultList.isEmpty()) {
      return null;
    }

    return resultList.get(0);
  }

  @Override
  public AuthenticatedResource readAuthcResourceByPrincipal(final String principal) {
    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityByPrincipal(
        principal);
    // Unlike getCredential, an unknown principal gives null here, since transform maps a null
    // entity to null.
    return transform(authenticatedResourceEntity);
  }

  @Override
  public AuthenticatedResource readAuthcResourceByType(final AuthenticatedResourceType type) {
    AuthenticationConfigEntity authenticationConfigEntity = readAuthcConfigEntityByType(type);
    return transform(authenticationConfigEntity);
  }

  @Override
  public AuthenticatedResourceEntity readAuthcResourceEntityById(final long authenticatedResourceId) {
    // em.find returns null when no row has the id; updateAuthcConfig and createAuthcConfigEntity
    // check for that.
    return em.find(AuthenticatedResourceEntity.class, authenticatedResourceId);
  }

  @Override
  public AuthenticatedResourceEntity readAuthcResourceEntityByPrincipal(final String principal) {
    // A null principal is rejected before querying; otherwise the principal is matched exactly by
    // an equality predicate.
    ValidationUtil.isNotNull(principal, "principal cannot be null");

    CriteriaBuilder cb = em.getCriteriaBuilder();
    CriteriaQuery<AuthenticatedResourceEntity> criteriaQuery = cb
        .createQuery(AuthenticatedResourceEntity.class);
    Root<AuthenticatedResourceEntity> root = criteriaQuery.from(AuthenticatedResourceEntity.class);
    criteriaQuery.where(cb.equal(root.get(AuthenticatedResourceEntity_.principal), principal));

    List<AuthenticatedResourceEntity> resultList = em.createQuery(criteriaQuery).getResultList();
    // ListUtil.getSingleElement reduces the result list to one entity, and callers treat a null
    // result as not found.
    return ListUtil.getSingleElement(resultList);
  }

  private void removeCredentialChangeRequests(final String principal,
      final AuthcChangeRequestType type) {
    CriteriaBuilder cb = em.getCriteriaBuilder();

    CriteriaQuery<AuthcChangeRequestEntity> criteriaQuery = cb
        .createQuery(AuthcChangeRequestEntity.class);
    Root<AuthcChangeRequestEntity> changeRequestEntity = criteriaQuery
        .from(AuthcChangeRequestEntity.class);

    // Requests are matched through the principal of their linked authenticated resource, not
    // through a stored principal of their own.
    Predicate predicate = cb.equal(
        changeRequestEntity.get(AuthcChangeRequestEntity_.authenticatedResourceEntity).get(
            AuthenticatedResourceEntity_.principal), principal);

    // A null type leaves only the principal condition, widening the match to every request type.
    if (type != null) {
      predicate = cb.and(predicate, cb.equal(changeRequestEntity.get(AuthcChangeRequestEntity_.requestType),
          type));
    }

    criteriaQuery.where(predicate);

    List<AuthcChangeRequestEntity> resultList = em.createQuery(criteriaQuery).getResultList();
    if (resultList != null) {
      // Each match is removed and flushed one at a time.
      for (AuthcChangeRequestEntity changeRequest : resultList) {
        em.remove(changeRequest);
        em.flush();
      }
    }
  }

  /**
   * Changes the flag on the entity returned by the query without merge or flush, relying on that
   * entity being managed so the change is written with the persistence context.
   */
  public void setActive(final String principal, final boolean active) {
    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityByPrincipal(
        principal);
    ValidationUtil.isNotNull(authenticatedResourceEntity,
        "authenticatedResourceEntity not found by principal [" + principal + "]");
    authenticatedResourceEntity.setActive(active);
  }

  /**
   * Setter for {@link EntityManager} instance.
   * 
   * @param em
   *          The instance to be set.
   */
  public void setEm(final EntityManager em) {
    // Must be set before any service call, since every read, persist, merge and removal goes
    // through this EntityManager.
    this.em = em;
  }

  /**
   * Setter for {@link PasswordEncryptor} instance.
   * 
   * @param passwordEncryptor
   *          The instance to be set.
   */
  public void setPasswordEncryptor(final PasswordEncryptor passwordEncryptor) {
    // Used by encrypt for hashing and by updateAuthcResourceCredentialWithCheck for checking an
    // old credential.
    this.passwordEncryptor = passwordEncryptor;
  }

  /**
   * Setter for {@link ResourceCoreService} reference.
   * 
   * @param resourceCoreService
   *          The instance to be set.
   */
  public void setResourceCoreService(final ResourceCoreService resourceCoreService) {
    // Used to look up an existing resource entity by id or to create a new one for the
    // WithResource methods.
    this.resourceCoreService = resourceCoreService;
  }

  private AuthenticatedResource transform(final AuthenticatedResourceEntity entity) {
    if (entity == null) {
      return null;
    }

    // The DTO is built from the entity id, its resource's id, the principal, the parsed locale and
    // the active flag; the credential is not copied into it.
    ResourceEntity resourceEntity = entity.getResourceEntity();
    Locale locale = LocalizationUtil.convertStringToLocale(entity.getLocale());

    return new AuthenticatedResource(
        entity.getAuthenticatedResourceId(),
        resourceEntity.getResourceId(), entity.getPrincipal(), locale, entity.isActive());
  }

  private AuthenticatedResource transform(final AuthenticationConfigEntity entity) {
    if (entity == null) {
      return null;
    }

    // Resolves a config to the authenticated resource it points at; a null config or a null link
    // both give null.
    return transform(entity.getAuthenticatedResourceEntity());
  }

  @Override
  public void updateAuthcConfig(final AuthenticatedResourceType type, final Long authenticatedResourceId) {
    // Repoints an existing type config at another resource; both the config and the target must
    // exist, otherwise ValidationUtil fails.
    AuthenticationConfigEntity authenticationConfigEntity = readAuthcConfigEntityByType(type);
    ValidationUtil.isNotNull(authenticationConfigEntity,
        "authenticationConfigEntity not found with type [" + type + "]");

    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityById(
        authenticatedResourceId);
    ValidationUtil.isNotNull(authenticatedResourceEntity,
        "authenticatedResourceEntity not found by id [" + authenticatedResourceId + "]");

    authenticationConfigEntity.setAuthenticatedResourceEntity(authenticatedResourceEntity);
  }

  @Override
  public AuthenticatedResource updateAuthcResource(final String principal, final String newPrincipal,
      final String newPlainCredential, final Locale newLocale) {
    // Replaces principal, credential and locale at once; the credential is always rehashed, and a
    // null newLocale clears the stored locale.
    ValidationUtil.isNotNull(newPrincipal, "newPrincipal cannot be null");

    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityByPrincipal(
        principal);
    if (authenticatedResourceEntity == null) {
      throw new AuthenticationServiceException(ErrorCode.AUTHENTICATED_RESOURCE_NOT_FOUND,
          new Param(principal));
    }

    authenticatedResourceEntity.setPrincipal(newPrincipal);

    String encryptedCredential = encrypt(newPlainCredential);
    authenticatedResourceEntity.setCredential(encryptedCredential);

    String localeString = newLocale == null ? null : newLocale.toString();
    authenticatedResourceEntity.setLocale(localeString);

    // The entity returned by merge is the one transformed, so the DTO reflects the merged state.
    authenticatedResourceEntity = em.merge(authenticatedResourceEntity);
    return transform(authenticatedResourceEntity);
  }

  @Override
  public AuthenticatedResource updateAuthcResourceCredential(final String principal,
      final String newPlainCredential) {
    // Only the credential changes; the principal, locale and active flag are kept.
    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityByPrincipal(
        principal);
    if (authenticatedResourceEntity == null) {
      throw new AuthenticationServiceException(ErrorCode.AUTHENTICATED_RESOURCE_NOT_FOUND,
          new Param(principal));
    }

    String encryptedCredential = encrypt(newPlainCredential);
    authenticatedResourceEntity.setCredential(encryptedCredential);

    authenticatedResourceEntity = em.merge(authenticatedResourceEntity);
    return transform(authenticatedResourceEntity);
  }

  @Override
  public AuthenticatedResource updateAuthcResourceCredentialWithCheck(final String principal,
      final String oldPlainCredential,
      final String newPlainCredential) {
    // getCredential both fetches the stored hash and raises AUTHENTICATED_RESOURCE_NOT_FOUND for
    // an unknown principal; the old plain credential is then checked against that hash.
    String encryptedPassword = getCredential(principal);
    if (passwordEncryptor.checkPassword(oldPlainCredential, encryptedPassword)) {
      return updateAuthcResourceCredential(principal, newPlainCredential);
    }
    // A wrong old credential leaves the stored credential untouched.
    throw new AuthenticationServiceException(ErrorCode.CREDENTIAL_CHECK_FAILED);
  }

  @Override
  public AuthenticatedResource updateAuthcResourceLocale(final String principal, final Locale newLocale) {
    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityByPrincipal(
        principal);
    if (authenticatedResourceEntity == null) {
      throw new AuthenticationServiceException(ErrorCode.AUTHENTICATED_RESOURCE_NOT_FOUND,
          new Param(principal));
    }

    // Only the locale changes; a null newLocale clears it.
    String localeString = newLocale == null ? null : newLocale.toString();
    authenticatedResourceEntity.setLocale(localeString);

    authenticatedResourceEntity = em.merge(authenticatedResourceEntity);
    return transform(authenticatedResourceEntity);
  }

  @Override
  public AuthenticatedResource updateAuthcResourcePrincipal(final String principal,
      final String newPrincipal, final PrincipalUpdateNotifier notifier) {
    ValidationUtil.isNotNull(newPrincipal, "newPrincipal cannot be null");

    AuthenticatedResourceEntity authenticatedResourceEntity = readAuthcResourceEntityByPrincipal(
        principal);
    if (authenticatedResourceEntity == null) {
      throw new AuthenticationServiceException(ErrorCode.AUTHENTICATED_RESOURCE_NOT_FOUND,
          new Param(principal));
    }

    // Only the principal changes; the notifier receives both the old and the new principal after
    // the merge.
    authenticatedResourceEntity.setPrincipal(newPrincipal);

    authenticatedResourceEntity = em.merge(authenticatedResourceEntity);

    if (notifier != null) {
      notifier.notify(principal, newPrincipal);
    }

    return transform(authenticatedResourceEntity);
  }

  @Override
  public AuthenticatedResource updateForgotAuthcResourceCredential(final String requestKey,
      final String newPlainCredential) {
    // Both arguments are checked before getPrincipalOfChangeRequest consumes the FORGOT_CREDENTIAL
    // key, so a null credential fails without removing the request.
    ValidationUtil.isNotNull(requestKey, "requestKey cannot be null");
    ValidationUtil.isNotNull(newPlainCredential, "newPlainCredential cannot be null");

    String principal = getPrincipalOfChangeRequest(requestKey, AuthcChangeRequestType.FORGOT_CREDENTIAL);
    return updateAuthcResourceCredential(principal, newPlainCredential);
  }

}
