/*
 * Exposes a readiness flag that subclasses set; it starts false.
 */
package app.remoting;

public class StatusHolder
{
  protected boolean ready;

  public boolean getReady()
  {
    return this.ready;
  }
}
