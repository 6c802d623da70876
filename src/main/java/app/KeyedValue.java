package app;

public abstract interface KeyedValue {

    public Object getValue();

    public String getKey();
}
