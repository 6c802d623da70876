/*
 * Reads string-keyed entries into a MapBeanAdapter, registering it in the context before the
 * entries so that nested references can reach it. The loop ends when readValue returns null, not
 * after the leading count.
 */
package app.codec;

import app.types.AliasedObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MapReader implements ValueReader
{

	@Override
	public AliasedObject read(DataInputStream in, ReadContext context)
			throws IOException
	{

		int propertyCount = StreamReader.readInt(in);

		Map map = new HashMap();
		MapBeanAdapter mapAdapter = new MapBeanAdapter((HashMap) map);

		context.addValue(mapAdapter);

		while (true)
		{
			String key = in.readUTF();
			AliasedObject value = AmfDeserializer.readValue(in, context);

			if (value == null)
				break;

			map.put(key, value);
		}
		return mapAdapter;
	}
}
