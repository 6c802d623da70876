package app.types.flex;

import java.util.Collection;

/**
 * A collection written as a flex.messaging.io.ArrayCollection.
 */
public interface FlexCollection extends Collection
{
}
