/*
 * Captures an SQLException's message, class name and vendor error code beside a description.
 * typeName is never set here, so it stays null unless a caller assigns it.
 */
package app.fault;

import java.sql.SQLException;

/**
 * A fault written in place of a value; without a type name it is written as an anonymous object.
 */
public class FaultInfo
{
  public String description;
  public String details;
  public String type;
  public int code;
  public String typeName;

  public FaultInfo(String description, SQLException exception)
  {
    this.description = description;
    this.details = exception.getMessage();
    this.type = exception.getClass().getName();
    this.code = exception.getErrorCode();
  }
}
