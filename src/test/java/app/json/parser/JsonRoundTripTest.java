/*
 * Round-trips values through AmfEncoder in format 3, which these tests feed JSON text, and checks
 * that malformed input and an unreadable date list are rejected. Rock is registered under its
 * class name, so a written bean reads back as a Rock rather than a map.
 */
package app.json.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import app.alias.ClassAliasRegistry;
import app.codec2.AmfEncoder;
import app.json.reader.JsonReadException;

public class JsonRoundTripTest
{
  public static class Rock
  {
    public String name;
    public Double weight;
  }

  @Test
  public void writtenJsonParsesBack() throws Exception
  {
    ClassAliasRegistry.register(Rock.class.getName(), Rock.class);
    Rock rock = new Rock();
    rock.name = "gra\"nite\n";
    HashMap blast = new HashMap();
    blast.put("when", new Date(1700000000000L));
    HashMap map = new HashMap();
    // The list mixes a double, a boolean, null, a date, the same map twice and a bean. This covers
    // shared references, a date nested in a map, and escaping of the quote and newline in name.
    map.put("list", Arrays.asList(1.5, true, null, new Date(5), blast, blast, rock));

    byte[] json = AmfEncoder.serialize(map, 3);
    Object[] list = (Object[]) ((Map) AmfEncoder.deserialize(json, 3, false)).get("list");

    assertEquals(Arrays.asList(1.5, true, null, new Date(5), blast, blast), Arrays.asList(list).subList(0, 6));
    // blast appears twice, and the second entry must read as the same map instance as the first.
    assertSame(list[4], list[5]);
    assertEquals("gra\"nite\n", ((Rock) list[6]).name);

    // written again, the bean's null Double is read from the cached field as null
    list = (Object[]) ((Map) AmfEncoder.deserialize(AmfEncoder.serialize(map, 3), 3, false)).get("list");
    assertNull(((Rock) list[6]).weight);
  }

  @Test(expected = IOException.class)
  public void malformedJsonFails()
  {
    AmfEncoder.deserialize("{\"a\": [1, 2,]}".getBytes(), 3, false);
  }

  @Test
  public void unreadableDateListFails()
  {
    // Each input must raise JsonReadException. The same array is tried alone and as a property
    // value, so both nesting levels are covered.
    String array = "[\"2024-01-01\", {\"___dates___\": [\"2024-01-01\"]}]";

    for (String json : new String[] {array, "{\"a\": " + array + "}"})
    {
      try
      {
        AmfEncoder.deserialize(json.getBytes(), 3, false);
        fail("read " + json);
      }
      catch (JsonReadException e)
      {
      }
    }
  }
}
