/*
 * Creates the object factories and registers them in the factory registry under the class names
 * they build. registerFactories makes each factory by class name through instantiateFactory.
 * instantiateFactory checks the type and turns any failure into a RuntimeException after logging a
 * message chosen by cause.
 */
package orb.config;

import app.util.FactoryRegistry;
import app.util.ObjectFactory;
import app.log.Log2;
import app.log.LogCategory;

public class ObjectFactoryConfig
  implements LogCategory
{
  private ObjectFactory createFactory(String className)
  {
    return (ObjectFactory)instantiateFactory(className, ObjectFactory.class);
  }

  /**
   * The type check throws inside the try, so a wrong type is caught below and ends in the last
   * branch, logged as unable to create.
   */
  private Object instantiateFactory(String className, Class requiredType)
  {
    try
    {
      Object factory = FactoryRegistry.create(className);
      if (!requiredType.isAssignableFrom(factory.getClass())) {
        throw new IllegalArgumentException("Invalid object factory class. " + 
          className + ". Object factory must implement the " + 
          requiredType.getName() + " interface");
      }

      return factory;
    }
    catch (Exception exception) {
      // Each branch rethrows with only exception.toString(), so the original exception is not
      // chained as a cause.
      if ((exception instanceof InstantiationException)) {
        if (Log2.isEnabled(LogCategory.ERROR))
          Log2.log(LogCategory.ERROR, 
            "unable to instantiate object factory for class " + 
            className + 
            ". Make sure the object factory is not an abtract class or interface.");

        throw new RuntimeException(exception.toString());
      }
      if ((exception instanceof IllegalAccessException)) {
        if (Log2.isEnabled(LogCategory.ERROR))
          Log2.log(LogCategory.ERROR, 
            "unable to instantiate object factory for class " + 
            className + 
            ". Make sure the class has a public default no-arg constructor");

        throw new RuntimeException(exception.toString());
      }
      if ((exception instanceof ClassNotFoundException)) {
        if (Log2.isEnabled(LogCategory.ERROR))
          Log2.log(LogCategory.ERROR, 
            "unable to locate object factory class " + className);

        throw new RuntimeException(exception.toString());
      }if (Log2.isEnabled(LogCategory.ERROR))
        Log2.log(LogCategory.ERROR, 
          "unable to create object factory class " + className);

      throw new RuntimeException(exception.toString());
    }
  }

  /**
   * A failure in the first factory propagates, so the second registration is then never reached.
   */
  public void registerFactories()
  {
    ObjectFactory factory = null;
    // the fallback configuration class uses the client-side body holder factory
    factory = createFactory(
      ORBConfig.getConfigClass().equals(ServerConfig.class) ? 
      "app.message.ClientBodyHolderFactory" : 
      "app.message.BodyHolderFactory");
    FactoryRegistry.register("app.message.Envelope", 
      factory);

    factory = createFactory(
      "app.util.StackTraceElementFactory");
    FactoryRegistry.register("java.lang.StackTraceElement", 
      factory);
  }
}
