/*
 * Contract for an object that exposes a string key and a value.
 */
package app;

public interface KeyedValue {

    public Object getValue();

    public String getKey();
}
