/*
 * Holds a class-name prefix and the names it applies to: applyPrefix adds the prefix and
 * stripPrefix removes it, with names matched case-insensitively.
 */
package orb.config;

import java.util.HashSet;

public class ClassPrefixConfig extends ConfigBase
{
  private boolean enabled = true;
  private String prefix;
  private HashSet<String> knownNames = new HashSet();
  private boolean strict;

  /**
   * An empty set matches nothing, so both methods then return names unchanged.
   */
  private boolean containsIgnoreCase(String name)
  {
    for (String knownName : this.knownNames)
    {
      if (knownName.equalsIgnoreCase(name))
        return true;
    }
    return false;
  }

  public String applyPrefix(String name) {
    if (containsIgnoreCase(name)) {
      return this.prefix + name;
    }

    return name;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public String stripPrefix(String name)
  {
    if (this.prefix == null) {
      return name;
    }

    // Example: prefix "p_" and known name "Foo": "p_foo" becomes "foo", and "p_Bar" stays as it
    // is.
    if (name.startsWith(this.prefix))
    {
      String stripped = name.substring(this.prefix.length());
      if (containsIgnoreCase(stripped)) {
        return stripped;
      }
    }
    return name;
  }

  public boolean isStrict() {
    return this.strict;
  }
}
