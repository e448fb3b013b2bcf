package org.everit.authentication.example;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;
import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.Authenticator;
import org.everit.authentication.api.PasswordEncryptor;
import org.everit.authentication.core.AuthenticatedResourceTypeCacheImpl;
import org.everit.authentication.core.AuthenticationInitServiceImpl;
import org.everit.authentication.core.AuthenticationServiceImpl;
import org.everit.authentication.core.DefaultPasswordEncryptorImpl;
import org.everit.authentication.core.api.AuthenticatedResourceTypeCache;
import org.everit.authentication.shiro.ShiroAuthenticator;
import org.everit.localization.api.LocalizationService;
import org.everit.localization.core.LocalizationServiceImpl;
import org.everit.localization.faces.LocalizedMessageServiceImpl;
import org.everit.localization.faces.api.LocalizedMessageService;
import org.everit.resource.core.ResourceCoreServiceImpl;
import org.everit.serviceutil.core.ServiceLocatorUtil;

/**
 * The example web application: wires the services of the library on an in-memory H2 database and
 * serves the pages of the faces components with embedded Jetty.
 */
public final class ExampleServer {

  /**
   * Starts the example on the port of the <code>port</code> system property (default 8080).
   *
   * @param args
   *          Not used.
   * @throws Exception
   *           if the server can't be started.
   */
  public static void main(final String[] args) throws Exception {
    ExampleServer example = start(Integer.parseInt(System.getProperty("port", "8080")));
    System.out.println("Example started: http://localhost:" + example.getPort() + "/index.xhtml"
        + "\nActive user: joe / secret; inactive user: ann / secret, activate it at"
        + " http://localhost:" + example.getPort() + "/index.xhtml?key=" + example.activationKey);
    example.server.join();
  }

  /**
   * Wires and registers the services, creates the users of the example and starts the server.
   *
   * @param port
   *          The port to listen on, 0 for a free one.
   * @return The started example.
   * @throws Exception
   *           if the server can't be started.
   */
  public static ExampleServer start(final int port) throws Exception {
    Map<String, String> properties = new HashMap<String, String>();
    properties.put("javax.persistence.jdbc.url", "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1");
    properties.put("javax.persistence.schema-generation.database.action", "drop-and-create");
    EntityManager em = Persistence.createEntityManagerFactory("org.everit.authentication",
        properties).createEntityManager();

    ResourceCoreServiceImpl resourceCoreService = new ResourceCoreServiceImpl();
    resourceCoreService.setEm(em);
    DefaultPasswordEncryptorImpl passwordEncryptor = new DefaultPasswordEncryptorImpl();
    AuthenticationServiceImpl authenticationService = new AuthenticationServiceImpl();
    authenticationService.setEm(em);
    authenticationService.setResourceCoreService(resourceCoreService);
    authenticationService.setPasswordEncryptor(passwordEncryptor);
    AuthenticationInitServiceImpl authenticationInitService = new AuthenticationInitServiceImpl();
    authenticationInitService.setAuthenticationService(authenticationService);
    AuthenticatedResourceTypeCacheImpl authenticatedResourceTypeCache =
        new AuthenticatedResourceTypeCacheImpl();
    authenticatedResourceTypeCache.setAuthenticationService(authenticationService);

    String[] activationKey = new String[1];
    em.getTransaction().begin();
    authenticationInitService.init();
    authenticatedResourceTypeCache.init();
    authenticationService.createActiveAuthcResourceWithResource("joe", "secret", Locale.US, null);
    authenticationService.createInactiveAuthcResourceWithResource("ann", "secret", Locale.US, null,
        (principal, requestKey, expirationTime) -> activationKey[0] = requestKey);
    em.getTransaction().commit();

    ServiceLocatorUtil.registerService(EntityManager.class, em);
    ServiceLocatorUtil.registerService(AuthenticationService.class, authenticationService);
    ServiceLocatorUtil.registerService(AuthenticatedResourceTypeCache.class,
        authenticatedResourceTypeCache);
    ServiceLocatorUtil.registerService(PasswordEncryptor.class, passwordEncryptor);
    ServiceLocatorUtil.registerService(Authenticator.class, new ShiroAuthenticator());
    ServiceLocatorUtil.registerService(LocalizationService.class,
        new LocalizationServiceImpl(Locale.US, new Locale("hu", "HU"), Locale.GERMANY));
    ServiceLocatorUtil.registerService(LocalizedMessageService.class,
        new LocalizedMessageServiceImpl());

    Server server = new Server(port);
    WebAppContext webAppContext = new WebAppContext();
    webAppContext.setContextPath("/");
    webAppContext.setBaseResource(Resource.newClassPathResource("/webapp"));
    webAppContext.setThrowUnavailableOnStartupException(true);
    server.setHandler(webAppContext);
    server.start();
    return new ExampleServer(server, activationKey[0]);
  }

  /**
   * The running server.
   */
  private final Server server;

  /**
   * The activation request key of the inactive user.
   */
  private final String activationKey;

  private ExampleServer(final Server server, final String activationKey) {
    this.server = server;
    this.activationKey = activationKey;
  }

  public String getActivationKey() {
    return activationKey;
  }

  public int getPort() {
    return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
  }

  /**
   * Stops the server.
   *
   * @throws Exception
   *           if the server can't be stopped.
   */
  public void stop() throws Exception {
    server.stop();
  }

}
