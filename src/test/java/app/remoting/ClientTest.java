/*
 * Drives Client.invoke against a StandInGateway serving CalculatorService on the loopback address
 * and checks what reaches one shared Responder. The responder stores into result or fault, so each
 * test asserts one is set and the other is still null. Each test starts a new gateway. The After
 * method stops it and restores Client.defaultEncoding, a static that aBeanEchoedInXml switches to
 * XML and that would otherwise carry over to later tests.
 */
package app.remoting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.alias.ClassAliasRegistry;
import app.remoting.http.Encoding;
import gateway.CalculatorService;
import gateway.StandInGateway;

/**
 * Remote calls through Client.invoke to the stand-in gateway on the loopback address.
 */
public class ClientTest
{
  private StandInGateway gateway;
  private Object result;
  private Fault fault;

  private final Responder responder = new Responder()
  {
    public void onResult(Object value)
    {
      result = value;
    }

    public void onFault(Fault value)
    {
      fault = value;
    }
  };

  @Before
  public void startGateway() throws Exception
  {
    gateway = new StandInGateway(new CalculatorService());
  }

  @After
  public void stopGateway()
  {
    Client.defaultEncoding = Encoding.AMF;
    gateway.stop();
  }

  /**
   * Builds a new Client for each call with the given URL and timeout, passing null for the
   * remaining arguments.
   */
  private void call(String url, int timeout, String operation, Object... args)
  {
    new Client(url, timeout, null).invoke("CalculatorService", operation, args, null, null, null, responder);
  }

  @Test
  public void aResultInAmf()
  {
    call(gateway.url(), 5000, "add", 2, 3.5);

    assertNull(fault);
    // The result arrives wrapped in an array: 2 plus 3.5 gives 5.5.
    assertArrayEquals(new Object[] { 5.5 }, (Object[]) result);
  }

  @Test
  public void aBeanEchoedInXml()
  {
    ClassAliasRegistry.register(CalculatorService.Point.class.getName(), CalculatorService.Point.class);
    CalculatorService.Point point = new CalculatorService.Point();
    // The name holds & and <, so XML escaping is checked on the way out and back.
    point.name = "A & <B>";
    point.x = 1;
    point.y = -2.25;

    Client.defaultEncoding = Encoding.XML;
    call(gateway.url(), 5000, "echo", point);

    assertNull(fault);
    CalculatorService.Point echoed = (CalculatorService.Point) ((Object[]) result)[0];
    assertEquals("A & <B>", echoed.name);
    assertEquals(1, echoed.x, 0);
    assertEquals(-2.25, echoed.y, 0);
  }

  @Test
  public void aServerFaultReachesOnFault()
  {
    call(gateway.url(), 5000, "divide", 1, 0);

    assertNull(result);
    assertEquals("Server.Processing", fault.getCode());
    assertTrue(fault.getMessage(), fault.getMessage().contains("ArithmeticException"));
  }

  @Test
  public void anHttpErrorStatusReachesOnFault()
  {
    // Changing the path to /missing leaves the gateway's handler unmatched, and the resulting HTTP
    // error reaches onFault with the client-side code.
    call(gateway.url().replace("/gateway", "/missing"), 5000, "add", 1, 2);

    assertNull(result);
    assertEquals("Internal client exception", fault.getCode());
  }

  @Test
  public void aTimeoutReachesOnFault()
  {
    // A timeout of 150 against a pause of 600 makes the read time out.
    call(gateway.url(), 150, "pause", 600);

    assertNull(result);
    assertTrue(fault.getDetail(), fault.getDetail().contains("SocketTimeoutException"));
  }

  @Test
  public void theGatewaysCookieIsSentBackOnTheNextCall()
  {
    Client client = new Client(gateway.url(), 5000, null);
    client.invoke("CalculatorService", "add", new Object[] { 1, 2 }, null, null, null, responder);
    // The first call sends no cookie. The gateway sets one in its reply, and the second call must
    // send it back as SID="...".
    assertNull(gateway.lastCookie());

    client.invoke("CalculatorService", "add", new Object[] { 3, 4 }, null, null, null, responder);
    assertNotNull(gateway.lastCookie());
    assertTrue(gateway.lastCookie(), gateway.lastCookie().startsWith("SID=\""));
  }
}
