/*
 * Renders a throwable's stack trace as a string, or returns null for null input.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

public class ThrowableUtil
    {
    public static String stackTraceToString( Throwable t )
      {
      if( t == null )
        return null;

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      PrintWriter pw = new PrintWriter( baos );
      t.printStackTrace( pw );
      // Closing flushes the PrintWriter into the byte buffer; without it, the trace text could be
      // missing from the result.
      pw.close();

      return baos.toString();
      }
    }
