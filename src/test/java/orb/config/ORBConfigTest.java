/*
 * Checks that ORBConfig.getInstance() always returns the same instance and that, once it has run,
 * the Flex message aliases and the Map factory resolve. It also checks that the codec's
 * MapBeanAdapter and ArrayAdapter2 turn decoded values into a JDK bean, a message envelope and a
 * concrete List.
 */
package orb.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import app.alias.ClassAliasRegistry;
import app.codec.ArrayAdapter2;
import app.codec.MapBeanAdapter;
import app.codec.NumberValue;
import app.codec.StringAdapter;
import app.message.Envelope;
import app.message.RequestMessage;
import app.message.ServerFault;
import util.Factory;

public class ORBConfigTest
{
  private static MapBeanAdapter object(Object... entries)
  {
    // Keys and values alternate, so an odd number of entries throws
    // ArrayIndexOutOfBoundsException.
    HashMap map = new HashMap();
    for (int i = 0; i < entries.length; i += 2)
      map.put(entries[i], entries[i + 1]);
    return new MapBeanAdapter(map);
  }

  @Test
  public void givesTheConfigurationWithItsAliasesAndFactories() throws Exception
  {
    ORBConfig config = ORBConfig.getInstance();

    assertSame(config, ORBConfig.getInstance());
    assertEquals("name", config.getNameConfig().applyPrefix("name"));

    assertEquals(RequestMessage.class, ClassAliasRegistry.lookup("flex.messaging.messages.RemotingMessage"));
    assertEquals(ServerFault.class, ClassAliasRegistry.lookup("flex.messaging.messages.ErrorMessage"));
    assertEquals(HashMap.class, Factory.create(java.util.Map.class).getClass());

    // lineNumber arrives as a NumberValue and must end up as the int 12, because
    // StackTraceElement.equals compares it along with the class, method and file names.
    StackTraceElement element = (StackTraceElement) object("className", new StringAdapter("a.B"),
        "methodName", new StringAdapter("run"), "fileName", new StringAdapter("B.java"),
        "lineNumber", new NumberValue(12)).adaptTo(StackTraceElement.class);
    assertEquals(new StackTraceElement("a.B", "run", "B.java", 12), element);

    StringAdapter argument = new StringAdapter("x");
    Envelope envelope = (Envelope) object("content", new ArrayAdapter2(new Object[] {argument})).adaptTo(Envelope.class);
    assertArrayEquals(new Object[] {argument}, (Object[]) envelope.content);
  }

  @Test
  public void adaptsToTheConcreteClassOfAnInterface() throws Exception
  {
    List list = (List) new ArrayAdapter2(new Object[] {new NumberValue(1)}).adaptTo(List.class);

    assertEquals(java.util.ArrayList.class, list.getClass());
    // assertEquals(Object, Object) boxes 1 to Integer, so the NumberValue must decode to an
    // Integer, not a Long or a Double.
    assertEquals(1, list.get(0));
  }
}
