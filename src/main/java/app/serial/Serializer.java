/*
 * Dispatches every value to a ValueWriter, and writers call write again for nested values. write
 * may transform the value, stores KeyedValue payloads in the HTTP session, then takes a writer
 * from the output's cache or resolves one. Resolution tries the output's own writer, then the
 * static table filled by registerDefaults, then enum, interface and superclass matches. Null,
 * Externalizable and unmatched array values have fixed writers. The table and fixed writers are
 * static and shared by all outputs.
 */
package app.serial;

import app.KeyedValue;
import app.fault.FaultInfo;
import app.amf.AmfBody;
import app.amf.AmfEnvelope;
import app.amf.AmfHeader;
import app.types.AliasedObject;
import app.types.ArrayCollection;
import app.types.flex.FlexCollection;
import app.types.RemotingObject;
import app.util.ClassUtil;
import app.core.RequestContext;
import app.log.Log2;
import app.log.LogCategory;
import app.codec.ArrayAdapter2;
import app.codec.MapBeanAdapter;
import app.codec.NumberValue;
import app.codec.ObjectReference;
import app.codec.TypedObject;
import app.serial.types.ResultSetSerializer;
import app.serial.types.ResultSetSource;
import app.serial.types.TypedHashMap;
import app.serial.types.TypedMapSerializer;

import javax.servlet.http.HttpSession;

import org.hibernate.proxy.HibernateProxy;
import org.w3c.dom.Document;

import java.io.Externalizable;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class Serializer
{
  /**
   * Exact-class table; a later put for the same key replaces the earlier writer. Inherited types
   * are reached only by findWriter's walk.
   */
  private static HashMap<Class, ValueWriter> writers = new HashMap<Class, ValueWriter>();
  /**
   * Fallback for arrays no lookup matched; String[] lands here because an array class declares
   * only Cloneable and Serializable.
   */
  private static ValueWriter arrayWriter = new ObjectArrayWriter();
  /**
   * Taken for every Externalizable value before any lookup, and as the default when nothing else
   * matched.
   */
  private static ValueWriter externalWriter = new BeanSerializer();
  private static ValueWriter nullWriter = new NullSerializer();
  private static ValueWriter adapterWriter = new AdapterWriter();
  private static EnumWriter enumWriter = new EnumWriter();

  private static HashSet<String> ignoredNames = new HashSet<String>();
  private static ObjectTransformer transformer;
  /**
   * Logging flag, re-read from Log2 at the start of resolveWriter and findInterfaceWriter.
   */
  private static boolean debug = false;

  static
  {
    // debug stays false while registerDefaults runs and is read from Log2 only afterwards.
    debug = false;
    registerDefaults();
    debug = Log2.isEnabled(LogCategory.SERIALIZER);
  }


  /**
   * Lookup order: the output's writer, the static table, enumWriter, the declared interfaces
   * depth-first, then the same steps on the superclass. Example: ArrayList and its interface List
   * are not in the table, but List extends Collection, which maps to IterableWriter. BigDecimal
   * resolves through its superclass Number to NumberSerializer.
   */
  public static ValueWriter findWriter(Class klass, SerializationOutput output, boolean checkString)
  {
    ValueWriter writer = null;

    // Null ends the recursion, since Object, interfaces and primitive types all have a null
    // superclass.
    if (klass == null)
    {
      return writer;
    }

    // A null output skips the per-output lookup.
    if (output != null)
    {
      writer = output.getWriter(klass);
    }

    if (writer == null)
    {
      writer = writers.get(klass);
    }

    if (writer != null)
    {
      return writer;
    }

    // A constant with its own body has an anonymous class for which isEnum is false; the
    // superclass step reaches the enum type.
    if (klass.isEnum())
    {
      if (Log2.isEnabled(LogCategory.SERIALIZER))
      {
        Log2.log(LogCategory.SERIALIZER, "object is an enumeration type");
      }
      return enumWriter;
    }

    if (writer == null)
    {
      // Interfaces are tried before the superclass. A class that declares Map itself therefore
      // gets MapBeanWriter even when its superclass has a registered writer.
      Class[] superInterfaces = klass.getInterfaces();
      writer = findInterfaceWriter(superInterfaces, output);
      if (writer != null)
      {

        if (Log2.isEnabled(LogCategory.SERIALIZER))
        {
          Log2.log(LogCategory.SERIALIZER, "found a writer for an interface - " + writer);
        }

        return writer;
      }
    }

    Class superClass = klass.getSuperclass();
    writer = findWriter(superClass, output, true);

    return writer;
  }

  /**
   * Full resolution for a class the output has no writer for. Null gets nullWriter, and any
   * Externalizable gets externalWriter even when its class is registered. Everything else goes
   * through findWriter, with arrayWriter and then externalWriter as fallbacks.
   */
  private static ValueWriter resolveWriter(Object target, SerializationOutput out)
  {
    debug = Log2.isEnabled(LogCategory.SERIALIZER);

    if (debug)
    {
      Log2.log(LogCategory.SERIALIZER, "obtaining writer for " + target);
    }

    if (target == null)
    {
      if (debug)
      {
        Log2.log(LogCategory.SERIALIZER, "returning NullWriter");
      }

      return nullWriter;
    }

    else if (target instanceof Externalizable)
    {
      if (Log2.isEnabled(LogCategory.TRACE))
      {
        Log2.log(LogCategory.TRACE, "Object implements Externalizable.");
      }
      return externalWriter;
    }

    Class klass = target.getClass();

    if (debug)
    {
      Log2.log(LogCategory.SERIALIZER, "object type is " + klass);
    }

    ValueWriter writer = findWriter(klass, out, true);

    if (writer == null)
    {
      // Only unmatched arrays reach this point; char[] is in the table and goes to StringWriter.
      if (klass.isArray())
      {
        if (debug)
        {
          Log2.log(LogCategory.SERIALIZER, "object is an array returning ArrayWriter");
        }

        return arrayWriter;
      }

      if (debug)
      {
        Log2.log(LogCategory.SERIALIZER, "cannot find a writer for the object, will use default writer - " + externalWriter);
      }

      writer = externalWriter;
    }
    else
    {
      if (debug)
      {
        Log2.log(LogCategory.SERIALIZER, "found a writer for the object - " + writer);
      }
    }

    return writer;
  }

  /**
   * Walks the interfaces in declaration order. Each is looked up with findWriter, then its
   * super-interfaces are searched recursively, and the first writer found wins. Null means nothing
   * in the tree matched.
   */
  private static ValueWriter findInterfaceWriter(Class[] superInterfaces, SerializationOutput out)
  {
    ValueWriter writer;

    debug = Log2.isEnabled(LogCategory.SERIALIZER);

    for (int i = 0; i < superInterfaces.length; i++)
    {
      if (debug)
      {
        Log2.log(LogCategory.SERIALIZER, "looking up writer for " + superInterfaces[i]);
      }

      Class superInterface = superInterfaces[i];

      writer = findWriter(superInterface, out, false);
      if (writer != null)
      {
        if (debug)
        {
          Log2.log(LogCategory.SERIALIZER, "returning " + writer + " for interface " + superInterface);
        }
        return writer;
      }

      writer = findInterfaceWriter(superInterface.getInterfaces(), out);
      if (writer != null)
      {
        return writer;
      }
    }

    if (debug)
    {
      Log2.log(LogCategory.SERIALIZER, "none of the interfaces matched a writer");
    }

    return null;
  }

  /**
   * Fills the static table once, during class initialization; later registerWriter calls can
   * replace these entries.
   */
  private static void registerDefaults()
  {
    // One NumberSerializer serves all numeric keys. Primitive keys match only lookups by primitive
    // Class, because a boxed value's getClass is its wrapper.
    ValueWriter writer = new NumberSerializer();
    writers.put(int.class, writer);
    writers.put(Integer.class, writer);
    writers.put(long.class, writer);
    writers.put(Long.class, writer);
    writers.put(float.class, writer);
    writers.put(Float.class, writer);
    writers.put(double.class, writer);
    writers.put(Double.class, writer);
    writers.put(short.class, writer);
    writers.put(Short.class, writer);
    writers.put(byte.class, writer);
    writers.put(Byte.class, writer);
    writers.put(Number.class, writer);
    writers.put(NumberValue.class, new BoxedNumberSerializer());

    writer = new BooleanWriter();
    writers.put(boolean.class, writer);
    writers.put(Boolean.class, writers.get(boolean.class));

    writer = new StringWriter(false);
    writers.put(String.class, writer);
    writers.put(Character.class, writer);
    writers.put(char.class, writer);
    writers.put(char[].class, writer);
    writers.put(StringBuffer.class, writer);
    writer = new TimeWriter();
    writers.put(Date.class, writer);
    writers.put(Calendar.class, writer);
    // java.sql date types go to DateWriter, which rewrites them as a plain java.util.Date, so
    // TimeWriter emits the milliseconds.
    writer = new DateWriter();
    writers.put(java.sql.Date.class, writer);

    writers.put(Time.class, writer);
    writers.put(Timestamp.class, writer);
    writers.put(AmfEnvelope.class, new ResultTableWriter());
    writers.put(AmfHeader.class, new SimpleRecordWriter());
    writers.put(AmfBody.class, new PairWriter());
    writers.put(FaultInfo.class, new FaultWriter());

    writers.put(MapBeanAdapter.class, new MapSerializer());

    // Collection and Map are matched through the interface search; HashMap declares Map and so
    // gets MapBeanWriter.
    writers.put(Collection.class, new IterableWriter());
    writer = new MapBeanWriter();
    writers.put(Map.class, writer);
    writers.put(ArrayCollection.class, new CollectionWriter());
    writers.put(FlexCollection.class, new CollectionWriter());
    writers.put(ObjectReference.class, new NetServiceWriter());
    writers.put(ResultSet.class, new ResultSetWriter());
    writers.put(Document.class, new DocumentWriter());

    writers.put(RemotingObject.class, new ObjectMapWriter());
    writers.put(TypedHashMap.class, new TypedMapSerializer());
    writers.put(ResultSetSource.class, new ResultSetSerializer());
    writers.put(TypedObject.class, new TypedObjectWriter());
    writers.put(AliasedObject.class, new ProxyWriter());

    writers.put(ArrayAdapter2.class, new ArrayValueWriter());
    // replaces the MapSerializer registered above
    writers.put(MapBeanAdapter.class, new WrapperWriter());

    // The proxy writer is added only if the Hibernate proxy class loads. Any Throwable, including
    // a class-loading error, is caught and leaves the entry out.
    try
    {
      Class klass = ClassUtil.forName("org.hibernate.proxy.HibernateProxy");
      if (klass != null)
      {
        writers.put(HibernateProxy.class, new HibernateProxyWriter());
      }
    }
    catch (Throwable e)
    {
    }

  }

  /**
   * Adds or replaces a global entry. write asks the output's hasWriter first, so an output that
   * already resolved this class may keep its earlier writer.
   */
  public static void registerWriter(Class klass, ValueWriter writer)
  {
    if (Log2.isEnabled(LogCategory.REGISTRATION))
    {
      String info = "Registering custom serializer " + writer.getClass().getName()
              + "   Mapped class name: " + klass.getName();

      Log2.log(LogCategory.REGISTRATION, info);
    }

    writers.put(klass, writer);
  }

  public static boolean isIgnored(String name)
  {
    return ignoredNames.contains(name);
  }

  /**
   * Entry point for every value, including the nested values that writers pass back through here.
   */
  public static void write(Object target, SerializationOutput out)
  {
    Class klass;

    ObjectTransformer objectTransformer = transformer;
    if (objectTransformer != null)
    {
      // The transformed value replaces the target, so its class, not the original's, drives the
      // lookup.
      target = objectTransformer.transform(target);
    }

    if (target != null)
    {
      klass = target.getClass();
    }
    else
    {
      klass = null;
    }

    // KeyedValue targets are stored in the HTTP session under their key and then still serialized
    // themselves. Without a session nothing is stored.
    if (target instanceof KeyedValue)
    {
      KeyedValue kv = (KeyedValue) target;
      String id = kv.getKey();
      Object value = kv.getValue();
      if (Log2.isEnabled(LogCategory.TRACE))
      {
        Log2.log(LogCategory.TRACE, "placing object into HTTP session. ID - " + id + " object " + target);
      }
      HttpSession session = (HttpSession) RequestContext.sessionHolder.get();
      if (session != null)
        session.setAttribute(id, value);
    }

    ValueWriter writer;

    // A class the output already knows skips resolution. A null target is never registered because
    // klass is null, and it always resolves to nullWriter.
    if (target != null && out.hasWriter(klass))
    {
      writer = out.findWriter(klass);
    }
    else
    {
      writer = resolveWriter(target, out);
      if (target != null)
      {
        out.registerWriter(klass, writer);
      }
    }

    // For a deferred writer, the output's adapter is fetched; if there is none, beginObject is
    // called once and the adapter is asked for again. If it is still null, or the writer is not
    // deferred, the writer runs below.
    if (writer.isDeferred())
    {
      ProviderAdapter wrapper = out.getAdapter();
      if (wrapper == null)
      {
        out.beginObject();
        wrapper = out.getAdapter();
      }

      if (wrapper != null)
      {
        wrapper.unwrap(target);
        throw null;
      }
    }

    writer.write(target, out);
  }
}
