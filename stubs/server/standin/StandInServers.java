/*
 * Stands in for every server the app talks to, on this machine (the host names reach 127.0.0.1
 * through stubs/hosts): the HTTP hosts on 127.0.0.1:80 and :9501, the UDP tracking platform on
 * 127.0.0.1:49977 and the SMTPS mail server on 127.0.0.1:465, all sharing one in-memory store
 * loaded from stubs/server/seed.json (another file with -Dstandin.seed=...).
 *
 * Tests: start() (idempotent), store() to read or change the data, reset() between cases to reload
 * the seed and drop received mail, mails() for the messages the app sent, stop().
 * One copy runs per JVM: start() from another class loader (a Robolectric sandbox loads its own
 * copy of this class) first stops the copy that holds the ports, then serves from its own store.
 */
package standin;

import jakarta.mail.internet.MimeMessage;

import java.util.List;

public final class StandInServers {

    public static final int HTTP_PORT = 80, TRACKING_HTTP_PORT = 9501, UDP_PORT = 49977, SMTPS_PORT = 465;
    private static final String OWNER = "standin-servers";

    private static final Store[] STORE = {null};
    private static HttpStandIn http;
    private static UdpTracking udp;
    private static MailStandIn mail;
    private static Thread owner;
    private static boolean running;

    /** The servers' threads: a failure in one is logged here, not handed to the app's crash handler. */
    private static final ThreadGroup THREADS = new ThreadGroup("standin") {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            System.err.println("[standin] " + thread.getName() + " failed:");
            e.printStackTrace();
        }
    };

    private StandInServers() {
    }

    public static synchronized void start() {
        if (running) return;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals(OWNER)) {   // a copy from another class loader: it stops when interrupted
                t.interrupt();
                try { t.join(10_000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
        synchronized (STORE) { STORE[0] = Store.load(Store.seedPath()); }
        running = true;
        Exception[] failure = {null};
        // started from a thread of THREADS, so that the servers' threads belong to that group
        Thread starter = new Thread(THREADS, () -> {
            try {
                http = new HttpStandIn(STORE);
                new AppRoutes(STORE).register(http);
                new PortalRoutes(STORE).register(http);
                http.start(HTTP_PORT, TRACKING_HTTP_PORT);
                udp = new UdpTracking(STORE);
                udp.start(UDP_PORT);
                mail = new MailStandIn();
                mail.start(SMTPS_PORT, STORE[0].mailUser, STORE[0].mailPassword);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            failure[0] = e;
        }
        if (failure[0] != null) {
            stop();
            throw new IllegalStateException("stand-in servers did not start: " + failure[0], failure[0]);
        }
        owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                stop();
            }
        }, OWNER);
        owner.setDaemon(true);
        owner.start();
        System.err.println("[standin] serving http :80 :9501, udp :49977, smtps :465 from " + Store.seedPath().toAbsolutePath());
    }

    public static synchronized void stop() {
        if (!running) return;
        running = false;
        if (mail != null) mail.stop();
        if (udp != null) udp.stop();
        if (http != null) http.stop();
        mail = null;
        udp = null;
        http = null;
        if (owner != null && owner != Thread.currentThread()) owner.interrupt();
        owner = null;
    }

    /** Reloads the seed (run-time data such as tokens, uploads and positions starts empty) and drops received mail. */
    public static synchronized void reset() {
        synchronized (STORE) { STORE[0] = Store.load(Store.seedPath()); }
        if (mail != null) mail.reset();
    }

    /** The live data; lock on it only through {@link #locked} when changing it while the app runs. */
    public static Store store() {
        return STORE[0];
    }

    /** Runs a change to the store while no request is being served. */
    public static void locked(Runnable change) {
        synchronized (STORE) { change.run(); }
    }

    /** The mails the SMTPS stand-in received (the app's error-log mails). */
    public static List<MimeMessage> mails() {
        MailStandIn m = mail;
        return m == null ? List.of() : m.received();
    }

    public static synchronized boolean isRunning() {
        return running;
    }
}
