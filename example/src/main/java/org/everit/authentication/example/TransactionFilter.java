package org.everit.authentication.example;

import java.io.IOException;

import javax.persistence.EntityManager;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.everit.serviceutil.core.ServiceLocatorUtil;

/**
 * Runs each request in one transaction of the shared {@link EntityManager}, one request at a time:
 * the work that the container of the library does.
 */
public class TransactionFilter implements Filter {

  @Override
  public void destroy() {
  }

  @Override
  public void doFilter(final ServletRequest request, final ServletResponse response,
      final FilterChain chain) throws IOException, javax.servlet.ServletException {
    EntityManager em = ServiceLocatorUtil.getService(EntityManager.class);
    synchronized (em) {
      em.getTransaction().begin();
      boolean committed = false;
      try {
        chain.doFilter(request, response);
        em.getTransaction().commit();
        committed = true;
      } finally {
        if (!committed) {
          if (em.getTransaction().isActive()) {
            em.getTransaction().rollback();
          }
          em.clear();
        }
      }
    }
  }

  @Override
  public void init(final FilterConfig filterConfig) {
  }

}
