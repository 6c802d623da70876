package app;

/**
 * Marker interface; declares no members.
 */
public interface Decoder
{
}
