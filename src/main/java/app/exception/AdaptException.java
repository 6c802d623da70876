/*
 * The checked base for conversion failures; AdaptingException extends it.
 */
package app.exception;

/**
 * A decoded value cannot be converted to the requested type.
 */
public class AdaptException extends Exception
{
  public AdaptException(String message)
  {
    super(message);
  }
}
