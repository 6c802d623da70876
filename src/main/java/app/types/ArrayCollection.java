package app.types;

import java.util.ArrayList;

/**
 * A list written as a flex.messaging.io.ArrayCollection.
 */
public class ArrayCollection extends ArrayList
{
}
