/*
 * Writer registered for Collection. Hashtables and arrays are routed elsewhere. Other collections
 * are either wrapped for the ArrayCollection writer or written as a plain array, depending on the
 * name configuration. It inherits isDeferred true from ObjectArrayWriter.
 */
package app.serial;

import app.types.ArrayCollection;
import app.types.CollectionWrapper;
import orb.config.ORBConfig;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

class IterableWriter extends ObjectArrayWriter
{

  public void write(Object target, SerializationOutput dest)
  {
    // With only the default registrations, the lookup for Hashtable reaches MapBeanWriter through
    // its Map interface.
    if (target instanceof Hashtable)
    {
      ValueWriter delegate = Serializer.findWriter(Hashtable.class, dest, false);
      delegate.write(target, dest);
      return;
    }

    if (target.getClass().isArray())
    {
      super.write(target, dest);
      return;
    }


    Collection collection = (Collection) target;

    Iterator items = collection.iterator();
    ArrayList list = new ArrayList();
    while (items.hasNext())
    {
      list.add(items.next());
    }

    // With name config disabled, the collection is wrapped in CollectionWrapper for the
    // ArrayCollection writer; otherwise the copied elements go out as a plain array.
    if (target instanceof Collection && !ORBConfig.getInstance().getNameConfig().isEnabled())
    {
      ValueWriter delegate = Serializer.findWriter(ArrayCollection.class, dest, false);
      delegate.write(new CollectionWrapper((Collection) target), dest);
    }
    else
    {
      super.write(list.toArray(), dest);
    }
  }
}
