/*
 * Remembers converted objects per adapter and target type, so repeated or circular references
 * convert to the same instance. One instance per environment is stored in the Environment registry
 * under "refcache". Lookups first try the exact type, then any stored type that matchesType
 * accepts.
 */
package app.codec;

import app.types.AliasedObject;
import util.Environment;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class RefCache {

	private HashMap cache=new HashMap();

	private RefCache() {
	}

	public static RefCache getInstance() {
		Hashtable reg = Environment.getRegistry();
		if (!reg.containsKey("refcache"))
			reg.put("refcache", new RefCache());
		return (RefCache) reg.get("refcache");
	}

	/**
	 * Two classes match when expected is assignable from actual. Two parameterized types match
	 * when their raw types match, they have equal argument counts, and every type argument matches
	 * in order.
	 */
	private boolean matchesType(Type actual, Type expected) {
		if(actual instanceof Class && expected instanceof Class) {
			if (((Class) expected).isAssignableFrom((Class)actual))
				return true;
		} else if(actual instanceof ParameterizedType && expected instanceof ParameterizedType) {
			ParameterizedType actualParm = (ParameterizedType)actual;
			ParameterizedType expectedParm=(ParameterizedType)expected;
			if(matchesType(actualParm.getRawType(),expectedParm.getRawType())) {
				Type[] actualTypes=actualParm.getActualTypeArguments();
				Type[] expectedTypes=expectedParm.getActualTypeArguments();
				if(actualTypes.length==expectedTypes.length) {
					int i=0;
					boolean match=true;
					while(i<actualTypes.length && match) {
						if(!matchesType(actualTypes[i],expectedTypes[i])) {
							match=false;
						}
						i++;
					}
					return match;
				}
			} else if(actual instanceof GenericArrayType && expected instanceof GenericArrayType) {
				GenericArrayType actualArray=(GenericArrayType)actual;
				GenericArrayType expectedArray=(GenericArrayType)expected;
				if(matchesType(actualArray.getGenericComponentType(),expectedArray.getGenericComponentType())) {
					return true;
				}
			}
		}
		
		return false;
	}

	public Object get(AliasedObject adapter) {
		return get(adapter,adapter.getTargetClass());
	}
	
	/**
	 * Callers check contains first: an unknown adapter fails on the missing inner map, and an
	 * unmatched type throws. With a value stored under Map.class, a request for HashMap.class
	 * returns it because Map is assignable from HashMap, but a value stored under HashMap.class
	 * does not answer Map.class.
	 */
	public Object get(AliasedObject adapter,Type expected) {
		if (((HashMap)cache.get(adapter)).containsKey(expected)) {
			return ((HashMap)cache.get(adapter)).get(expected);
		} else {
			Iterator iter=((HashMap)cache.get(adapter)).keySet().iterator();
			while(iter.hasNext()) {
				Type t = (Type)iter.next();
				if(matchesType(expected,t))  {
					return ((HashMap)cache.get(adapter)).get(t);
				}
			}
			throw new RuntimeException("Object not exists in reference cache");
		}
	}

	public void put(AliasedObject adapter,Object value) {
		put(adapter,adapter.getTargetClass(),value);
	}
	
	
	/**
	 * The inner map is created on the first put for an adapter; a later put for the same type
	 * replaces the value.
	 */
	public void put(AliasedObject adapter,Type expected,Object value) {
		if(!cache.containsKey(adapter)) {
			cache.put(adapter,new HashMap());
		}
		((HashMap)cache.get(adapter)).put(expected,value);
	}

	public boolean contains(AliasedObject adapter) {
		return contains(adapter,adapter.getTargetClass());
	}
	
	public boolean contains(AliasedObject adapter,Type expected) {
		if (cache.containsKey(adapter)) {
			if(((HashMap)cache.get(adapter)).containsKey(expected)) {
				return true;
			} else {
				Iterator iter=((HashMap)cache.get(adapter)).keySet().iterator();
				while(iter.hasNext()) {
					Type t = (Type)iter.next();
					if(matchesType(expected,t))  {
						return true;
					}
				}
			}
		}
		return false;
	}
}
