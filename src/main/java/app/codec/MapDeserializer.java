package app.codec;

import app.Decoder;
import app.types.AliasedObject;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public class MapDeserializer implements ValueReader,Decoder {

	@Override
	public AliasedObject read(DataInputStream input, ReadContext context) throws IOException {
		HashMap ret=new HashMap();
		MapBeanAdapter map=new MapBeanAdapter(ret);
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
				
			if (value==null)
				break;
			ret.put(key,value);					
		} while (true);

		if (ret.size()==1 && ret.containsKey("nc")) 
			return (AliasedObject)ret.get("nc");
		return map;
	}
}
