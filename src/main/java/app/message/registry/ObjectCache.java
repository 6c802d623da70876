/*
 * Cache class with no members of its own, instantiated by ObjectRegistry.
 */
package app.message.registry;

public class ObjectCache
{
}
