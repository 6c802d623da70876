package weborb.config;

import javax.servlet.ServletContext;

import orb.config.ORBConfig;
import orb.config.ServerConfig;

/**
 * The configuration class ORBConfig prefers; it holds the servlet context a container hands in
 * (none outside a container) and gives ServerConfig's configuration.
 */
public class ORBServerConfig
{
  private static ServletContext servletContext;

  public static ServletContext getServletContext()
  {
    return servletContext;
  }

  public static ORBConfig getORBConfig()
  {
    return ServerConfig.getORBConfig();
  }
}
