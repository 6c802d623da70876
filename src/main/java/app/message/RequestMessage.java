package app.message;

/**
 * Request type; carries only the fields of AbstractMessage.
 */
public class RequestMessage extends AbstractMessage
{
}
