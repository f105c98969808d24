/*
 * Decodes one RPC request from a ProtocolInput, calls the matching method on a wrapped handler
 * object, and encodes the reply onto a second ProtocolInput. The constructor that is used fixes
 * serviceKind, and dispatch uses it to send every call to one of three private decoders. Each
 * decoder reads the message header, matches the method name, reads the argument struct (field by
 * field or through an argument class), invokes the handler and writes a reply carrying the same
 * sequence id. Unknown method names and ProtocolExceptions produce an ApplicationException reply
 * instead of a result. Any other throwable reaches the caller unchanged through sneakyThrow. The
 * wire type codes tested below match the reads they guard: 0 ends a struct, 2 precedes readBool,
 * 11 readString, 12 a struct read, 13 readMapBegin and 15 readListBegin.
 */
package app.discovery.rpc;

import protocol.FieldHeader;
import protocol.ListHeader;
import protocol.MapHeader;
import protocol.MessageHeader;
import protocol.ProtocolException;
import protocol.ProtocolInput;
import protocol.SkipUtil;
import app.discovery.SessionState;
import meta.DescriptionMeta;
import filter.ServiceFilter;
import rpc.ApplicationException;
import rpc.ParseException;
import rpc.ServiceProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one handler kind, fixed at construction. The handler is kept as Object and
 * cast at each call site to the interface of the method being served, so the constructor used
 * decides which casts run.
 */
public class DiscoveryProcessor<I extends AdsLifecycle> implements ServiceProcessor {

    // 0: AdsLifecycle handler, 1: filter handler, 2: registry handler
    public final int serviceKind;
    /**
     * Public and not final, so it can be replaced after construction. A replacement of a type the
     * active decoder does not expect makes its cast throw ClassCastException on the next call, and
     * dispatch passes that on unchanged.
     */
    public Object handler;

    /**
     * Selects kind 0: dispatch sends every message to onAdInterfaceMessage, whose cases cast the
     * handler to AdsLifecycle.
     */
    public DiscoveryProcessor(AdsLifecycle handler) {
        this.serviceKind = 0;
        this.handler = handler;
    }

    /**
     * Selects kind 1: dispatch routes to processFilterCall, which serves addServiceFilter,
     * removeServiceFilter and refresh.
     */
    public DiscoveryProcessor(Marker iface) {
        this.serviceKind = 1;
        this.handler = iface;
    }

    /**
     * Selects kind 2: dispatch routes to processRegistryCall, which casts the handler to
     * SessionHandle for every method it serves.
     */
    public DiscoveryProcessor(SessionHandle iface) {
        this.serviceKind = 2;
        this.handler = iface;
    }

    @Override
    public boolean process(ProtocolInput iprot, ProtocolInput oprot) {
        // Passing null makes the chosen decoder read the message header from iprot itself. The
        // result is true after a reply to a known or unknown method, and false after a protocol
        // error reply.
        return dispatch(iprot, oprot, null);
    }

    // The message header is always read from the input; msg is not used.
    public boolean dispatch(ProtocolInput in, ProtocolInput out, MessageHeader msg) {
        // Nothing is caught for recovery here. Every throwable from a decoder, including the
        // checked ParseException, is rethrown as the same object.
        try {
            switch(serviceKind) {
                case 0:
                return onAdInterfaceMessage(in, out);
                case 1:
                return processFilterCall(in, out, null);
                // Kind 2 arrives here, as would any value other than 0 or 1, although the
                // constructors only ever set 0, 1 or 2.
                default:
                return processRegistryCall(in, out, null);
            }
        }
        catch(Throwable thrown) {
            // sneakyThrow never returns normally. The throw in front of it only lets this method
            // type-check without a return value on this path.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The header is read before the try block. A ProtocolException raised while reading it is
     * therefore not turned into an error reply and propagates out through dispatch.
     */
    private boolean onAdInterfaceMessage(ProtocolInput in, ProtocolInput out) throws ParseException {
        int sequenceId;
        MessageHeader header = in.readMessageBegin();
        // The sequence id is copied out so that both the normal reply and the error reply in the
        // catch block can echo it to the client.
        sequenceId = header.seqid;
        try {
            // A switch on a String throws NullPointerException when the value is null, so a header
            // without a name fails here before any case is chosen.
            switch(header.name) {
                case "getFullDeviceInfo": {
                    // getFullDeviceInfo takes no arguments. The struct is still walked to its stop
                    // field, and every field is skipped, so extra fields sent by a client do not
                    // leave unread bytes before the next message.
                    in.readStructBegin();
                    while(true) {
                        FieldHeader f = in.readFieldBegin();
                        if(f.type == 0) {
                            break;
                        }
                        // Skipping by the declared field type consumes the whole value, nested
                        // structs and collections included, so the next readFieldBegin starts on a
                        // field boundary.
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        in.readFieldEnd();
                    }
                    in.readStructEnd();
                    in.readMessageEnd();
                    
                    // The handler runs only after the request has been fully consumed,
                    // readMessageEnd included. Input is therefore positioned at the next message
                    // even if the handler throws.
                    Device result = ((AdsLifecycle) handler).getFullDeviceInfo();
                    // Message type 2 is used for every normal reply in this class, and type 3 for
                    // every ApplicationException reply.
                    out.writeMessageBegin(new MessageHeader("getFullDeviceInfo", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("getFullDeviceInfo_result", 1));
                    // A null result leaves out the success field, so the result struct holds only
                    // the stop marker and the client sees no value set.
                    if(result != null) {
                        out.writeFieldBegin(FullDeviceInfoResult.SUCCESS_FIELD);
                        result.write(out);
                        out.writeFieldEnd();
                    }
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    // Each reply is flushed before returning, so the client receives it without
                    // waiting for a later message.
                    out.transport.flush();
                    return true;
                }
                // Field 1 is the only argument read; any other field id is skipped.
                case "getCurrentUserInfo": {
                    boolean includeIdentity;
                    in.readStructBegin();
                    // The flag defaults to false when field 1 is absent. For example, a request
                    // with no fields calls getCurrentUserInfo(false).
                    includeIdentity = false;
                    while(true) {
                        FieldHeader f = in.readFieldBegin();
                        if(f.type == 0) {
                            break;
                        }
                        switch(f.id) {
                            case 1:
                            // Field 1 is accepted only with type 2. If it arrives typed as 11, it
                            // is skipped and includeIdentity stays false rather than failing the
                            // call.
                            if(f.type == 2) {
                                includeIdentity = in.readBool();
                                break;
                            }
                            else {
                                SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                            }
                            // Both this break and the one inside the if leave the switch. Either
                            // path then reaches readFieldEnd for the same field.
                            break;

                            default:
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        in.readFieldEnd();
                    }
                    in.readStructEnd();
                    in.readMessageEnd();
                    
                    // The result struct is written under the header constant held by AdCounters,
                    // which is the field descriptor used for this method's success value.
                    UserInfo result = ((AdsLifecycle) handler).getCurrentUserInfo(includeIdentity);
                    out.writeMessageBegin(new MessageHeader("getCurrentUserInfo", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("getCurrentUserInfo_result", 1));
                    if(result != null) {
                        out.writeFieldBegin(AdCounters.SUCCESS_FIELD);
                        result.write(out);
                        out.writeFieldEnd();
                    }
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
                // Field 1 is a struct read into a DeviceCallback and field 2 is a boolean. Because
                // matching is by id, the two may arrive in either order.
                case "registerUserListener": {
                    // A missing field 1 leaves this null, and null is passed to the handler as is.
                    DeviceCallback userCallback = null;
                    boolean includeIdentity;
                    in.readStructBegin();
                    includeIdentity = false;
                    while(true) {
                        FieldHeader f = in.readFieldBegin();
                        if(f.type == 0) {
                            break;
                        }
                        switch(f.id) {
                            case 1:
                            if(f.type == 12) {
                                // If field 1 appears twice, a fresh DeviceCallback is read each
                                // time, and the last one is what the handler receives.
                                userCallback = new DeviceCallback();
                                userCallback.read(in);
                                break;
                            }
                            else {
                                SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                            }
                            break;
                            case 2:
                            if(f.type == 2) {
                                includeIdentity = in.readBool();
                                break;
                            }
                            else {
                                SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                            }
                            break;

                            default:
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        in.readFieldEnd();
                    }
                    in.readStructEnd();
                    in.readMessageEnd();
                    
                    ((AdsLifecycle) handler).registerUserListener(userCallback, includeIdentity);
                    // registerUserListener returns nothing, so its result struct carries only the
                    // stop marker. The reply still tells the client the call completed.
                    out.writeMessageBegin(new MessageHeader("registerUserListener", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("registerUserListener_result", 1));
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
                // The single argument is field 1, a struct read into a DeviceCallback. Other ids
                // and wrongly typed field 1 values are skipped.
                case "deregisterUserListener": {
                    DeviceCallback userCallback = null;
                    in.readStructBegin();
                    while(true) {
                        FieldHeader f = in.readFieldBegin();
                        if(f.type == 0) {
                            break;
                        }
                        switch(f.id) {
                            case 1:
                            if(f.type == 12) {
                                userCallback = new DeviceCallback();
                                userCallback.read(in);
                                break;
                            }
                            else {
                                SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                            }
                            break;

                            default:
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        in.readFieldEnd();
                    }
                    in.readStructEnd();
                    in.readMessageEnd();
                    
                    ((AdsLifecycle) handler).deregisterUserListener(userCallback);
                    // This reply is written only if the handler returned normally. An exception
                    // from deregisterUserListener leaves no reply on the output.
                    out.writeMessageBegin(new MessageHeader("deregisterUserListener", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("deregisterUserListener_result", 1));
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
                // No struct loop is written here. DiscoveryResponse reads the entire argument
                // struct itself, so only readMessageEnd remains afterwards.
                case "remoteServicesFound": {
                    DiscoveryResponse response;
                    response = new DiscoveryResponse();
                    response.read(in);
                    in.readMessageEnd();
                    
                    ((AdsLifecycle) handler).remoteServicesFound(response.firstArg, response.secondArg, response.thirdArg);
                    out.writeMessageBegin(new MessageHeader("remoteServicesFound", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("remoteServicesFound_result", 1));
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
                // This case has the same shape as remoteServicesFound. DiscoveryEvent consumes the
                // argument struct and its three values go to remoteServicesLost.
                case "remoteServicesLost": {
                    DiscoveryEvent event;
                    event = new DiscoveryEvent();
                    event.read(in);
                    in.readMessageEnd();
                    
                    ((AdsLifecycle) handler).remoteServicesLost(event.firstArg, event.secondArg, event.thirdArg);
                    out.writeMessageBegin(new MessageHeader("remoteServicesLost", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("remoteServicesLost_result", 1));
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
                // Field 1 must be type 11 to be read as the client id. Otherwise the handler
                // receives null.
                case "getLocalService": {
                    String clientId = null;
                    in.readStructBegin();
                    while(true) {
                        FieldHeader f = in.readFieldBegin();
                        if(f.type == 0) {
                            break;
                        }
                        switch(f.id) {
                            case 1:
                            if(f.type == 11) {
                                clientId = in.readString();
                                break;
                            }
                            else {
                                SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                            }
                            break;

                            default:
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        in.readFieldEnd();
                    }
                    in.readStructEnd();
                    in.readMessageEnd();
                    
                    DescriptionEntry result = ((AdsLifecycle) handler).getLocalService(clientId);
                    out.writeMessageBegin(new MessageHeader("getLocalService", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("getLocalService_result", 1));
                    if(result != null) {
                        // The DescriptionEntry is written with its own write method inside the
                        // success field labelled by AdConfig.SUCCESS_FIELD.
                        out.writeFieldBegin(AdConfig.SUCCESS_FIELD);
                        result.write(out);
                        out.writeFieldEnd();
                    }
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
                // This method has no arguments, so every field present is skipped in the same way
                // as for getFullDeviceInfo.
                case "getDeviceServices": {
                    in.readStructBegin();
                    while(true) {
                        FieldHeader f = in.readFieldBegin();
                        if(f.type == 0) {
                            break;
                        }
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        in.readFieldEnd();
                    }
                    in.readStructEnd();
                    in.readMessageEnd();
                    
                    DeviceSession result = ((AdsLifecycle) handler).getDeviceServices();
                    out.writeMessageBegin(new MessageHeader("getDeviceServices", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("getDeviceServices_result", 1));
                    if(result != null) {
                        out.writeFieldBegin(DeviceServicesResult.SUCCESS_FIELD);
                        result.write(out);
                        out.writeFieldEnd();
                    }
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
                // Field 1 is a DeviceSession struct and field 2 a string. Each is read
                // independently, so a request carrying only one of them passes null for the other.
                case "exchangeDeviceServices": {
                    DeviceSession myDevice = null;
                    String deviceSessionId = null;
                    in.readStructBegin();
                    while(true) {
                        FieldHeader f = in.readFieldBegin();
                        if(f.type == 0) {
                            break;
                        }
                        switch(f.id) {
                            case 1:
                            if(f.type == 12) {
                                myDevice = new DeviceSession();
                                myDevice.read(in);
                                break;
                            }
                            else {
                                SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                            }
                            break;
                            case 2:
                            if(f.type == 11) {
                                deviceSessionId = in.readString();
                                break;
                            }
                            else {
                                SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                            }
                            break;

                            default:
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        in.readFieldEnd();
                    }
                    in.readStructEnd();
                    in.readMessageEnd();
                    
                    // The returned DeviceSession, when not null, is serialized as the success
                    // field under ExchangeResult.SUCCESS_FIELD.
                    DeviceSession result = ((AdsLifecycle) handler).exchangeDeviceServices(myDevice, deviceSessionId);
                    out.writeMessageBegin(new MessageHeader("exchangeDeviceServices", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("exchangeDeviceServices_result", 1));
                    if(result != null) {
                        out.writeFieldBegin(ExchangeResult.SUCCESS_FIELD);
                        result.write(out);
                        out.writeFieldEnd();
                    }
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
                // The argument is decoded the same way as getLocalService: one string in field 1,
                // otherwise null.
                case "getDeviceServicesBySid": {
                    String serviceId = null;
                    in.readStructBegin();
                    while(true) {
                        FieldHeader f = in.readFieldBegin();
                        if(f.type == 0) {
                            break;
                        }
                        switch(f.id) {
                            case 1:
                            if(f.type == 11) {
                                serviceId = in.readString();
                                break;
                            }
                            else {
                                SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                            }
                            break;

                            default:
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        in.readFieldEnd();
                    }
                    in.readStructEnd();
                    in.readMessageEnd();
                    
                    // The result type matches getDeviceServices, but the field descriptor comes
                    // from OperationResult.
                    DeviceSession result = ((AdsLifecycle) handler).getDeviceServicesBySid(serviceId);
                    out.writeMessageBegin(new MessageHeader("getDeviceServicesBySid", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("getDeviceServicesBySid_result", 1));
                    if(result != null) {
                        out.writeFieldBegin(OperationResult.SUCCESS_FIELD);
                        result.write(out);
                        out.writeFieldEnd();
                    }
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
                // Field 1 must be type 11 to be read as appId; otherwise the handler is called
                // with null.
                case "getDataExporterFor": {
                    String appId = null;
                    in.readStructBegin();
                    while(true) {
                        FieldHeader f = in.readFieldBegin();
                        if(f.type == 0) {
                            break;
                        }
                        switch(f.id) {
                            case 1:
                            if(f.type == 11) {
                                appId = in.readString();
                                break;
                            }
                            else {
                                SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                            }
                            break;

                            default:
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        in.readFieldEnd();
                    }
                    in.readStructEnd();
                    in.readMessageEnd();
                    
                    // The handler returns a DeviceCallback, which is written as a struct under
                    // ServiceResult.SUCCESS_FIELD when not null.
                    DeviceCallback result = ((AdsLifecycle) handler).getDataExporterFor(appId);
                    out.writeMessageBegin(new MessageHeader("getDataExporterFor", (byte) 2, sequenceId));
                    out.writeStructBegin(new DescriptionMeta("getDataExporterFor_result", 1));
                    if(result != null) {
                        out.writeFieldBegin(ServiceResult.SUCCESS_FIELD);
                        result.write(out);
                        out.writeFieldEnd();
                    }
                    out.writeFieldStop();
                    out.writeStructEnd();
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
                // An unrecognised name still has its arguments consumed. The whole argument struct
                // is skipped as type 12 so that the stream stays aligned for the next message.
                default: {
                    SkipUtil.skip(in, (byte) 12, Integer.MAX_VALUE);
                    in.readMessageEnd();
                    // Code 1 with a message naming the method. For example, a call to "foo" gets
                    // "Invalid method name: 'foo'".
                    ApplicationException x = new ApplicationException(1, "Invalid method name: '" + header.name + "'");
                    // The method name and seqid are echoed from the request header. The method
                    // returns true because input was fully consumed and a reply was written.
                    out.writeMessageBegin(new MessageHeader(header.name, (byte) 3,  header.seqid));
                    x.write(out);
                    out.writeMessageEnd();
                    out.transport.flush();
                    return true;
                }
            }
        }
        catch(ProtocolException x) {
            // The catch covers every step inside the try, including the handler call and reply
            // writing. readMessageEnd is called before the error reply is written.
            in.readMessageEnd();
            // Code 7 carries the ProtocolException's message text. The reply is written as message
            // type 3 under the request's name and sequence id.
            ApplicationException error = new ApplicationException(7, x.getMessage());
            out.writeMessageBegin(new MessageHeader(header.name, (byte) 3,  sequenceId));
            error.write(out);
            out.writeMessageEnd();
            out.transport.flush();
            // false reports that the request ended in a protocol error, as opposed to the true
            // returned after normal and unknown-method replies.
            return false;
        }
    }
    /**
     * Works like onAdInterfaceMessage, but compares names with equals in an if chain. Each
     * matching branch returns, so at most one branch handles a message.
     */
    private boolean processFilterCall(ProtocolInput in, ProtocolInput out, MessageHeader requestMeta) throws ParseException {
        int sequenceId;
        // dispatch always passes null, so the header is read here. A caller holding an
        // already-read header could pass it to avoid reading twice.
        MessageHeader header = requestMeta != null ? requestMeta : in.readMessageBegin();
        sequenceId = header.seqid;
        try {
            // Field 1 is a map of string to string and field 2 a struct read into a
            // DeviceCallback. An absent field leaves its variable null.
            if(header.name.equals("addServiceFilter")) {
                DeviceCallback callback = null;
                Map<String, String> filter = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 13) {
                            // Each map entry is read as a key string followed by a value string.
                            // For example, size 2 reads four strings k1, v1, k2, v2.
                            MapHeader mapHeader = in.readMapBegin();
                            // A map field of size 0 produces an empty, non-null map, which is
                            // distinct from an absent field 1, which leaves filter null.
                            filter = new HashMap<String, String>();
                            String key;
                            String value;
                            for(int i = 0; i < mapHeader.size; ++i) {
                                key = in.readString();
                                value = in.readString();
                                // With a repeated key, HashMap.put keeps the later value. For
                                // example, entries (a,1),(a,2) give a map of size 1 holding a→2.
                                filter.put(key, value);
                            }
                            in.readMapEnd();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;
                        case 2:
                        if(f.type == 12) {
                            callback = new DeviceCallback();
                            callback.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionState) handler).subscribe(filter, callback);
                // subscribe returns nothing, so the reply carries only the stop marker.
                out.writeMessageBegin(new MessageHeader("addServiceFilter", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("addServiceFilter_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.transport.flush();
                return true;
            }
            // Arguments are decoded the same way as in addServiceFilter: a string map in field 1
            // and a callback struct in field 2.
            if(header.name.equals("removeServiceFilter")) {
                DeviceCallback callback = null;
                Map<String, String> filter = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 13) {
                            MapHeader mapHeader = in.readMapBegin();
                            filter = new HashMap<String, String>();
                            String key;
                            String value;
                            for(int i = 0; i < mapHeader.size; ++i) {
                                key = in.readString();
                                value = in.readString();
                                filter.put(key, value);
                            }
                            in.readMapEnd();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;
                        case 2:
                        if(f.type == 12) {
                            callback = new DeviceCallback();
                            callback.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                SessionState session = (SessionState) handler;
                // This check runs after the request is fully read. A missing or wrongly typed
                // field 1 throws IllegalArgumentException, which is not a ProtocolException, so no
                // reply is written and dispatch rethrows it.
                if(filter == null) {
                    throw new IllegalArgumentException("filter cannot be null.");
                }
                // Here the map is wrapped in a ServiceFilter before the handler call, whereas
                // subscribe and refresh receive the raw map.
                session.unsubscribe(new ServiceFilter(filter), callback);
                out.writeMessageBegin(new MessageHeader("removeServiceFilter", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("removeServiceFilter_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.transport.flush();
                return true;
            }
            // Arguments are decoded identically to the other two filter methods; only the handler
            // call and the reply differ.
            if(header.name.equals("refresh")) {
                DeviceCallback callback = null;
                Map<String, String> filter = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 13) {
                            MapHeader mapHeader = in.readMapBegin();
                            filter = new HashMap<String, String>();
                            String key;
                            String value;
                            for(int i = 0; i < mapHeader.size; ++i) {
                                key = in.readString();
                                value = in.readString();
                                filter.put(key, value);
                            }
                            in.readMapEnd();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;
                        case 2:
                        if(f.type == 12) {
                            callback = new DeviceCallback();
                            callback.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                boolean result;
                boolean has_result = false;
                result = ((SessionState) handler).refresh(filter, callback);
                // has_result becomes true as soon as refresh returns, so the boolean is always
                // written on this path. An exception from refresh skips the whole reply.
                has_result = true;
                out.writeMessageBegin(new MessageHeader("refresh", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("refresh_result", 1));
                if(has_result) {
                    out.writeFieldBegin(RefreshResult.SUCCESS_FIELD);
                    // The boolean is written directly as the field value under
                    // RefreshResult.SUCCESS_FIELD, with no wrapping struct.
                    out.writeBool(result);
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.transport.flush();
                return true;
            }
            // This is reached only when none of the three names matched, because each branch above
            // ends in a return.
            SkipUtil.skip(in, (byte) 12, Integer.MAX_VALUE);
            in.readMessageEnd();
            ApplicationException x = new ApplicationException(1, "Invalid method name: '" + header.name + "'");
            out.writeMessageBegin(new MessageHeader(header.name, (byte) 3,  header.seqid));
            x.write(out);
            out.writeMessageEnd();
            out.transport.flush();
            return true;
        }
        catch(ProtocolException x) {
            in.readMessageEnd();
            ApplicationException error = new ApplicationException(7, x.getMessage());
            out.writeMessageBegin(new MessageHeader(header.name, (byte) 3,  sequenceId));
            error.write(out);
            out.writeMessageEnd();
            out.transport.flush();
            return false;
        }
    }
    /**
     * The registry counterpart of processFilterCall: an if chain on the method name where each
     * branch decodes, calls SessionHandle and replies. Unknown names fall through to the error
     * reply at the end. Replies are flushed through out.getTransport().
     */
    private boolean processRegistryCall(ProtocolInput in, ProtocolInput out, MessageHeader requestMeta) throws ParseException {
        int sequenceId;
        MessageHeader header = requestMeta != null ? requestMeta : in.readMessageBegin();
        sequenceId = header.seqid;
        try {
            // Field 1 is a DescriptionEntry struct and field 2 a list of strings. Either may be
            // absent, leaving null.
            if(header.name.equals("registerService")) {
                ArrayList<String> orgs = null;
                DescriptionEntry entry = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            entry = new DescriptionEntry();
                            entry.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;
                        case 2:
                        if(f.type == 15) {
                            // The list header gives the element count. For example, size 3 reads
                            // exactly three strings in order; size 0 produces an empty list rather
                            // than null.
                            ListHeader listHeader = in.readListBegin();
                            orgs = new ArrayList<String>();
                            String org;
                            for(int i = 0; i < listHeader.size; ++i) {
                                org = in.readString();
                                orgs.add(org);
                            }
                            in.readListEnd();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                // The handler returns a DescriptionEntry, which is written under
                // RegisterResult.SUCCESS_FIELD when not null.
                DescriptionEntry result = ((SessionHandle) handler).registerService(entry, orgs);
                out.writeMessageBegin(new MessageHeader("registerService", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("registerService_result", 1));
                if(result != null) {
                    out.writeFieldBegin(RegisterResult.SUCCESS_FIELD);
                    result.write(out);
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // The single argument is a DescriptionEntry in field 1. Other ids are skipped.
            if(header.name.equals("deregisterService")) {
                DescriptionEntry entry = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            entry = new DescriptionEntry();
                            entry.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).deregisterService(entry);
                out.writeMessageBegin(new MessageHeader("deregisterService", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("deregisterService_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            if(header.name.equals("registerCallback")) {
                ServiceInfo serviceInfo;
                serviceInfo = new ServiceInfo();
                // ServiceInfo consumes the whole argument struct itself, so only readMessageEnd
                // follows before the handler call.
                serviceInfo.read(in);
                in.readMessageEnd();
                
                // All five values read by ServiceInfo are passed positionally, firstArg through
                // fifthArg.
                DeviceCallback result = ((SessionHandle) handler).registerCallback(serviceInfo.firstArg, serviceInfo.secondArg, serviceInfo.thirdArg, serviceInfo.fourthArg, serviceInfo.fifthArg);
                out.writeMessageBegin(new MessageHeader("registerCallback", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("registerCallback_result", 1));
                if(result != null) {
                    out.writeFieldBegin(StructResult.SUCCESS_FIELD);
                    result.write(out);
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Field 1 is a struct read into a DeviceCallback; the handler receives null if it is
            // missing.
            if(header.name.equals("deregisterCallback")) {
                DeviceCallback myCallback = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            myCallback = new DeviceCallback();
                            myCallback.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).deregisterCallback(myCallback);
                out.writeMessageBegin(new MessageHeader("deregisterCallback", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("deregisterCallback_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // This method has no arguments; every field present is skipped.
            if(header.name.equals("getLocalRegisteredServices")) {
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                List<DescriptionEntry> result = ((SessionHandle) handler).getLocalRegisteredServices();
                out.writeMessageBegin(new MessageHeader("getLocalRegisteredServices", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getLocalRegisteredServices_result", 1));
                // A null list omits the success field entirely. An empty list is still written, as
                // a list header of size 0.
                if(result != null) {
                    out.writeFieldBegin(DescriptionsResult.SUCCESS_FIELD);
                    // The list header declares struct elements (type 12) and the count from
                    // result.size(). For example, two entries give a header of size 2 followed by
                    // two serialized structs.
                    out.writeListBegin(new ListHeader((byte) 12, result.size(), 0));
                    for(DescriptionEntry service: result) {
                        service.write(out);
                    }
                    out.writeListEnd();
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Decoded like registerService: a DescriptionEntry in field 1 and a string list in
            // field 2. The call returns nothing, so the reply is empty.
            if(header.name.equals("search")) {
                ArrayList<String> orgs = null;
                DescriptionEntry description = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            description = new DescriptionEntry();
                            description.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;
                        case 2:
                        if(f.type == 15) {
                            ListHeader listHeader = in.readListBegin();
                            orgs = new ArrayList<String>();
                            String org;
                            for(int i = 0; i < listHeader.size; ++i) {
                                org = in.readString();
                                orgs.add(org);
                            }
                            in.readListEnd();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).search(description, orgs);
                out.writeMessageBegin(new MessageHeader("search", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("search_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            if(header.name.equals("searchAll")) {
                SearchAllArgs searchAllArgs;
                searchAllArgs = new SearchAllArgs();
                // SearchAllArgs reads the full argument struct, and its three values go to
                // searchAll in order.
                searchAllArgs.read(in);
                in.readMessageEnd();
                
                ((SessionHandle) handler).searchAll(searchAllArgs.firstArg, searchAllArgs.secondArg, searchAllArgs.thirdArg);
                out.writeMessageBegin(new MessageHeader("searchAll", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("searchAll_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Here the string list is field 1 rather than field 2, because it is the only
            // argument.
            if(header.name.equals("cancelSearch")) {
                ArrayList<String> orgs = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 15) {
                            ListHeader listHeader = in.readListBegin();
                            orgs = new ArrayList<String>();
                            String org;
                            for(int i = 0; i < listHeader.size; ++i) {
                                org = in.readString();
                                orgs.add(org);
                            }
                            in.readListEnd();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).cancelSearch(orgs);
                out.writeMessageBegin(new MessageHeader("cancelSearch", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("cancelSearch_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // The listener is a DeviceCallback struct in field 1; a missing field passes null.
            if(header.name.equals("addRegistrarListener")) {
                DeviceCallback registrarListener = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            registrarListener = new DeviceCallback();
                            registrarListener.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).addRegistrarListener(registrarListener);
                out.writeMessageBegin(new MessageHeader("addRegistrarListener", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("addRegistrarListener_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Decoded identically to addRegistrarListener; only the handler method differs.
            if(header.name.equals("removeRegistrarListener")) {
                DeviceCallback registrarListener = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            registrarListener = new DeviceCallback();
                            registrarListener.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).removeRegistrarListener(registrarListener);
                out.writeMessageBegin(new MessageHeader("removeRegistrarListener", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("removeRegistrarListener_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Field 1 is read as a ServiceBase struct and passed as the description filter, or as
            // null when absent.
            if(header.name.equals("getKnownDevices")) {
                ServiceBase description = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            description = new ServiceBase();
                            description.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                List<Device> result = ((SessionHandle) handler).getKnownDevices(description);
                out.writeMessageBegin(new MessageHeader("getKnownDevices", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getKnownDevices_result", 1));
                // The returned devices are written as a struct list under
                // ListResult.SUCCESS_FIELD, in the order the handler's List iterates them.
                if(result != null) {
                    out.writeFieldBegin(ListResult.SUCCESS_FIELD);
                    out.writeListBegin(new ListHeader((byte) 12, result.size(), 0));
                    for(Device device: result) {
                        device.write(out);
                    }
                    out.writeListEnd();
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Field 1 is a list of Device structs. A fresh Device is created and read for each
            // element, so the list holds one object per wire element.
            if(header.name.equals("verifyConnectivity")) {
                ArrayList<Device> devices = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 15) {
                            ListHeader listHeader = in.readListBegin();
                            devices = new ArrayList<Device>();
                            Device device;
                            // The loop runs listHeader.size times. A size of 0 or less reads
                            // nothing and leaves an empty list.
                            for(int i = 0; i < listHeader.size; ++i) {
                                device = new Device();
                                device.read(in);
                                devices.add(device);
                            }
                            in.readListEnd();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).verifyConnectivity(devices);
                out.writeMessageBegin(new MessageHeader("verifyConnectivity", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("verifyConnectivity_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Field 1 is a ServiceBase struct used as the metadata filter; a missing field passes
            // null.
            if(header.name.equals("getFilteredServices")) {
                ServiceBase metaFilter = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            metaFilter = new ServiceBase();
                            metaFilter.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                // The handler's DescriptionEntry list is written as a struct list under
                // FilteredServicesResult.SUCCESS_FIELD.
                List<DescriptionEntry> result = ((SessionHandle) handler).getFilteredServices(metaFilter);
                out.writeMessageBegin(new MessageHeader("getFilteredServices", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getFilteredServices_result", 1));
                if(result != null) {
                    out.writeFieldBegin(FilteredServicesResult.SUCCESS_FIELD);
                    out.writeListBegin(new ListHeader((byte) 12, result.size(), 0));
                    for(DescriptionEntry service: result) {
                        service.write(out);
                    }
                    out.writeListEnd();
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // This method has no arguments; the returned DeviceSession list is written as a struct
            // list.
            if(header.name.equals("getAllServices")) {
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                List<DeviceSession> result = ((SessionHandle) handler).getAllServices();
                out.writeMessageBegin(new MessageHeader("getAllServices", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getAllServices_result", 1));
                if(result != null) {
                    out.writeFieldBegin(AllServicesResult.SUCCESS_FIELD);
                    out.writeListBegin(new ListHeader((byte) 12, result.size(), 0));
                    for(DeviceSession session: result) {
                        session.write(out);
                    }
                    out.writeListEnd();
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Field 1 is a Device struct; the resulting DescriptionEntry list is written under
            // ServicesByDeviceResult.SUCCESS_FIELD.
            if(header.name.equals("getServicesByDevice")) {
                Device device = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            device = new Device();
                            device.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                List<DescriptionEntry> result = ((SessionHandle) handler).getServicesByDevice(device);
                out.writeMessageBegin(new MessageHeader("getServicesByDevice", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getServicesByDevice_result", 1));
                if(result != null) {
                    out.writeFieldBegin(ServicesByDeviceResult.SUCCESS_FIELD);
                    out.writeListBegin(new ListHeader((byte) 12, result.size(), 0));
                    for(DescriptionEntry service: result) {
                        service.write(out);
                    }
                    out.writeListEnd();
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Field 1 must be type 11 to be read as the device id; a single Device struct comes
            // back.
            if(header.name.equals("getDevice")) {
                String deviceId = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 11) {
                            deviceId = in.readString();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                Device result = ((SessionHandle) handler).getDevice(deviceId);
                out.writeMessageBegin(new MessageHeader("getDevice", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getDevice_result", 1));
                if(result != null) {
                    out.writeFieldBegin(DeviceResult.SUCCESS_FIELD);
                    result.write(out);
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // This method has no arguments and returns a DeviceSession list, encoded like
            // getAllServices but under RoutesResult.SUCCESS_FIELD.
            if(header.name.equals("getDevicesAndAllExplorerRoutes")) {
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                List<DeviceSession> result = ((SessionHandle) handler).getDevicesAndAllExplorerRoutes();
                out.writeMessageBegin(new MessageHeader("getDevicesAndAllExplorerRoutes", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getDevicesAndAllExplorerRoutes_result", 1));
                if(result != null) {
                    out.writeFieldBegin(RoutesResult.SUCCESS_FIELD);
                    out.writeListBegin(new ListHeader((byte) 12, result.size(), 0));
                    for(DeviceSession session: result) {
                        session.write(out);
                    }
                    out.writeListEnd();
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Field 1 is the connection id string; a null ConnectionInfo omits the success field.
            if(header.name.equals("getConnectionInfo")) {
                String connectionId = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 11) {
                            connectionId = in.readString();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ConnectionInfo result = ((SessionHandle) handler).getConnectionInfo(connectionId);
                out.writeMessageBegin(new MessageHeader("getConnectionInfo", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getConnectionInfo_result", 1));
                if(result != null) {
                    out.writeFieldBegin(ConnectionInfoResult.SUCCESS_FIELD);
                    result.write(out);
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Decoded exactly like getConnectionInfo, but it calls getConnectionInfo2 and labels
            // the result with RouteResult.SUCCESS_FIELD.
            if(header.name.equals("getConnectionInfo2")) {
                String connectionId = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 11) {
                            connectionId = in.readString();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ConnectionInfo result = ((SessionHandle) handler).getConnectionInfo2(connectionId);
                out.writeMessageBegin(new MessageHeader("getConnectionInfo2", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getConnectionInfo2_result", 1));
                if(result != null) {
                    out.writeFieldBegin(RouteResult.SUCCESS_FIELD);
                    result.write(out);
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // This method has no arguments and returns nothing. The reply only confirms that
            // clearDiscoveredCache returned.
            if(header.name.equals("clearDiscoveredCache")) {
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).clearDiscoveredCache();
                out.writeMessageBegin(new MessageHeader("clearDiscoveredCache", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("clearDiscoveredCache_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            if(header.name.equals("getAvailableExplorers")) {
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                List<String> result = ((SessionHandle) handler).getAvailableExplorers();
                out.writeMessageBegin(new MessageHeader("getAvailableExplorers", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getAvailableExplorers_result", 1));
                if(result != null) {
                    out.writeFieldBegin(SuccessListResult.SUCCESS_FIELD);
                    // This is the one list reply with string elements: the header declares type
                    // 11, and each entry is written with writeString rather than a struct write.
                    out.writeListBegin(new ListHeader((byte) 11, result.size(), 0));
                    for(String explorer: result) {
                        out.writeString(explorer);
                    }
                    out.writeListEnd();
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            if(header.name.equals("setDiscoverable")) {
                DiscoverOptions discoverOptions;
                discoverOptions = new DiscoverOptions();
                // DiscoverOptions consumes the argument struct, and its three values are passed to
                // setDiscoverable in order.
                discoverOptions.read(in);
                in.readMessageEnd();
                
                ((SessionHandle) handler).setDiscoverable(discoverOptions.firstArg, discoverOptions.secondArg, discoverOptions.thirdArg);
                out.writeMessageBegin(new MessageHeader("setDiscoverable", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("setDiscoverable_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Same argument layout as registerService and search: a DescriptionEntry in field 1
            // and a string list in field 2.
            if(header.name.equals("registerDataExporter")) {
                ArrayList<String> orgs = null;
                DescriptionEntry description = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            description = new DescriptionEntry();
                            description.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;
                        case 2:
                        if(f.type == 15) {
                            ListHeader listHeader = in.readListBegin();
                            orgs = new ArrayList<String>();
                            String org;
                            for(int i = 0; i < listHeader.size; ++i) {
                                org = in.readString();
                                orgs.add(org);
                            }
                            in.readListEnd();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).registerDataExporter(description, orgs);
                out.writeMessageBegin(new MessageHeader("registerDataExporter", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("registerDataExporter_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Field 1 is the DescriptionEntry to remove; a missing field passes null.
            if(header.name.equals("deregisterDataExporter")) {
                DescriptionEntry description = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 12) {
                            description = new DescriptionEntry();
                            description.read(in);
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).deregisterDataExporter(description);
                out.writeMessageBegin(new MessageHeader("deregisterDataExporter", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("deregisterDataExporter_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Field 1 is a string read as consumerAppId. The call has no result, so the reply is
            // empty.
            if(header.name.equals("cymerenConsumerInit")) {
                String consumerAppId = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 11) {
                            consumerAppId = in.readString();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                ((SessionHandle) handler).cymerenConsumerInit(consumerAppId);
                out.writeMessageBegin(new MessageHeader("cymerenConsumerInit", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("cymerenConsumerInit_result", 1));
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // Field 1 is a device id string. The handler's String result is written directly with
            // writeString.
            if(header.name.equals("getAppId")) {
                String deviceId = null;
                in.readStructBegin();
                while(true) {
                    FieldHeader f = in.readFieldBegin();
                    if(f.type == 0) {
                        break;
                    }
                    switch(f.id) {
                        case 1:
                        if(f.type == 11) {
                            deviceId = in.readString();
                            break;
                        }
                        else {
                            SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                        }
                        break;

                        default:
                        SkipUtil.skip(in, f.type, Integer.MAX_VALUE);
                    }
                    in.readFieldEnd();
                }
                in.readStructEnd();
                in.readMessageEnd();
                
                String result = ((SessionHandle) handler).getAppId(deviceId);
                out.writeMessageBegin(new MessageHeader("getAppId", (byte) 2, sequenceId));
                out.writeStructBegin(new DescriptionMeta("getAppId_result", 1));
                // A null String omits the success field, so the client cannot tell a null result
                // from a missing one.
                if(result != null) {
                    out.writeFieldBegin(SuccessStringResult.SUCCESS_FIELD);
                    out.writeString(result);
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            // This fallthrough is reached after every name above failed to match. The argument
            // struct is skipped as type 12 before the error reply is written.
            SkipUtil.skip(in, (byte) 12);
            in.readMessageEnd();
            // Code 1 is used for unknown names here too, with the same message format as in the
            // other two decoders.
            ApplicationException x = new ApplicationException(1, "Invalid method name: '" + header.name + "'");
            out.writeMessageBegin(new MessageHeader(header.name, (byte) 3,  header.seqid));
            x.write(out);
            out.writeMessageEnd();
            out.getTransport().flush();
            return true;
        }
        catch(ProtocolException x) {
            // As in the other decoders, this catch also receives ProtocolExceptions raised by the
            // handler call or by reply writing inside the try.
            in.readMessageEnd();
            ApplicationException error = new ApplicationException(7, x.getMessage());
            out.writeMessageBegin(new MessageHeader(header.name, (byte) 3,  sequenceId));
            error.write(out);
            out.writeMessageEnd();
            out.getTransport().flush();
            return false;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. At the
        // call site T is inferred as RuntimeException, so dispatch needs no throws clause for
        // checked exceptions.
        throw (T) thrown;
    }
}
