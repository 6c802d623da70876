/*
 * Holds one shared constant, the string "___class", typed as Object.
 */
package app;

public class ClassMarker {

    public static final Object classMarker = "___class";
}
