/*
 * Decodes the next value and wraps it in an ObjectReference, passing null through unwrapped so
 * callers still see it.
 */
package app.codec;

import app.types.AliasedObject;
import java.io.DataInputStream;
import java.io.IOException;

public class RefReader implements ValueReader {

	@Override
	public AliasedObject read(DataInputStream input, ReadContext context) throws IOException {
		AliasedObject value=AmfDeserializer.read(input,context);
		if(value==null) {
			return null;
		} else {
			return new ObjectReference(value);
		}
	}
}
