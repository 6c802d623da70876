/*
 * Holds a ResultSet and, when asked, hands it together with a null second argument to a new
 * ResultSetSource.
 */
package weborb.types.jdbc;

import app.serial.types.ResultSetSource;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A JDBC result set as written to the wire: its rows, each a map by column label.
 */
public class JDBCResultSet
{
  private ResultSet resultSet;

  public JDBCResultSet(ResultSet resultSet)
  {
    this.resultSet = resultSet;
  }

  /**
   * The metadata is read first, so a closed or failing result set throws here.
   */
  public Object getRecordSetInfo() throws SQLException
  {
    resultSet.getMetaData();
    return new ResultSetSource(resultSet, null);
  }
}
