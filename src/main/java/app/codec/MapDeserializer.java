/*
 * Reads an object body as repeated triples of key, type byte and value until a value decodes as
 * null. The map adapter is registered with the context before the first entry is read. A body
 * whose only entry is "nc" is replaced by that entry's value.
 */
package app.codec;

import app.Decoder;
import app.types.AliasedObject;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public class MapDeserializer implements ValueReader,Decoder {

	@Override
	public AliasedObject read(DataInputStream input, ReadContext context) throws IOException {
		HashMap entries=new HashMap();
		MapBeanAdapter map=new MapBeanAdapter(entries);
		context.addValue(map);
		do {
			String key = input.readUTF();
			byte type=input.readByte();
			Object value=null;
			// type 13 reads as zero unless the key is "nc"
			if ((type==13)&&(!key.equals("nc"))){
				value=new Double(0.0);
			} else {
				value=AmfDeserializer.read(type,input,context);
			}
				
			// The null value ends the object and is not stored.
			if (value==null)
				break;
			entries.put(key,value);					
		} while (true);

		if (entries.size()==1 && entries.containsKey("nc")) 
			return (AliasedObject)entries.get("nc");
		return map;
	}
}
