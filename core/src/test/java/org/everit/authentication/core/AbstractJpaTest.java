/*
 * Base for the core tests. One entity manager factory on an in-memory H2 database is built for the
 * whole run. Each test gets a fresh entity manager in an open transaction, with the resource,
 * password and authentication services wired to it. tearDown rolls back, so no test sees another's
 * rows.
 */
package org.everit.authentication.core;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.everit.authentication.api.context.AuthenticationContext;
import org.everit.resource.core.ResourceCoreServiceImpl;
import org.junit.After;
import org.junit.Before;

/**
 * Wires {@link AuthenticationServiceImpl} as a caller does, on Hibernate and an in-memory H2
 * database; each test runs in a transaction that is rolled back.
 */
public abstract class AbstractJpaTest {

  /**
   * Static, so the schema is created once per JVM and the same factory serves every subclass;
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between entity managers.
   */
  private static EntityManagerFactory entityManagerFactory;

  protected EntityManager em;

  protected AuthenticationServiceImpl authenticationService;

  protected DefaultPasswordEncryptorImpl passwordEncryptor;

  @Before
  public void setUp() {
    if (entityManagerFactory == null) {
      Map<String, String> properties = new HashMap<String, String>();
      properties.put("javax.persistence.jdbc.url", "jdbc:h2:mem:core;DB_CLOSE_DELAY=-1");
      properties.put("javax.persistence.schema-generation.database.action", "drop-and-create");
      entityManagerFactory = Persistence.createEntityManagerFactory("org.everit.authentication",
          properties);
    }
    em = entityManagerFactory.createEntityManager();
    // Every write a test makes falls inside this transaction, which tearDown rolls back rather
    // than commits.
    em.getTransaction().begin();
    // Both services get the same em, so their work shares the one transaction.
    ResourceCoreServiceImpl resourceCoreService = new ResourceCoreServiceImpl();
    resourceCoreService.setEm(em);
    passwordEncryptor = new DefaultPasswordEncryptorImpl();
    authenticationService = new AuthenticationServiceImpl();
    authenticationService.setEm(em);
    authenticationService.setResourceCoreService(resourceCoreService);
    authenticationService.setPasswordEncryptor(passwordEncryptor);
  }

  @After
  public void tearDown() {
    // Clears the current authentication context first, so a context one test sets doesn't carry
    // over into the next test.
    AuthenticationContext.setCurrentInstance(null);
    em.getTransaction().rollback();
    em.close();
  }

}
