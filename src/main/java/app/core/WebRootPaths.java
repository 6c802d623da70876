/*
 * Works out the web application's root folder once and keeps the first non-null result in a static
 * field. It takes the part of the configured path in front of the WEB-INF folder, falling back to
 * the servlet context's real path for "" and then for ".". The result is then normalized for a
 * trailing dot, leading and trailing separators. libPath builds on it.
 */
package app.core;

import java.io.File;

import orb.config.ORBServerConfig;

// Resolves the web application root folder and its WEB-INF/lib folder.
public class WebRootPaths
    {
    static final String WEB_INF = "WEB-INF";

    private static String configuredPath, cachedBasePath;

    static public String libPath()
      {
      return basePath() + File.separator + WEB_INF + File.separator + "lib" + File.separator;
      }

    static public String basePath()
      {
      if( cachedBasePath != null )
        return cachedBasePath;

      String pathFromConfig = configuredPath;
      String servletContextPath = null;

      // the base path is the part of the configured path in front of the WEB-INF folder
      if( pathFromConfig != null )
        {
        // The platform separator, then '/', then '\\' are tried, so either slash style is found;
        // "/srv/app/WEB-INF/web.xml" yields "/srv/app".
        int index = pathFromConfig.indexOf( File.separator + WEB_INF );

        if( index == -1 )
          index = configuredPath.indexOf( '/' + WEB_INF );

        if( index == -1 )
          index = configuredPath.indexOf( '\\' + WEB_INF );

        if( index != -1 )
          servletContextPath = configuredPath.substring( 0, index );
        }

      if( servletContextPath == null )
        {
        if( ORBServerConfig.getServletContext() != null )
          servletContextPath = ORBServerConfig.getServletContext().getRealPath( "" );
        }

      if( servletContextPath == null )
        {
        if( ORBServerConfig.getServletContext() != null )
          servletContextPath = ORBServerConfig.getServletContext().getRealPath( "." );
        }

      // Trace for getRealPath(".") returning "/srv/app/.": this step gives "/srv/app/", the next
      // gives "srv/app/", the Unix step restores "/srv/app/", and the last gives "/srv/app".
      if( servletContextPath != null && servletContextPath.endsWith( "." ) )
        servletContextPath = servletContextPath.substring( 0, servletContextPath.length() - 1 );

      if( servletContextPath != null && servletContextPath.startsWith( File.separator ) )
        servletContextPath = servletContextPath.substring( 1 );

      // on Unix-like systems the path has to start with the separator
      if( servletContextPath != null && File.pathSeparator.equals( ":" ))
        servletContextPath = File.separator + servletContextPath;

      if( servletContextPath != null && servletContextPath.endsWith( File.separator ) )
        servletContextPath = servletContextPath.substring( 0, servletContextPath.length() - 1 );

      // A null result is not cached, so every call retries until a path is found.
      if( servletContextPath != null )
        {
        cachedBasePath = servletContextPath;
        }

      return cachedBasePath;
      }
    }
