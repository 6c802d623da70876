/*
 * Checks that ResponseCache.invokeWithCache answers a repeated request from its cache until the
 * expirationTimespan on the invoked method's WebORBCacheAttribute has passed. Each call fills
 * RequestContext's attributes with the annotation, the reflected method, this target, one argument
 * and the protocol, then hands over a new response and formatter. The bytes written show whether
 * that new response or the cached one was sent. The three annotated methods differ only in their
 * timespan, so each test picks a lifetime by method name.
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.junit.Test;

import app.codec2.AmfEncoder;
import app.core.RequestContext;
import app.serial.SerializationOutput;
import app.writer.amf.AmfV3Formatter;
import app.writer.jsonrpc.JsonRPCFormatter;
import weborb.service.WebORBCacheAttribute;
import weborb.util.cache.Arguments;

public class ResponseCacheTest
{
  @WebORBCacheAttribute(expirationTimespan = 60000)
  public String kept(String rock)
  {
    return rock;
  }

  @WebORBCacheAttribute(expirationTimespan = 1)
  public String expiring(String rock)
  {
    return rock;
  }

  @WebORBCacheAttribute(expirationTimespan = 500)
  public String brief(String rock)
  {
    return rock;
  }

  // one request for the method with the argument "granite", answered with response unless cached
  private String call(String methodName, String response) throws Exception
  {
    return new String(call(methodName, response, new JsonRPCFormatter(), "json"), "UTF-8");
  }

  // the same request in the protocol, written to output
  private byte[] call(String methodName, String response, SerializationOutput output, String protocol) throws Exception
  {
    // Clearing first drops attributes left by an earlier call or test, so each request carries
    // only the values put below.
    RequestContext.clearAll();
    Method method = getClass().getMethod(methodName, String.class);
    Hashtable attributes = RequestContext.getContextAttributes();
    attributes.put("cacheAttribute", method.getAnnotation(WebORBCacheAttribute.class));
    attributes.put("cacheMethod", method);
    attributes.put("cacheTarget", this);
    attributes.put("cacheArguments", new Arguments(new Object[] {"granite"}));
    attributes.put("current_protocol", protocol);
    attributes.put("request_bodies_count", 1);

    ResponseCache.invokeWithCache(response, output);
    return output.toBytes();
  }

  @Test
  public void servesTheCachedResponse() throws Exception
  {
    assertEquals("\"first\"", call("kept", "first"));
    assertEquals("\"first\"", call("kept", "second"));
  }

  @Test
  public void invokesAgainOnceTheCachedResponseExpired() throws Exception
  {
    assertEquals("\"first\"", call("expiring", "first"));
    // Ten milliseconds of sleep outlasts the timespan of 1 on expiring, so the second call is not
    // served from the cache and writes "second".
    Thread.sleep(10);
    assertEquals("\"second\"", call("expiring", "second"));
  }

  @Test
  public void servesTheCachedAmf3ResponseUntilItExpires() throws Exception
  {
    assertEquals("first", AmfEncoder.deserialize(call("brief", "first", new AmfV3Formatter(), "amf3"), 1, false));
    assertEquals("first", AmfEncoder.deserialize(call("brief", "second", new AmfV3Formatter(), "amf3"), 1, false));
    // The second call came before brief's timespan of 500 ended and still got "first". Sleeping
    // 600 outlasts it, so the third call writes "second".
    Thread.sleep(600);
    assertEquals("second", AmfEncoder.deserialize(call("brief", "second", new AmfV3Formatter(), "amf3"), 1, false));
  }
}
