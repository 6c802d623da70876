/*
 * Facade that registers message-class aliases once when the class loads, then builds one channel
 * from a URL and forwards every call to it. The static block runs before any constructor, so the
 * aliases exist before the first request is encoded. Each constructor asks IoEngine.create for a
 * channel and sets its timeout, and invoke, setDateFormat and setHostnameVerifier all delegate to
 * that same channel.
 */
package app.remoting;

import app.alias.ClassAliasRegistry;
import orb.config.ORBConfig;
import app.message.FaultMessage;
import app.message.RequestMessage;
import app.message.ResponseMessage;
import app.message.ServerFault;
import app.message.ServiceMessage;
import app.remoting.http.Encoding;
import app.remoting.http.HttpChannel;
import app.remoting.http.IoEngine;

import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;

public class Client
{
  /**
   * HttpChannel reads this when it is constructed, so a change only affects channels created
   * afterwards.
   */
  public static Encoding defaultEncoding = Encoding.AMF;
  private static final Object[] NO_ARGS = new Object[0];
  private IoEngine channel;

  static
  {
    // Called first, before any alias lookup or registration.
    ORBConfig.getInstance();

    String ack = "flex.messaging.messages.AcknowledgeMessage";
    // Each alias is registered only when lookup finds nothing, so an earlier mapping for the same
    // name is kept.
    if (ClassAliasRegistry.lookup(ack) == null) {
      ClassAliasRegistry.register(ack, FaultMessage.class);
    }
    String remoting = "flex.messaging.messages.RemotingMessage";
    if (ClassAliasRegistry.lookup(remoting) == null) {
      ClassAliasRegistry.register(remoting, RequestMessage.class);
    }
    // Unlike the others, this call runs whatever the lookup above found.
    ClassAliasRegistry.registerAlias(remoting, RequestMessage.class);
    String error = "flex.messaging.messages.ErrorMessage";
    if (ClassAliasRegistry.lookup(error) == null) {
      ClassAliasRegistry.register(error, ServerFault.class);
    }
    String command = "flex.messaging.messages.CommandMessage";
    if (ClassAliasRegistry.lookup(command) == null) {
      ClassAliasRegistry.register(command, ResponseMessage.class);
    }
    String async = "flex.messaging.messages.AsyncMessage";
    if (ClassAliasRegistry.lookup(async) == null)
      ClassAliasRegistry.register(async, ServiceMessage.class);
  }

  public Client(String url, int timeout, String channelId) {
    this(url, channelId, timeout, null);
  }

  /**
   * Builds a DestinationConfig that carries only the destination id; its url and channelId stay
   * null.
   */
  public Client(String url, String destinationId, int timeout, String channelId) {
    DestinationConfig config = new DestinationConfig();
    config.destinationId = destinationId;
    this.channel = IoEngine.create(url, config);
    this.channel.setTimeout(timeout);
  }

  public void setDateFormat(String pattern)
  {
    // Other channel types have no date pattern to set, so for them the call does nothing.
    if ((this.channel instanceof HttpChannel))
      ((HttpChannel)this.channel).setDateFormat(pattern);
  }


  public void invoke(String destination, String operation, 
                     Object[] args, 
                     Map<String, String> httpHeaders, 
                     Map<String, Object> headers, 
                     Hashtable metadata, 
                     Responder responder)
  {
    // A null argument list becomes the shared empty array, so the channel never receives null.
    if (args == null) args = NO_ARGS;
    this.channel.invoke(destination, operation, args, httpHeaders, headers, metadata, responder);
  }

  public void setHostnameVerifier(HostnameVerifier verifier)
  {
    this.channel.setHostnameVerifier(verifier);
  }
}
