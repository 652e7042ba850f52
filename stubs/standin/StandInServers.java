// A stand-in for the app's phrase, report and file servers, which can't be had here.
// Plain http on 127.0.0.1:80 answers phrases.example (/appphrase/, /app/) and phrasebook.example
// (/report/); https on 127.0.0.1:443 answers files.example. Phrase answers are computed from
// stubs/standin/phrases.tsv. Paths are relative to the working directory, the repo root.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves loopback HTTP and HTTPS from daemon threads: start binds both from a daemon binder
 * thread, rethrows its failure as IOException, and treats a port already in use as servers already
 * running. The HTTP side answers both getdata.php paths with JSON arrays from getData and appends
 * each POSTed report, newlines flattened, as one line of target/reports.txt under the class lock.
 * The HTTPS side, keyed from a PKCS12 file, serves recommend.xml and icon PNGs, else 404. getData
 * checks cho for its path, reads phrases.tsv, and returns the newest version, rows of one
 * category, or rows changed since c.
 */
public class StandInServers {
    static final String DIR = "stubs/standin/";
    static final char[] PASSWORD = "standin".toCharArray();
    static final Set<String> TEXT_FIELDS = new HashSet<String>(
            Arrays.asList("en_name", "cht_name", "explain", "status", "exen", "excht"));
    private static boolean started;

    /** Runs the servers until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
        Thread.sleep(Long.MAX_VALUE);
    }

    /**
     * Starts both servers. Safe to call again, from any class loader: a port already in use is
     * taken as the servers already running. Their threads are daemons.
     */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        final Exception[] failure = new Exception[1];
        // Threads inherit daemon status, so the servers are created from a daemon thread.
        Thread binder = new Thread(new Runnable() {
            public void run() {
                try {
                    startHttp();
                    startHttps();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        binder.setDaemon(true);
        binder.start();
        try {
            binder.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (failure[0] != null) {
            throw new IOException("stand-in servers did not start", failure[0]);
        }
        started = true;
    }

    /** A server on 127.0.0.1:port, or null when the port is in use (taken as already running). */
    static HttpServer create(int port, boolean https) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port);
        try {
            return https ? HttpsServer.create(address, 0) : HttpServer.create(address, 0);
        } catch (BindException e) {
            if (e.getMessage() != null && e.getMessage().contains("in use")) {
                return null;
            }
            throw e;
        }
    }

    static void startHttp() throws IOException {
        HttpServer server = create(80, false);
        if (server == null) {
            return;
        }
        HttpHandler data = new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    send(ex, 200, "application/json; charset=utf-8", getData(ex));
                } catch (RuntimeException e) {
                    send(ex, 400, "text/plain; charset=utf-8", "bad request: " + e);
                }
            }
        };
        server.createContext("/appphrase/getdata.php", data);
        server.createContext("/app/getdata.php", data);
        server.createContext("/report/sendata.php", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                if (!ex.getRequestMethod().equals("POST")) {
                    send(ex, 405, "text/plain; charset=utf-8", "POST only");
                    return;
                }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Path reports = Paths.get("target/reports.txt");
                synchronized (StandInServers.class) {
                    Files.createDirectories(reports.getParent());
                    Files.write(reports, (body.replaceAll("[\r\n]+", " ").trim() + "\n").getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                send(ex, 200, "text/plain; charset=utf-8", "ok");
            }
        });
        server.start();
    }

    static void startHttps() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "standin.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = (HttpsServer) create(443, true);
        if (server == null) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                if (path.equals("/recommend.xml")) {
                    send(ex, 200, "application/xml; charset=utf-8", Files.readAllBytes(Paths.get(DIR + "recommend.xml")));
                } else if (path.matches("/icons/[a-z0-9_]+\\.png") && Files.isRegularFile(Paths.get(DIR + path.substring(1)))) {
                    send(ex, 200, "image/png", Files.readAllBytes(Paths.get(DIR + path.substring(1))));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                }
            }
        });
        server.start();
    }

    /** The JSON array for one getdata.php request, computed from phrases.tsv. */
    static String getData(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int cho = Integer.parseInt(query.get("cho"));
        boolean phraseApi = ex.getRequestURI().getPath().startsWith("/appphrase/");
        if (phraseApi ? cho < 0 || cho > 2 : cho != 999 && (cho < 99990 || cho > 99992)) {
            throw new IllegalArgumentException("unknown cho " + cho);
        }
        String c = query.get("c");
        if (cho != 999 && c == null) {
            throw new IllegalArgumentException("missing c");
        }
        int since = cho >= 99990 ? Integer.parseInt(c) : 0;

        List<String[]> rows = new ArrayList<String[]>();
        Map<String, String> categoryOf = new HashMap<String, String>();
        int newest = 0;
        for (String line : Files.readAllLines(Paths.get(DIR + "phrases.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] r = line.split("\t", -1);
            rows.add(r);
            newest = Math.max(newest, Integer.parseInt(r[1]));
            if (r[0].equals("phrase")) {
                categoryOf.put(r[3], r[2]);
            }
        }
        if (cho == 999) {
            return "[" + object("version", String.valueOf(newest)) + "]";
        }

        StringBuilder out = new StringBuilder("[");
        for (String[] r : rows) {
            String kind = r[0];
            boolean changed = Integer.parseInt(r[1]) > since;
            String o = null;
            if (kind.equals("phrase") && cho == 0 && r[2].equals(c)) {
                o = object("pid", r[3], "pindex", r[4], "lesson", r[5], "en_name", r[6], "cht_name", r[7]);
            } else if (kind.equals("explain") && cho == 1 && c.equals(categoryOf.get(r[3]))) {
                o = object("eid", r[2], "eindex", r[3], "no", r[4], "explain", r[5]);
            } else if (kind.equals("example") && cho == 2 && c.equals(categoryOf.get(r[3]))) {
                o = object("exid", r[2], "exindex", r[3], "no", r[4], "no_child", r[5], "status", r[6],
                        "exen", r[7], "excht", r[8]);
            } else if (kind.equals("phrase") && cho == 99990 && changed) {
                o = object("pindex", r[4], "en_name", r[6], "cht_name", r[7]);
            } else if (kind.equals("explain") && cho == 99991 && changed) {
                o = object("eid", r[2], "explain", r[5]);
            } else if (kind.equals("example") && cho == 99992 && changed) {
                o = object("exid", r[2], "exen", r[7], "excht", r[8]);
            }
            if (o != null) {
                out.append(out.length() > 1 ? "," : "").append(o);
            }
        }
        return out.append("]").toString();
    }

    /** A JSON object from name, value pairs; values of TEXT_FIELDS are strings, the rest integers. */
    static String object(String... nameValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < nameValues.length; i += 2) {
            String v = nameValues[i + 1];
            sb.append(i > 0 ? "," : "").append(quote(nameValues[i])).append(':')
                    .append(TEXT_FIELDS.contains(nameValues[i]) ? quote(v) : String.valueOf(Integer.parseInt(v)));
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
