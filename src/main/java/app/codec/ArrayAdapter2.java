/*
 * Holds an array of decoded values and turns it into a Java array, Collection or Map when asked.
 * adaptToWith dispatches on the requested Type to the class, parameterized or generic-array path,
 * while adaptWith builds a natural Java array when no type is given. Each path registers its
 * result in the RefCache and converts the elements through adaptElement, so repeated or cyclic
 * lookups of this adapter get one shared object. Map targets need every element to adapt to a
 * KeyValuePair.
 */
package app.codec;

import app.errors.AdaptingException;
import app.types.AliasedObject;
import app.types.ReferenceAwareObject;
import app.util.KeyValuePair;
import app.util.MapSupport;
import app.util.ObjectFactory;
import app.log.Log2;
import app.log.LogCategory;
import util.reflect.TypeResolver;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.Stack;

public class ArrayAdapter2 implements ReferenceAwareObject, LogCategory, Serializable
{

	private static transient Class collectionType = Collection.class;
	private static transient Class objectType = Object.class;
	private static transient Class adapterType = AliasedObject.class;

	/**
	 * adaptElement accepts only AliasedObject or ReferenceAwareObject entries, while adaptWith
	 * passes any other value through unchanged.
	 */
	private Object[] values;


	public ArrayAdapter2()
	{
	}

	public ArrayAdapter2(Object[] values)
	{
		this.values = values;
	}


	/**
	 * Climbs the superclass chain of type until value is an instance of it. Integer with a Long
	 * gives Number. If either argument is null, the other is returned.
	 */
	private Class findCommonSuperclass(Class type, Object value)
	{
		// if any of the values are null, we have to resort to simply using
		// Object or a common super class, if there is one

		if (type == null || value == null)
			return (value != null) ? value.getClass() : type;

		if (type.isInstance(value))
			return type;
		else if (value.getClass().isAssignableFrom(type))
			return value.getClass();
		else
		{
			// The climb stops at Object at the latest, since any non-null value is an instance of
			// Object.
			Class result = findCommonSuperclass(type.getSuperclass(), value);
			return result != null ? result : Object.class;
		}
	}

	private Object adaptToClass(Class clazz, RefCache refCache)
			throws AdaptingException
	{
		boolean traceEnabled = Log2.isEnabled(LogCategory.TRACE);

		int size = values.length;

		if (traceEnabled)
			Log2.log(LogCategory.TRACE, "adapting array to class " + clazz.getName());

		// A request for AliasedObject gets the adapter itself. Collection and Map are tested
		// before the superclass-null case below, because interfaces such as List report no
		// superclass and would otherwise land there.
		if (clazz.equals(adapterType))
			return this;

		else if (collectionType.isAssignableFrom(clazz))
		{
			Collection col = (Collection) ObjectFactory.newInstance(clazz);

			// The collection is registered before its elements are converted, so a nested lookup
			// of this array under the same type finds the partly filled collection.
			refCache.put(this, clazz, col);

			for (int i = 0; i < size; i++)
			{
				// A null class lets each element produce its own natural Java value.
				col.add(adaptElement(values[i], null, refCache));
			}

			return col;
		} else if (MapSupport.isMapType(clazz))
		{
			Object map = ObjectFactory.newInstance(clazz);

			refCache.put(this, clazz, map);

			// A raw Map class carries no type arguments, so keys and values are adapted to Object.
			Type[] generics = new Type[2];
			generics[0] = Object.class;
			generics[1] = Object.class;

			populateMap(map, generics);

			return map;
		} else if (clazz.getSuperclass() == null)
		{
			return asObject();
		} else
		{
			Class componentClass = clazz.getComponentType();

			if (traceEnabled)
			{
				Log2.log(LogCategory.TRACE, "clazz is " + clazz);
				Log2.log(LogCategory.TRACE, "componentClass is " + componentClass);
				Log2.log(LogCategory.TRACE, "size is " + size);
			}

			// A class that is not an array has no component class: an empty source yields a new
			// instance of it, and a non-empty one cannot be mapped and throws.
			if (componentClass == null && size == 0)
				return ObjectFactory.newInstance(clazz);

			else if (componentClass == null)
				throw new RuntimeException("Unable to adapt array to data type: " + clazz);

			// For a primitive target such as int[], Array.set unboxes each adapted element into
			// its slot.
			Object result = Array.newInstance(componentClass, size);

			refCache.put(this, clazz, result);

			for (int j = 0; j < size; j++)
			{
				if (traceEnabled)
					Log2.log(LogCategory.TRACE, "object is " + values[j]);
				Array.set(result, j, adaptElement(values[j], componentClass, refCache));
			}
			return result;
		}
	}

	private Object adaptElement(Object element, Class clazz, RefCache refCache)
			throws AdaptingException
	{
		// Elements that accept a cache are tried first, so they keep sharing it. Plain
		// AliasedObject elements convert without the cache.
		if (element instanceof ReferenceAwareObject)
		{
			ReferenceAwareObject adapter = (ReferenceAwareObject) element;

			return (clazz == null) ? adapter.adaptWith(refCache) : adapter.adaptToWith(clazz, refCache);

		} else if (element instanceof AliasedObject)
		{
			AliasedObject adapter = (AliasedObject) element;

			return (clazz == null) ? adapter.asObject() : adapter.adaptTo(clazz);
		}
		throw new RuntimeException("array element is not adapting type");
	}

	private Object adaptToGenericArray(GenericArrayType type, RefCache refCache)
			throws AdaptingException
	{
		if (Log2.isEnabled(LogCategory.TRACE))
			Log2.log(LogCategory.TRACE, "adapting array to generic array type " + type);

		Type componentType = type.getGenericComponentType();

		// For List<String>[] the raw class is List, so each element is adapted to List without its
		// type argument.
		Class clazz = TypeResolver.getRawClass(componentType);

		if (clazz == null)
			throw new AdaptingException("Cannot adapt array to an array with component type " +
					componentType);

		Object result = Array.newInstance(clazz, values.length);

		refCache.put(this, type, result);

		for (int i = 0; i < values.length; i++)
		{
			Array.set(result, i, adaptElement(values[i], clazz, refCache));
		}

		return result;
	}


	private Object adaptToParameterized(ParameterizedType type, RefCache refCache)
			throws AdaptingException
	{
		if (Log2.isEnabled(LogCategory.TRACE))
			Log2.log(LogCategory.TRACE, "adapting array to parameterized type " + type);

		Type[] typeArgs = type.getActualTypeArguments();

		// Two type arguments are treated as a map: Map<String,Integer> adapts keys to String and
		// values to Integer. Any other count uses only the first argument as the element type, as
		// with List<Long>.
		if (typeArgs.length == 2)
		{

			Object result = ObjectFactory.newInstance((Class) type.getRawType());

			refCache.put(this, type, result);

			populateMap(result, typeArgs);

			return result;
		}

		Class elementType = TypeResolver.getRawClass(typeArgs[0]);

		Object result = ObjectFactory.newInstance((Class) type.getRawType());

		refCache.put(this, type, result);

		for (int i = 0; i < values.length; i++)
		{
			((Collection) result).add(adaptElement(values[i], elementType, refCache));
		}

		return result;
	}


	private void populateMap(Object map, Type[] typeArgs)
			throws AdaptingException
	{
		for (int i = 0; i < values.length; i++)
		{
			// Each element must adapt to a KeyValuePair, whose key and value are then converted
			// separately using the two type arguments.
			KeyValuePair entry = (KeyValuePair) ((AliasedObject) values[i]).adaptTo(KeyValuePair.class);

			Object key = entry.key.adaptTo(typeArgs[0]);
			Object value = entry.value.adaptTo(typeArgs[1]);

			((Map) map).put(key, value);
		}
	}


	private Class getElementClass()
	{
		// An empty array reports Object, which is what getType returns.
		if (values.length == 0)
			return getType();
		else
		{
			// Adapters report their declared type rather than their own class, so a StringAdapter
			// element counts as String.
			if (AliasedObject.class.isAssignableFrom(values[0].getClass()))
				return ((AliasedObject) values[0]).getType();
			else
				return values[0].getClass();
		}
	}

	private boolean hasUniformElements()
	{
		int size = values.length;
		if (size == 0)
			return true;

		Class clazz = getElementClass();

		for (int i = 0; i < size; i++)
		{
			// Each element must report exactly the class of the first one; a subclass counts as
			// different.
			if (clazz.equals(
					AliasedObject.class.isAssignableFrom(values[i].getClass()) ?
							((AliasedObject) values[i]).getType() : values[i].getClass())
					== false)
				return false;
		}

		return true;
	}


	@Override
	public Object asObject()
	{
		return adaptWith(RefCache.getInstance());
	}

	@Override
	public Object adaptWith(RefCache refCache)
	{
		if (Log2.isEnabled(LogCategory.TRACE))
			Log2.log(LogCategory.TRACE, " ArrayType.defaultAdapt ");


		// A result already cached for this adapter, for example by an enclosing cycle, is returned
		// as it is.
		if (refCache.contains(this))
			return refCache.get(this);


		int size = values.length;

		if (hasUniformElements())
		{

			Class clazz = getElementClass();
			// With Object as element class the result is an Object[] whatever the elements are, so
			// it is created and cached first; an element that refers back to this array gets it.
			Object array = clazz == objectType ? new Object[size] : null;
			if (array != null)
				refCache.put(this, array);
			// Converted values are gathered first because the component class is known only once
			// all of them are converted.
			Stack stack = new Stack();

			for (int i = 0; i < size; i++)
			{
				Object val = values[i];
				if (val != null)
				{
					AliasedObject element =
							(val instanceof AliasedObject) ?
									(AliasedObject) val : null;

					// An element already converted in this cache is reused, which keeps shared
					// references identical.
					if (element != null && refCache.contains(element))
					{
						val = refCache.get(element);
					} else if (val instanceof ReferenceAwareObject)
					{
						ReferenceAwareObject adapter = (ReferenceAwareObject) val;

						val = adapter.adaptWith(refCache);
						// Caching the converted element sends later occurrences of the same
						// adapter through the branch above.
						refCache.put(
								adapter,
								val);
					} else if (element != null)
					{
						val = element.asObject();
					}


					// The component class widens to fit each value: starting from Integer, a
					// converted Long turns it into Number, giving Number[].
					clazz = findCommonSuperclass(clazz, val);
				}
				stack.push(val);
			}

			if (array == null)
				array = Array.newInstance(
						clazz != null ?
								clazz : Object.class,
						size);
			stack.copyInto((Object[]) array);

			// Any other element class is known only after the elements are converted, so the
			// array is cached here. The mixed branch below caches before converting them.
			refCache.put(this, array);
			return array;

		} else
		{
			// Mixed elements always give an Object[], which is registered before the elements are
			// converted.
			Object[] array = new Object[size];
			refCache.put(this, array);

			for (int i = 0; i < size; i++)
			{
				Object val = values[i];
				if (val != null)
				{
					AliasedObject element =
							(val instanceof AliasedObject) ?
									(AliasedObject) val : null;
					if (element != null && refCache.contains(element))
					{
						val = refCache.get(element);
					} else if (val instanceof ReferenceAwareObject)
					{
						ReferenceAwareObject adapter = (ReferenceAwareObject) val;

						val = adapter.asObject();
						refCache.put(
								adapter,
								val);
					} else if (element != null)
					{
						val = element.asObject();
					}
				}
				array[i] = val;
			}

			return array;
		}
	}


	@Override
	public Object adaptTo(Type type)
			throws AdaptingException
	{
		return adaptToWith(type, RefCache.getInstance());
	}

	@Override
	public Object adaptToWith(Type type, RefCache refCache)
			throws AdaptingException
	{
		// The cache is keyed by adapter and target type together, so one source can give different
		// objects for List and for String[].
		if (refCache.contains(this, type))
			return refCache.get(this, type);

		if (type instanceof Class)
			return adaptToClass((Class) type, refCache);

		else if (type instanceof ParameterizedType)
		{
			return adaptToParameterized((ParameterizedType) type, refCache);
		} else if (type instanceof GenericArrayType)
		{
			return adaptToGenericArray((GenericArrayType) type, refCache);
		} else
			throw new AdaptingException("Cannot adapt Array to " + type);
	}

	public void setValues(Object[] values)
	{
		this.values = values;
	}

	@Override
	public Class getType()
	{
		return objectType;
	}

	public Object getValues()
	{
		return values;
	}


}
