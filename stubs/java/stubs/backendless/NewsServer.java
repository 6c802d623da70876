/*
 * Stand-in for the Backendless cloud server (the data service behind com.backendless.Backendless,
 * SDK 3.0.20.1), which cannot be reached here. It answers, on this machine only (127.0.0.1), the
 * SDK's Persistence "find" for table NewsFeedClass with news records read from a data file, and
 * serves the records' images. Point the SDK at it with Backendless.setUrl(server.url()).
 * Only what the app calls: find (paged by the query's offset and pageSize) and GET of an image.
 */
package stubs.backendless;

import app.alias.ClassAliasRegistry;
import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.codec.AmfDeserializer;
import app.codec.ArrayAdapter2;
import app.codec.MapBeanAdapter;
import app.codec.TypedObject;
import app.codec2.AmfEncoder;
import app.types.AliasedObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.UUID;

/**
 * The SDK posts to /&lt;version&gt;/binary an AMF0 packet whose one body holds an AMF3
 * flex.messaging.messages.RemotingMessage (operation "find", body [application id, version, table,
 * BackendlessDataQuery]). The reply is a flex.messaging.messages.AcknowledgeMessage whose body is a
 * com.backendless.BackendlessCollection {data, totalObjects, offset}; each record is an object of
 * class alias NewsFeedClass, which the SDK maps to the class given to mapTableToClass. Anything else
 * gets a flex.messaging.messages.ErrorMessage. Both are written with this library's AMF codec.
 *
 * <p>The data file is a properties file (UTF-8): record ids in the order find returns them under
 * "records", then "&lt;id&gt;.&lt;field&gt;" for each field (objectId, created as ISO-8601, title,
 * link, description, imageUrl). An imageUrl without a scheme names a file beside the data file and
 * is served at url()/files/&lt;name&gt;. The file is read again on each find.
 */
public class NewsServer
{
  public static final String TABLE = "NewsFeedClass";

  /** The reply message; the field names are those of Flex's AcknowledgeMessage. */
  public static class Acknowledge
  {
    public Object body;
    public String clientId;
    public String correlationId;
    public String destination;
    public Map<String, Object> headers = new HashMap<>();
    public String messageId = UUID.randomUUID().toString();
    public long timestamp = System.currentTimeMillis();
    public long timeToLive;
  }

  /** The fault reply; the field names are those of Flex's ErrorMessage. */
  public static class ErrorReply extends Acknowledge
  {
    public String faultCode;
    public String faultString;
    public String faultDetail;
  }

  /** One page of records, as the SDK's BackendlessCollection reads it. */
  public static class Page
  {
    public List<Object> data;
    public int totalObjects;
    public int offset;
  }

  static
  {
    ClassAliasRegistry.registerAlias("flex.messaging.messages.AcknowledgeMessage", Acknowledge.class);
    ClassAliasRegistry.registerAlias("flex.messaging.messages.ErrorMessage", ErrorReply.class);
    ClassAliasRegistry.registerAlias("com.backendless.BackendlessCollection", Page.class);
  }

  private final HttpServer server;
  private final File dataFile;

  private NewsServer(HttpServer server, File dataFile)
  {
    this.server = server;
    this.dataFile = dataFile;
  }

  /** Starts serving dataFile on 127.0.0.1:port (0 picks a free port). */
  public static NewsServer start(int port, File dataFile) throws IOException
  {
    readRecords(dataFile, "http://127.0.0.1");
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    NewsServer news = new NewsServer(server, dataFile);
    server.createContext("/", news::handle);
    server.start();
    return news;
  }

  private int port()
  {
    return server.getAddress().getPort();
  }

  /** The URL to hand to Backendless.setUrl. */
  public String url()
  {
    return "http://127.0.0.1:" + port();
  }

  public void stop()
  {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    try
    {
      String path = exchange.getRequestURI().getPath();
      if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/binary"))
      {
        AmfEnvelope request;
        try (InputStream in = exchange.getRequestBody())
        {
          request = new AmfDeserializer().parse(in);
        }
        AmfBody body = request.getBodies()[0];
        Map<String, Object> message = fields(((Object[]) values(body.getContent()))[0]);
        Acknowledge reply = answer(message);
        reply.correlationId = (String) plain(message.get("messageId"));
        reply.clientId = plain(message.get("clientId")) != null ? (String) plain(message.get("clientId")) : UUID.randomUUID().toString();
        reply.destination = (String) plain(message.get("destination"));

        String response = "null".equals(body.getResponseUri()) ? "/1" : body.getResponseUri();
        String target = response + (reply instanceof ErrorReply ? "/onStatus" : "/onResult");
        byte[] bytes = AmfEncoder.serialize(new AmfEnvelope(3, null, new AmfBody[] { new AmfBody(target, "null", -1, reply) }), 1);
        send(exchange, 200, "application/x-amf", bytes);
      }
      else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/") && path.indexOf('/', 7) < 0)
      {
        File image = new File(dataFile.getAbsoluteFile().getParentFile(), path.substring(7));
        if (path.length() > 7 && !path.contains("..") && image.isFile())
          send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(image.toPath()));
        else
          send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
      }
      else
      {
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
      }
    }
    catch (Exception e)
    {
      send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  /** find on NewsFeedClass gives a page of records; any other call a fault. */
  private Acknowledge answer(Map<String, Object> message) throws IOException
  {
    Object operation = plain(message.get("operation"));
    Object[] args = (Object[]) values(message.get("body"));
    // Only find on NewsFeedClass is served. The Backendless server also answers other operations
    // and tables, which get a fault here.
    if (!"find".equals(operation) || args.length < 3 || !TABLE.equals(plain(args[2])))
    {
      ErrorReply error = new ErrorReply();
      error.faultCode = "Server.Processing";
      error.faultString = "The stand-in serves only find on table " + TABLE;
      error.faultDetail = plain(message.get("source")) + "." + operation;
      return error;
    }

    List<Object> records = readRecords(dataFile, url());
    int offset = 0;
    // Without a pageSize in the query, every record comes back in one page. The Backendless server
    // pages by its default size instead.
    int pageSize = records.size();
    // Only offset and pageSize are read from the query. Its where clause and sort order, by which
    // the Backendless server filters and orders records, are ignored here.
    if (args.length > 3 && args[3] != null)
    {
      Map<String, Object> query = fields(args[3]);
      if (plain(query.get("offset")) instanceof Number)
        offset = Math.min(records.size(), Math.max(0, ((Number) plain(query.get("offset"))).intValue()));
      if (plain(query.get("pageSize")) instanceof Number)
        pageSize = Math.max(0, ((Number) plain(query.get("pageSize"))).intValue());
    }

    Page page = new Page();
    page.data = new ArrayList<>(records.subList(offset, Math.min(records.size(), offset + pageSize)));
    page.totalObjects = records.size();
    page.offset = offset;
    Acknowledge ack = new Acknowledge();
    ack.body = page;
    return ack;
  }

  /** The records of the data file in its order, each a map typed NewsFeedClass. */
  static List<Object> readRecords(File dataFile, String baseUrl) throws IOException
  {
    Properties data = new Properties();
    try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8))
    {
      data.load(reader);
    }
    List<Object> records = new ArrayList<>();
    for (String id : data.getProperty("records", "").split("\\s*,\\s*"))
    {
      if (id.isEmpty())
        continue;
      Map<String, Object> record = new LinkedHashMap<>();
      record.put("___class", TABLE);
      for (String name : new TreeSet<>(data.stringPropertyNames()))
      {
        if (!name.startsWith(id + "."))
          continue;
        String field = name.substring(id.length() + 1);
        String value = data.getProperty(name);
        if (field.equals("created") || field.equals("updated"))
          record.put(field, Date.from(Instant.parse(value)));
        else if (field.equals("imageUrl") && !value.contains(":"))
          record.put(field, baseUrl + "/files/" + value);
        else
          record.put(field, value);
      }
      records.add(record);
    }
    return Collections.unmodifiableList(records);
  }

  /** The members of a decoded object (typed or not), by name, still decoded values. */
  @SuppressWarnings("unchecked")
  private static Map<String, Object> fields(Object value)
  {
    if (value instanceof TypedObject)
      value = ((TypedObject) value).getValue();
    return value instanceof MapBeanAdapter ? ((MapBeanAdapter) value).getMap() : Collections.emptyMap();
  }

  private static Object values(Object value)
  {
    return value instanceof ArrayAdapter2 ? ((ArrayAdapter2) value).getValues() : new Object[0];
  }

  private static Object plain(Object value)
  {
    return value instanceof AliasedObject ? ((AliasedObject) value).asObject() : value;
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException
  {
    exchange.getResponseHeaders().add("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(bytes);
    }
  }
}
