/*
 * A subtype of the checked AdaptException, declared and rethrown by the conversion methods.
 */
package app.errors;

import app.exception.AdaptException;

public class AdaptingException extends AdaptException
{
  public AdaptingException(String message)
  {
    super(message);
  }
}
