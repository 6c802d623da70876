/*
 * Exercises Log2's registry of named sinks and level bits. A WriterLogSink created with a category
 * receives only the enabled levels, and levels enabled later reach it too. Removing the sink
 * disables those levels again. One test races adding levels to a sink against broadcasting them,
 * and another checks that each new level name gets its own single bit.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;

public class Log2Test
{
  @Test
  public void writesTheEnabledLevelsToTheSink()
  {
    StringWriter out = new StringWriter();
    Log2.register( "test", new WriterLogSink( out, LogCategory.COOKIE ) );
    try
      {
      Log2.log( LogCategory.COOKIE, "kept" );
      Log2.log( LogCategory.TRACE, "dropped" );
      Log2.log( LogCategory.COOKIE, "failed", new IllegalStateException( "boom" ) );
      Log2.enable( LogCategory.WARNING );
      Log2.log( LogCategory.WARNING, "enabled later" );

      String text = out.toString();
      assertTrue( text.startsWith( "[WEBORB COOKIE] kept" ) );
      assertFalse( text.contains( "dropped" ) );
      assertTrue( text.contains( "[WEBORB COOKIE] failed\njava.lang.IllegalStateException: boom" ) );
      assertTrue( text.contains( "[WEBORB WARNING] enabled later" ) );
      }
    finally
      {
      Log2.removeSink( "test" );
      }
    // COOKIE was enabled only through the removed sink, so it must be off once that sink is gone.
    assertFalse( Log2.isEnabled( LogCategory.COOKIE ) );
  }

  @Test
  public void addsLevelsToASinkWhileLevelsAreBroadcast() throws Exception
  {
    WriterLogSink sink = new WriterLogSink( new StringWriter() );
    long level = Log2.levelId( "TEST BROADCAST" );
    Log2.register( "test", sink );
    // Both threads hammer the same level at once. Daemon status keeps a hung thread from stopping
    // the JVM from exiting.
    Thread adder = new Thread( () -> { for( int i = 0; i < 100000; i++ ) sink.addLevels( level ); } );
    Thread broadcaster = new Thread( () -> { for( int i = 0; i < 100000; i++ ) Log2.broadcastLevel( level ); } );
    adder.setDaemon( true );
    broadcaster.setDaemon( true );
    adder.start();
    broadcaster.start();
    adder.join( 20000 );
    broadcaster.join( 20000 );

    // a deadlock would hold Log2's lock, so the sink is removed only when both threads finished
    assertFalse( "deadlocked", adder.isAlive() || broadcaster.isAlive() );
    Log2.removeSink( "test" );
  }

  @Test
  public void givesEveryLevelNameItsOwnBit()
  {
    long seen = Log2.levelId( "TEST LEVEL 0" );
    // Together with the first name, 40 names use 40 of the 64 bits in a long. Each must be a
    // single bit not seen before.
    for( int i = 1; i < 40; i++ )
      {
      long id = Log2.levelId( "TEST LEVEL " + i );
      assertEquals( 1, Long.bitCount( id ) );
      assertEquals( 0, seen & id );
      seen |= id;
      }
    // Asking again for a known name returns the same bit rather than a new one.
    assertEquals( Log2.levelId( "TEST LEVEL 1" ), Log2.levelId( "TEST LEVEL 1" ) );
  }
}
