package app.writer;

import app.serial.SerializationOutput;
import app.serial.ValueWriter;

import java.util.HashMap;

/**
 * The writer registry of the formatters: the ValueWriter registered for a class.
 */
public abstract class AbstractFormatter implements SerializationOutput
{
  private HashMap<Class, ValueWriter> writers = new HashMap<Class, ValueWriter>();

  public void registerWriter(Class name, ValueWriter writer)
  {
    writers.put(name, writer);
  }

  public ValueWriter getWriter(Class name)
  {
    return writers.get(name);
  }

  public ValueWriter findWriter(Class name)
  {
    return writers.get(name);
  }

  public boolean hasWriter(Class name)
  {
    return writers.containsKey(name);
  }
}
