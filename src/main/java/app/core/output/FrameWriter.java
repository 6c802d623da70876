/*
 * Hands the whole AmfBody to Serializer.write, so the body goes through the same write path as any
 * other value.
 */
package app.core.output;

import app.amf.AmfBody;
import app.serial.SerializationOutput;
import app.serial.Serializer;

/**
 * Writes one body of a packet.
 */
public class FrameWriter
{
  public static void write(AmfBody body, SerializationOutput output)
  {
    Serializer.write(body, output);
  }
}
