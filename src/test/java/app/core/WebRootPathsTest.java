/*
 * Checks that ORBServerConfig.contextInitialized gives WebRootPaths its paths from the servlet
 * context. The proxy answers every call with "/srv/blasting/"; basePath drops the trailing slash,
 * and libPath appends WEB-INF/lib/ to it.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.Test;

import orb.config.ORBServerConfig;

public class WebRootPathsTest
{
  @Test
  public void givesThePathsOfTheServletContext()
  {
    ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {ServletContext.class}, (proxy, method, args) -> "/srv/blasting/");
    new ORBServerConfig().contextInitialized(new ServletContextEvent(context));

    assertEquals("/srv/blasting", WebRootPaths.basePath());
    assertEquals("/srv/blasting/WEB-INF/lib/", WebRootPaths.libPath());
  }
}
