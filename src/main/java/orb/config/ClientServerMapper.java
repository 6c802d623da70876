/*
 * Registers with the class alias registry which server class stands for each client message class
 * name.
 */
package orb.config;

import app.alias.ClassAliasRegistry;
import app.util.ClassUtil;
import app.log.Log2;
import app.log.LogCategory;

public class ClientServerMapper
{
  public void registerDefaults()
  {
    registerClientMapping("flex.messaging.messages.AsyncMessage", 
      "app.message.ServiceMessage");
    registerClientMapping("flex.messaging.messages.CommandMessage", 
      "app.message.ResponseMessage");
    registerClientMapping("flex.messaging.messages.RemotingMessage", 
      "app.message.RequestMessage");
    registerClientMapping("flex.messaging.messages.AcknowledgeMessage", 
      "app.message.FaultMessage");
    registerClientMapping("flex.messaging.messages.ErrorMessage", 
      "app.message.ServerFault");
    registerClientMapping("Weborb.V3Types.BodyHolder", 
      "app.message.Envelope");
  }

  /**
   * Only the server class is loaded, and the client name is registered as a string. Any Throwable
   * while loading, including linkage errors, logs an error naming both classes and skips the pair,
   * so the remaining defaults still register.
   */
  public void registerClientMapping(String clientClassName, String serverClassName)
  {
    Class serverClass;
    try
    {
      serverClass = ClassUtil.forName(serverClassName);
    }
    catch (Throwable throwable)
    {
      if (Log2.isEnabled(LogCategory.ERROR))
        Log2.log(LogCategory.ERROR, 
          "Unable to find class for the client-server class mapping. Classname " + 
          serverClassName + ". Mapped client class " + clientClassName);
      return;
    }
    ClassAliasRegistry.registerClient(clientClassName, serverClass);
  }
}
