/*
 * Runtime retention lets the expiration timespan be read reflectively from a method while the
 * program runs.
 */
package weborb.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method whose responses are cached; the timespan is in milliseconds, -1 for no expiry.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebORBCacheAttribute
{
  long expirationTimespan();
}
