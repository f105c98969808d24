package pairing;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** Accepts any certificate: the TV's HTTPS API uses a self-signed one. */
public class TrustAllManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    /**
     * Returning without throwing accepts every server chain, self-signed ones included.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
