/*
 * Passes a DOM Document straight to the output's writeDocument; the writer is deferred.
 */
package app.serial;

import app.Marker;
import org.w3c.dom.Document;

/**
 * Writer for XML documents.
 */
class DocumentWriter implements ValueWriter, Marker
{

  public void write(Object target, SerializationOutput dest)
  {
    dest.writeDocument((Document) target);
  }

  public boolean isDeferred()
  {
    return true;
  }
}
