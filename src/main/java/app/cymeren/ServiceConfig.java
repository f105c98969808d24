/*
 * Carries a service name and a ServiceAddress endpoint; the private constructor copies both from a
 * Builder whose fields are set directly.
 */
package app.cymeren;

import app.discovery.rpc.ServiceAddress;

public class ServiceConfig {
    public String                 name;

    public ServiceAddress         endpoint;

    private ServiceConfig(final ServiceConfig.Builder builder) {
        name = builder.name;
        endpoint = builder.endpoint;
    }

    public static class Builder {
        public String                 name;

        public ServiceAddress         endpoint;
    }
}
