/*
 * Writes an ObjectReference as a NetServiceProxy typed object. Its map holds the reference value
 * as serviceName plus null nc and client entries, and MapBeanWriter writes that map; the writer is
 * deferred through it.
 */
package app.serial;

import app.codec.ObjectReference;

import java.util.HashMap;

class NetServiceWriter extends MapBeanWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    ObjectReference ref = (ObjectReference) target;

    dest.writeTypedObject("NetServiceProxy", 0);
    HashMap properties = new HashMap();
    properties.put("_namedType", "NetServiceProxy");
    properties.put("nc", null);
    properties.put("serviceName", ref.getValue());
    properties.put("client", null);

    super.write(properties, dest);
    dest.endTypedObject();
  }
}
