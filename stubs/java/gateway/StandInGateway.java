// Stands in for a remote AMF remoting gateway (a Flex messaging server over HTTP), on this machine only.
package gateway;

import app.alias.ClassAliasRegistry;
import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.codec.AmfDeserializer;
import app.codec2.AmfEncoder;
import app.message.AbstractMessage;
import app.message.Envelope;
import app.message.FaultMessage;
import app.message.RequestMessage;
import app.message.ServerFault;
import app.types.AliasedObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Hashtable;

import weborb.protocols.amfx.RequestParser;

/**
 * A local HTTP server at url(): it decodes each posted request (AMF, or AMFX when the content type
 * is application/xml) with this library's codec, calls the named operation on its service object
 * and answers in the same encoding with an acknowledge message carrying the result, or an error
 * message when the call throws. It hands out a session cookie and keeps the Cookie header of the
 * last request.
 */
public class StandInGateway
{
  static
  {
    if (ClassAliasRegistry.lookup("flex.messaging.messages.RemotingMessage") == null)
      ClassAliasRegistry.register("flex.messaging.messages.RemotingMessage", RequestMessage.class);
    ClassAliasRegistry.registerAlias("flex.messaging.messages.AcknowledgeMessage", FaultMessage.class);
    ClassAliasRegistry.registerAlias("flex.messaging.messages.ErrorMessage", ServerFault.class);
  }

  private final HttpServer server;
  private final Object service;
  private volatile String cookie;

  public StandInGateway(Object service) throws IOException
  {
    this.service = service;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/gateway", this::handle);
    server.start();
  }

  public String url()
  {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway";
  }

  public String lastCookie()
  {
    return cookie;
  }

  public void stop()
  {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    boolean amfx = "application/xml".equals(exchange.getRequestHeaders().getFirst("Content-type"));
    cookie = exchange.getRequestHeaders().getFirst("Cookie");

    AmfEnvelope request;
    try (InputStream in = exchange.getRequestBody())
    {
      request = amfx ? new RequestParser().parseRequest(in) : new AmfDeserializer().parse(in);
    }
    // Only the first body and its first message are answered, whereas a Flex gateway answers every
    // body of the packet.
    Object[] messages = (Object[]) ((AliasedObject) request.getBodies()[0].getContent()).asObject();
    AbstractMessage reply = call((RequestMessage) messages[0]);

    // Every reply, an ErrorMessage included, goes to /1/onResult, whatever response URI the
    // request gave. A Flex gateway answers on that URI, with /onResult for a result or /onStatus
    // for a fault.
    AmfEnvelope response = new AmfEnvelope(3, null, new AmfBody[] { new AmfBody("/1/onResult", "null", -1, reply) });
    byte[] bytes = AmfEncoder.serialize(response, amfx ? 4 : 1);

    if (cookie == null)
      exchange.getResponseHeaders().add("Set-Cookie", "SID=" + Long.toHexString(System.nanoTime()) + "; Path=/");
    exchange.getResponseHeaders().add("Content-type", amfx ? "application/xml" : "application/x-amf");
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(bytes);
    }
  }

  /**
   * Calls the service method named by the operation that takes as many arguments, each decoded
   * argument converted to its parameter's type.
   */
  private AbstractMessage call(RequestMessage request)
  {
    Object[] args = (Object[]) request.header.content;
    Hashtable properties = new Hashtable();
    properties.put("DSId", "stand-in");
    try
    {
      for (Method method : service.getClass().getMethods())
      {
        if (!method.getName().equals(request.operation) || method.getParameterCount() != args.length)
          continue;
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++)
          values[i] = ((AliasedObject) args[i]).adaptTo(method.getGenericParameterTypes()[i]);

        FaultMessage ack = new FaultMessage();
        ack.header = new Envelope();
        ack.header.content = new Object[] { method.invoke(service, values) };
        ack.properties = properties;
        return ack;
      }
      throw new NoSuchMethodException(request.destination + "." + request.operation);
    }
    catch (Exception e)
    {
      Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
      ServerFault fault = new ServerFault();
      fault.message = cause.toString();
      fault.details = request.destination + "." + request.operation;
      fault.properties = properties;
      return fault;
    }
  }
}
