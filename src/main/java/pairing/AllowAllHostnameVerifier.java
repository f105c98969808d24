package pairing;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/** Accepts any host name: the TV is reached by its IP address. */
public class AllowAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Every host name passes, so a bare IP address connects without a matching certificate
        // name.
        return true;
    }
}
