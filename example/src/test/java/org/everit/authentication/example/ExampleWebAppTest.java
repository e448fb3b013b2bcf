/*
 * Runs end-to-end browser tests against an example server that is started once for the whole class
 * and stopped after it. Before each test, a fresh HtmlUnit WebClient is made and a new active user
 * named user1, user2 and so on is created through AuthenticationService in a committed
 * transaction. Each test fills forms found by CSS selectors, clicks buttons and checks the page's
 * normalized body text for expected messages. The server and the user counter are static and
 * shared by all tests, while the browser and the principal belong to one test.
 */
package org.everit.authentication.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.function.Function;

import javax.persistence.EntityManager;

import org.everit.authentication.api.AuthenticationService;
import org.everit.serviceutil.core.ServiceLocatorUtil;
import org.htmlunit.NicelyResynchronizingAjaxController;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the pages of the example web application as a browser does.
 */
public class ExampleWebAppTest {

  /**
   * Text that a page shows after a rejected login. The tests check for it as a substring of the
   * body text.
   */
  private static final String AUTHENTICATION_FAILED =
      "org.everit.authentication.api.ErrorCode.AUTHENTICATION_FAILED";

  private static ExampleServer example;

  /**
   * Only grows, so every test logs in as a principal that no earlier test has touched, even after
   * password or locale changes.
   */
  private static int userCount;

  private WebClient browser;

  private String user;

  @BeforeClass
  public static void startExample() throws Exception {
    // The server is asked for port 0, and the port it actually uses is read back through getPort
    // when URLs are built.
    example = ExampleServer.start(0);
  }

  @AfterClass
  public static void stopExample() throws Exception {
    example.stop();
  }

  /**
   * Holds the EntityManager's lock for the whole transaction, so other threads that lock it wait.
   * The finally block commits even when work throws, and the exception then propagates.
   */
  private static <T> T inTransaction(final Function<AuthenticationService, T> work) {
    EntityManager em = ServiceLocatorUtil.getService(EntityManager.class);
    synchronized (em) {
      em.getTransaction().begin();
      try {
        return work.apply(ServiceLocatorUtil.getService(AuthenticationService.class));
      } finally {
        em.getTransaction().commit();
      }
    }
  }

  private static HtmlPage click(final HtmlPage page, final String selector) throws Exception {
    // If no element matches, querySelector gives null and the click fails with a
    // NullPointerException.
    DomElement element = page.querySelector(selector);
    return element.click();
  }

  private static String text(final HtmlPage page) {
    return page.getBody().asNormalizedText();
  }

  private static void type(final HtmlPage page, final String selector, final String value) {
    HtmlInput input = page.querySelector(selector);
    input.setValue(value);
  }

  @Before
  public void setUp() {
    browser = new WebClient();
    // Brings Ajax calls back in line with the main thread, so the page returned by click already
    // shows the Ajax response.
    browser.setAjaxController(new NicelyResynchronizingAjaxController());
    browser.getOptions().setCssEnabled(false);
    // Pre-increment makes the first principal user1.
    user = "user" + (++userCount);
    // Password secret and locale en_US are what testLogin later expects to see once the user is
    // logged in.
    inTransaction(service -> service.createActiveAuthcResourceWithResource(user, "secret",
        Locale.US, null));
  }

  private static HtmlPage changePassword(final HtmlPage page, final String oldPassword,
      final String newPassword, final String newPasswordAgain) throws Exception {
    // The suffix selectors match ids whatever container prefix JSF adds. The suffix newPassword
    // does not match newPasswordAgain, because that id ends differently.
    type(page, "#changeForm input[id$='oldPassword']", oldPassword);
    type(page, "#changeForm input[id$='newPassword']", newPassword);
    type(page, "#changeForm input[id$='newPasswordAgain']", newPasswordAgain);
    return click(page, "#changeForm input[value='Change password']");
  }

  private HtmlPage login(final String principal, final String credential) throws Exception {
    HtmlPage page = open("");
    // The backslash escapes the colon in JSF client ids such as loginForm:principal.
    type(page, "#loginForm\\:principal", principal);
    type(page, "#loginForm\\:credential", credential);
    return click(page, "#loginForm\\:login");
  }

  private HtmlPage open(final String query) throws Exception {
    // The query is appended as is: an empty string opens the plain page, and ?key=... passes an
    // activation key.
    return browser.getPage("http://localhost:" + example.getPort() + "/index.xhtml" + query);
  }

  @Test
  public void testActivateUser() throws Exception {
    // The login is expected to fail here because ann is not active yet; after activation, the same
    // credentials succeed.
    assertTrue(text(login("ann", "secret")).contains(AUTHENTICATION_FAILED));

    HtmlPage page = click(open("?key=" + example.getActivationKey()),
        "#activateForm input[value='Activate']");
    assertTrue(text(page).contains("Activated: ann"));
    assertTrue(text(login("ann", "secret")).contains("User: ann"));
  }

  @Test
  public void testChangePassword() throws Exception {
    HtmlPage page = login(user, "secret");
    // Each rejected attempt leaves the password unchanged, so secret stays the old password until
    // the successful change.
    page = changePassword(page, "secret", "longer1", "longer2");
    assertTrue(text(page).contains("NEW_PASSWORDS_DOES_NOT_MATCH"));

    page = changePassword(page, "secret", "short", "short");
    assertTrue(text(page).contains("PASSWORD_DOES_NOT_MEET_POLICY"));

    page = changePassword(page, "wrong", "longer1", "longer1");
    assertTrue(text(page).contains("CREDENTIAL_CHECK_FAILED"));

    page = changePassword(page, "secret", "longer1", "longer1");
    assertTrue(text(page).contains("PASSWORD_CHANGED_SUCCESSFULLY"));

    click(page, "#logoutForm\\:logout");
    assertTrue(text(login(user, "longer1")).contains("User: " + user));
  }

  @Test
  public void testChangePasswordPopup() throws Exception {
    HtmlPage page = login(user, "secret");
    // The dialog is absent from the DOM until it is opened, and again after cancel or a successful
    // change.
    assertNull(page.querySelector("#popupForm\\:dialog"));
    page = click(page, "#popupForm\\:open");
    page = click(page, "#popupForm\\:cancel");
    assertNull(page.querySelector("#popupForm\\:dialog"));

    page = click(page, "#popupForm\\:open");
    type(page, "#popupForm\\:newPassword", "other");
    type(page, "#popupForm\\:newPasswordAgain", "different");
    page = click(page, "#popupForm\\:change");
    assertTrue(text(page).contains("NEW_PASSWORDS_DOES_NOT_MATCH"));

    type(page, "#popupForm\\:newPassword", "other");
    type(page, "#popupForm\\:newPasswordAgain", "other");
    page = click(page, "#popupForm\\:change");
    assertTrue(text(page).contains("PASSWORD_CHANGED_SUCCESSFULLY"));
    assertNull(page.querySelector("#popupForm\\:dialog"));

    click(page, "#logoutForm\\:logout");
    assertTrue(text(login(user, "other")).contains("User: " + user));
  }

  @Test
  public void testForgotPassword() throws Exception {
    HtmlPage page = open("");
    type(page, "#forgotForm input[id$='principal']", user);
    page = click(page, "#forgotForm input[value='Forgot password']");
    String text = text(page);
    // The full page text is the failure message, which helps when the assertion fails.
    assertTrue(text, text.contains("Request key of " + user + ": "));
    assertTrue(text.contains("REQUEST_SENT " + user));
  }

  @Test
  public void testLogin() throws Exception {
    HtmlPage page = login(user, "wrong");
    assertTrue(text(page).contains(AUTHENTICATION_FAILED));
    assertTrue(text(page).contains("Login of " + user + " failed"));
    // A failed login leaves the request in the guest context.
    assertTrue(text(page).contains("User: guest"));

    page = login(user, "secret");
    assertTrue(text(page).contains("User: " + user + ", locale: en_US, authenticated: true, guest: false"));
  }

  @Test
  public void testLogout() throws Exception {
    HtmlPage page = click(login(user, "secret"), "#logoutForm\\:logout");
    assertTrue(text(page).contains("User: guest"));
    // A fresh request after logout must no longer carry the user.
    assertFalse(text(open("")).contains("User: " + user));
  }

  @Test
  public void testSwitchLanguage() throws Exception {
    HtmlPage page = login(user, "secret");
    HtmlSelect dropdown = page.querySelector("#languageForm\\:language");
    // Passing true fires the change event and returns the resulting page. The chosen locale is
    // then read back from the stored resource.
    page = dropdown.setSelectedAttribute("hu_HU", true);
    assertEquals("magyar", page.getElementById("selectedLanguage").getTextContent());
    assertEquals(new Locale("hu", "HU"),
        inTransaction(service -> service.readAuthcResourceByPrincipal(user).getLocale()));

    page = click(page, "#languageForm a:nth-of-type(3)");
    assertEquals("Deutsch", page.getElementById("selectedLanguage").getTextContent());
    // A new request shows de_DE, so the switch made through the link persists beyond the page it
    // was made on.
    assertTrue(text(open("")).contains("locale: de_DE"));
  }

}
