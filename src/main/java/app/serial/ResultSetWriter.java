/*
 * Wraps a JDBC ResultSet in JDBCResultSet and serializes its record-set info. If reading it throws
 * SQLException, the error is logged and a FaultInfo is written in its place. Implementing
 * LogCategory lets RECORD_SET be used unqualified. The writer is deferred.
 */
package app.serial;

import app.fault.FaultInfo;
import app.log.Log2;
import app.log.LogCategory;
import weborb.types.jdbc.JDBCResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

class ResultSetWriter implements ValueWriter, LogCategory
{

  public void write(Object target, SerializationOutput dest)
  {
    JDBCResultSet rs = new JDBCResultSet((ResultSet) target);
    try
    {
      Serializer.write(rs.getRecordSetInfo(), dest);
    }
    catch (SQLException ex)
    {
      if (Log2.isEnabled(RECORD_SET))
      {
        Log2.log(RECORD_SET, "unable to serialize record set", ex);
      }

      Serializer.write(new FaultInfo("unable to serialize result set", ex), dest);
    }
  }

  public boolean isDeferred()
  {
    return true;
  }
}
