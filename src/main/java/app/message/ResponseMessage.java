/*
 * Response message type that adds nothing to the inherited message fields.
 */
package app.message;

public class ResponseMessage extends AbstractMessage
{
}
