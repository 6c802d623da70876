/*
 * Writes a Java object as a named map of its property values, or through the remoting writer's
 * Externalizable path when both the object and the writer allow it. write maps the class name
 * first. On the first write of a runtime class it walks the class hierarchy, gathering values and
 * a list of the Fields and getters it read, through FieldIntrospector or collectFields. That list
 * is cached per class in a static table shared by all instances. Later writes of the class only
 * replay the list through readValues. Each map key comes from the shared NameConfig's applyPrefix.
 */
package app.serial;

import app.BuiltinWriter;
import app.config.NameConfig;
import orb.config.ORBConfig;
import app.alias.ClassAliasRegistry;
import app.names.ClassNameMapper;
import app.util.ConfigStore;
import app.util.FieldFilter;
import app.util.FieldIntrospector;
import app.util.GetterInfo;
import app.log.Log2;
import app.log.LogCategory;

import java.io.Externalizable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

class BeanSerializer
    implements ValueWriter, BuiltinWriter
{
  /**
   * Builds a getter name from the field name, using "is" for boolean and Boolean fields and "get"
   * for every other type.
   */
  private Method findGetter(Field field, Class valueClass)
  {
    String fname = field.getName();
    String prefix = "";

    if (field.getType() == Boolean.class || field.getType() == boolean.class)
    {
      prefix = "is";
    }
    else
    {
      prefix = "get";
    }

    // Only the first character changes case, so a boolean field active gives isActive and a String
    // field name gives getName.
    String getterName = prefix + fname.replaceFirst(String.valueOf(fname.charAt(0)),
            String.valueOf(Character.toUpperCase(fname.charAt(0))));

    try
    {
      // getMethod sees only public methods, declared or inherited, that take no parameters; when
      // none is found this returns null and the caller falls back to the field itself.
      return valueClass.getMethod(getterName);
    }
    catch (NoSuchMethodException nsme)
    {
    }

    return null;
  }

  /**
   * Adds the readable non-transient fields declared directly on valueClass to fieldTable under
   * their prefixed names, records in fieldList how each one was read (as a Field or a GetterInfo),
   * and returns the same fieldTable.
   */
  private HashMap collectFields(Class valueClass, Object bean, String className, HashMap fieldTable, ArrayList fieldList)
  {
    boolean isProxy = bean instanceof ProxyObject;
    Field[] fields = valueClass.getDeclaredFields();

    for (int i = 0; i < fields.length; i++)
    {
      if (Modifier.isTransient(fields[i].getModifiers()))
      {
        continue;
      }

      String fieldName = fields[i].getName();

      // static fields are used only when the filter accepts them
      if (Modifier.isStatic(fields[i].getModifiers()))
      {
        // className here is the mapped client name from write, not the Java class name.
        if (!FieldFilter.accepts(className, fieldName))
        {
          continue;
        }
      }

      try
      {
        Object value;
        int fieldModifier = fields[i].getModifiers();
        Method getter = findGetter(fields[i], valueClass);

        if (getter == null)
        {
          // Without a getter, a non-public field is made accessible when the name config is strict
          // or the bean is a ProxyObject; any other non-public field is skipped, and a public
          // field is read as it is.
          if ((!Modifier.isPublic(fieldModifier) && ORBConfig.getInstance().getNameConfig().isStrict()) || isProxy)
          {
            fields[i].setAccessible(true);
          }
          else
          {
            if (!Modifier.isPublic(fieldModifier))
            {
              continue;
            }
          }

          value = fields[i].get(bean);
        }
        else
        {
          // supported only public getters
          value = getter.invoke(bean, new Object[]{});
        }

        String serializationPrefix = nameMapper.applyPrefix(fieldName);

        // The entry is added only after its value was read, so a field whose read throws is
        // neither cached nor written.
        fieldList.add(getter == null ? (Object) fields[i] : new GetterInfo(fieldName, getter));
        fieldTable.put(serializationPrefix, value);
      }
      catch (Exception e)
      {
        // A failing field is logged and skipped, and the remaining fields are still collected.
        if (Log2.isEnabled(LogCategory.ERROR))
        {
          Log2.log(LogCategory.ERROR, "error introspecting object's fields", e);
        }
      }
    }

    return fieldTable;
  }

  /**
   * One shared empty argument array, used for every getter call in readValues.
   */
  private static Object[] EMPTY_ARGS = new Object[]{};

  /**
   * Re-reads values from the cached Fields and GetterInfos, as the first write read them. An entry
   * whose read fails is left out.
   */
  private HashMap readValues(ArrayList list, Object object)
  {
    HashMap retValue = new HashMap();

    int listSize = list.size();

    for (int i = 0; i < listSize; i++)
    {
      Object reader = list.get(i);

      if (reader instanceof Field)
      {
        Field field = (Field)reader;
        String key = nameMapper.applyPrefix(field.getName());
        
        try
        {
          // Cached Field entries can be non-public, so access is forced before each read.
          field.setAccessible(true);
          Object value = field.get(object);
          retValue.put(key, value);
        }
        catch (Throwable e)
        {
        }
      }
      else
      {
        try
        {
          GetterInfo getterInfo = (GetterInfo)reader;

          String key = nameMapper.applyPrefix(getterInfo.name);
          Method getter = getterInfo.getter;
          Object value = getter.invoke(object, EMPTY_ARGS);
          retValue.put(key, value);
        }
        catch (Exception e)
        {
        }
      }
    }

    return retValue;
  }

  /**
   * True when java.beans.Introspector can be loaded; any Throwable during loading gives false. It
   * is checked only once, when the class loads.
   */
  private static boolean hasIntrospector()
  {
    try
    {
      Class.forName("java.beans.Introspector");
      return true;
    }
    catch (Throwable e)
    {
      return false;
    }
  }

  private static boolean introspectorAvailable = hasIntrospector();

  /**
   * Keyed by runtime class, with the list of Fields and GetterInfos that the first write of that
   * class read.
   */
  private static Hashtable classFieldCache = new Hashtable();

  /**
   * Looks up a client name under the key clientMapping_ plus the Java class name, for example
   * clientMapping_com.x.Foo; without one it uses the alias registry. write handles a null result.
   */
  protected String mapClientClassName(String className)
  {
    String mapping = (String)ConfigStore.getSettings().get("clientMapping_" + className);

    return mapping == null ? ClassAliasRegistry.resolveAlias(className) : mapping;
  }

  /**
   * Creates one NetServiceWriter when this class loads; the instance is not kept.
   */
  static
  {
    new NetServiceWriter();
  }

  public void write(Object trgValue, SerializationOutput output)
  {
    Class valueClass = trgValue.getClass();
    ArrayList fieldList;
    String className = valueClass.getName();

    className = mapClientClassName(className);

    HashMap fieldValues = new HashMap();

    if(Log2.isEnabled(LogCategory.DEBUG))
      Log2.log(LogCategory.DEBUG, "mappedClientClassName:" + className);

    // With neither a client mapping nor an alias, the name comes from ClassNameMapper applied to
    // the Java class name.
    if (className == null)
    {
      className = ClassNameMapper.mapName(trgValue.getClass().getName());

      if(Log2.isEnabled(LogCategory.DEBUG))
        Log2.log(LogCategory.DEBUG, "className:" + className);
    }

    // The Externalizable path is used only when the remoting writer supports it; otherwise the
    // object is written field by field.
    if (trgValue instanceof Externalizable && output.getRemotingWriter().supportsExternalizable())
    {
      output.getRemotingWriter().writeExternal(className, (Externalizable)trgValue, output);
    }
    else
    {
      // valueClass is still the runtime class here, the same key that the cache put below uses.
      if (classFieldCache.get(valueClass) == null)
      {
        fieldList = new ArrayList();

        // Walks from the runtime class up through its superclasses and stops before
        // java.lang.Object.
        while(!valueClass.getName().equals(java.lang.Object.class.getName()))
        {
          if(!(trgValue instanceof ProxyObject))
          {
            // A non-proxy object tries FieldIntrospector first and falls back to declared fields
            // when the Introspector is missing or the call returns 0; a proxy always uses declared
            // fields.
            if(!introspectorAvailable || FieldIntrospector.introspect(valueClass, trgValue, fieldValues, fieldList, true) == 0)
              collectFields(valueClass, trgValue, className, fieldValues, fieldList);
          }
          else
            collectFields(valueClass, trgValue, className, fieldValues, fieldList);

          valueClass = valueClass.getSuperclass();
          // A superclass that Serializer ignores ends the walk, so neither it nor its ancestors
          // add fields.
          if ( Serializer.isIgnored( valueClass.getName() ) )
            break;
        }
        // On this first write the values come straight from the walk; only later writes go through
        // readValues.
        classFieldCache.put(trgValue.getClass(), fieldList);
      }
      else
      {
        // we already have list of getters/fields to read,
        // so let's get them from cache
        ArrayList fieldToRead = (ArrayList)classFieldCache.get(valueClass);

        // and read them from actual object
        fieldValues = readValues(fieldToRead, trgValue);
      }

      output.getRemotingWriter().writeMap(className, fieldValues, output);
    }
  }

  /**
   * Static initializers run in textual order, so nameMapper is assigned only after the static
   * block above has created its NetServiceWriter.
   */
  private static NameConfig nameMapper = ORBConfig.getInstance().getNameConfig();

  public boolean isDeferred()
  {
    return true;
  }
}
