/*
 * Caches invocation responses in a static four-level map keyed by method, target object, protocol
 * name and argument set, and serves them back through invokeWithCache. Lookup and storage both
 * read their keys from the calling thread's context attributes, so cacheAttribute, cacheMethod,
 * cacheTarget, cacheArguments and current_protocol must be set before the call. A cached response
 * is written straight to the output only when the request has exactly one body. Otherwise the
 * invoker is serialized, and if a cache attribute is present the value just written is read back
 * from the output and stored with its expiry.
 */
package app.cache;

import app.core.RequestContext;
import app.log.LogCategory;
import app.log.Log2;
import app.serial.SerializationOutput;
import app.serial.Serializer;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import weborb.service.WebORBCacheAttribute;
import weborb.util.cache.Arguments;
import weborb.util.cache.CachedValue;

public class ResponseCache
    {
    /**
     * Nested as method, then target, then protocol, then arguments; this class never removes
     * entries, so an expired one stays until a later store for the same key overwrites it.
     */
    static HashMap<Method, HashMap<Object, HashMap<String, HashMap<Arguments, CachedValue>>>> responseCache =
      new HashMap<Method, HashMap<Object, HashMap<String, HashMap<Arguments, CachedValue>>>>();

    /**
     * The cached responses of one method on one target in one protocol, created on first use.
     */
    static HashMap<Arguments, CachedValue> cacheFor( Method method, Object target, String protocol )
      {
      // computeIfAbsent creates each missing level on the way down, so the result is never null
      // and a first call for a new key leaves an empty map in place.
      return responseCache.computeIfAbsent( method, m -> new HashMap<>() ).computeIfAbsent( target, t -> new HashMap<>() )
        .computeIfAbsent( protocol, p -> new HashMap<>() );
      }

    /**
     * Needs the cacheAttribute, cacheMethod, cacheTarget, cacheArguments and current_protocol
     * attributes.
     */
    static void cacheResponse( Object response )
      {
      Hashtable contextAttributes = RequestContext.getContextAttributes();
      WebORBCacheAttribute attribute = ( WebORBCacheAttribute )contextAttributes.get( "cacheAttribute" );

      Method method = ( Method )contextAttributes.get( "cacheMethod" );
      Object target = contextAttributes.get( "cacheTarget" );
      Arguments arguments = ( Arguments )contextAttributes.get( "cacheArguments" );
      String protocol = (String)RequestContext.getContextAttributes().get("current_protocol");

      HashMap<Arguments, CachedValue> cache = cacheFor(method, target, protocol);

      // Long.MAX_VALUE milliseconds acts as "never expires", which is what an expirationTimespan
      // of -1 selects.
      Date expirationDate = new Date(Long.MAX_VALUE);

      // The timespan is added to the current time in milliseconds, so a value of 60000 makes the
      // entry valid for one minute.
      if (attribute.expirationTimespan() != -1)
        expirationDate = new Date(new Date().getTime() + attribute.expirationTimespan());

      // put replaces any earlier entry for equal arguments, so storing a fresh response also
      // resets its expiry.
      cache.put(arguments, new CachedValue(response, expirationDate));

      if (Log2.isEnabled(LogCategory.DEBUG))
        Log2.log(LogCategory.DEBUG, "Invocation response has been saved to cache");
      }

    public static void invokeWithCache( Object invoker, SerializationOutput output )
      {
      Hashtable contextAttributes = RequestContext.getContextAttributes();

      // A call with a cache attribute is answered with its cached response until that expires.
      if (contextAttributes.get("cacheAttribute") != null && contextAttributes.get("cached_response") == null)
        {
        // The key path is the same one cacheResponse stores under, so a hit needs equal method,
        // target, protocol and arguments.
        CachedValue cached = cacheFor( ( Method )contextAttributes.get( "cacheMethod" ), contextAttributes.get( "cacheTarget" ),
          ( String )contextAttributes.get( "current_protocol" ) ).get( contextAttributes.get( "cacheArguments" ) );
        // An expired entry is ignored but not removed; the invoker then runs again and its new
        // response overwrites the old entry.
        if (cached != null && cached.expirationDate.after( new Date() ))
          contextAttributes.put( "cached_response", cached.value );
        }

      // With several request bodies a cached response is not written, even if one was found above,
      // and the invoker is serialized instead.
      if (contextAttributes.containsKey( "request_bodies_count" ) && ( ( Integer )contextAttributes.get( "request_bodies_count" ) ).intValue() == 1
          && contextAttributes.get( "cached_response" ) != null )
        {
        output.writeObject(contextAttributes.get("cached_response"));

        if (Log2.isEnabled(LogCategory.DEBUG))
          Log2.log(LogCategory.DEBUG, "Cached response is used");
        }
      else
        {
        boolean storeResponse = false;

        if (contextAttributes.get("cacheAttribute") != null)
          {
          storeResponse = true;
          // The output is marked before Serializer writes, and what readValue returns afterwards
          // is what gets cached.
          output.markValueStart();
          }

        Serializer.write( invoker, output );

        if (storeResponse)
          cacheResponse(output.readValue());
        }
      }
    }
