/*
 * Responder that ignores both results and faults; HttpChannel uses it when a caller passes none.
 */
package app.remoting;

public class DefaultResponder
        extends AbstractResponder {

    @Override
    public void onFault(Fault fault) {
    }

    @Override
    public void onResult(Object result) {
    }
}
