package app.errors;

/**
 * A value cannot be converted while it is written.
 */
public class ConversionException extends RuntimeException
{
}
