package app.message;

/**
 * Request type; names the called destination and operation.
 */
public class RequestMessage extends AbstractMessage
{
  public String destination;
  public String operation;
}
