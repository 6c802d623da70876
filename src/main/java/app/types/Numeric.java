package app.types;

/**
 * A decoded value that stands for a number.
 */
public interface Numeric extends AliasedObject
{
}
