/*
 * Checks how a JDBC ResultSet in a packet body is written. An in-memory H2 table of two rows is
 * queried, and the result set, or a ResultSetSource wrapping it, goes into an AmfEnvelope that is
 * serialized and parsed back. Rows that were open come back as an array of maps keyed by column
 * name. A result set closed before writing yields a fault map instead of an exception.
 */
package app.serial;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.Test;

import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.codec.AmfDeserializer;
import app.codec2.AmfEncoder;
import app.serial.types.ResultSetSource;
import app.types.AliasedObject;

public class ResultSetWriterTest
{
  // a packet whose body is a query's result set (or that set as a ResultSetSource), written as AMF3 and read back
  private static Object writtenAndRead(boolean closeFirst, boolean asSource) throws Exception
  {
    // An unnamed H2 in-memory database belongs to this connection alone and is discarded when
    // try-with-resources closes it.
    try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:"))
    {
      connection.createStatement().execute("create table rock(id int, name varchar(20))");
      connection.createStatement().execute("insert into rock values (1, 'granite'), (2, 'basalt')");
      ResultSet rows = connection.createStatement().executeQuery("select id, name from rock order by id");
      // Closing the rows before serialization makes reading them fail while the packet is written.
      if (closeFirst)
        rows.close();

      AmfEnvelope packet = new AmfEnvelope(3, null, new AmfBody[] {new AmfBody("/1/onResult", "null", -1,
          asSource ? new ResultSetSource(rows, null) : rows)});
      byte[] bytes = AmfEncoder.serialize(packet, 1);
      return ((AliasedObject) new AmfDeserializer().parse(new ByteArrayInputStream(bytes)).getBody()).asObject();
    }
  }

  @Test
  public void writesTheRowsOfAResultSet() throws Exception
  {
    Object[] rows = (Object[]) writtenAndRead(false, false);

    assertEquals(2, rows.length);
    // H2 reports unquoted column names in upper case, so the keys are ID and NAME, and the rows
    // follow order by id.
    assertEquals(1, ((Map) rows[0]).get("ID"));
    assertEquals("basalt", ((Map) rows[1]).get("NAME"));
  }

  @Test
  public void writesAFaultWhenTheResultSetFails() throws Exception
  {
    Map fault = (Map) writtenAndRead(true, false);

    assertEquals("unable to serialize result set", fault.get("description"));
    assertEquals("unable to serialize result set", ((Map) writtenAndRead(true, true)).get("description"));
  }
}
