package app.serial;

/**
 * Marker: decoded values fill such objects through their fields only, never through setters.
 */
public interface SerialBean
{
}
