/*
 * Wraps a decoded string and converts it on request to the string itself, an enum constant, byte
 * or char arrays, a character, a boolean, a Date, a number or a DateFormat. adaptTo turns the
 * target into a list of candidate classes, either a single Class or the classes of a type
 * variable, and tries each in turn. It returns the first conversion that applies. The optional
 * unsigned-number classes are looked up once in the static initializer and used only when they
 * were found.
 */
package app.codec;

import app.errors.AdaptingException;
import app.types.AliasedObject;
import app.types.Numeric;
import app.util.ClassUtil;
import app.log.Log2;
import app.log.LogCategory;
import util.reflect.TypeResolver;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class StringAdapter implements Numeric, Serializable
{
	private static final ReentrantLock lock = new ReentrantLock();

	private static transient Class stringType = String.class;
	private static transient Class stringBufferType = StringBuffer.class;
	private static transient Class charType = char.class;
	private static transient Class characterType = Character.class;
	private static transient Class booleanType = Boolean.class;
	private static transient Class byteArrayType = byte[].class;
	private static transient Class charArrayType = char[].class;
	private static transient Class dateType = Date.class;
	private static transient Class numberType = Number.class;
	private static transient Class adapterType = AliasedObject.class;
	private static transient Class dateFormatType = DateFormat.class;
	private static transient Class unsignedShortType;
	private static transient Constructor unsignedShortConstructor;
	private static transient Class unsignedByteType;
	private static transient Constructor unsignedByteConstructor;


	// -- optional Apache Axis unsigned types, only usable when they are on the classpath
	static
	{
		// If the first class cannot be loaded, the exception skips the second lookup. Fields left
		// null switch off the unsigned branches of adaptTo.
		lock.lock();
		try
		{
			if (unsignedShortConstructor == null){
				unsignedShortType = ClassUtil.forName("org.apache.axis.types.UnsignedShort");
				unsignedShortConstructor = unsignedShortType.getConstructor(long.class);
			}
			if (unsignedByteConstructor == null){
				unsignedByteType = ClassUtil.forName("org.apache.axis.types.UnsignedByte");
				unsignedByteConstructor = unsignedByteType.getConstructor(String.class);
			}

		} catch (NoSuchMethodException e)
		{
			if (Log2.isEnabled(LogCategory.WARNING))
				Log2.log(LogCategory.WARNING, e.getMessage());
		} catch (ClassNotFoundException e)
		{
			Log2.log(LogCategory.WARNING, e.getMessage());
		}
		finally
		{
			lock.unlock();
		}
	}


	private String value;

	public StringAdapter(String value)
	{
		this.value = value;
	}


	private boolean isBooleanLiteral()
	{
		// The check ignores case, so "YES" and "True" both count.
		String str = value.toLowerCase();

		return (
				str.equals("yes") ||
						str.equals("no") ||
						str.equals("0") ||
						str.equals("1") ||
						str.equals("true") ||
						str.equals("false")
		);
	}


	@Override
	public Object asObject()
	{
		return value;
	}

	@Override
	public Object adaptTo(Type type)
			throws AdaptingException
	{
		List classList;

		// A type variable is expanded by TypeResolver into a list of classes, each tried in order
		// until one converts.
		if (type instanceof TypeVariable)
			classList = TypeResolver.getBoundClasses((TypeVariable) type);
		else if (type instanceof Class)
		{
			classList = new ArrayList();
			classList.add((Class) type);
		} else
			throw new AdaptingException("Cannot adapt String to " + type);

		Iterator it = classList.iterator();

		while (it.hasNext())
		{
			Class clazz = (Class) it.next();

			// AliasedObject asks for the adapter itself. Object and interfaces report no
			// superclass, so asking for Object or CharSequence returns the plain String;
			// primitives are excluded although they also lack a superclass.
			if (clazz.equals(adapterType))
			{
				return this;
			} else if (stringType.isAssignableFrom(clazz) ||
					clazz.getSuperclass() == null && clazz.isPrimitive() == false)
			{
				// -- resort to the default Java type equalivant
				//    of our aliased object
				return asObject();
			}

			if (clazz.isEnum())
			{
				try
				{
					// valueOf(Class, String) is the static Enum method reached through the enum
					// class, so the text must match a constant name exactly: "RED" matches RED but
					// "red" does not.
					Method m = clazz.getMethod("valueOf", Class.class, String.class);
					return m.invoke(clazz, clazz, value);

				} catch (Exception e)
				{
					throw new AdaptingException("unable to adapt string to " + clazz +
						". String value - " + value);
				}

			} else if (stringBufferType.isAssignableFrom(clazz))
			{
				return new StringBuffer(value);

			} else if (byteArrayType.isAssignableFrom(clazz))
			{
				// getBytes without arguments encodes with the platform default charset.
				return value.getBytes();

			} else if (charArrayType.isAssignableFrom(clazz))
			{
				return value.toCharArray();

			} else if (
					charType.isAssignableFrom(clazz) ||
							characterType.isAssignableFrom(clazz)
					)
			{
				// Only the first character is kept, so "abc" becomes 'a'.
				return value.charAt(0);

			} else if (
					(booleanType.isAssignableFrom(clazz) ||
							boolean.class.isAssignableFrom(clazz)) &&
							isBooleanLiteral()
					)
			{
				// -- we need to query static list of boolean literals
				//    including: "yes", "no", "0", "1", "true", "false"

				if (value.equalsIgnoreCase("no") ||
						value.equalsIgnoreCase("false") ||
						value.equalsIgnoreCase("0"))
					return false;
				else
					return true;

			} else if (dateType.isAssignableFrom(clazz))
			{
				try
				{
					// An empty string becomes the epoch, Date(0).
					if (value == null || value.equals(""))
						return new Date(0);
					else
					{
						try
						{
							// All-digit text is epoch milliseconds, so "86400000" is one day after
							// the epoch. Other text is parsed with the default locale's short date
							// and time format.
							long time = Long.parseLong(value);
							return new Date(time);
						} catch (NumberFormatException nfe)
						{
							// -- not a timestamp, fall back to the default date format
						}
						return DateFormat.getInstance().parse(value);
					}
				} catch (ParseException e)
				{
					throw new AdaptingException("unable to adapt string to date due to parse exception - " +
						e.getMessage());
				}

			} else if (clazz.isPrimitive() ||
					numberType.isAssignableFrom(clazz))
			{
				// An empty string gives null even for primitive targets. A primitive boolean also
				// arrives here when the text is not a boolean literal, such as "maybe", and none
				// of the cases below match it.
				if (value == null || value.equals(""))
					return null;
				try
				{
					// The parser is chosen by exact class, so "300" fails for byte because it is
					// out of range.
					if (clazz == short.class || clazz == Short.class)
						return Short.parseShort(value);
					else if (clazz == byte.class || clazz == Byte.class)
						return Byte.parseByte(value);
					else if (clazz == int.class || clazz == Integer.class)
						return Integer.parseInt(value);
					else if (clazz == float.class || clazz == Float.class)
						return Float.parseFloat(value);
					else if (clazz == long.class || clazz == Long.class)
						return Long.parseLong(value);
					else if (clazz == double.class || clazz == Double.class)
						return Double.parseDouble(value);
					else if (BigDecimal.class.isAssignableFrom(clazz))
						return new BigDecimal(value);
					else if (unsignedShortType != null && clazz.isAssignableFrom(unsignedShortType))
					{
						// The short type's constructor takes a long and the byte type's
						// constructor takes a String, matching the lookups in the static
						// initializer.
						return unsignedShortConstructor.newInstance(Long.parseLong(value));
					} else if (unsignedByteType != null && clazz.isAssignableFrom(unsignedByteType))
					{
						return unsignedByteConstructor.newInstance(value);
					} else
						throw new AdaptingException("unable to adapt string to " + clazz);
				} catch (NumberFormatException nfe)
				{
					throw new AdaptingException("unable to adapt string to " + type + ". " + nfe.getMessage());
				} catch (InstantiationException e)
				{
					e.printStackTrace();
				} catch (IllegalAccessException e)
				{
					e.printStackTrace();
				} catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
			} else if (dateFormatType.isAssignableFrom(clazz))
			{
				// The string becomes the date pattern, such as "yyyy-MM-dd".
				return new SimpleDateFormat(value);
			}
		}
		// Reached when no candidate class matched any branch.
		throw new AdaptingException("unable to adapt string to " + type);
	}


	@Override
	public Class getType()
	{
		return stringType;
	}

	public String getValue()
	{
		return value;
	}


}
