/*
 * Marker subtype; HttpChannel passes such responders the raw first response body.
 */
package app.remoting;

public abstract interface FullResponder
  extends ExtendedResponder
{
}
