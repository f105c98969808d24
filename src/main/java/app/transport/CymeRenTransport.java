/*
 * Runs a text handshake over a wrapped ServerConnection before any payload moves, then passes
 * payload through. openConnection sets the order: it opens the wrapped transport, then the client
 * writes a "POST /cymeren" request of key:value lines while the server reads, validates and
 * access-checks that request; only after the opened flag is set does the client read the HTTP/1.0
 * status reply in ensureResponseRead. The server's reply is sent lazily by writeResponseHeaders on
 * the first write or flush, guarded by responsePending so it goes out once. Payload writes collect
 * in a 1470-byte buffer under writeLock and reach the wrapped transport on overflow, flush or
 * close. Header values from the peer stay in public fields and feed getDevice.
 */
package app.transport;

import ad.DirectProtocolInput;
import ad.ProtocolInput;
import app.error.ErrorCodeException;
import app.platform2.PlatformRegistry;
import app.cymeren.DeviceConnection;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;
import cd.ServerConnection;
import cd.SocketConnection;
import cd.TransportException;
import d.StringUtil;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import l0.DeviceAttributes;
import w3.DescriptionEntry;
import w3.Device;
import w3.ServiceAddress;
import w3.SessionHandle;
import w3.SessionResult;
import zc.ParseException;

/**
 * Layered transport that exchanges the CymeRen connection headers over an underlying
 * transport and exposes the header values as properties of this class.
 */

public class CymeRenTransport extends DelegatingTransport {
    /**
     * Log tag passed to every WhisperLog call in this class.
     */
    private static final String TAG = "TCymeRenTransport";

    /**
     * CRLF ends the request line, each header line and, doubled, the header block.
     */
    private static final String ENDL = "\r\n";
    /**
     * Prefix of the request line; writeRequestHeaders writes it and readConnectionRequest searches
     * for it to find where the header lines begin.
     */
    private static final String HTTP_HEADER_POST_CYMEREN = "POST /cymeren ";

    // Constants for the connection headers
    public static final String HEADER_DEVICE_TYPE = "x-amzn-dev-type";
    /**
     * parseHeaders stores keys exactly as received, so the server finds a value only when the key
     * text matches these constants character for character.
     */
    public static final String HEADER_AMZN_DEVICE_TYPE = "x-amzn-amzn-dev-type";
    public static final String HEADER_SERVICE_GIVEN_NAME = "x-amzn-svc-uuid";
    public static final String HEADER_DEVICE_VERSION = "x-amzn-dev-version";
    public static final String HEADER_SERVICE_VERSION = "x-amzn-svc-version";
    public static final String HEADER_DEVICE_GIVEN_NAME = "x-amzn-dev-name";
    public static final String HEADER_DEVICE_UUID = "x-amzn-dev-uuid";
    public static final String HEADER_CLIENT_APP_ID = "x-amzn-cli-app-id";
    public static final String HEADER_PROTOCOL = "x-amzn-protocol";
    public static final String HEADER_LOCAL_PUB_KEY = "x-amzn-loc-pub-key";
    public static final String HEADER_REMOTE_PUB_KEY = "x-amzn-rem-pub-key";
    public static final String HEADER_CONNECTION_TRANSPORT =  "x-amzn-channel";
    public static final String HEADER_ASSOCIATED_TRANS_ID = "x-amzn-assoc-trans-id";
    public static final String HEADER_ASSOCIATED_TRANS_PORT = "x-amzn-assoc-trans-port";
    public static final String HEADER_CONNECTION_ID = "x-amzn-connection-id";
    public static final String HEADER_ACCOUNT_HINT = "x-amzn-account-hint";
    public static final String HEADER_CONNECTION_VERSION = "x-amzn-connection-version";
    public static final String HEADER_CONNECTION_METADATA = "x-amzn-connection-metadata";
    public static final String HEADER_DEVICE_HASH = "x-amzn-svc-hash";

    /**
     * The client sends the flag header; the server's reply may carry the info header, which
     * ensureResponseRead copies into appConnInfo.
     */
    public static final String HEADER_DIRECT_APP_CONNECTION = "x-amzn-app-conn";
    public static final String HEADER_DIRECT_APP_CONN_INFO = "x-amzn-app-conn-info";

    // Constant for server read timeout
    public static final String HEADER_SERVER_READ_TIMEOUT = "x-amzn-ser-read-timeout";

    /**
     * Selects the side: true writes the request and reads the response, false reads the request
     * and writes the response; openConnection, ensureResponseRead and writeResponseHeaders all
     * branch on it.
     */
    public boolean client;
    /**
     * -1 means no timeout header is sent; any other value is sent and, on the server, applied to
     * the socket.
     */
    public int serverReadTimeout = -1;
    /**
     * True until the peer's headers are consumed; ensureResponseRead clears it before reading, so
     * a failed read is not retried on later reads.
     */
    public boolean headerPending;
    /**
     * True until the server reply is written; reset to true when the write fails because the peer
     * is gone, so a later flush or write tries again.
     */
    public boolean responsePending;
    /**
     * -1 until a status is chosen; writeResponseHeaders turns -1 into 200.
     */
    public int responseCode;
    /**
     * On the server these lines follow the status line of the reply; on the client they hold the
     * headers parsed from the reply.
     */
    public Map<String,String> extraHeaders;
    public String localPubKey;
    public String remotePubKey;
    /**
     * Second connection opened for the channel id named in the associated-transport header;
     * close() closes it before the wrapped transport.
     */
    public ServerConnection associatedTransport;
    public String appConnInfo;
    // If the caller wants a direct application connection
    public boolean directAppConn;
    public String cliAppId; // app id of the client.

    public StringBuilder requestBuilder;

    public DescriptionEntry service;
    public String protocol;
    public Device device;
    public ProtocolInput protocolTransport;

    public String channel; // associated channel
    public ProfileMatcher accessChecker;
    public DeviceAdapter listener;
    /**
     * Set only after the handshake in openConnection succeeds; isOpen needs it together with an
     * open wrapped transport.
     */
    public AtomicBoolean opened = new AtomicBoolean();

    public String channelName;
    public Device remoteDevice;

    /**
     * One generator shared by every instance, used only to draw connection ids.
     */
    public static Random rand = new Random();
    /**
     * Holds payload bytes until flushWriteBuffer; only the first bufferedBytes entries are valid.
     */
    public byte[] writeBuffer;
    /**
     * Guards writeBuffer and bufferedBytes across write and flushWriteBuffer.
     */
    public final Object writeLock = new Object();
    /**
     * Writes longer than this go straight to the wrapped transport; shorter ones are buffered.
     */
    public static final int WRITE_BUFFER_SIZE = 1470;
    final private static int RESPONSE_SUCCESS = 200;
    public static final int RESPONSE_BAD_REQUEST = 400;
    public static final int RESPONSE_UNAUTHORIZED = 401;
    final private static int RESPONSE_FAILURE = 500;
    final private static int RESPONSE_UNAVAILABLE = 503;
    final private static int RESPONSE_NOT_FOUND = 404;
    final private static int RESPONSE_UNSUPPORTED_PROTOCOL = 501;
    final private static int RESPONSE_UNABLE_TO_START_CHANNEL = 506;
    final private static int RESPONSE_UNABLE_TO_CREATE_PROTOCOL = 507;
    public static final int RESPONSE_UNABLE_TO_FIND_CALLER = 505;
    final private static int RESPONSE_GATEWAY_TIMEOUT = 504;

    /**
     * Connection info values: sent as headers by the client, read from headers by the server.
     */
    public String connectionId;
    public String connectionMetadata;
    public String accountHint;
    public String serviceHash;
    public String amznDevType;
    public int connectionVersion;

    /**
     * Result kept from validateHeaders; returned unchanged when a tokenless connection already
     * holds a token.
     */
    public int validationResult;
    /**
     * Device built once by getDevice and then returned on every call.
     */
    public Device assembledDevice;
    /**
     * When true no handshake token is fetched in the constructor, and the peer's channel and
     * public keys are taken from its headers.
     */
    public boolean tokenless;

    /**
     * Token from the SecurityProvider handshake; null when tokenless, when no provider is
     * registered or when the handshake failed.
     */
    public Object authToken;



    /**
     * Fills every field, replaces a null service or device with an empty placeholder, and for
     * non-tokenless connections asks a registered SecurityProvider for a token over the wrapped
     * transport.
     */
    public CymeRenTransport(ServerConnection wrapped, String channel, DescriptionEntry service,
            Device device, Device remote, boolean client, ProfileMatcher accessChecker,
            DeviceAdapter listener, String channelName, String protocol, boolean tokenless,
            String serviceHash, int connectionVersion, String connectionMetadata, String accountHint,
            final String amznDevType) {
        super(wrapped);
        this.channel = channel;
        this.service = service;
        // Placeholder keeps later reads of service.serviceUuid and service.version from hitting
        // null.
        if (service  == null) {
            this.service = new DescriptionEntry(null, null, 0, 0, 0, (short) -1);
        }
        this.protocol = protocol;
        protocolTransport = null;
        this.device = device;
        // Placeholder gives readConnectionRequest a device to fill with the peer's uuid, name and
        // type.
        if (device == null) {
            this.device = new Device();
        }
        // Only the client sends its own app id; the server takes cliAppId from the request.
        if (client) {
            this.cliAppId = PlatformRegistry.getInstance().getAppId();
        }
        this.remoteDevice = remote;
        this.wrapped = wrapped;
        this.client = client;
        this.accessChecker = accessChecker;
        this.listener = listener;
        this.channelName = channelName;
        this.headerPending = true;
        this.responsePending = true;
        this.extraHeaders = null;
        this.requestBuilder = null;
        opened.set(false);
        this.responseCode = -1;
        this.tokenless = tokenless;
        writeBuffer = new byte[WRITE_BUFFER_SIZE];
        bufferedBytes = 0;
        // Random id from 0 to 8191 as text, such as "4711", used in logs and the connection-id
        // header; the server replaces it with the id the client sent.
        this.connectionId = Integer.toString(rand.nextInt(8192));
        this.serviceHash = serviceHash;
        this.connectionVersion = connectionVersion;
        this.connectionMetadata = connectionMetadata;
        this.accountHint = accountHint;
        this.amznDevType = amznDevType;
        
        validationResult = 0;
        assembledDevice = null;
        
        // A failed handshake is only logged; construction goes on with authToken null, so no auth
        // headers are written later.
        if (!tokenless && PlatformRegistry.getInstance().hasService(SecurityProvider.class)) {
            SecurityProvider securityProvider = PlatformRegistry.getInstance().getService(SecurityProvider.class);
            try {
                this.authToken = securityProvider.handshake(remote, this.service, wrapped);
            } catch (TransportException e) {
                WhisperLog.logSevere(TAG, "Error getting authToken", e);
            }
        }
        WhisperLog.logFine(TAG, "Created TCymeRenTransport.  Token?" + (this.authToken != null), null);
    }

    /**
     * Maps a reply status to an ErrorCodeException; 503 gives code 1002, while any unlisted
     * status, 200 included, gives code -1 with a generic message.
     */
    public static ErrorCodeException errorForStatus(int status) {
        int error=-1;
        String message = null;
        if (status == RESPONSE_BAD_REQUEST) {
            error = 650;
            message = "Sever unable to parse connection request";
        } else if (status == RESPONSE_UNSUPPORTED_PROTOCOL) {
            error = 605;
            message = "Server unable to use specified connection protocols";
        } else if (status == RESPONSE_UNAVAILABLE) {
            error = 1002;
            message = "Server busy. Doesn't accept new connections";
        } else if (status == RESPONSE_GATEWAY_TIMEOUT) {
            error = 1001;
            message = "WP Core busy. Doesn't accept new connections";
        } else if (status == RESPONSE_NOT_FOUND) {
            error = 1003;
            message = "Remote service can't be found or started.";
        } else if (status == RESPONSE_FAILURE) {
            error = 1004;
            message = "Remote service internal error";
        } else if (status == RESPONSE_UNAUTHORIZED) {
            error = 1005;
            message = "Remote device authentication error";
        } else if (status == RESPONSE_UNABLE_TO_FIND_CALLER) {
            error = 1008;
            message = "Caller device can't be found on remote device";
        } else if (status == RESPONSE_UNABLE_TO_START_CHANNEL ||
                status == RESPONSE_UNABLE_TO_CREATE_PROTOCOL) {
            error = 1013;
            message = "Failed to get direct application connection";
        } else {
            message = "Unknown error returned from server";
        }
        return new ErrorCodeException(error, message);
    }

    /**
     * Reads the response headers from the underlying base transport. A layered CymeRen
     * transport is not accepted as the underlying transport.
     */
    public final String readResponseHeaders() throws ParseException {
        // Reading through another layer of this class would route the reply through its own
        // handshake, so only a base transport is accepted.
        if (this.wrapped instanceof CymeRenTransport) {
            throw new ParseException("Must use base layer transport for reading and writing " +
                    "response headers");
        }
        String wlizedResponse = null;
        ResponseHeaderProtocol protocol = new ResponseHeaderProtocol(wrapped);
        wlizedResponse = protocol.readHeaders();

        return wlizedResponse;
    }

    /**
     * Server side of the handshake: reads the request, parses the header lines into a map,
     * validates and authenticates, checks access and service registration, and copies the values
     * into fields; every rejection first writes a failure reply so the client is not left blocked
     * reading.
     */
    public void readConnectionRequest() throws ParseException {
        String wlizedRequest = null;
        try {
            wlizedRequest = readRequestHeaders();
            headerPending = false;
        } catch (HeaderException e) {
            responseCode = RESPONSE_BAD_REQUEST;
            //make sure that client won't be stuck at read of response
            writeResponseHeaders();
            throw new TransportException(e);
        } catch (TransportException e) {
           // Error code 5 from the read is reported as 699, the peer closing early; other codes
           // are rewrapped.
           if (e.errorCode == 5) {
               throw new ErrorCodeException(699,
                       "Remote side has terminated connection prematurely");
           } else {
               throw new TransportException(e);
           }
        } catch (ParseException e) {
            throw new TransportException(e);
        }
        String sidStr = null;
        String deviceVersionStr = null;
        String deviceNameStr = null;
        String deviceUuidStr = null;
        String deviceTypeStr = null;
        String channelStr = null;
        String localkey = null, remotekey = null;
        String protocolHeader = null;
        String assocId = null;
        String directAppConnectionStr = null;

        // When the prefix is missing the parse block is skipped, all header strings stay null, and
        // the request is rejected as 400 below.
        int index = wlizedRequest.indexOf(HTTP_HEADER_POST_CYMEREN);

        // Search for the end of the request line starts 18 characters after where the prefix
        // begins; with the prefix at index 0 the CRLF search starts at index 18.
        final int APP_ID_POS = index + 18; // position after the request line prefix
        if (index != -1 && APP_ID_POS != -1) {
            int headerEndPos = wlizedRequest.indexOf("\r\n", APP_ID_POS);
            if (headerEndPos == -1) {
                throw new ErrorCodeException(604,
                        "Invalid header format.");
            }
            // Step past the CRLF so parsing starts on the first header line.
            headerEndPos += 2;
            HashMap<String, String> keyValues = new HashMap<String, String>(10);
            parseHeaders(keyValues, headerEndPos, wlizedRequest);
            // Replaces the locally drawn id with the client's; a request without the header leaves
            // connectionId null.
            this.connectionId = keyValues.get(HEADER_CONNECTION_ID);

            WhisperLog.logInfo(TAG, (String.format("Incoming connection from " + "Device: %s to " +
                    "Service: %s"+"  Connection Id: %s Channel: %s", keyValues.get(HEADER_DEVICE_UUID),
                keyValues.get(HEADER_SERVICE_GIVEN_NAME), this.connectionId,
                    keyValues.get(HEADER_CONNECTION_TRANSPORT))), null);

            // Authentication runs before any value is used; any exception gets a 401 reply and is
            // then rethrown unchanged.
            try {
                validationResult = validateHeaders(keyValues);
            } catch (Exception e) {
                WhisperLog.logWarning(TAG, "Exception validating headers:", e);
                // Send the failure response before passing the exception back to the caller.
                responseCode = RESPONSE_UNAUTHORIZED;
                writeResponseHeaders();
                throw e;
            }

            sidStr = keyValues.get(HEADER_SERVICE_GIVEN_NAME);
            deviceNameStr = keyValues.get(HEADER_DEVICE_GIVEN_NAME);
            deviceUuidStr = keyValues.get(HEADER_DEVICE_UUID);
            deviceTypeStr = keyValues.get(HEADER_DEVICE_TYPE);
            deviceVersionStr = keyValues.get(HEADER_DEVICE_VERSION);
            cliAppId = keyValues.get(HEADER_CLIENT_APP_ID);
            channelStr = keyValues.get(HEADER_CONNECTION_TRANSPORT);
            localkey = keyValues.get(HEADER_LOCAL_PUB_KEY);
            remotekey = keyValues.get(HEADER_REMOTE_PUB_KEY);
            protocolHeader = keyValues.get(HEADER_PROTOCOL);
            assocId = keyValues.get(HEADER_ASSOCIATED_TRANS_ID);
            serviceHash = keyValues.get(HEADER_DEVICE_HASH);
            connectionMetadata = keyValues.get(HEADER_CONNECTION_METADATA);
            accountHint = keyValues.get(HEADER_ACCOUNT_HINT);
            amznDevType = keyValues.get(HEADER_AMZN_DEVICE_TYPE);
            directAppConnectionStr = keyValues.get(HEADER_DIRECT_APP_CONNECTION);
            String connectionVersionStr = keyValues.get(HEADER_CONNECTION_VERSION);
            String serverReadTimeoutStr = keyValues.get(HEADER_SERVER_READ_TIMEOUT);
            // A non-numeric version leaves connectionVersion unchanged and drops the four
            // connection-info values, so getDevice finds no serviceHash and adds no routes.
            if (connectionVersionStr != null) {
                try {
                    connectionVersion = Integer.valueOf(connectionVersionStr);
                } catch (NumberFormatException nfe) {
                    WhisperLog.logSevere(TAG, "Could not parse Connection Info Version. Info from "
                            + "this connection will not be used :" + nfe.getMessage(), null);
                    serviceHash = null;
                    connectionMetadata = null;
                    accountHint = null;
                    amznDevType = null;
                }
            }
            // Applied only on the server and only when the wrapped transport is a
            // SocketConnection; -1 is ignored, and a socket error is printed without stopping the
            // handshake.
            if (serverReadTimeoutStr != null) {
                try {
                    final int serverReadTimeout = Integer.valueOf(serverReadTimeoutStr);
                    if (client == false &&
                            serverReadTimeout != -1) {
                        if (this.wrapped instanceof SocketConnection) {
                            WhisperLog.logInfo(TAG, "Setting the read timeout on server: "
                                    + serverReadTimeout, null);
                            SocketConnection socketConnection = (SocketConnection) this.wrapped;
                            socketConnection.timeout = serverReadTimeout;
                            try {
                                socketConnection.socket.setSoTimeout(serverReadTimeout);
                            } catch (SocketException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (NumberFormatException nfe) {
                    WhisperLog.logWarning(TAG, "Ignoring invalid serverReadTimeoutStr=" +
                            serverReadTimeoutStr, null);
                }
            }
        }

        // Service id, device uuid, name and type are all required; any missing one gives a 400
        // reply and error 650.
        if (sidStr == null || deviceNameStr == null ||
                deviceUuidStr == null || deviceTypeStr == null) {
            responseCode = RESPONSE_BAD_REQUEST;
            writeResponseHeaders();
            throw new ErrorCodeException(650,
                    String.format("Bad request for Connection Id: %s", connectionId));
        } else {
            WhisperLog.logInfo(TAG, "Connection accepted for: sid: " + sidStr + " UUID: " + deviceUuidStr
                    + " APPID: " + cliAppId + " Device Type: " + deviceTypeStr + " Connection Id: "
                    + connectionId + " Channel: " + channelStr, null);
            // Check for permissions
            int responseCode = RESPONSE_SUCCESS;
            if ( accessChecker != null) {
                responseCode = accessChecker.match(sidStr, deviceUuidStr,
                        deviceNameStr, deviceTypeStr);
            }

            // The service must be registered on the local device; verifyService runs only after
            // access was granted.
            if (responseCode == RESPONSE_SUCCESS) {
                try {
                    verifyService(sidStr);
                } catch (Exception e) {
                    // Send an unauthorized response before passing the exception back to the caller.
                    this.responseCode = RESPONSE_UNAUTHORIZED;
                    writeResponseHeaders();
                    throw e;
                }
            }
            // Any rejection from the checker is answered as 400 whatever code it returned; the
            // checker's code appears only in the exception message.
            if (responseCode != RESPONSE_SUCCESS) {
                this.responseCode = RESPONSE_BAD_REQUEST;
                writeResponseHeaders();
                throw new TransportException(String.format("Request failed: %d for " +
                                "Connection Id: %s", responseCode, connectionId));
            }
            this.responseCode = RESPONSE_SUCCESS;
            // Only reached with success: the peer's values fill the service and device, and device
            // type and version must be decimal integers or parseInt throws.
            this.service.serviceUuid = sidStr;
            this.device.uuid = deviceUuidStr;
            this.device.name = deviceNameStr;
            this.device.setType(Integer.parseInt(deviceTypeStr));
            if (deviceVersionStr != null) {
                this.device.setVersion(Integer.parseInt(deviceVersionStr));
            }
            // Channel becomes the requested associated-transport id, or null when none was asked
            // for.
            this.channel = assocId;
            // The server opens the associated transport itself and tells the client how to reach
            // it through a reply header.
            if (assocId != null) {
                ConfigurableTransport assocFactory = PlatformRegistry.getInstance()
                        .getChannelFactory(assocId);
                if (assocFactory == null) {
                    throw new TransportException("Could not find factory for channel :" + assocId);
                }
                // No retries and a zero timeout for the associated connection.
                TransportConfig config = new TransportConfig.Builder().retryAttempts(0)
                        .timeoutInMillis(0).build();
                ServerConnection assocConnection = assocFactory.openClient(config);
                if (assocConnection == null) {
                    throw new TransportException("Could not create transport for channel :" + assocId);
                }
                assocConnection.open();
                String connInfo = assocFactory.describe(assocConnection);
                if (connInfo == null) {
                    throw new TransportException("Could not create connection info for channel :"
                            + assocId);
                }
                associatedTransport = assocConnection;
                WhisperLog.logInfo(TAG, "Associated transport requested :" + assocId +
                ". Associated transport :" + associatedTransport + ": string :" + connInfo, null);
                // now send back the associated transport details to the caller as a header
                if (!StringUtil.isEmpty(connInfo)) {
                    if (extraHeaders == null) {
                        extraHeaders = new HashMap<String, String>(1);
                    }
                    extraHeaders.put(HEADER_ASSOCIATED_TRANS_PORT, connInfo);
                }
            }
            // A requested protocol must be creatable here; otherwise the reply is 501 and error
            // 605.
            if (protocolHeader != null) {
                this.protocol = protocolHeader;
                protocolTransport = CymeRenUtil.createProtocol(protocolHeader, this);
                if (protocolTransport == null) {
                    this.responseCode = RESPONSE_UNSUPPORTED_PROTOCOL;
                    writeResponseHeaders();
                    throw new ErrorCodeException(605,
                            "Unsupported Protocol: " + protocol);
                }
            }
            // Only tokenless connections take channel name and key pair from the peer, and the
            // keys are kept only when both are non-empty.
            if (tokenless) {
                if (!StringUtil.isEmpty(channelStr)) {
                    channelName = channelStr;
                }
                if (!StringUtil.isEmpty(localkey) && !StringUtil.isEmpty(remotekey)) {
                    localPubKey = localkey;
                    remotePubKey = remotekey;
                }
            }
            // Boolean.parseBoolean gives true only for "true" in any letter case; anything else
            // turns the flag off.
            if (directAppConnectionStr != null) {
                directAppConn = Boolean.parseBoolean(directAppConnectionStr);
            }
        }
    }

    /*
     * Validate that all of the required headers, have been properly filled out.
     */
    public int validateHeaders(HashMap<String, String> keyValues) throws ParseException {
        String serviceId = keyValues.get(HEADER_SERVICE_GIVEN_NAME);
        if (serviceId == null) {
            throw new ErrorCodeException(602,
                    "Invalid ServiceID in header");
        }
        String deviceId = keyValues.get(HEADER_DEVICE_UUID);
        if (deviceId == null) {
            throw new ErrorCodeException(603,
                    "Invalid Device UUID in header");
        }
        // The version must parse as a Java short; "70000" fails and gives error 601.
        if (keyValues.containsKey(HEADER_SERVICE_VERSION)) {
            try {
                Short.valueOf(keyValues.get(HEADER_SERVICE_VERSION));
            } catch (NumberFormatException nfe) {
                throw new ErrorCodeException(601,
                        "Invalid version in header");
            }
        }
        String channelHeaderStr = keyValues.get(HEADER_CONNECTION_TRANSPORT);
        // The channel name from the header matters only for tokenless connections and is used by
        // the authenticate call below.
        if (!StringUtil.isEmpty(channelHeaderStr) && tokenless) {
            this.channelName = channelHeaderStr;
        }
        WhisperLog.logFine(TAG, "validateHeaders channel:" + channelName +
                ";delegate:" + wrapped, null);
        if (PlatformRegistry.getInstance().hasService(SecurityProvider.class)) {
            // A tokenless connection with a token skips authentication altogether.
            if (authToken != null && tokenless) {
                return validationResult;
            }
            SecurityProvider securityProvider = PlatformRegistry.getInstance().getService(SecurityProvider.class);
            // Options built from the headers take precedence; when none are returned the
            // constructor's token is used.
            Object token = securityProvider.createOptions(keyValues);
            Authenticator.AuthResult result = securityProvider.authenticate(wrapped, (token == null) ? this.authToken : token,
                    this.channelName, keyValues);
            // Any non-null result counts as success.
            if (result != null) {
                return 0;
            }
            // The token check left no result, so the connection is rejected as unauthorized.
            WhisperLog.logMetric(null, "TOKEN_VALIDATION_RESULT_NULL", WhisperLog.Metrics.Type.COUNTER, 1.0);
            WhisperLog.logWarning(TAG,
                    "checkToken returned null result. Responding back with UNAUTHORIZED failure.", null);
            throw new AuthTokenException("checkToken returns null result");
        }
        // With no SecurityProvider registered every request passes this step.
        return 0;
    }

    /**
     * Rejects a service whose security type CymeRenUtil.isTypeA marks, since this layer adds no
     * encryption.
     */
    public final void checkEncryption(DescriptionEntry service) throws ParseException {
        // if the transport is unsecure and the service wants additional encryption
        if (CymeRenUtil.isTypeA(service.securityType)) {
            throw new TransportException("Cannot allow service requiring encryption over unsecure "
                    + "port.  Service:" + service.serviceUuid);
        }
    }

    /**
     * Sends the valid part of the buffer, then starts a fresh array; write calls this while
     * already holding writeLock, which the reentrant monitor allows.
     */
    public final void flushWriteBuffer() throws TransportException {
        synchronized (writeLock) {
            if (bufferedBytes > 0) {
                wrapped.write(writeBuffer, 0, bufferedBytes);
                writeBuffer = new byte[WRITE_BUFFER_SIZE];
                bufferedBytes = 0;
            }
        }
    }

    @Override
    public void close() {
        // A transport never opened, or already closed underneath, is left alone.
        if (!isOpen()) {
            return;
        }
        try {
            flush();
        } catch (TransportException e) {
            WhisperLog.logSevere(TAG, "Exception when flushing", e);
        }
        finally {
            // In finally so both transports are closed even when flushing fails.
            if (associatedTransport != null) {
                associatedTransport.close();
            }
            wrapped.close();
        }
        WhisperLog.logInfo(TAG, String.format("Closing connection for " +
                "Service: %s on Device %s isClient: %s Connection Id: %s Channel: %s",
                service.serviceUuid, remoteDevice == null ? "null" : remoteDevice.uuid, client,
                connectionId, channelName), null);
    }

    @Override
    public void flush() throws TransportException {
        // Writing the reply first keeps it ahead of payload; when it could not be sent, buffered
        // bytes stay buffered and nothing is flushed.
        boolean success = writeResponseHeaders();
        if (success) {
            flushWriteBuffer();
            if (wrapped.isOpen()) {
                try {
                    wrapped.flush();
                } catch (Exception e) {
                    // Errors while flushing the underlying transport are ignored.
                }
            }
        }
    }

    @Override
    public String getInfo() {
        return wrapped.getInfo();
    }

    @Override
    public boolean isOpen() {
        // Both conditions are needed: the handshake finished and the wrapped transport is still
        // open.
        return opened.get() && wrapped.isOpen();
    }

    @Override
    public void open() throws TransportException {
        openConnection();
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TransportException {
        // The client must consume the reply headers before payload, so each read checks first;
        // after the first call this only checks isOpen.
        ensureResponseRead();
        return wrapped.read(buf, off, len);
    }

    @Override
    public int readRaw(byte[] buf, int off, int len) throws TransportException {
        ensureResponseRead();
        return wrapped.readRaw(buf, off, len);
    }

    /**
     * Count of valid bytes at the start of writeBuffer.
     */
    public int bufferedBytes;
    @Override
    public void write(byte[] arr, int off, int len) throws TransportException {
        if (!isOpen()) {
            WhisperLog.logInfo(TAG, "Transport not open, and writing", null);
        }
        // When the server reply cannot be sent, the payload is neither buffered nor written and no
        // exception is raised.
        boolean success = writeResponseHeaders();
        if (success) {
            synchronized (writeLock) {
                // With 1400 bytes buffered, a 100-byte write flushes the 1400 first because 1500
                // exceeds 1470; a 2000-byte write flushes and goes straight to the wrapped
                // transport.
                if (len > WRITE_BUFFER_SIZE) {
                    /* Clear the buffer and then write to the underlying transport */
                    flushWriteBuffer();
                    wrapped.write(arr, off, len);
                    return;
                }
                if (bufferedBytes + len > WRITE_BUFFER_SIZE) {
                    /* Clear the buffer first when the data does not fit */
                    flushWriteBuffer();
                }
                System.arraycopy(arr, off, writeBuffer, bufferedBytes, len);
                bufferedBytes += len;
            }
        }
    }
    
    public void appendHeader(StringBuilder b,
                                String key,
                                String val) {
        // A null value omits the header entirely.
        if (val==null) return;
        // Reject values containing CRLF so that no further header lines can be injected.
        int carriageReturn = val.indexOf("\r\n");
        if (carriageReturn!=-1) {
            WhisperLog.logSevere("TCymeRenTransport",
                    "Attempted inserting invalid header " + "(contains CRLF)" +
                            "- " + key + ":" + val, null);
            return;
        }
        b.append(key).append(":").append(val).append("\r\n");
    }

    /**
     * Opens the registrar, lists the services of the local device and looks for the given uuid; a
     * match must also pass checkEncryption, no match throws, and the registrar is closed in every
     * case.
     */
    public void verifyService(String serviceUuid) throws ParseException {
        DeviceConnection<SessionHandle,SessionResult> bus = CymeRenUtil.openRegistrar();

        try {
            SessionHandle resultBus = bus.connect();
            Device d = CymeRenUtil.localDevice(false);

            List<DescriptionEntry> services = resultBus.listServices(d);
            boolean found=false;

            for (DescriptionEntry service: services) {
                if (serviceUuid.equals(service.serviceUuid)) {
                    checkEncryption(service);
                    found=true;
                    break;
                }
            }

            if (!found) {
                throw new TransportException("Verification failed. Service not found:" + serviceUuid);
            }
        } finally {
            bus.close();
        }
    }

    /**
     * Client side of reading the reply; on the server it only clears headerPending. Needs the
     * transport open, so openConnection sets the opened flag before calling it.
     */
    public final void ensureResponseRead() throws TransportException {
        if (!isOpen()) {
            throw new TransportException(1);
        }

        if (headerPending) {
            headerPending = false;

            if (client) {
                // Defaults to 400 so a reply without a readable status maps to error 650.
                int respcode = RESPONSE_BAD_REQUEST;
                extraHeaders = new HashMap<String,String>();
                String wlizedResponse = null;
                try {
                    wlizedResponse = readResponseHeaders();
                } catch (HeaderException e) {
                    WhisperLog.logSevere(TAG, "Failed reading response header in HTTP. First byte: "
                            + e.errorType, null);
                    throw new TransportException(e);
                } catch (ErrorCodeException e) {
                    throw e;
                } catch (TransportException e) {
                    throw e;
                } catch (ParseException e) {
                    throw new TransportException(e);
                }

                // For "HTTP/1.0 200 OK\r\n" the space after index 5 is at 8, so the digits run
                // from 9 up to the next space at 12, giving "200".
                if (wlizedResponse.startsWith("HTTP/")) {
                    // Locate the status code after the protocol version
                    int loc = wlizedResponse.indexOf(' ', 5);
                    if (loc!=-1) {
                        int start = loc+1;
                        int end = start;
                        boolean statusReadable = true;

                        while (end <wlizedResponse.length()) {
                            char c=wlizedResponse.charAt(end);
                            if (c==' ' || c=='\r' || c=='\n') {
                                try {
                                    String respcodeS = wlizedResponse.substring(start,end);
                                    int status = Integer.parseInt(respcodeS);

                                    // A status of -1 is logged and leaves the 400 default in
                                    // place.
                                    if (status != -1) {
                                        respcode = status;
                                    } else {
                                        WhisperLog.logSevere(TAG, "Invalid response code in response header.", null);
                                    }
                                } catch (NumberFormatException e) {
                                    WhisperLog.logSevere(TAG, "Failed to parse int!! :" +
                                            wlizedResponse.substring(start, end), null);
                                    statusReadable = false;
                                }
                                break;
                            }
                            end++;
                        }

                        // The remaining headers are only parsed when the status code was numeric
                        if (statusReadable) {
                            loc = wlizedResponse.indexOf("\r\n", loc);
                            if (loc == -1) {
                                throw new ErrorCodeException(604,
                                        "Invalid header format.");
                            }
                            loc += 2;
                            parseHeaders(extraHeaders, loc, wlizedResponse);
                        }
                    }
                }
                responseCode = respcode;
                WhisperLog.logFine(TAG, "First read of Client. Resp="+responseCode+", " +
                                "remote?"+(wrapped instanceof SocketConnection), null);
                // Any status but 200 becomes the mapped ErrorCodeException.
                if (responseCode != RESPONSE_SUCCESS) {
                    throw errorForStatus(responseCode);
                }
                // Builds, but does not open, the client end of the associated transport from the
                // server's description; openConnection opens it after this returns.
                if (this.channel != null) {
                    String associatedTransportInfo = extraHeaders.get(HEADER_ASSOCIATED_TRANS_PORT);
                    if (!StringUtil.isEmpty(associatedTransportInfo)) {
                        final String assocId = this.channel;
                        ConfigurableTransport assocFactory = PlatformRegistry.getInstance()
                                .getChannelFactory(assocId);
                        if (assocFactory == null) {
                            throw new TransportException("Could not find factory for " + "channel :"
                                    + assocId);
                        }
                        ServiceAddress route = assocFactory.getProtocol(associatedTransportInfo);
                        WhisperLog.logFine("TTransportManager", "Route obtained from channel :" + assocId +
                                " is :" + route, null);
                        TransportConfig config = new TransportConfig.Builder().protocolName
                                (route).timeoutInMillis(0).retryAttempts(0).build();
                        ServerConnection assocConnection = assocFactory.openClient(config);
                        if (assocConnection == null) {
                            throw new TransportException("Could not create transport for "
                                    + "channel :" + assocId);
                        }
                        associatedTransport = assocConnection;
                        WhisperLog.logInfo(TAG, "Response associated transport info :" +
                                associatedTransportInfo + ". Associated transport :" + associatedTransport, null);
                    }
                }
                // The info header is read only when this side asked for a direct app connection.
                if (directAppConn) {
                    String appConnInfStr = extraHeaders.get(HEADER_DIRECT_APP_CONN_INFO);
                    if (!StringUtil.isEmpty(appConnInfStr)) {
                        appConnInfo = appConnInfStr;
                        WhisperLog.logInfo(TAG, "Response got for the direct application connection: "
                                + appConnInfo, null);
                    }
                }
            }
        }
    }

    /**
     * Only the server writes: a status line such as "HTTP/1.0 200 OK" or "HTTP/1.0 401 Fail", each
     * extra header, then a blank line. Returns false only when the peer is gone; the client side
     * and later calls return true.
     */
    public synchronized boolean writeResponseHeaders() throws TransportException {
        if (responsePending) {
            responsePending = false;

            boolean success = true;
            if (!client) {

                if (responseCode == -1) {
                    responseCode = 200;
                }

                StringBuilder sb = new StringBuilder(256);
                sb.append("HTTP/").append("1.0").append(' ').append(responseCode).append(' ')
                        .append(responseCode==200?"OK":"Fail").append('\r').append('\n');

                if (extraHeaders!=null && extraHeaders.size()!=0) {
                    for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                        sb.append(entry.getKey()).append(':').append(entry.getValue()).append('\r')
                                .append('\n');
                    }
                }

                sb.append('\r').append('\n');

                try {
                    CymeRenUtil.createHeaderTransport(wrapped).writeHeaders(sb.toString());
                    wrapped.flush();

                } catch (TransportException e) {
                    // Codes 0 and 1 mean the peer dropped; the reply is marked pending again and
                    // false tells callers to skip their payload.
                    if (e.errorCode == 0 ||
                            e.errorCode == 1) {
                        WhisperLog.logFine(TAG,
                            "Unable to write accept message back to client. This is a normal" +
                            " condition if client sent a one-way communication and dropped " +
                            "the connection.", null);
                        responsePending = true;  // Try again to send the response about the
                                                 // connection.
                        success = false;
                    } else {
                        throw e;
                    }
                } catch (ParseException e) {
                    throw new TransportException(e);
                }
            }
            return success;
        }
        return true;
    }

    /**
     * Client side of the handshake: builds the request line and headers, checks the service's
     * security type, refuses a layered wrapped transport, then writes the text as UTF-8 and
     * flushes.
     */
    public void writeRequestHeaders() throws UnsupportedEncodingException, ParseException {
        requestBuilder = new StringBuilder();
        requestBuilder.append(HTTP_HEADER_POST_CYMEREN).append("HTTP/").append("1.0").append
                (ENDL);

        appendHeader(requestBuilder, HEADER_DEVICE_UUID, device.uuid);
        appendHeader(requestBuilder, HEADER_DEVICE_GIVEN_NAME, device.name);
        appendHeader(requestBuilder, HEADER_DEVICE_TYPE, String.valueOf(device.type));
        appendHeader(requestBuilder, HEADER_DEVICE_VERSION, String.valueOf(device.version));
        appendHeader(requestBuilder, HEADER_CLIENT_APP_ID, cliAppId);
        appendHeader(requestBuilder, HEADER_SERVICE_GIVEN_NAME, service.serviceUuid);
        appendHeader(requestBuilder, HEADER_SERVICE_VERSION, Short.toString(service.version));

        // "bp" is the default protocol and is never sent; createProtocolTransport treats it the
        // same way.
        if (protocol != null && !"bp".equals(protocol)) {
            appendHeader(requestBuilder, HEADER_PROTOCOL, protocol);
        }

        // Auth header text from the provider is appended as returned, without the CRLF check
        // appendHeader applies.
        if (authToken != null && PlatformRegistry.getInstance().hasService(SecurityProvider.class)) {
            SecurityProvider securityProvider = PlatformRegistry.getInstance().getService(SecurityProvider.class);
            String authHeaders = securityProvider.getMechanism(authToken);
            WhisperLog.logFine(TAG, "Extra Headers appended", null);
            requestBuilder.append(authHeaders);
        }

        // The key pair is sent only when both keys are non-empty.
        if (!StringUtil.isEmpty(localPubKey) && !StringUtil.isEmpty(remotePubKey)) {
            appendHeader(requestBuilder, HEADER_LOCAL_PUB_KEY, localPubKey);
            appendHeader(requestBuilder, HEADER_REMOTE_PUB_KEY, remotePubKey);
        }
        if (channelName != null) {
            appendHeader(requestBuilder, HEADER_CONNECTION_TRANSPORT, channelName);
        }
        if (this.channel != null) {
            appendHeader(requestBuilder, HEADER_ASSOCIATED_TRANS_ID, this.channel);
        }
        appendHeader(requestBuilder, HEADER_CONNECTION_ID, connectionId);
        appendHeader(requestBuilder, HEADER_CONNECTION_VERSION, String.valueOf(connectionVersion));
        appendHeader(requestBuilder, HEADER_CONNECTION_METADATA, connectionMetadata);
        appendHeader(requestBuilder, HEADER_DEVICE_HASH, serviceHash);
        appendHeader(requestBuilder, HEADER_ACCOUNT_HINT, accountHint);
        appendHeader(requestBuilder, HEADER_AMZN_DEVICE_TYPE, amznDevType);
        if (directAppConn) {
            appendHeader(requestBuilder, HEADER_DIRECT_APP_CONNECTION, new Boolean(true)
                    .toString());
        }
        if (serverReadTimeout != -1) {
            appendHeader(requestBuilder, HEADER_SERVER_READ_TIMEOUT, Integer.toString
                    (serverReadTimeout));
        }
        WhisperLog.logInfo(TAG, String.format("Initiating connection to " + "Service: %s"+
                " Connection Id: %s Channel: %s on Device: %s", service.serviceUuid,
                this.connectionId, channelName, remoteDevice == null ? "null" : remoteDevice.uuid),
                null);

        // The blank line ends the header block for the reader.
        requestBuilder.append(ENDL);

        checkEncryption(service);
        if (wrapped instanceof CymeRenTransport) {
            throw new ParseException("Must use base layer transport for reading and writing " +
                    "connection headers");
        }

        final String stringToWrite = requestBuilder.toString();
        try {
            // The header block is limited to 8192 characters.
            if (stringToWrite.length() > ((8*1024))) {
                throw new ParseException("String write contains more than max chars. Size:" +
                        stringToWrite.length() + ". Max:" + (8*1024));
            }

            byte[] bytes = stringToWrite.getBytes("UTF-8");
            wrapped.write(bytes, 0, bytes.length);
        } catch (final UnsupportedEncodingException e) {
            throw new ParseException("JVM does not support UTF-8");
        }
        wrapped.flush();
        WhisperLog.logFine(TAG, "headers written", null);
    }

    /**
     * The server may already have set this from the protocol header; otherwise it is built on
     * first use and reused.
     */
    public ProtocolInput getProtocolTransport() {
        if (protocolTransport == null) {
            protocolTransport = createProtocolTransport(this);
        }
        return protocolTransport;
    }

    public final ProtocolInput createProtocolTransport(ServerConnection wrapped) {
        ProtocolInput pt = null;
        // A named protocol wraps this transport; null or "bp" gives a DirectProtocolInput over it.
        if (protocol != null && !"bp".equals(protocol)) {
            pt = CymeRenUtil.createProtocol(protocol, wrapped);
        } else {
            pt = new DirectProtocolInput(wrapped, false, true);
        }
        return pt;
    }

    /**
     * Builds the peer device once from the header values; routes, type and the device-type
     * attribute are added only when a service hash was received.
     */
    public Device getDevice() {
        if (assembledDevice == null) {
            if (device.uuid == null) {
                throw new IllegalStateException("Cannot assemble device with a null UUID");
            }
            assembledDevice = new Device();
            assembledDevice.uuid = device.uuid;
            assembledDevice.accountHint = accountHint;
            assembledDevice.name = device.name;
            assembledDevice.setVersion(device.version);
            if (StringUtil.isEmpty(serviceHash)) {
                WhisperLog.logFine(TAG, "Connection from an older device. Cannot assemble device from header", null);
            } else {
                ConfigurableTransport transport = PlatformRegistry.getInstance()
                        .getChannelFactory(channelName);
                // Routes stay unset when no channel factory is registered for channelName; a
                // factory that yields no address gives an empty map.
                if (transport != null) {
                    ServiceAddress address = transport.createProtocol(connectionMetadata, wrapped);
                    HashMap<String, ServiceAddress> routes = new HashMap<String, ServiceAddress>();
                    if (address != null) {
                        routes.put(channelName, address);
                    }
                    assembledDevice.routes = routes;
                }
                assembledDevice.setType(device.type);
                DeviceAttributes.put(assembledDevice, "dev.amazon.device.type", amznDevType);
            }
        }
        return assembledDevice;
    }

    /**
     * Opens the wrapped transport if needed, runs the side-specific handshake once, marks the
     * connection opened, lets the client read the reply and open any associated transport, then
     * notifies the listener.
     */
    public void openConnection() throws TransportException {
        if (!wrapped.isOpen()) {
            wrapped.open();
        }

        // A second call only reopens the wrapped transport and returns without repeating the
        // handshake.
        if (opened.get()) {
            return;
        }

        if (client) {
            try {
                writeRequestHeaders();
            } catch (UnsupportedEncodingException e) {
                throw new TransportException(e);
            } catch (ErrorCodeException e) {
                throw e;
            } catch (ParseException e) {
                WhisperLog.logWarning(TAG, "Open Failure", e);
                throw new TransportException(e);
            }
        } else {
            try {
                this.readConnectionRequest();
            } catch (ErrorCodeException e) {
                throw e;
            } catch (ParseException e) {
                WhisperLog.logSevere(TAG, "Server open error", e);
                throw new TransportException(e);
            }
        }
        // Set before ensureResponseRead, which throws unless isOpen already reports true.
        opened.set(true);
        if (client) {
            ensureResponseRead();
            if (associatedTransport != null) {
                associatedTransport.open();
            }
        }

        if (this.listener != null) {
            listener.onConnected(this.wrapped);
        }
    }

    /**
     * State machine over the header text: 0 skips spaces before a key, 1 reads the key up to ':',
     * 2 skips spaces after it, 3 reads the value up to CR, and 4 waits for LF after CR. "a:
     * b\r\nc:\r\n" yields a="b" and c="". A later duplicate key overwrites the earlier one, a key
     * keeps any trailing spaces, and a last line without CR is not stored.
     */
    public void parseHeaders(Map<String,String> keyValues, int start, String input) {
        int location = start;
        int section = 0;
        String key = null;
        int lastChar=0;

        char c;
        for(int end=location; end<input.length();) {
            c = input.charAt(end);

            switch (section) {
                case 0: {
                    // The blank line ending the block starts a key that never reaches ':', so it
                    // adds nothing.
                    if (c != ' ') {
                        section = 1;
                        location = end;
                    }
                    break;
                }

                case 1: {
                    if (c == ':') {
                        section = 2;
                        key = input.substring(location, end);
                        location = -1;
                    }
                    break;
                }

                case 2: {
                    // Past the ':'
                    if (c == '\r') {
                        // End of header, but nothing was there.
                        section = 4;
                        // A key with nothing after ':' is stored with an empty value.
                        keyValues.put(key, "");
                    } else if (c != ' ') {
                        section = 3;
                        location = end;
                    }
                    break;
                }

                case 3: {
                    if (c=='\r') {
                        section = 4;
                        keyValues.put(key, input.substring(location, end));
                    }
                    break;
                }

                case 4: {
                    // Checking the previous character makes only a CR directly followed by LF end
                    // the line.
                    if (c=='\n' && lastChar=='\r') {
                        section = 0;
                        location = -1;
                    }
                    break;
                }

                default: {
                    break;
                }
            }
            end++;
            lastChar = c;
        }
    }

    /**
     * Reads the connection request headers from the underlying base transport.
     */
    public String readRequestHeaders() throws ParseException {
        if (this.wrapped instanceof CymeRenTransport) {
            throw new ParseException("Must use base layer transport for reading and writing" +
                    " connection headers");
        }
        String ret = null;
        RequestHeaderProtocol protocol = new RequestHeaderProtocol(wrapped);
        ret = protocol.readHeaders();
        return ret;
    }
}
