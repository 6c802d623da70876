/*
 * Pairs a value with its expiry in two public, mutable fields and has no logic.
 */
package weborb.util.cache;

import java.util.Date;

/**
 * A cached response and the time it expires.
 */
public class CachedValue
{
  public Object value;
  public Date expirationDate;

  public CachedValue(Object value, Date expirationDate)
  {
    this.value = value;
    this.expirationDate = expirationDate;
  }
}
