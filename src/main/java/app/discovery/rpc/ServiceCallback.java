/*
 * Carries four discovery events between peers over an RPC protocol: service added, service
 * removed, search complete and discovery complete. ServiceEventClient encodes each call as a
 * message with an arguments struct, using the field descriptors in the nested argument classes.
 * ServiceEventProcessor decodes such messages by name and field id and hands the values to a
 * ServiceEventListener. Only discoveryComplete is answered: the processor writes an empty result
 * and the client blocks reading it, while the other three calls are sent without waiting. Both
 * sides must agree on method names, field ids and field types.
 */
package app.discovery.rpc;

import java.io.Serializable;
import meta.DescriptionMeta;
import protocol.FieldHeader;
import protocol.MessageHeader;
import protocol.ProtocolException;
import protocol.ProtocolInput;
import protocol.SkipUtil;
import rpc.ApplicationException;
import rpc.ClientFactory;
import rpc.ParseException;
import rpc.ServiceClient;
import rpc.ServiceProcessor;

public class ServiceCallback {
  /**
   * Implemented by the local event handler and also by ServiceEventClient, so the same calls can
   * be handled in process or forwarded. Arguments absent from a received message arrive as null.
   */
  public interface ServiceEventListener {

    void serviceRemoved(Device device, DescriptionEntry description, String explorerId) throws ParseException;

    void discoveryComplete(String explorerId) throws ParseException;

    void searchComplete(String explorerId) throws ParseException;

    void serviceAdded(Device device, DescriptionEntry description, String explorerId) throws ParseException;

  }

  public static class ServiceEventProcessor<I extends ServiceEventListener> implements ServiceProcessor {

    /**
     * Receives every decoded call; process dispatches to it only after the whole message has been
     * read.
     */
    public ServiceEventListener handler;

    public ServiceEventProcessor(ServiceEventListener handler) {
      this.handler = handler;
    }

    /**
     * Reads one message per call and routes it by method name. Returns true after a handled call
     * or an unknown name. Returns false only after a ProtocolException, which is answered with an
     * error reply of type 3 carrying code 7 and the exception text.
     */
    @Override
    public boolean process(ProtocolInput input, ProtocolInput output) throws ParseException {
      
      boolean ok = true;
      // Read outside the try, so a failure while decoding the header propagates to the caller with
      // no error reply.
      MessageHeader message = input.readMessageBegin();
      int seqid = message.seqid;
      try {
        if (message.name.equals("serviceAdded")) {
          ok = processserviceAdded(input, output, seqid);
        } else if (message.name.equals("serviceRemoved")) {
          ok = processserviceRemoved(input, output, seqid);
        } else if (message.name.equals("searchComplete")) {
          ok = processsearchComplete(input, output, seqid);
        } else if (message.name.equals("discoveryComplete")) {
          ok = processdiscoveryComplete(input, output, seqid);
        } else {
          // The arguments of an unknown method are skipped as one whole struct (type 12, the code
          // the handlers below read a nested Device from). This keeps the stream aligned for the
          // next message before the error reply is written.
          SkipUtil.skip(input, (byte) 12, Integer.MAX_VALUE);
          input.readMessageEnd();
          ApplicationException error =
            new ApplicationException(1,
                "Invalid method name: '" + message.name + "'");
          // The reply echoes the request's seqid so the caller can pair it with its request.
          output.writeMessageBegin(new MessageHeader(message.name, (byte) 3, message.seqid));
          error.write(output);
          output.writeMessageEnd();
          output.transport.flush();
        }
      } catch (ProtocolException uex) {
        // Closes the failed request before the error reply, which reuses the request's name and
        // seqid.
        input.readMessageEnd();
        ApplicationException error =
            new ApplicationException(7, uex.getMessage());
        output.writeMessageBegin(new MessageHeader(message.name, (byte) 3, seqid));
        error.write(output);
        output.writeMessageEnd();
        output.transport.flush();
        return false;
      }
      return ok;
    }

    /**
     * Decodes the serviceAdded arguments by id: 1 is a Device, 2 a DescriptionEntry, 3 the
     * explorer id string. A field with the wrong type is skipped and stays null, so the handler
     * may receive nulls. No reply is written, matching the client, which sends this call without
     * reading one.
     */
    private boolean processserviceAdded(ProtocolInput iprot,
        ProtocolInput oprot, int seqid) throws ParseException {
      Device device = null;
      DescriptionEntry description = null;
      String explorerId = null;
      iprot.readStructBegin();
      while (true) {
        FieldHeader field = iprot.readFieldBegin();
        if (field.type == 0) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == 12) {
            device = new Device();
            device.read(iprot);
          } else {
            SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;
        case 2:
          if (field.type == 12) {
            description = new DescriptionEntry();
            description.read(iprot);
          } else {
            SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;
        case 3:
          if (field.type == 11) {
            explorerId = iprot.readString();
          } else {
            SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;
        default:
          SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // The message is fully consumed before the handler runs, so an exception from the handler
      // leaves the input positioned at the next message.
      iprot.readMessageEnd();
      handler.serviceAdded(device, description, explorerId);

      return true;
    }

    /**
     * Same decoding as serviceAdded, with the same ids. The removal is then passed to the handler,
     * and no reply is written.
     */
    private boolean processserviceRemoved(ProtocolInput iprot,
        ProtocolInput oprot, int seqid) throws ParseException {
      Device device = null;
      DescriptionEntry description = null;
      String explorerId = null;
      iprot.readStructBegin();
      while (true) {
        FieldHeader field = iprot.readFieldBegin();
        if (field.type == 0) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == 12) {
            device = new Device();
            device.read(iprot);
          } else {
            SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;
        case 2:
          if (field.type == 12) {
            description = new DescriptionEntry();
            description.read(iprot);
          } else {
            SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;
        case 3:
          if (field.type == 11) {
            explorerId = iprot.readString();
          } else {
            SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;
        default:
          SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      iprot.readMessageEnd();
      handler.serviceRemoved(device, description, explorerId);

      return true;
    }

    /**
     * Reads only field 1, as the explorer id. Any other id, or a field 1 that is not a string, is
     * skipped and leaves explorerId null. No reply is written.
     */
    private boolean processsearchComplete(ProtocolInput iprot,
        ProtocolInput oprot, int seqid) throws ParseException {
      String explorerId = null;
      iprot.readStructBegin();
      while (true) {
        FieldHeader field = iprot.readFieldBegin();
        if (field.type == 0) {
          break;
        }
        if (field.id != 1) {
          SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
        } else if (field.type == 11) {
          explorerId = iprot.readString();
        } else {
          SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      iprot.readMessageEnd();
      handler.searchComplete(explorerId);

      return true;
    }

    /**
     * Decodes like searchComplete. After the handler returns, it writes a reply of type 2 with the
     * caller's seqid, which ServiceEventClient.discoveryComplete waits for.
     */
    private boolean processdiscoveryComplete(ProtocolInput iprot,
        ProtocolInput oprot, int seqid) throws ParseException {
      String explorerId = null;
      iprot.readStructBegin();
      while (true) {
        FieldHeader field = iprot.readFieldBegin();
        if (field.type == 0) {
          break;
        }
        if (field.id != 1) {
          SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
        } else if (field.type == 11) {
          explorerId = iprot.readString();
        } else {
          SkipUtil.skip(iprot, field.type, Integer.MAX_VALUE);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      iprot.readMessageEnd();
      handler.discoveryComplete(explorerId);

      // the reply is an empty result struct
      oprot.writeMessageBegin(new MessageHeader("discoveryComplete", (byte) 2, seqid));
      oprot.writeStructBegin(new DescriptionMeta("discoveryComplete_result", 1));
      oprot.writeFieldStop();
      oprot.writeStructEnd();
      oprot.writeMessageEnd();
      oprot.transport.flush();
      return true;
    }

  }

  /**
   * Sends each listener call as a message of type 1 over outputProtocol. Only discoveryComplete
   * waits for a reply, reading the next message on inputProtocol as its answer, so calls on one
   * client must not overlap.
   */
  public static class ServiceEventClient implements ServiceClient, ServiceEventListener {

    public static class ServiceEventClientFactory implements ClientFactory {

      @Override
      public ServiceClient create(ProtocolInput prot) {
        // One protocol object serves both directions, so replies are read from the same object
        // that requests are written to.
        return new ServiceEventClient(prot, prot);
      }

    }

    public ProtocolInput outputProtocol;
    public ProtocolInput inputProtocol;
    /**
     * Pre-incremented before every send, so the first call carries 1. One counter is shared by all
     * four methods.
     */
    public int sequenceId;

    public ServiceEventClient(ProtocolInput iprot, ProtocolInput oprot) {
      inputProtocol = iprot;
      outputProtocol = oprot;
    }

    @Override
    public void serviceRemoved(Device device, DescriptionEntry description, String explorerId) throws ParseException {
      // Null arguments are left out, so the processor decodes them as null. The message is flushed
      // at once and no reply is read.
      outputProtocol.writeMessageBegin(new MessageHeader("serviceRemoved", (byte) 1, ++sequenceId));
      MessageHelper.writeStructBegin("serviceRemoved_args", 1, outputProtocol);
      if (device != null) {
        outputProtocol.writeFieldBegin(serviceRemovedArgs.DEVICE_FIELD);
        device.write(outputProtocol);
        outputProtocol.writeFieldEnd();
      }
      if (description != null) {
        outputProtocol.writeFieldBegin(serviceRemovedArgs.DESCRIPTION_FIELD);
        description.write(outputProtocol);
        outputProtocol.writeFieldEnd();
      }
      if (explorerId != null) {
        outputProtocol.writeFieldBegin(serviceRemovedArgs.EXPLORER_ID_FIELD);
        outputProtocol.writeString(explorerId);
        outputProtocol.writeFieldEnd();
      }
      outputProtocol.writeFieldStop();
      outputProtocol.writeStructEnd();
      outputProtocol.writeMessageEnd();
      outputProtocol.transport.flush();
    }

    @Override
    public void discoveryComplete(String explorerId) throws ParseException {
      outputProtocol.writeMessageBegin(new MessageHeader("discoveryComplete", (byte) 1, ++sequenceId));
      MessageHelper.writeStructBegin("discoveryComplete_args", 1, outputProtocol);
      if (explorerId != null) {
        outputProtocol.writeFieldBegin(discoveryCompleteArgs.EXPLORER_ID_FIELD);
        outputProtocol.writeString(explorerId);
        outputProtocol.writeFieldEnd();
      }
      outputProtocol.writeFieldStop();
      outputProtocol.writeStructEnd();
      outputProtocol.writeMessageEnd();
      outputProtocol.transport.flush();

      // Example: after serviceAdded (seqid 1) and searchComplete (2), this call sends 3 and
      // accepts only a reply whose seqid is 3.
      MessageHeader message = inputProtocol.readMessageBegin();
      // A type 3 message is an error reply. Its ApplicationException is decoded, the message end
      // is consumed, and the exception is thrown to the caller.
      if (message.type == 3) {
        ApplicationException error = ApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw error;
      }
      // A reply belonging to another request fails with code 4 instead of being taken as this
      // call's result.
      if (message.seqid != sequenceId) {
        throw new ApplicationException(4, 
            "discoveryComplete failed: out of sequence response");
      }
      // the result struct has no fields, so everything in it is skipped
      inputProtocol.readStructBegin();
      while (true) {
        byte type = inputProtocol.readFieldBegin().type;
        if (type == 0) {
          break;
        }
        SkipUtil.skip(inputProtocol, type, Integer.MAX_VALUE);
        inputProtocol.readFieldEnd();
      }
      inputProtocol.readStructEnd();
      inputProtocol.readMessageEnd();
      return;
    }

    @Override
    public void searchComplete(String explorerId) throws ParseException {
      // Sent one-way like serviceAdded; the processor writes no reply for it.
      outputProtocol.writeMessageBegin(new MessageHeader("searchComplete", (byte) 1, ++sequenceId));
      MessageHelper.writeStructBegin("searchComplete_args", 1, outputProtocol);
      if (explorerId != null) {
        outputProtocol.writeFieldBegin(searchCompleteArgs.EXPLORER_ID_FIELD);
        outputProtocol.writeString(explorerId);
        outputProtocol.writeFieldEnd();
      }
      outputProtocol.writeFieldStop();
      outputProtocol.writeStructEnd();
      outputProtocol.writeMessageEnd();
      outputProtocol.transport.flush();
    }

    @Override
    public void serviceAdded(Device device, DescriptionEntry description, String explorerId) throws ParseException {
      // Argument ids 1, 2 and 3 match the cases in processserviceAdded. Changing an id or type
      // here requires the same change there.
      outputProtocol.writeMessageBegin(new MessageHeader("serviceAdded", (byte) 1, ++sequenceId));
      MessageHelper.writeStructBegin("serviceAdded_args", 1, outputProtocol);
      if (device != null) {
        outputProtocol.writeFieldBegin(serviceAddedArgs.DEVICE_FIELD);
        device.write(outputProtocol);
        outputProtocol.writeFieldEnd();
      }
      if (description != null) {
        outputProtocol.writeFieldBegin(serviceAddedArgs.DESCRIPTION_FIELD);
        description.write(outputProtocol);
        outputProtocol.writeFieldEnd();
      }
      if (explorerId != null) {
        outputProtocol.writeFieldBegin(serviceAddedArgs.EXPLORER_ID_FIELD);
        outputProtocol.writeString(explorerId);
        outputProtocol.writeFieldEnd();
      }
      outputProtocol.writeFieldStop();
      outputProtocol.writeStructEnd();
      outputProtocol.writeMessageEnd();
      outputProtocol.transport.flush();
    }

  }

  /**
   * Field descriptors for the serviceAdded arguments. The processor decodes by id and type only,
   * so those two values carry the contract.
   */
  public static final class serviceAddedArgs implements Serializable {

    public static final FieldHeader DEVICE_FIELD =
      new FieldHeader("device", (byte) 12, (short) 1);
    public static final FieldHeader DESCRIPTION_FIELD =
      new FieldHeader("descriprion", (byte) 12, (short) 2);
    public static final FieldHeader EXPLORER_ID_FIELD =
      new FieldHeader("explorerId", (byte) 11, (short) 3);
  }

  public static final class serviceRemovedArgs implements Serializable {

    public static final FieldHeader DEVICE_FIELD =
      new FieldHeader("device", (byte) 12, (short) 1);
    public static final FieldHeader DESCRIPTION_FIELD =
      new FieldHeader("descriprion", (byte) 12, (short) 2);
    public static final FieldHeader EXPLORER_ID_FIELD =
      new FieldHeader("explorerId", (byte) 11, (short) 3);
  }

  /**
   * Descriptor for the single searchComplete argument, id 1, matching what processsearchComplete
   * reads.
   */
  public static final class searchCompleteArgs implements Serializable {

    public static final FieldHeader EXPLORER_ID_FIELD =
      new FieldHeader("explorerId", (byte) 11, (short) 1);
  }

  public static final class discoveryCompleteArgs implements Serializable {

    public static final FieldHeader EXPLORER_ID_FIELD =
      new FieldHeader("explorerId", (byte) 11, (short) 1);
  }

}
