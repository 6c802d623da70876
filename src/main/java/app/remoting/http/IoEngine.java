/*
 * Base for transport engines that send remoting requests and turn replies into responder
 * callbacks. The static factory picks the HTTP channel for gateways starting with "http" and loads
 * an RTMP engine reflectively for "rtmp". Subclasses implement invoke, can build requests with
 * createRequest and pass replies to dispatchResult. dispatchResult records the channel id and URL
 * in the destination config, sends faults to onFault, and resolves aliased bodies before onResult.
 * The callbacks and responses maps are only read here, linking responders to string keys and
 * status holders, while callbackNames caches the reverse lookup.
 */
package app.remoting.http;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;

import app.alias.AliasedObject;
import app.message.AbstractMessage;
import app.message.Envelope;
import app.message.FaultMessage;
import app.message.RequestMessage;
import app.message.ServerFault;
import app.message.ServiceMessage;
import app.remoting.DestinationConfig;
import app.remoting.Fault;
import app.remoting.Responder;
import app.remoting.StatusHolder;
import app.util.ClassUtil;
import app.log.Log2;
import app.log.LogCategory;

public abstract class IoEngine
{
  /**
   * Static and filled on the first rtmp gateway, so later engines skip the reflective lookup.
   */
  private static Constructor rtmpConstructor;
  protected int timeout;
  protected Map<String, StatusHolder> responses;
  /**
   * Key-to-responder map that getCallbackKey searches, comparing responders by identity.
   */
  protected Map<String, Responder> callbacks;
  /**
   * Filled by getCallbackKey, so a key that has been found is not searched for again.
   */
  protected Map<Responder, String> callbackNames;
  private HostnameVerifier hostnameVerifier;
  protected String gateway;
  protected DestinationConfig destinationConfig;
  
  public IoEngine(String gateway, DestinationConfig destinationConfig)
  {
    this.responses = new HashMap();
    this.callbacks = new HashMap();
    this.callbackNames = new HashMap();
    this.hostnameVerifier = new CertificateHostnameVerifier();
    this.gateway = gateway;
    this.destinationConfig = destinationConfig;
  }
  
  public static IoEngine create(String gateway, DestinationConfig destinationConfig) {
    if (gateway.startsWith("http"))
      return new HttpChannel(gateway, destinationConfig);
    if (gateway.startsWith("rtmp")) {
      // the RTMP engine is optional and is loaded by name
      try {
        if (rtmpConstructor == null) {
          // The loaded class must have a public (String, DestinationConfig) constructor.
          Class engineClass = ClassUtil.forName("app.remoting.rtmp.RTMPEngine");
          rtmpConstructor = engineClass.getConstructor(new Class[] { String.class, 
            DestinationConfig.class });
        }
        return (IoEngine)rtmpConstructor.newInstance(new Object[] { gateway, 
          destinationConfig });
      } catch (Exception exception) {
        // Any failure, from a missing class to a throwing constructor, is only logged and then
        // ends in the exception below.
        if (Log2.isEnabled(LogCategory.DEBUG)) {
          Log2.log(LogCategory.DEBUG, exception);
        }
        if (Log2.isEnabled(LogCategory.ERROR)) {
          Log2.log(LogCategory.ERROR, "Cannot create instance of RTMPEngine.", 
            exception);
        }
      }
    }
    throw new RuntimeException("IO engine cannot be created. Gateway:'" + 
      gateway + "'");
  }

  /**
   * Turns the content into an Object array, wrapping a single value (for example "x" becomes
   * {"x"}), and replaces AliasedObject elements with their resolved values in place.
   */
  private void unwrapBody(ServiceMessage message) {
    Object content = message.header.content;
    Object[] items;
    if ((content instanceof Object[])) {
      items = (Object[])content;
    } else {
      items = new Object[1];
      items[0] = content;
    }
    for (int i = 0; i < items.length; i++) {
      Object item = items[i];
      if ((item instanceof AliasedObject)) {
        items[i] = ((AliasedObject)item).resolve();
      }
    }
    message.header.content = items;
  }

  // Resolves a response body; nested service messages keep only the first element of their content
  private void collectArgs(Object arg, ArrayList<Object> result) {
    // Every element must be an AliasedObject. Service messages are added one by one, and other
    // values share one array that is added at the first such value. Example: {msg, 5} adds msg,
    // then {null, 5}.
    if (arg.getClass().isArray()) {
      Object[] source = (Object[])arg;
      Object[] values = new Object[source.length];
      // An empty array is passed through as a single result entry.
      if (source.length == 0) {
        result.add(source);
      } else {
        int added = 0;
        for (int i = 0; i < source.length; i++) {
          Object value = ((AliasedObject)source[i])
            .resolve();
          if ((value instanceof ServiceMessage)) {
            Envelope header = (
              (ServiceMessage)value).header;
            header.content = ((
              (Object[])header.content)[0]);
            result.add(value);
          } else {
            if (added == 0) {
              result.add(values);
              added = 1;
            }
            values[i] = value;
          }
        }
      }
      return;
    }
    // A non-array argument must itself be an AliasedObject; the resolved value is added first and
    // then unwrapped, which changes the same object already in the list.
    Object value = ((AliasedObject)arg).resolve();
    result.add(value);
    if ((value instanceof ServiceMessage)) {
      Envelope header = (
        (ServiceMessage)value).header;
      header.content = ((
        (Object[])header.content)[0]);
    }
  }

  /**
   * Keeps only ServiceMessage bodies, normalised by unwrapBody; value arrays built by collectArgs
   * are dropped.
   */
  private Object[] filterBodies(Object[] bodies, Responder responder) {
    ArrayList messages = new ArrayList(
      bodies.length);
    for (Object body : bodies) {
      if ((body instanceof ServiceMessage)) {
        ServiceMessage message = (ServiceMessage)body;
        unwrapBody(message);
        messages.add(message);
      }
    }
    return messages.toArray();
  }

  private StatusHolder findStatusHolder(Responder responder) {
    return getStatusHolder(getCallbackKey(responder));
  }

  public StatusHolder getStatusHolder(String key) {
    if (key == null) return null;
    return this.responses.get(key);
  }

  public abstract void invoke(String serviceName, String methodName, Object[] args, Map<String, String> httpHeaders, Map<String, Object> amfHeaders, Hashtable properties, Responder responder);

  /**
   * Builds an unsent request with args as the envelope content and properties stored as given.
   */
  RequestMessage createRequest(String serviceName, String methodName, Object[] args, Hashtable properties)
  {
    RequestMessage request = new RequestMessage();
    request.header = new Envelope();
    request.header.content = args;
    request.destination = serviceName;
    request.operation = methodName;
    request.properties = properties;
    return request;
  }

  /**
   * On a cache miss the lookup scans callbacks; a responder with no entry yields null and is
   * scanned for again on the next call.
   */
  protected String getCallbackKey(Responder responder) {
    if (responder == null) return null;
    String cachedKey = this.callbackNames.get(responder);
    if (cachedKey != null) return cachedKey;
    String key = null;
    for (Map.Entry entry : this.callbacks.entrySet()) {
      if (entry.getValue() == responder) {
        key = (String)entry.getKey();
        this.callbackNames.put(responder, key);
        break;
      }
    }return key;
  }

  public HostnameVerifier getHostnameVerifier() {
    return this.hostnameVerifier;
  }

  public void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }

  protected void dispatchResult(AbstractMessage message, Responder responder) {
    String dsId = (String)message.properties.get("DSId");
    // channelId and url are set only while still null, so the first reply's values stay for later
    // calls.
    if ((this.destinationConfig != null) && (this.destinationConfig.channelId == null) && (dsId != null))
      this.destinationConfig.channelId = dsId;
    if ((this.destinationConfig != null) && (this.destinationConfig.url == null))
      this.destinationConfig.url = ((String)message.detail);
    // Fault messages must be ServerFault instances; with a null responder the fault is dropped.
    if (message.isFault()) {
      ServerFault serverFault = (ServerFault)message;
      Fault fault = new Fault(serverFault.message, 
        serverFault.details, serverFault.code);
      if (responder != null)
        responder.onFault(fault);
    } else {
      StatusHolder statusHolder = findStatusHolder(responder);
      // A FaultMessage whose status holder already reports ready is dropped without calling the
      // responder.
      if (((message instanceof FaultMessage)) && 
        (statusHolder != null) && 
        (statusHolder.getReady()))
      {
        return;
      }
      Object[] results;
      if ((message instanceof ServiceMessage)) {
        Envelope header = ((ServiceMessage)message).header;
        // The content must be a non-empty Object array; it is replaced by its first element.
        header.content = ((
          (Object[])header.content)[0]);
        results = new Object[] { message };
      } else {
        // Each body may yield several entries through collectArgs.
        ArrayList collected = new ArrayList();
        Object[] bodies = (Object[])message.header.content;
        int count = bodies.length;
        for (int i = 0; i < count; i++) {
          collectArgs(bodies[i], collected);
        }
        results = collected.toArray();
      }
      // With a status holder only service messages pass filterBodies; this path needs a non-null
      // responder.
      responder.onResult(statusHolder != null ? 
        filterBodies(results, 
        responder) : 
        results);
    }
  }

  public void setHostnameVerifier(HostnameVerifier hostnameVerifier)
  {
    // A null argument keeps the current verifier.
    if (hostnameVerifier != null)
      this.hostnameVerifier = hostnameVerifier;
  }
}
