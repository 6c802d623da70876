/*
 * The common shape of the entries in the AMF0 and AMF3 reader tables; each reader is given the
 * caller's reference context.
 */
package app.codec;

import app.types.AliasedObject;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads one value of a type marker already read from the stream.
 */
public interface ValueReader
{
	AliasedObject read(DataInputStream input, ReadContext context) throws IOException;
}
