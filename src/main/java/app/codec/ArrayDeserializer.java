/*
 * Reads a length-prefixed array whose elements are each decoded through AmfDeserializer, and
 * rejects negative lengths.
 */
package app.codec;

import app.types.AliasedObject;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ArrayDeserializer implements ValueReader {

	@Override
	public AliasedObject read(DataInputStream input, ReadContext context) throws IOException {
		int length= StreamReader.readInt(input);
		if(length<0) {
			throw new IOException("Invalid array length: " + length);
		}
		ArrayList values=new ArrayList();
		ArrayAdapter2 array=new ArrayAdapter2(new Object[0]);
		// The array is registered with the context before any element is read and only filled
		// afterwards, so the context holds it ahead of its elements.
		context.addValue(array);
		for(int i=0;i<length;i++) {
			values.add(AmfDeserializer.read(input,context));
		}
		array.setValues(values.toArray());
		return array;
	}
}
