/*
 * Wraps an already decoded value, and adapt() returns it unchanged. The typed adapt ignores the
 * wrapped value and asks Factory for a new instance of the requested class, or of a type given by
 * its string form; a failure in the latter case is reported as AdaptException.
 */
package app.codec;

import app.exception.AdaptException;
import app.types.AliasedObject;
import util.Factory;
import java.io.Serializable;
import java.lang.reflect.Type;

public class ObjectReference implements AliasedObject, Serializable {

	private Object value;

	public ObjectReference(Object value) {
		this.value=value;
	}
	
	@Override
	public Object adapt() {
		return value;
	}

	@Override
	public Object adapt(Type targetType) throws AdaptException {
		if(targetType instanceof Class) {
			return Factory.create((Class)targetType);
		} else {
			try {
				return Factory.create(targetType.toString());
			} catch(Exception e) {
				throw new AdaptException("Cannot adapt remote reference to " + targetType);
			}
		}
	}

	@Override
	public Class getTargetClass() {
		throw new RuntimeException("TBD");
	}
	
	public Object getValue() {
		return value;
	}
}
