/*
 * Round-trips a map through AmfEncoder with format argument 2. The numbers, booleans, null, dates,
 * a map listed twice and a registered bean must come back, with the repeated map as one shared
 * object. A document with a mismatched closing tag must fail with IOException.
 */
package weborb.protocols.wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import app.alias.ClassAliasRegistry;
import app.codec2.AmfEncoder;
import app.types.AliasedObject;

public class RequestParserTest
{
  public static class Rock
  {
    public String name;
  }

  @Test
  public void parsesTheWolfItsFormatterWrites() throws Exception
  {
    // The cast of list[6] to Rock depends on this alias being registered before serializing.
    ClassAliasRegistry.register(Rock.class.getName(), Rock.class);
    Rock rock = new Rock();
    rock.name = "<granite & \"basalt\">";
    HashMap blast = new HashMap();
    blast.put("when", new Date(1700000000000L));
    HashMap map = new HashMap();
    map.put("list", Arrays.asList(1.5, true, null, new Date(5), blast, blast, rock));

    byte[] wolf = AmfEncoder.serialize(map, 2);
    Object[] list = (Object[]) ((Map) ((AliasedObject) AmfEncoder.deserialize(wolf, 2, false)).asObject()).get("list");

    assertEquals(Arrays.asList(1.5, true, null, new Date(5), blast, blast), Arrays.asList(list).subList(0, 6));
    assertSame(list[4], list[5]);
    assertEquals("<granite & \"basalt\">", ((Rock) list[6]).name);
  }

  @Test(expected = IOException.class)
  public void malformedWolfFails()
  {
    AmfEncoder.deserialize("<object><number name=\"a\">1</object>".getBytes(), 2, false);
  }
}
