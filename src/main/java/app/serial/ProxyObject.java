package app.serial;

/**
 * Marker: the bean writer reads all non-transient fields of such objects, public or not.
 */
public interface ProxyObject
{
}
