/*
 * Adapter the output supplies for values whose writer is deferred.
 */
package app.serial;

public class ProviderAdapter
{

  public int unwrap(Object target)
  {
    throw null;
  }
}
