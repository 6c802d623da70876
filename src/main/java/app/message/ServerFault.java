/*
 * Server-side fault with a message, details and a default code; isFault returns true.
 */
package app.message;

/**
 * Server processing errors.
 *
 */

public class ServerFault extends FaultMessage
{
  public String message;
  public String details;
  public String code = "Server.Processing";


  public boolean isFault()
  {
    return true;
  }
}
