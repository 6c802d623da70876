/*
 * Reflection helpers that reduce generic Type values to concrete Class objects.
 */
package util.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

public class TypeResolver
{

  /**
   * A Class is returned unchanged and a parameterized type becomes its raw class. A generic array
   * becomes the array class of its resolved component, so List<String>[] gives List[].class. Type
   * variables and wildcards give null.
   */
  public static Class<?> getRawClass(Type type)
  {
    if (type instanceof Class)
    {
      return (Class) type;
    }
    else if (type instanceof ParameterizedType)
    {
      return getRawClass(((ParameterizedType) type).getRawType());
    }
    else if (type instanceof GenericArrayType)
    {
      Class component = getRawClass(((GenericArrayType) type).getGenericComponentType());

      if (component != null)
      {
        return Array.newInstance(component, 0).getClass();
      }
    }

    return null;
  }

  /**
   * Flattens a type variable's bounds into raw classes, expanding bounds that are themselves
   * variables. For example, <T extends Comparable<T> & Serializable> gives [Comparable,
   * Serializable], and an unbounded variable gives [Object].
   */
  public static List<Class> getBoundClasses(TypeVariable typeVar)
  {
    final ArrayList<Class> classes = new ArrayList<Class>();

    for (Type type : typeVar.getBounds())
    {
      if (type instanceof TypeVariable)
      {
        classes.addAll(getBoundClasses((TypeVariable) type));
      }
      else
      {
        Class bound = getRawClass(type);

        if (bound != null)
        {
          classes.add(bound);
        }
      }
    }

    return classes;
  }
}
