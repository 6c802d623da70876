/*
 * Holds a decoded key/value map and converts it on demand into one of three forms: a plain
 * HashMap, a typed Map, or an object whose setters and fields are filled from the entries. The
 * adapt methods dispatch on the requested Type, and every conversion goes through a RefCache keyed
 * by this adapter and the target type. The new object is cached before its contents are converted,
 * so nested values that refer back to this adapter receive the same instance and cycles end. Bean
 * setters run first and record the names they set, and direct field assignment then fills only the
 * names left over.
 */
package app.codec;

import app.annotation.Alias;
import app.exception.AdaptException;
import app.types.AliasedObject;
import app.types.ReferenceAwareObject;
import app.serial.SerialBean;
import app.util.ClassUtil;
import util.Factory;
import app.log.LogCategory;
import app.log.Log2;
import util.reflect.TypeResolver;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class MapBeanAdapter implements LogCategory,Serializable, ReferenceAwareObject {

	/**
	 * A request for this type is answered with the adapter itself instead of a converted object.
	 */
	private static transient Class adapterInterface=AliasedObject.class;
	/**
	 * Introspector.getBeanInfo, looked up once by the static block; if that lookup fails it stays
	 * null and setter population is skipped entirely.
	 */
	private static Method beanInfoMethod=null;
	/**
	 * Always HashMap, so the untyped adapt(RefCache) caches and finds its result under
	 * HashMap.class.
	 */
	private transient Class targetClass = HashMap.class;

	static {
		try {
			Class introspectorClass=ClassUtil.forName("java.beans.Introspector");
			beanInfoMethod=introspectorClass.getMethod("getBeanInfo",new Class[] {Class.class});
		 } catch (Throwable t) {
			//ignore this exception
		}
	}
	
	public MapBeanAdapter() {
	}
	
	public HashMap map;

	public MapBeanAdapter(HashMap map) {
		this.map = map;
	}

	/**
	 * Calls each writable bean property's setter with the matching map entry, adapted to the
	 * setter's parameter type. It returns how many setters ran and adds each name it used to
	 * propertiesPopulated. An Alias on the setter names the map key, otherwise one on the getter
	 * does, otherwise the property name is used. Reflection failures and exceptions thrown by a
	 * setter are logged and rethrown as AdaptException.
	 */
	private int populateBeanProperties(Object target,Type targetType,HashMap map,HashSet propertiesPopulated,RefCache refCache) throws AdaptException {
		try {
			int fieldsPopulated=0;
			if(beanInfoMethod==null) {
				return 0;
			}
			BeanInfo beanInfo=(BeanInfo)beanInfoMethod.invoke(null,new Object[] {target.getClass()});
			PropertyDescriptor[] propertyDescriptors=beanInfo.getPropertyDescriptors();
			if(propertyDescriptors!=null) {
				for(int i=0, size=propertyDescriptors.length;i<size;i++) {
					PropertyDescriptor descriptor=propertyDescriptors[i];
					String propertyName=descriptor.getName();
					Method writeMethod=descriptor.getWriteMethod();
					if(writeMethod==null) {
						if (Log2.isEnabled(TRACE))
							Log2.log(TRACE, "Skipping property initialization, setter is missing for property " + propertyName);
						continue;
					}
					if(writeMethod.isAnnotationPresent(Alias.class)) {
						Alias ann=writeMethod.getAnnotation(Alias.class);
						propertyName=ann.property();
					} else {
						Method readMethod=descriptor.getReadMethod();
						if(readMethod!=null && readMethod.isAnnotationPresent(Alias.class)) {
							Alias ann=readMethod.getAnnotation(Alias.class);
							propertyName=ann.property();
						}						
					}
					Object value=map.get(propertyName);
					// Absent and null entries leave the property untouched.
					if(value!=null) {
						Type propertyType=writeMethod.getGenericParameterTypes()[0];
						// A type variable in the setter is resolved first: T in Box<T>, requested
						// as Box<String>, becomes String.
						if(targetType instanceof ParameterizedType) {
							propertyType=resolveTypeArgument((ParameterizedType)targetType,propertyType);
						}
						value = adaptValue(value,propertyType,refCache,false);
						// The call is skipped only when adaptation gave null for a primitive
						// parameter, which invoke would reject.
						if(value != null || !(propertyType instanceof Class) || !((Class)propertyType).isPrimitive())  {
							if (Log2.isEnabled(TRACE)) {
								Log2.log(TRACE,"invoking bean setter - " + writeMethod.getName());
							}
							writeMethod.invoke(target,new Object[] {value});
							propertiesPopulated.add(propertyName);
							fieldsPopulated++;
						}
					}
				}
			}
			return fieldsPopulated;
		} catch(IllegalAccessException iae) {
			if (Log2.isEnabled(ERROR))
				Log2.log(ERROR,"Exception while introspecting and initializing object as a bean.");
			if (Log2.isEnabled(DEBUG))
				Log2.log(DEBUG,"Exception while introspecting and initializing object as a bean.",iae);
			throw new AdaptException(iae.getMessage());
		} catch(InvocationTargetException ite) {
			Throwable t=ite.getTargetException();
			if (Log2.isEnabled(ERROR))
				Log2.log(ERROR,"Received an exception from a setter method");
			if (Log2.isEnabled(DEBUG))
				Log2.log(DEBUG,"Received an exception from a setter method",t);
			throw new AdaptException(t.getMessage());
		}
	}

	/**
	 * Builds an instance of targetClass from the entries, and the order of the steps matters. A
	 * cached result is reused first. Then Factory.create, given this adapter, may supply a
	 * finished object. Then a request for AliasedObject returns the adapter itself. Only after
	 * that is a fresh instance created and filled.
	 */
	private Object adaptToClass(Class targetClass,RefCache refCache) throws AdaptException {
		if (Log2.isEnabled(TRACE))
			Log2.log(TRACE, "adapting to type - " + targetClass);

		// Object means no specific type was requested, so the untyped HashMap conversion is used.
		if (targetClass != null && targetClass.equals(Object.class)) {
			return adapt(refCache);
		}
				
		if (refCache.contains(this,targetClass)) { //restore object in first place
			if (Log2.isEnabled(TRACE))
				Log2.log(TRACE, "retrieving from ref cache " + targetClass);
			return refCache.get(this,targetClass);
		}

		Object target=Factory.create(targetClass.getName(),this);
		if(target!=null) {
			refCache.put(this,targetClass,target);
			return target;
		}
		
		if(targetClass.equals(adapterInterface)) {
			refCache.put(this,targetClass,target);
			return this;
		}

		target = Factory.create(targetClass);
		if (Log2.isEnabled(TRACE))
			Log2.log(TRACE, "adding to ref cache " + targetClass);
		// Cached before it is populated, so a nested value that refers back to this adapter
		// resolves to this same, partly filled instance instead of recursing forever.
		refCache.put(this,targetClass,target);

		if (target instanceof java.util.Map) {
			Map ret = (Map) target;

			// Map targets get every entry copied, with nested adapters converted without a type
			// hint.
			Iterator iter = this.map.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				Object value = this.map.get(key);
				if(value!=null) {
					if (value instanceof ReferenceAwareObject) {
						value = ((ReferenceAwareObject)value).adapt(refCache);
					} else if (value instanceof AliasedObject) {
						value=((AliasedObject)value).adapt();
					}
				}
				if(value==null) {
					// Hashtable rejects null values, so null entries are dropped only for
					// Hashtable targets.
					if(!(target instanceof Hashtable)) {
						ret.put(key, value);
					} else {
						//dont store null in hashtable
					}
				} else {
					ret.put(key, value);
				}
			}
		} else {
			// Only Object has no superclass, and it has no fields to fill, so the untyped map is
			// returned instead.
			if(target.getClass().getSuperclass()==null) {
				return adapt(refCache); //we cannot populate
			}
			HashSet propertiesPopulated=new HashSet();
			// SerialBean instances are filled only through their fields, never through setters.
			if(!SerialBean.class.isAssignableFrom(target.getClass())) {
				populateBeanProperties(target,targetClass,map,propertiesPopulated,refCache);
			}
			populateFields(target,targetClass,map,propertiesPopulated,refCache);
		}
		return target;
	}


	/**
	 * Converts one entry value for a property or field; values that are not AliasedObject come
	 * back unchanged. For a Class target, Factory.create may build the value from the adapter, and
	 * that result is cached under the adapter and type. Otherwise a type variable gets the untyped
	 * conversion when every bound is a Class assignable from the adapter's target class: an
	 * unbounded T has the single bound Object, which accepts HashMap, so a nested MapBeanAdapter
	 * becomes a plain HashMap. Anything else is adapted to the given type, through refCache when
	 * the value is reference-aware.
	 */
	private Object adaptValue(Object value,Type targetType,RefCache refCache,boolean logging) throws AdaptException {
		if(value instanceof AliasedObject) {
			if (logging) {
				Log2.log(TRACE, "class name is: " + value.getClass().getName());
			}
			Object fieldValue=null;
			if(targetType instanceof Class) {
				fieldValue = Factory.create(((Class)targetType).getName(), (AliasedObject)value);
			}
			if (fieldValue!=null) {
				if (logging) {
					Log2.log(TRACE, "argument factory created object for the field " + fieldValue);
				}
				refCache.put((AliasedObject)value,targetType,fieldValue);
				value = fieldValue;
			} else {
				//the field name is object and type is specific class
				if(targetType instanceof TypeVariable) {
					Type[] bounds=((TypeVariable)targetType).getBounds();
					boolean isAssignable=true;
					for(int i=0,size=bounds.length;i<size && isAssignable ;i++) {
						Type bound=bounds[i];
						if(bound instanceof Class && ((Class)bound).isAssignableFrom(((AliasedObject)value).getTargetClass())) {
						} else {
							isAssignable=false;
						}
					}
					if(isAssignable) {
						return ((AliasedObject)value).adapt();
					}
				}

				if (value instanceof ReferenceAwareObject) {
					value = ((ReferenceAwareObject)value).adapt(targetType,refCache);
				} else {
					value = ((AliasedObject)value).adapt(targetType);
				}
				
			} 
		}	
		return value;
	}

	/**
	 * Follows the same order of steps as adaptToClass, for a generic type such as
	 * Map<String,Integer>. Map entries are converted with the type arguments: each key, which must
	 * be a String, goes through StringAdapter.adaptTo with the first argument, and each value is
	 * adapted to the second.
	 */
	private Object adaptToParameterized(ParameterizedType targetType,RefCache refCache) throws AdaptException {
		Class targetClass = TypeResolver.getRawClass(targetType.getRawType());
		Type[] arguments=targetType.getActualTypeArguments();
			
		if (Log2.isEnabled(TRACE))
			Log2.log(TRACE, "adapting to type - " + targetClass);

		// The lookup uses the raw class, which is also the key a freshly created instance is
		// cached under below, so any parameterization of the same raw class reuses that instance.
		if (refCache.contains(this,targetClass)) { //restore object in first place
			if (Log2.isEnabled(TRACE))
				Log2.log(TRACE, "ref cache contains an object for " + targetClass);
			return refCache.get(this,targetClass);
		}

		Object target=Factory.create(targetClass.getName(),this);
		if(target!=null) {
			refCache.put(this,targetType,target);
			return target;
		}
		
		if(targetClass.equals(adapterInterface)) {
			refCache.put(this,targetType,target);
			return this;
		}

		target = Factory.create(targetClass);
		if (Log2.isEnabled(TRACE))
			Log2.log(TRACE, "adding to ref " + targetClass);
		refCache.put(this,targetClass,target);

		if (Map.class.isAssignableFrom(targetClass)) {
			Map ret = (Map) target;

			Iterator iter = this.map.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				Object value = this.map.get(key);
				if(value!=null) {
					if (value instanceof ReferenceAwareObject) {
						value = ((ReferenceAwareObject)value).adapt(arguments[1],refCache);
					} else if (value instanceof AliasedObject) {
						value=((AliasedObject)value).adapt(arguments[1]);
					}
				}
				if(value==null) {
					if(!(target instanceof Hashtable)) {
						ret.put(new StringAdapter((String)key).adaptTo(arguments[0]), value);
					} else {
						//dont store null in hashtable
					}
				} else {
					ret.put(new StringAdapter((String)key).adaptTo(arguments[0]), value);
				}
			}
		} else {
			HashSet propertiesPopulated=new HashSet();
			if(!SerialBean.class.isAssignableFrom(target.getClass())) {
				populateBeanProperties(target,targetType,map,propertiesPopulated,refCache);
			}
			populateFields(target,targetType,map,propertiesPopulated,refCache);
		}
		return target;
	}

	/**
	 * Maps a type variable declared by the raw class to the actual argument at the same position,
	 * comparing by identity; for Pair<K,V> requested as Pair<String,Integer>, V becomes Integer.
	 * Any other type, including a variable declared by a superclass, is returned unchanged.
	 */
	private Type resolveTypeArgument(ParameterizedType parameterizedType,Type fieldType) {
		Class baseClass=(Class)parameterizedType.getRawType();
		TypeVariable[] actualTypeParameters=baseClass.getTypeParameters();
		for(int i=0;i<actualTypeParameters.length;i++) {
			if(fieldType==actualTypeParameters[i]) {
				return parameterizedType.getActualTypeArguments()[i];
			}
		}
		return fieldType;
	}
	
	/**
	 * Assigns map entries directly to the declared fields of the target's class and of every
	 * superclass below Object, skipping names already set through setters. An Alias on a field
	 * names the map key.
	 */
	private void populateFields(Object target,Type targetType,HashMap map,HashSet propertiesPopulated,RefCache refCache) throws AdaptException {
		Class baseClass=target.getClass();
		while(baseClass!=Object.class) {
			Field[] fields = baseClass.getDeclaredFields();
			boolean logging = Log2.isEnabled(TRACE);
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				// Made accessible so that private and protected fields can be written.
				field.setAccessible(true);
				String fieldName=field.getName();
				if(field.isAnnotationPresent(Alias.class)) {
					Alias ann=field.getAnnotation(Alias.class);
					fieldName=ann.property();
				}
				Object value=map.get(fieldName);
				if(value!=null && !propertiesPopulated.contains(fieldName)) {
					if (logging) {
						Log2.log(TRACE, "field name - " + field.getName());
						Log2.log(TRACE, "field type - " + field.getType());
						Log2.log(TRACE, "field value before adaptation - " + value);
					}
					Type fieldType = field.getGenericType();
					if(targetType instanceof ParameterizedType) {
						fieldType=resolveTypeArgument((ParameterizedType)targetType,fieldType);
					}
					value=adaptValue(value,fieldType,refCache,logging);
					if (logging) {
						Log2.log(TRACE, "field value after adaptation - " + value);				
					}
					// A null for a primitive field leaves the field at its default, since
					// Field.set would throw.
					if(value == null && field.getType().isPrimitive()) {
						//prevent IllegalArgumentException while setting a primive type with null
					} else {
						try {
							// Final fields keep their current value.
							if(!Modifier.isFinal(field.getModifiers()))
								field.set(target, value);
						} catch (IllegalAccessException iae) {
							// Both kinds of reflection failure become an AdaptException naming the
							// field and the value.
							throw new AdaptException("unable to set the value for a field. field name - "
									+ field.getName() + ", field value - " + value + ". Field is inaccessible");
						} catch (IllegalArgumentException iae) {
							throw new AdaptException("unable to set the value for a field. field name - "
									+ field.getName() + ", field value - " + value + ". Type adaptation failed.");
						}
					}
				}
			}
			baseClass=baseClass.getSuperclass();
		}
	}

	@Override
	public Object adapt() {
		return adapt(RefCache.getInstance());
	}

	@Override
	public Object adapt(RefCache refCache) {
		if(refCache.contains(this)) {
			return refCache.get(this);
		}

		HashMap result = new HashMap();
		refCache.put(this,result);
		
		Iterator iter = this.map.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			Object value = this.map.get(key);
			if (value != null) {
				boolean aliased=value instanceof AliasedObject;
				if(aliased) {
					AliasedObject avalue=(AliasedObject)value;
					// A nested adapter already converted in this cache is reused, so shared
					// references stay shared.
					if(refCache.contains(avalue)) {
						value=refCache.get(avalue);
						result.put(key, value);
						continue;
					}
				}
				
				// The converted value is cached under the nested adapter's own target class, so
				// later encounters of that adapter reuse it.
				if (value instanceof ReferenceAwareObject) {
					Object tmpValue=((ReferenceAwareObject)value).adapt(refCache);
					refCache.put((AliasedObject)value,tmpValue);
					value=tmpValue;
				} else if(aliased) {
					value = ((AliasedObject)value).adapt();
				}
				
			}
			// Null values and values that are not adapters are stored as they are.
			result.put(key, value);
		}
		return result;
	}

	@Override
	public Object adapt(Type targetType) throws AdaptException {
		return adapt(targetType,RefCache.getInstance());
	}
	
	/**
	 * Only Class and ParameterizedType targets are supported; type variables, wildcards and
	 * generic array types raise AdaptException.
	 */
	@Override
	public Object adapt(Type targetType,RefCache refCache) throws AdaptException {
		if (targetType instanceof Class) {
			return adaptToClass((Class)targetType,refCache);
		} else if (targetType instanceof ParameterizedType) {
			return adaptToParameterized((ParameterizedType)targetType,refCache);
		}
		throw new AdaptException("cannot adapt to " + targetType);
	}

	@Override
	public Class getTargetClass() {
		return this.targetClass;
	}

	public HashMap getMap() {
		return this.map;
	}
}
