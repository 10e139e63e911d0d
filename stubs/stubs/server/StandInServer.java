// Stand-in for all of the broker's servers, started in-process on 127.0.0.1.
package stubs.server;

import java.io.IOException;

/**
 * Stands in for the broker's servers, in-process, on 127.0.0.1: HTTP (config XML, pages, charts,
 * and the trade stream at /trade), the info stream, and the G2FF and G2SOF sessions, all over one
 * Book loaded from quotes.csv and accounts.csv. Ports come from the system properties
 * standin.port (HTTP), standin.infoPort, standin.g2ffPort and standin.g2sofPort; 0 or unset means
 * any free port (read the chosen ones back from the getters or from the config XML at
 * /config.xml). standin.data names the folder of the data files; standin.tickMillis the quote
 * update interval (default 2000, 0 = no updates).
 */
public final class StandInServer {
    public final Book book;
    private HttpFront http;
    private InfoServer info;
    private G2ffServer g2ff;

    private StandInServer(Book book) {
        this.book = book;
    }

    /** Starts with the ports and data folder of the system properties. */
    public static StandInServer start() throws IOException {
        return start(Integer.getInteger("standin.port", 0), System.getProperty("standin.data"));
    }

    /** Starts with the HTTP port given (0 = any free port); the other ports from the properties. */
    public static StandInServer start(int httpPort, String dataDir) throws IOException {
        if (System.getProperty("java.awt.headless") == null)
            System.setProperty("java.awt.headless", "true");
        StandInServer s = new StandInServer(Book.load(dataDir, Long.getLong("standin.seed", 7L)));
        try {
            s.info = new InfoServer(s.book, Integer.getInteger("standin.infoPort", 0),
                    Long.getLong("standin.tickMillis", 2000L));
            s.g2ff = new G2ffServer(s.book, Integer.getInteger("standin.g2ffPort", 0));
            s.http = new HttpFront(s, s.book, httpPort);
        } catch (IOException e) {
            s.stop();
            throw e;
        }
        return s;
    }

    public int httpPort() {
        return http.getPort();
    }

    public int infoPort() {
        return info.getPort();
    }

    public int g2ffPort() {
        return g2ff.getPort();
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort();
    }

    /** The config XML's URL. */
    public String configUrl() {
        return baseUrl() + "/config.xml";
    }

    public void stop() {
        if (http != null)
            http.close();
        if (info != null)
            info.close();
        if (g2ff != null)
            g2ff.close();
    }

    /**
     * Points the app's server settings (app.config.ServerConfig's system properties) at this
     * server: host 127.0.0.1, HTTP and trade (/trade on the HTTP port), info and G2FF ports.
     * Call before the app reads its ServerConfig.
     */
    public void pointApp() {
        System.setProperty("app.server.host", "127.0.0.1");
        System.setProperty("app.http.port", String.valueOf(httpPort()));
        System.setProperty("app.trade.port", String.valueOf(httpPort()));
        System.setProperty("app.info.port", String.valueOf(infoPort()));
        System.setProperty("app.g2ff.port", String.valueOf(g2ffPort()));
    }

    /** Runs the server until the process is stopped, printing its ports. */
    public static void main(String[] args) throws Exception {
        StandInServer s = args.length > 0
                ? start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null) : start();
        System.out.println("stand-in server: http " + s.httpPort() + ", info " + s.infoPort() + ", g2ff/g2sof "
                + s.g2ffPort() + "; config " + s.configUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
