package app.serial;

import java.io.Externalizable;
import java.util.HashMap;

/**
 * An object that allows custom serializers to
 * write type information
 */
public interface RemotingWriter
{

  public void writeExternal(String classKey, Externalizable object, SerializationOutput out);

  /**
   * className may be null; WrapperWriter and MapBeanWriter can pass null.
   */
  public void writeMap(String className, HashMap map, SerializationOutput out);

  public boolean supportsExternalizable();
}
