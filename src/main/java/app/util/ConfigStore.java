/*
 * One mutable HashMap, handed out directly to every caller. Callers share it, and nothing here
 * synchronizes access to it.
 */
package app.util;

import java.util.HashMap;

/**
 * Settings shared by the whole process, such as "clientMapping_" + class name.
 */
public class ConfigStore
{
  private static final HashMap settings = new HashMap();

  public static HashMap getSettings()
  {
    return settings;
  }
}
