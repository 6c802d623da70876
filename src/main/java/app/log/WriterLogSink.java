/*
 * Log sink that writes each entry as one text line to a Writer, standard output by default, and
 * flushes after every entry. Entries look like "[LEVEL, Thread-id, date] message"; the thread part
 * appears only when includeThread is set, and the date only when dateFormat is non-null. The
 * no-argument and writer-only constructors start with an empty level mask, so nothing reaches the
 * sink until levels are added.
 */
package app.log;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriterLogSink extends AbstractLogSink implements LogCategory
  {
  public static final String LINE_SEPARATOR = System.getProperty( "line.separator" );

  protected SimpleDateFormat dateFormat;
  protected boolean includeThread = false;

  private Writer writer;

  public WriterLogSink()
    {
    // OutputStreamWriter here uses the platform default charset.
    this( new OutputStreamWriter( System.out ) );
    }

  public WriterLogSink( Writer writer )
    {
    this( writer, 0 );
    }

  public WriterLogSink( Writer writer, long levels )
    {
    super( levels );
    this.writer = writer;
    }

  protected String formatEntry( String levelName, Object message, Date when, boolean appendLineSeparator )
    {
    StringBuilder builder = new StringBuilder();

    // With level "WEBORB DEBUG", no thread, no date format and message "x", the result is "[WEBORB
    // DEBUG] x" followed by the line separator.
    builder.append( '[' ).append( levelName );
    if( includeThread )
      {
      builder.append( ", " );
      builder.append( "Thread-" );
      builder.append( Thread.currentThread().getId() );
      }

    if( dateFormat != null )
      {
      builder.append( ", " );
      builder.append( dateFormat.format( when ) );
      }
    builder.append( "] " );

    builder.append( message );

    if( appendLineSeparator )
      builder.append( LINE_SEPARATOR );

    return builder.toString();
    }

  @Override
  public void writeEntry( String levelName, Object message, Date now )
    {
    // Log2 has already checked the level mask; this drops entries while the sink itself is
    // disabled.
    if( !isEnabled() )
      return;

    try
      {
      writer.write( formatEntry( levelName, message, now, true ) );
      writer.flush();
      }
    catch( IOException e )
      {
      // A failed write loses the entry; the message goes to standard output, the trace to standard
      // error, and nothing is rethrown.
      System.out.println( e.getMessage() );
      e.printStackTrace();
      }
    }
  }
