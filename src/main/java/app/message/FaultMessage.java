/*
 * Fault message base that adds nothing and inherits isFault, which returns false.
 */
package app.message;

public class FaultMessage extends AbstractMessage
{
}
