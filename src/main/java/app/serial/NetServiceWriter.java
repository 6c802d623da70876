package app.serial;

import app.codec.ObjectReference;

import java.util.HashMap;

class NetServiceWriter extends MapBeanWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    ObjectReference ref = (ObjectReference) target;

    // Opened here and closed by endTypedObject only after the map body is written.
    dest.writeTypedObject("NetServiceProxy", 0);
    HashMap index = new HashMap();
    // The map repeats the type name; nc and client are always null.
    index.put("_namedType", "NetServiceProxy");
    index.put("nc", null);
    index.put("serviceName", ref.getValue());
    index.put("client", null);

    super.write(index, dest);
    dest.endTypedObject();
  }
}
