/*
 * Stands in for the mail server smtp.exmail.qq.com:465 that app.tms.util.EmailSender sends the
 * error log to: GreenMail serving SMTPS on 127.0.0.1:465 with the app's mail account, and a
 * default SSLContext for this JVM that trusts GreenMail's certificate (the app's javax.mail takes
 * its sockets from javax.net.ssl.SSLSocketFactory.getDefault()) as well as the usual CAs. Works
 * with Robolectric's Conscrypt provider installed first (see start).
 */
package standin;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.store.FolderException;
import com.icegreen.greenmail.util.DummySSLServerSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * start() takes the Conscrypt providers out of the provider list and builds and starts GreenMail.
 * It then makes the JVM's default SSLContext a SunJSSE one whose trust manager checks GreenMail's
 * keystore first and falls back to the JDK's CAs. After that it creates one engine and puts the
 * providers back at the front in their former order. received() returns a fresh copy of the
 * delivered messages, and reset() empties every mailbox between uses.
 */
final class MailStandIn {

    private GreenMail greenMail;

    /**
     * GreenMail's TLS set-up (it enables anonymous cipher suites) needs the JDK's provider: a
     * Conscrypt provider put first (Robolectric does so in its sandboxes) is stepped aside while
     * the server and its socket factory are made, then put back.
     */
    void start(int port, String user, String password) throws GeneralSecurityException {
        // The JDK's TLS takes its X25519 keys from the first provider, and Conscrypt's do not fit
        // it: keep this JVM's TLS on the NIST curves, which work with either (read once, at the first TLS use).
        if (System.getProperty("jdk.tls.namedGroups") == null) System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1,secp521r1");
        List<Provider> aside = new ArrayList<>();
        for (Provider p : Security.getProviders())
            if (p.getName().startsWith("Conscrypt")) { aside.add(p); Security.removeProvider(p.getName()); }
        try {
            DummySSLServerSocketFactory.getDefault();
            greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS))
                    .withConfiguration(GreenMailConfiguration.aConfig().withUser(user, user, password));
            greenMail.start();
            trustGreenMail();
            // the JDK's TLS sets up its curves once, at its first handshake object: here, with its own provider
            SSLContext.getDefault().createSSLEngine();
        } finally {
            for (int i = aside.size() - 1; i >= 0; i--) Security.insertProviderAt(aside.get(i), 1);
        }
    }

    void stop() {
        if (greenMail != null) greenMail.stop();
    }

    void reset() {
        try {
            greenMail.purgeEmailFromAllMailboxes();
        } catch (FolderException e) {
            throw new IllegalStateException(e);
        }
    }

    List<MimeMessage> received() {
        return greenMail == null ? Collections.emptyList() : new ArrayList<>(List.of(greenMail.getReceivedMessages()));
    }

    /** Makes the JVM's default SSLContext trust GreenMail's certificate next to the JDK's CAs. */
    private static void trustGreenMail() throws GeneralSecurityException {
        X509TrustManager greenMailTm = trustManager(((DummySSLServerSocketFactory) DummySSLServerSocketFactory.getDefault()).getKeyStore());
        X509TrustManager jdkTm = trustManager(null);
        X509TrustManager both = new X509TrustManager() {
            @Override public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                jdkTm.checkClientTrusted(chain, authType);
            }
            @Override public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    greenMailTm.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    jdkTm.checkServerTrusted(chain, authType);
                }
            }
            @Override public X509Certificate[] getAcceptedIssuers() {
                List<X509Certificate> all = new ArrayList<>(List.of(jdkTm.getAcceptedIssuers()));
                all.addAll(List.of(greenMailTm.getAcceptedIssuers()));
                return all.toArray(new X509Certificate[0]);
            }
        };
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(null, new TrustManager[]{both}, null);
        SSLContext.setDefault(ctx);
    }

    private static X509TrustManager trustManager(KeyStore ks) throws GeneralSecurityException {
        TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        f.init(ks);
        for (TrustManager tm : f.getTrustManagers()) if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
        throw new GeneralSecurityException("no X509TrustManager");
    }
}
