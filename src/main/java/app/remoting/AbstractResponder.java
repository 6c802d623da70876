/*
 * Abstract base for responders that adds nothing and leaves both callbacks to subclasses.
 */
package app.remoting;

public abstract class AbstractResponder
  implements Responder
{
}
