package app.log;

public abstract class AbstractLogSink implements LogSink
  {
  long flags;
  private boolean enabled = true;

  public AbstractLogSink( long levelMask )
    {
    this.flags = levelMask;
    }

  @Override
  public long getLevelMask()
    {
    return flags;
    }

  /**
   * Updates the global mask in Log2 so that isEnabled sees the new levels at once. The sink's lock
   * is released first, as Log2 takes its own lock before calling into the sinks.
   */
  public void addLevels( long levelMask )
    {
    synchronized( this )
      {
      flags |= levelMask;
      }
    Log2.recomputeMask();
    }

  /**
   * Treats the message as a level name, registering the name if it is new.
   */
  @Override
  public void writeMessage( String message )
    {
    addLevels( Log2.levelId( message ) );
    }

  public synchronized boolean isEnabled()
    {
    return enabled;
    }
  }
