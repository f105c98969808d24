/*
 * Runs system services under one session: every connection gets the context passed in, which
 * PlatformCoreManager sets to the registrar.
 */
package app.platform;

import app.server.WhisperPlayServer;

import app.cymeren.DeviceConnection;

import data.SessionHandle;
import data.SessionResult;

import rpc.ParseException;

/**
 * Overrides the default dispatcher to always provide the same session.
 */
public class SystemServiceDispatcher extends WhisperPlayServer {

    public SessionHandle context;

    public SystemServiceDispatcher(ServerConfig config, SessionHandle context) {
        super(config);
        this.context = context;
    }
    
    @Override
    public SessionHandle getSession(
            DeviceConnection<SessionHandle, SessionResult> session) {
        return context;
    }
    
    /**
     * No registry connection is opened: null is returned, and closeRegistry does nothing.
     */
    @Override
    public DeviceConnection<SessionHandle, SessionResult> openRegistry() throws ParseException {
        return null;
    }

    @Override
    public void closeRegistry(DeviceConnection<SessionHandle, SessionResult> session) {
    }
}
