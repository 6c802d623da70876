/*
 * Runs JsonHttp.fetchJson against a loopback HttpServer that is created before each test and
 * stopped after it, so every test gets its own free port. The handler answers 200 only for /ok
 * when the request carries Accept: application/json, and 500 for anything else, always with the
 * same JSON body. Each test hands a Recorder to fetchJson, waits up to 10 seconds on its latch,
 * then checks which of the two callbacks fired and what it delivered.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callback.ResponseCallback;
import okhttp3.Call;

public class JsonHttpTest
{
  private HttpServer server;

  private String url(String path)
  {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  @Before
  public void startServer() throws IOException
  {
    // Port 0 lets the system pick a free port, and url() reads the bound port back from
    // getAddress().
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // fetchesTheJsonBody only gets a 200 if fetchJson sends exactly this Accept value.
      boolean json = "application/json".equals(exchange.getRequestHeaders().getFirst("Accept"));
      byte[] body = "{\"status\":\"OK\"}".getBytes(StandardCharsets.UTF_8);
      // The JSON body is sent with the 500 as well, so the failure test also checks that a body
      // alone does not count as success.
      exchange.sendResponseHeaders(json && exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(body);
      }
    });
    server.start();
  }

  @After
  public void stopServer()
  {
    server.stop(0);
  }

  private static class Recorder implements ResponseCallback
  {
    /**
     * Whichever callback fires counts this down. The AtomicReferences carry the result from the
     * callback's thread to the waiting test thread.
     */
    final CountDownLatch called = new CountDownLatch(1);
    final AtomicReference<String> data = new AtomicReference<>();
    final AtomicReference<IOException> failure = new AtomicReference<>();

    public void onSuccess(String responseData)
    {
      data.set(responseData);
      called.countDown();
    }

    public void onFailure(Call call, IOException e)
    {
      failure.set(e);
      called.countDown();
    }
  }

  @Test
  public void fetchesTheJsonBody() throws Exception
  {
    Recorder recorder = new Recorder();
    JsonHttp.fetchJson(url("/ok"), recorder);

    assertTrue(recorder.called.await(10, TimeUnit.SECONDS));
    assertEquals("{\"status\":\"OK\"}", recorder.data.get());
  }

  @Test
  public void reportsAFailingStatus() throws Exception
  {
    Recorder recorder = new Recorder();
    JsonHttp.fetchJson(url("/missing"), recorder);

    assertTrue(recorder.called.await(10, TimeUnit.SECONDS));
    assertNull(recorder.data.get());
    assertTrue(recorder.failure.get().getMessage(), recorder.failure.get().getMessage().contains("500"));
  }

  @Test
  public void reportsAnUnreachableServer() throws Exception
  {
    int port;
    try (ServerSocket socket = new ServerSocket(0))
    {
      port = socket.getLocalPort();
    }
    Recorder recorder = new Recorder();
    JsonHttp.fetchJson("http://127.0.0.1:" + port + "/", recorder);

    assertTrue(recorder.called.await(10, TimeUnit.SECONDS));
    assertNotNull(recorder.failure.get());
  }
}
