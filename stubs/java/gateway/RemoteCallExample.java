// Stands in for an application of the remoting library: a remote call to the stand-in gateway (README).
package gateway;

import app.remoting.Client;
import app.remoting.Fault;
import app.remoting.Responder;

import java.util.Arrays;

/**
 * Starts the stand-in gateway on the loopback address, calls CalculatorService.add(2, 3.5) through
 * Client.invoke and prints what reaches the Responder.
 */
public class RemoteCallExample
{
  public static void main(String[] args) throws Exception
  {
    StandInGateway gateway = new StandInGateway(new CalculatorService());
    try
    {
      Client client = new Client(gateway.url(), 5000, null);
      client.invoke("CalculatorService", "add", new Object[] { 2, 3.5 }, null, null, null, new Responder()
      {
        public void onResult(Object result)
        {
          System.out.println("add(2, 3.5) = " + Arrays.toString((Object[]) result));
        }

        public void onFault(Fault fault)
        {
          System.out.println(fault);
        }
      });
    }
    finally
    {
      gateway.stop();
    }
  }
}
