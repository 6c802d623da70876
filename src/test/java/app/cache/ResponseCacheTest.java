package app.cache;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.junit.Test;

import app.core.RequestContext;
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

  // one request for the method with the argument "granite", answered with response unless cached
  private String call(String methodName, String response) throws Exception
  {
    RequestContext.clearAll();
    Method method = getClass().getMethod(methodName, String.class);
    Hashtable attributes = RequestContext.getContextAttributes();
    attributes.put("cacheAttribute", method.getAnnotation(WebORBCacheAttribute.class));
    attributes.put("cacheMethod", method);
    attributes.put("cacheTarget", this);
    attributes.put("cacheArguments", new Arguments(new Object[] {"granite"}));
    attributes.put("current_protocol", "json");
    attributes.put("request_bodies_count", 1);

    JsonRPCFormatter output = new JsonRPCFormatter();
    ResponseCache.invokeWithCache(response, output);
    return new String(output.toBytes(), "UTF-8");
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
    Thread.sleep(10);
    assertEquals("\"second\"", call("expiring", "second"));
  }
}
