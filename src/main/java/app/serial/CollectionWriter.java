/*
 * Writes a collection as a map typed flex.messaging.io.ArrayCollection whose "source" entry is an
 * array copy of the elements. It is deferred through ObjectArrayWriter.
 */
package app.serial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class CollectionWriter extends ObjectArrayWriter
{
  public void write(Object target, SerializationOutput dest)
  {
    Collection collection = (Collection) target;
    ArrayList list = new ArrayList(collection);
    HashMap map = new HashMap();

    map.put("source", list.toArray());

    dest.getRemotingWriter().writeMap("flex.messaging.io.ArrayCollection", map, dest);
  }
}
