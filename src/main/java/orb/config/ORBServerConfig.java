/*
 * Keeps the servlet context in a static field for the lifetime of the web application. The
 * container's start callback stores it and the shutdown callback clears it. getServletContext
 * hands it to any caller in between and gives null before start or after shutdown.
 */
package orb.config;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;


/**
 * The configuration class ORBConfig prefers; it holds the servlet context a container hands in
 * (none outside a container) and gives ServerConfig's configuration. Declared as a listener of
 * the web application, it is handed the context when the application starts.
 */
public class ORBServerConfig implements ServletContextListener
{
  private static ServletContext servletContext;

  public static ServletContext getServletContext()
  {
    return servletContext;
  }

  public void contextInitialized(ServletContextEvent event)
  {
    servletContext = event.getServletContext();
  }

  public void contextDestroyed(ServletContextEvent event)
  {
    // Cleared so that a stopped application no longer hands out its context.
    servletContext = null;
  }

  public static ORBConfig getORBConfig()
  {
    return ServerConfig.getORBConfig();
  }
}
