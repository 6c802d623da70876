/*
 * Compares argument arrays by content and recurses into nested arrays, so equal calls match as
 * keys.
 */
package weborb.util.cache;

import java.util.Arrays;

/**
 * The arguments of a cached call, the key of its cached response; equal arguments find it.
 */
public class Arguments
{
  private Object[] arguments;

  public Arguments(Object[] arguments)
  {
    this.arguments = arguments;
  }

  public boolean equals(Object other)
  {
    return other instanceof Arguments && Arrays.deepEquals(arguments, ((Arguments) other).arguments);
  }

  public int hashCode()
  {
    // deepHashCode agrees with deepEquals, so equal arguments share a bucket.
    return Arrays.deepHashCode(arguments);
  }
}
