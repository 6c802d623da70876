package app.remoting;

public abstract interface Responder {

	public abstract void onResult(Object paramObject);

	public abstract void onFault(Fault fault);
}
