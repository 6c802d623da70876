/*
 * Copies the elements at construction, so later changes to the source collection do not show here.
 */
package app.types;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A copy of a collection, written as an ArrayCollection.
 */
public class CollectionWrapper extends ArrayList
{
  public CollectionWrapper(Collection collection)
  {
    super(collection);
  }
}
