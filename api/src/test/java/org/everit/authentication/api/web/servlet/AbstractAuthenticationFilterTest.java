/*
 * Checks that the filter makes the context it creates the current instance while the rest of the
 * chain runs, and that the current instance is null again once doFilter returns.
 */
package org.everit.authentication.api.web.servlet;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.everit.authentication.api.context.AuthenticationContext;
import org.everit.authentication.api.context.StateSavedAuthenticationContext;
import org.everit.authentication.api.dto.AuthenticatedResource;
import org.junit.Test;

public class AbstractAuthenticationFilterTest {

  @Test
  public void testDoFilterSetsAndClearsTheContext() throws Exception {
    // The filter returns this object, and the test checks only its identity, so the resource
    // values and flags don't matter here.
    AuthenticationContext context = new StateSavedAuthenticationContext(
        new AuthenticatedResource(1L, 2L, "joe", Locale.US, true), true, false, false, false);
    AbstractAuthenticationFilter filter = new AbstractAuthenticationFilter() {
      @Override
      protected AuthenticationContext createAuthenticationContext() {
        return context;
      }
    };
    // A one-element array lets the lambda, which can capture only effectively final locals, record
    // what it saw.
    AuthenticationContext[] seen = new AuthenticationContext[1];

    // Null request and response are passed, so the filter gets through doFilter without using
    // either of them.
    filter.doFilter(null, null, (request, response) -> seen[0] =
        AuthenticationContext.getCurrentInstance());

    assertSame(context, seen[0]);
    assertNull(AuthenticationContext.getCurrentInstance());
  }

}
