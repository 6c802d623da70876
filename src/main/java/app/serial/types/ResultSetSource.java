/*
 * Holds a result set and an optional row type name for ResultSetSerializer.
 */
package app.serial.types;

import java.sql.ResultSet;

public class ResultSetSource
{
  ResultSet resultSet;
  String typeName;

  public ResultSetSource(ResultSet resultSet, String typeName)
  {
    this.resultSet = resultSet;
    this.typeName = typeName;
  }
}
