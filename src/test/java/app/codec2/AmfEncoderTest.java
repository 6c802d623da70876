/*
 * Round-trips values through AmfEncoder.serialize and deserialize, mostly in both format 0 and
 * format 1 (AMF0 and AMF3, as the self-referencing arrays below show), and compares a few
 * encodings with fixed byte vectors. The nested classes are the beans under test. Foo gets an
 * alias in the static block and so reads back as Foo, while unregistered beans read back as maps
 * of their properties. When deserialize's third argument is true it returns an AliasedObject,
 * which adaptTo converts to a requested class. The last tests cover packets, Hibernate proxies and
 * the IOException for malformed input.
 */
package app.codec2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.alias.ClassAliasRegistry;
import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.amf.AmfHeader;
import app.KeyedValue;
import app.codec.AmfDeserializer;
import app.codec.ArrayAdapter2;
import app.codec.MixedArrayReader;
import app.codec.ObjectWrapper;
import app.codec.ReadContext;
import app.fault.FaultInfo;
import app.types.AliasedObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.hibernate.proxy.HibernateProxy;
import org.junit.Test;
import org.w3c.dom.Document;

public class AmfEncoderTest
{
  public static class Foo
  {
    private int a = 1;

    public int getA()
    {
      return a;
    }

    public void setA(int a)
    {
      this.a = a;
    }
  }

  /**
   * Written from its public fields, since it has no getters.
   */
  public static class Point
  {
    public int x = 3;
    public String label = "p";
  }

  /**
   * getCode upper-cases the private field, and the round trip expects "AB", so the getter's value
   * is written. The null public weight still appears as a key.
   */
  public static class Code
  {
    private String code = "ab";
    public Double weight;

    public String getCode()
    {
      return code.toUpperCase();
    }
  }

  /**
   * Implements KeyedValue, yet the round trip expects only the public field note, not getKey or
   * getValue.
   */
  public static class Saved implements KeyedValue
  {
    public String note = "n";

    public String getKey()
    {
      return "k";
    }

    public Object getValue()
    {
      return note;
    }
  }

  /**
   * Bounded type variables, so adaptTo must pick the field types from the bounds when filling key
   * and when.
   */
  public static class Tagged<K extends Comparable<K>, D extends Date>
  {
    public K key;
    public D when;
  }

  /**
   * Self-referencing generic type used to check that adapted references come back as the same
   * instance.
   */
  public static class Link<T>
  {
    public Link<T> next;
    public Link<T> prev;
  }

  /**
   * Two fields of different declared list types, both filled from one shared array in references.
   */
  public static class Lists
  {
    public List<Integer> list;
    public ArrayList<Integer> arrayList;
  }

  /**
   * Registering Foo before any test runs lets sealed typed objects decode back into Foo instead of
   * a map.
   */
  static
  {
    ClassAliasRegistry.register("Foo", Foo.class);
    ClassAliasRegistry.registerAlias("Foo", Foo.class);
  }

  /**
   * Narrows each int to a byte, so vectors can be written with unsigned values such as 0xFF.
   */
  private static byte[] bytes(int... values)
  {
    byte[] b = new byte[values.length];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte) values[i];
    return b;
  }

  /**
   * Serializes and deserializes in the same format and returns plain Java objects, not
   * AliasedObject wrappers.
   */
  private static Object roundTrip(Object value, int type)
  {
    return AmfEncoder.deserialize(AmfEncoder.serialize(value, type), type, false);
  }

  /**
   * Reads with the third argument true to get an AliasedObject, then applies the conversion rules
   * of adaptTo for the class to.
   */
  private static Object adapted(Object value, int type, Class to) throws Exception
  {
    return ((AliasedObject) AmfEncoder.deserialize(AmfEncoder.serialize(value, type), type, true)).adaptTo(to);
  }

  /**
   * Builds a HashMap from alternating keys and values. An odd count of arguments throws
   * ArrayIndexOutOfBoundsException.
   */
  private static Map map(Object... pairs)
  {
    Map map = new HashMap();
    for (int i = 0; i < pairs.length; i += 2)
      map.put(pairs[i], pairs[i + 1]);
    return map;
  }

  @Test
  public void amf3Integer()
  {
    byte[] vector = bytes(0x04, 0x81, 0x00);
    assertArrayEquals(vector, AmfEncoder.serialize(128, 1));
    assertEquals(128, AmfEncoder.deserialize(vector, 1, false));
    assertEquals(-1, AmfEncoder.deserialize(bytes(0x04, 0xFF, 0xFF, 0xFF, 0xFF), 1, false));
  }

  @Test
  public void amf3StringReference()
  {
    byte[] vector = bytes(0x09, 0x05, 0x01, 0x06, 0x07, 'f', 'o', 'o', 0x06, 0x00);
    assertArrayEquals(vector, AmfEncoder.serialize(new String[]{"foo", "foo"}, 1));
    assertArrayEquals(new String[]{"foo", "foo"}, (Object[]) AmfEncoder.deserialize(vector, 1, false));
  }

  @Test
  public void amf3SealedTypedObject()
  {
    byte[] vector = bytes(0x0A, 0x13, 0x07, 'F', 'o', 'o', 0x03, 'a', 0x04, 0x01);
    assertArrayEquals(vector, AmfEncoder.serialize(new Foo(), 1));
    assertEquals(1, ((Foo) AmfEncoder.deserialize(vector, 1, false)).getA());
  }

  @Test
  public void scalars()
  {
    // 70000 is above 65535, so the string cannot fit a 16-bit length and the longer string form
    // must work in both formats.
    char[] longText = new char[70000];
    Arrays.fill(longText, 'x');

    for (int type = 0; type < 2; type++)
    {
      assertEquals(3.5, roundTrip(3.5, type));
      assertEquals(true, roundTrip(true, type));
      assertEquals(false, roundTrip(false, type));
      assertNull(roundTrip(null, type));
      assertEquals(new String(longText), roundTrip(new String(longText), type));
      assertEquals(new Date(1000), roundTrip(new Date(1000), type));
    }
    assertNull(AmfEncoder.deserialize(bytes(0x00), 1, false));
    assertNull(AmfEncoder.deserialize(bytes(0x06), 0, false));
  }

  @Test
  public void arraysListsAndMaps()
  {
    for (int type = 0; type < 2; type++)
    {
      // An int[] comes back as Integer[] and a List as Object[], so arrays and lists both read as
      // object arrays.
      assertArrayEquals(new Integer[]{1, 2}, (Object[]) roundTrip(new int[]{1, 2}, type));
      assertArrayEquals(new Object[]{1, "b"}, (Object[]) roundTrip(Arrays.asList(1, "b"), type));
      // The pair "n" to null must survive as a present key, because a map without that key has a
      // different size and is not equal.
      assertEquals(map("k", "v", "n", null), roundTrip(map("k", "v", "n", null), type));
    }
  }

  @Test
  public void beansAndTypedObjects() throws Exception
  {
    for (int type = 0; type < 2; type++)
    {
      // Unregistered beans read back as maps of property name to value.
      assertEquals(map("x", 3, "label", "p"), roundTrip(new Point(), type));
      assertEquals(1, ((Foo) roundTrip(new Foo(), type)).getA());
      assertEquals(map("code", "AB", "weight", null), roundTrip(new Code(), type));
      assertEquals(map("note", "n"), roundTrip(new Saved(), type));

      // adaptTo turns the string "1000" into new Date(1000), so a numeric string is taken as
      // milliseconds.
      Tagged tagged = (Tagged) adapted(map("key", "k", "when", "1000"), type, Tagged.class);
      assertEquals("k", tagged.key);
      assertEquals(new Date(1000), tagged.when);
    }
  }

  @Test
  public void references() throws Exception
  {
    // A map that holds itself. The assertSame below requires the read map to point back to itself,
    // not to a copy.
    Map self = map("s", "v");
    self.put("self", self);

    // arrays holding themselves: an AMF0 strict array and an AMF3 array, each with a reference to itself
    byte[][] selfArrays = {bytes(0x0A, 0, 0, 0, 1, 0x07, 0, 0), bytes(0x09, 0x03, 0x01, 0x09, 0x00)};

    for (int type = 0; type < 2; type++)
    {
      Map read = (Map) roundTrip(self, type);
      assertSame(read, read.get("self"));
      Object[] readArray = (Object[]) AmfEncoder.deserialize(selfArrays[type], type, false);
      assertSame(readArray, readArray[0]);
    }

    // Two Foo instances in one array: only the tail of the encoding is compared, and the second
    // element must still read back as a Foo.
    byte[] two = AmfEncoder.serialize(new Foo[]{new Foo(), new Foo()}, 1);
    assertArrayEquals(bytes(0x0A, 0x01, 0x04, 0x01), Arrays.copyOfRange(two, two.length - 4, two.length));
    Object[] read = (Object[]) AmfEncoder.deserialize(two, 1, false);
    assertEquals(1, ((Foo) read[1]).getA());

    // one array sent for a List and an ArrayList field is read as one list
    byte[] shared = bytes(0x0A, 0x0B, 0x01, 0x09, 'l', 'i', 's', 't', 0x09, 0x05, 0x01, 0x04, 0x01, 0x04, 0x02,
        0x13, 'a', 'r', 'r', 'a', 'y', 'L', 'i', 's', 't', 0x09, 0x02, 0x01);
    Lists lists = (Lists) ((AliasedObject) AmfEncoder.deserialize(shared, 1, true)).adaptTo(Lists.class);
    assertSame(lists.list, lists.arrayList);

    // three generic links sent by reference, each pointing back at the one before
    byte[] links = bytes(0x0A, 0x0B, 0x01, 0x09, 'n', 'e', 'x', 't', 0x0A, 0x0B, 0x01, 0x09, 'p', 'r', 'e', 'v', 0x0A, 0x00,
        0x00, 0x0A, 0x0B, 0x01, 0x02, 0x0A, 0x02, 0x01, 0x01, 0x01);
    Link link = (Link) ((AliasedObject) AmfEncoder.deserialize(links, 1, true)).adaptTo(Link.class);
    assertSame(link.next, link.next.next.prev);

    // an array read without registering itself leaves index 0 to its element
    ReadContext context = new ReadContext(3);
    ArrayAdapter2 array = (ArrayAdapter2) new MixedArrayReader(false)
        .read(new DataInputStream(new ByteArrayInputStream(bytes(0x03, 0x01, 0x0A, 0x0B, 0x01, 0x01))), context);
    assertSame(((Object[]) array.getValues())[0], context.getValue(0));
  }

  @Test
  public void byteArraysAndXml() throws Exception
  {
    assertArrayEquals(bytes(0x0C, 0x07, 1, 2, 3), AmfEncoder.serialize(new byte[]{1, 2, 3}, 1));
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream("<a><b>t</b></a>".getBytes("UTF-8")));

    for (int type = 0; type < 2; type++)
    {
      // A byte array comes back unchanged through adaptTo, negative values included.
      assertArrayEquals(new byte[]{1, -2}, (byte[]) adapted(new byte[]{1, -2}, type, byte[].class));
      // Only the text content is compared, because DOM documents do not define value equality.
      assertEquals("t", ((Document) roundTrip(doc, type)).getDocumentElement().getTextContent());
    }
  }

  @Test
  public void registeredWriters() throws Exception
  {
    for (int type = 0; type < 2; type++)
    {
      // An enum constant is written as its name.
      assertEquals("RUNNABLE", roundTrip(Thread.State.RUNNABLE, type));
      // A TreeSet is written as an array in iteration order, so 2 and 1 come back as 1, 2.
      assertArrayEquals(new Integer[]{1, 2}, (Object[]) roundTrip(new TreeSet(Arrays.asList(2, 1)), type));
      // A FaultInfo reads back as a map whose details entry holds the message of the wrapped
      // SQLException.
      assertEquals("boom", ((Map) roundTrip(new FaultInfo("d", new SQLException("boom")), type)).get("details"));
      // The AliasedObject that deserialize returned is serialized again and must give the same
      // map, so decoded wrappers can be resent.
      Object decoded = AmfEncoder.deserialize(AmfEncoder.serialize(map("k", 1), type), type, true);
      assertEquals(map("k", 1), roundTrip(decoded, type));
    }
  }

  @Test
  public void hibernateProxies()
  {
    // Answers the persistent class, identifier and property queries with fixed values. For any
    // other method with an interface return type it returns a new proxy using this same handler,
    // so chained calls keep resolving. Other return types get null.
    InvocationHandler handler = new InvocationHandler()
    {
      public Object invoke(Object proxy, Method method, Object[] args)
      {
        String name = method.getName();
        if (name.equals("getPersistentClass"))
          return Point.class;
        if (name.equals("getIdentifierPropertyName"))
          return "id";
        if (name.equals("getPropertyNames"))
          return new String[]{"x"};
        if (name.equals("getIdentifier"))
          return 7;
        if (name.equals("getPropertyValue"))
          return 8;
        return method.getReturnType().isInterface()
            ? Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{method.getReturnType()}, this) : null;
      }
    };
    Object entity = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{HibernateProxy.class}, handler);

    // The entity reads back as a map of its identifier property and its listed properties: id 7
    // and x 8.
    for (int type = 0; type < 2; type++)
      assertEquals(map("id", 7, "x", 8), roundTrip(entity, type));
  }

  @Test
  public void packets() throws Exception
  {
    for (int type = 0; type < 2; type++)
    {
      // One header with mustUnderstand true and one body. setBody then supplies the content that
      // the first body of the read packet must return.
      AmfEnvelope sent = new AmfEnvelope(3.0F, new AmfHeader[]{new AmfHeader("h", true, new ObjectWrapper("hv"))},
          new AmfBody[]{new AmfBody("null", "null", -1, null)});
      sent.setBody(new Object[]{"x", 7});

      AmfEnvelope read = new AmfDeserializer().parse(new ByteArrayInputStream(AmfEncoder.serialize(sent, type)));
      // mustUnderstand comes back as the string "true", not a Boolean.
      assertEquals("true", read.getHeaders()[0].getMustUnderstand());
      assertEquals("hv", ((AliasedObject) read.getHeaders()[0].getContent()).asObject());
      assertArrayEquals(new Object[]{"x", 7}, (Object[]) read.getBodies()[0].getObject());
    }
  }

  @Test
  public void malformedInputFails()
  {
    // Each input is paired with the format at the same index in types. Every one must fail with an
    // IOException, not with another exception type.
    byte[][] inputs = {bytes(0x20), bytes(0x06, 0x07, 'a'), bytes(0x02, 0x00, 0x05, 'h'), bytes(0x06), bytes(0x0C),
        bytes(0x0C, 0x07, 1)};
    int[] types = {1, 1, 0, 1, 1, 1};

    for (int i = 0; i < inputs.length; i++)
    {
      try
      {
        AmfEncoder.deserialize(inputs[i], types[i], false);
        fail("read malformed input " + i);
      }
      catch (Exception e)
      {
        assertTrue(e.getClass().getName(), e instanceof java.io.IOException);
      }
    }
  }
}
