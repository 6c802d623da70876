package weborb.types.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A JDBC result set as written to the wire. Reading it is the result set issue's work (issue 14);
 * until then every call fails.
 */
public class JDBCResultSet
{
  private ResultSet resultSet;

  public JDBCResultSet(ResultSet resultSet)
  {
    this.resultSet = resultSet;
  }

  public Object getRecordSetInfo() throws SQLException
  {
    throw new UnsupportedOperationException("result sets are not written yet");
  }
}
