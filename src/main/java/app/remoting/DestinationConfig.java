/*
 * Plain settings holder in which only destinationId has a non-null default.
 */
package app.remoting;

public class DestinationConfig
{
	public String url = null;
	public String channelId= null;
	public String destinationId = "GenericDestination";
}
