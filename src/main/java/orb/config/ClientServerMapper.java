package orb.config;

import app.alias.ClassAliasRegistry;
import app.util.ClassUtil;
import app.util.log.Log2;
import app.util.log.LogCategory;

public class ClientServerMapper
{
  /**
   * Maps client message class names to their server-side types.
   */
  public void registerDefaults()
  {
    registerClientMapping("flex.messaging.messages.AsyncMessage", 
      "weborb.v3types.AsyncMessage");
    registerClientMapping("flex.messaging.messages.CommandMessage", 
      "weborb.v3types.CommandMessage");
    registerClientMapping("flex.messaging.messages.RemotingMessage", 
      "weborb.v3types.ReqMessage");
    registerClientMapping("flex.messaging.messages.AcknowledgeMessage", 
      "weborb.v3types.AckMessage");
    registerClientMapping("flex.messaging.messages.ErrorMessage", 
      "weborb.v3types.ErrMessage");
    registerClientMapping("Weborb.V3Types.BodyHolder", 
      "weborb.v3types.BodyHolder");
  }

  /**
   * Only the server class is loaded, and the client name is registered as a string. Catching
   * Throwable means linkage errors also just skip this one mapping.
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
