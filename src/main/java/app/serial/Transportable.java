package app.serial;

/**
 * Marker of the message classes that travel between client and server.
 */
public interface Transportable
{
}
