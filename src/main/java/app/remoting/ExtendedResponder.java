/*
 * Responder type that additionally accepts another Responder through delegateTo.
 */
package app.remoting;

public abstract interface ExtendedResponder
  extends Responder
{
  public abstract void delegateTo(Responder responder);
}
