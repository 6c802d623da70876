/*
 * Reads an array that may carry named entries as well as dense indexed ones. The packed header
 * either points back to a value read earlier or gives the dense count, and named keys follow until
 * an empty or null key. With no named keys the result is an ArrayAdapter2 of the dense values.
 * Otherwise it is a MapBeanAdapter holding the named entries plus the dense values under the keys
 * "0", "1" and so on.
 */
package app.codec;

import app.types.AliasedObject;
import app.log.Log2;
import app.log.LogCategory;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixedArrayReader implements ValueReader
{

	/**
	 * When false, the new adapter is not added to the context, so later back references cannot
	 * point at it.
	 */
	private boolean registerRefs = true;


	public MixedArrayReader()
	{
		this(true);
	}

	public MixedArrayReader(boolean registerRefs)
	{
		this.registerRefs = registerRefs;
	}

	@Override
	public AliasedObject read(DataInputStream in, ReadContext context)
			throws IOException
	{
		String key = "";
		AliasedObject adapter = null;

		// read in the count and check for old array values
		int denseCount = -1;

		int ref = 0;

		try
		{
			ref = StreamReader.readPackedInt(in);
		} catch (Exception ex)
		{
			if (Log2.isEnabled(LogCategory.ERROR))
				Log2.log(LogCategory.ERROR, "error reading ref ID", ex);

			throw new IOException();
		}

		// An even header is a back reference, so 4 means stored value 2. An odd header is inline,
		// so 5 means two dense elements.
		if ((ref & 1) == 0)
		{
			if (Log2.isEnabled(LogCategory.TRACE))
				Log2.log(LogCategory.TRACE, "retrieving array by reference");

			return context.getValue(ref >> 1);

		} else
		{
			Map map = null;

			denseCount = ref >> 1;

			while ((key = StreamReader.readStringRef(in, context)) != null &&
					key.length() != 0)
			{
				// The map adapter is created and registered at the first named key, before that
				// key's value is read, so a nested value that refers back finds it.
				if (map == null)
				{
					map = new HashMap();

					adapter = new MapBeanAdapter((HashMap) map);

					if (Log2.isEnabled(LogCategory.TRACE)) Log2.log(LogCategory.TRACE, "adapting type is an anonymous object");

					// -- register an anonymous object as a JavaScript Object
					if (registerRefs)
						context.addValue(adapter);

				}

				try
				{
					map.put(key, AmfDeserializer.readValue(in, context));
				} catch (Exception ex)
				{
					if (Log2.isEnabled(LogCategory.ERROR))
						Log2.log(LogCategory.ERROR, "error reading associative array", ex);

					// Read failures are logged and rethrown as an IOException with no message, so
					// the cause appears only in the log.
					throw new IOException();
				}

			}


			if (Log2.isEnabled(LogCategory.TRACE))
				Log2.log(LogCategory.TRACE, "V3ArrayReader str is null or empty");

			if (map == null)
			{
				// The array adapter is registered while still empty and gets its values after the
				// loop, so elements that refer back receive this same adapter object.
				ArrayAdapter2 arrayAdapter = new ArrayAdapter2(new Object[0]);
				List values = new ArrayList();

				adapter = arrayAdapter;

				if (Log2.isEnabled(LogCategory.TRACE)) Log2.log(LogCategory.TRACE, "adapting type is an array");

				if (registerRefs)
					context.addValue(adapter);

				for (int i = 0; i < denseCount; i++)
				{
					try
					{
						values.add(AmfDeserializer.readValue(in, context));
					} catch (Exception ex)
					{
						if (Log2.isEnabled(LogCategory.ERROR))
							Log2.log(LogCategory.ERROR, ex);

						throw new IOException();
					}
				}

				arrayAdapter.setValues(values.toArray());
			} else
			{
				// -- populate the map array indexes
				for (int i = 0; i < denseCount; i++)
				{
					try
					{
						AliasedObject value = AmfDeserializer.readValue(in, context);
						map.put(Integer.toString(i), value);
					} catch (Exception ex)
					{
						if (Log2.isEnabled(LogCategory.ERROR))
							Log2.log(LogCategory.ERROR, ex);

						throw new IOException();
					}
				}
			}

			return adapter;
		}
	}

}
