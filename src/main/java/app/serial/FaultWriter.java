/*
 * Writes a FaultInfo through the output's remoting writer as a map of description, details, type
 * and the boxed int code, typed by the fault's typeName.
 */
package app.serial;

import app.fault.FaultInfo;

import java.util.HashMap;

public class FaultWriter implements ValueWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    FaultInfo fault = (FaultInfo) target;

    HashMap map = new HashMap();
    map.put("description", fault.description);
    map.put("details", fault.details);
    map.put("type", fault.type);
    map.put("code", new Integer(fault.code));

    dest.getRemotingWriter().writeMap(fault.typeName, map, dest);
  }

  public boolean isDeferred()
  {
    return false;
  }
}
