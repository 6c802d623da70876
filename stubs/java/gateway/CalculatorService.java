// Stands in for a remote service object that a remoting gateway exposes; StandInGateway calls it.
package gateway;

/**
 * A plain service: the stand-in gateway calls its methods by the operation name a request gives.
 */
public class CalculatorService
{
  /**
   * A bean the service takes and gives back.
   */
  public static class Point
  {
    public String name;
    public double x;
    public double y;
  }

  public double add(double a, double b)
  {
    return a + b;
  }

  /**
   * Throws ArithmeticException when b is 0, which the gateway answers with an error message.
   */
  public int divide(int a, int b)
  {
    return a / b;
  }

  public Point echo(Point point)
  {
    return point;
  }

  /**
   * Answers after the given number of milliseconds.
   */
  public int pause(int millis) throws InterruptedException
  {
    Thread.sleep(millis);
    return millis;
  }
}
