package app.serial;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.codec.AmfDeserializer;
import app.codec2.AmfEncoder;
import app.types.AliasedObject;

public class ResultSetWriterTest
{
  private static Object writtenAndRead(boolean closed) throws Exception
  {
    try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:"))
    {
      connection.createStatement().execute("create table rock(id int, name varchar(20))");
      connection.createStatement().execute("insert into rock values (1, 'granite'), (2, 'basalt')");
      ResultSet rows = connection.createStatement().executeQuery("select id, name from rock order by id");
      if (closed)
        rows.close();

      AmfEnvelope envelope = new AmfEnvelope(3, null, new AmfBody[] {new AmfBody("/1/onResult", "null", -1, rows)});
      byte[] bytes = AmfEncoder.serialize(envelope, 1);
      return ((AliasedObject) new AmfDeserializer().parse(new ByteArrayInputStream(bytes)).getBody()).asObject();
    }
  }

  @Test
  public void writesTheRowsOfAResultSet() throws Exception
  {
    Object o = writtenAndRead(false);
    System.out.println(o + " " + o.getClass());
    if (o instanceof Object[]) System.out.println(Arrays.deepToString((Object[])o));
  }

  @Test
  public void writesAFaultWhenTheResultSetFails() throws Exception
  {
    Object o = writtenAndRead(true);
    System.out.println(o + " " + o.getClass());
  }
}
