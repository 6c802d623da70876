/*
 * Logging hub that gives each level name its own bit, keeps named sinks, and routes a message to
 * each sink whose level mask has that bit. enabledMask is the OR of all sink masks and is
 * recomputed whenever a sink is added or removed or a sink adds levels. That lets isEnabled test a
 * level with one unsynchronized read before any message is built. The default sink registered at
 * class initialization writes to standard output and starts with no levels.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Log2
  {
  private static long enabledMask;
  private static final Hashtable levelIds = new Hashtable();
  private static final Hashtable levelNames = new Hashtable();
  private static final Hashtable sinks = new Hashtable();

  static
    {
    registerDefaultSink();
    }

  // every level name gets its own bit
  public static synchronized long levelId( String levelName )
    {
    Long levelId = ( Long )levelIds.get( levelName );
    if( levelId == null )
      {
      // Bits follow registration order: the first name gets 1, the second 2, the third 4.
      levelId = new Long( 1L << levelIds.size() );
      levelIds.put( levelName, levelId );
      levelNames.put( levelId, levelName );
      }

    return levelId.longValue();
    }

  public static synchronized String levelName( long id )
    {
    return ( String )levelNames.get( new Long( id ) );
    }

  private static void registerDefaultSink()
    {
    addSink( "default", new WriterLogSink() );
    }

  public static synchronized void log( long levelId, Object message )
    {
    // A level that no sink has enabled is dropped before the level name is even looked up.
    if( ( enabledMask & levelId ) != 0 )
      {
      dispatch( levelId, levelName( levelId ), message );
      }
    }

  private static synchronized void dispatch( long levelId, String levelName, Object message )
    {
    Date now = new Date();
    for( Enumeration e = sinks.elements(); e.hasMoreElements(); )
      {
      LogSink sink = ( LogSink )e.nextElement();
      // enabledMask only says some sink wants the level, so each sink's own mask is checked again
      // here.
      if( ( sink.getLevelMask() & levelId ) != 0 )
        {
        sink.writeEntry( levelName, message, now );
        }
      }
    }

  public static synchronized void logException( long levelId, String messageString, Throwable throwable )
    {
    if( ( enabledMask & levelId ) == 0 ) return;

    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter( sw );
    throwable.printStackTrace( pw );
    // The caller's text comes first, then a line break and the trace; a null text gives the trace
    // alone.
    Object message = ( messageString == null ) ? sw.toString() : ( messageString + "\n" + sw.toString() );
    log( levelId, message );
    }

  public static void log( long levelId, String messageString, Throwable throwable )
    {
    logException( levelId, messageString, throwable );
    }

  public static synchronized void logThrowable( long levelId, Throwable throwable )
    {
    logException( levelId, null, throwable );
    }

  public static synchronized void addSink( String destinationName, LogSink sink )
    {
    // A sink added under an existing name replaces the earlier one.
    sinks.put( destinationName, sink );
    recomputeMask();
    }

  public static void register( String destinationName, LogSink sink )
    {
    addSink( destinationName, sink );
    }

  static synchronized void recomputeMask()
    {
    long mask = 0;
    for( Enumeration e = sinks.elements(); e.hasMoreElements(); )
      {
      LogSink sink = ( LogSink )e.nextElement();
      mask |= sink.getLevelMask();
      }

    enabledMask = mask;
    }

  public static synchronized void removeSink( String destinationName )
    {
    sinks.remove( destinationName );
    recomputeMask();
    }

  public static boolean isEnabled( long levelId )
    {
    return ( levelId & enabledMask ) != 0;
    }

  /**
   * The level name is broadcast; AbstractLogSink.writeMessage turns it back into its bit and adds
   * it to the sink's mask, so enable switches a level on in each such sink.
   */
  public static synchronized void broadcastLevel( long levelId )
    {
    broadcastMessage( levelName( levelId ) );
    }

  public static void enable( long levelId )
    {
    broadcastLevel( levelId );
    }

  public static synchronized void broadcastMessage( String message )
    {
    for( Enumeration e = sinks.elements(); e.hasMoreElements(); )
      {
      LogSink sink = ( LogSink )e.nextElement();
      sink.writeMessage( message );
      }
    }
  }
