package orb.config;

/**
 * Marker of the configuration classes.
 */
public interface Config
{
}
