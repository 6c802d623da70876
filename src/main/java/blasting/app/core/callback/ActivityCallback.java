package blasting.app.core.callback;

/**
 * Marks the activity that hosts the app's fragments (MainActivity). It declares no methods.
 */
public interface ActivityCallback {
}
