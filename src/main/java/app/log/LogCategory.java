/*
 * Registers the product's log level names with Log2 when the interface is initialized and exposes
 * the bits of the main ones as constants. Bits are handed out in order of first registration, so
 * the order of these field initializers fixes their relative values. INSTRUMENTATION is registered
 * inside initSerialization just before SERIALIZATION, which places it between DEBUG and
 * SERIALIZATION.
 */
package app.log;

public interface LogCategory
  {
  long INFO = Log2.levelId( "WEBORB INFO" );
  long ERROR = Log2.levelId( "WEBORB ERROR" );
  long EXCEPTION = Log2.levelId( "WEBORB EXCEPTION" );
  long DEBUG = Log2.levelId( "WEBORB DEBUG" );
  long SERIALIZATION = initSerialization();
  long TRACE = Log2.levelId( "WEBORB TRACE" );
  long WARNING = Log2.levelId( "WEBORB WARNING" );
  long COOKIE = Log2.levelId( "WEBORB COOKIE" );
  long SERIALIZER = Log2.levelId( "WEBORB SERIALIZER" );
  long REGISTRATION = Log2.levelId( "WEBORB REGISTRATION" );
  long CACHING = Log2.levelId( "WEBORB CACHING" );
  long RECORD_SET = Log2.levelId( "WEBORB RECORD SET" );

  static long initSerialization()
    {
    long instrumentation = Log2.levelId( "WEBORB INSTRUMENTATION" );
    return Log2.levelId( "WEBORB SERIALIZATION" );
    }

  // registers the remaining levels, which have no constant here
  static boolean initOthers()
    {
    long security = Log2.levelId( "WEBORB SECURITY" );
    long messageServer = Log2.levelId( "WEBORB MESSAGE SERVER" );
    long deployment = Log2.levelId( "WEBORB DEPLOYMENT" );
    long cluster = Log2.levelId( "WEBORB CLUSTER" );
    long clusterDebug = Log2.levelId( "WEBORB CLUSTER DEBUG" );

    return true;
    }

  /**
   * Runs during interface initialization after all constants above, so these five names take the
   * bits that follow RECORD SET.
   */
  boolean initialized = initOthers();
  }
