/*
 * Callback pair that receives either a call's result or its Fault.
 */
package app.remoting;

public abstract interface Responder {

	public abstract void onResult(Object result);

	public abstract void onFault(Fault fault);
}
