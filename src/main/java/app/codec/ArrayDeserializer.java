package app.codec;

import app.types.AliasedObject;
import java.io.DataInputStream;
import java.io.IOException;

public class ArrayDeserializer implements ValueReader {

	@Override
	public AliasedObject read(DataInputStream input, ReadContext context) throws IOException {
		int length= StreamReader.readInt(input);
		if(length<0) {
			throw new IOException("Invalid array length: " + length);
		}
		Object[] values=new Object[length];
		ArrayAdapter2 array=new ArrayAdapter2(values);
		context.addValue(array);
		for(int i=0;i<length;i++) {
			values[i]=AmfDeserializer.read(input,context);
		}
		return array;
	}
}
