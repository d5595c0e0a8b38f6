/*
 * Serves the app's HTTP calls from a Store loaded from seed.json, over https on 443 and http on 80
 * on the loopback address. Both servers share one daemon thread, so requests are handled one at a
 * time. findAreas loads every top-level class of the package that implements Area, in name order,
 * and Dispatcher asks each in turn. It sends the first non-null answer, a 404 when none serves the
 * path, and a 500 with the error text when one throws. For tests, ensureStarted waits for servers
 * launched by other JVMs to exit, then launches main in a child JVM with "--with-parent" when the
 * ports do not answer, and polls every 100 ms for up to a minute. start reports the bound ports as
 * bits, 1 for https and 2 for http, so 3 means both and 0 neither.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.Socket;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server (the hosts ending in .example, and ib, iu and ic.snssdk.com),
 * which cannot be had here. It listens on 127.0.0.1, https on 443 with its own certificate
 * (standin.jks) and http on 80, and answers every endpoint the app calls from its own storage
 * (Store, seeded from seed.json); what the app posts changes that storage. Sign-in, ads and pay
 * are plain stand-ins. The app reaches it through a setting, not a code change: the JVM options
 * -Djdk.net.hosts.file=stubs/apiserver/hosts (the app's host names mapped to 127.0.0.1) and
 * -Djavax.net.ssl.trustStore=stubs/apiserver/standin.jks (password "standin").
 *
 * Each area's endpoints are one class of this package implementing {@link Area}; the server
 * finds them all when it starts. Run it on its own with main(), or call ensureStarted() from a
 * test.
 */
public final class ApiServer {
    /** The folder of the seed, the certificate and the served files. */
    static final File DIR = new File(System.getProperty("apiserver.dir", "stubs/apiserver"));
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final InetAddress LOOPBACK = loopback();
    private static boolean started;

    private ApiServer() {
    }

    /**
     * Serves until stopped. With "--with-parent" (how ensureStarted launches it) it also stops
     * when its standard input closes, that is when the JVM that launched it ends.
     */
    public static void main(String[] args) throws Exception {
        int bound = start();
        if (bound == 0) {
            System.err.println("apiserver: 127.0.0.1:443 and :80 are taken already (another stand-in?)");
            System.exit(1);
        }
        System.out.println("apiserver: serving the app's hosts on"
                + ((bound & 1) != 0 ? " https://127.0.0.1:443" : "") + ((bound & 2) != 0 ? " http://127.0.0.1:80" : "")
                + (bound != 3 ? " (the other port is taken)" : ""));
        if (args.length > 0 && "--with-parent".equals(args[0])) {
            while (System.in.read() >= 0) {
                // wait for the launching JVM to end
            }
            System.exit(0);
        }
    }

    /**
     * Makes sure the stand-in serves, for tests: when nothing answers on 127.0.0.1:443 and :80 it launches
     * one in a JVM of its own (so the test JVM's security providers, such as Robolectric's, do not
     * reach its TLS) that ends with the test JVM, and waits until it answers. Safe to call from
     * every test class and from any class loader: a stand-in that answers already (launched by an
     * earlier call, or started on its own) is used as it is, once one that the test JVM before
     * launched has ended.
     */
    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        try {
            awaitEndOfOthers();
            if (!answers()) {
                ProcessBuilder pb = new ProcessBuilder(
                        new File(System.getProperty("java.home"), "bin/java").getPath(),
                        "-Dapiserver.dir=" + DIR.getAbsolutePath(), "-Djava.awt.headless=true",
                        "-Dstandin.ip=" + LOOPBACK.getHostAddress(),
                        "-cp", root("apiserver/ApiServer.class") + File.pathSeparator + root("org/json/JSONObject.class"),
                        ApiServer.class.getName(), "--with-parent");
                File log = new File("target");
                pb.redirectErrorStream(true);
                pb.redirectOutput(log.isDirectory() ? ProcessBuilder.Redirect.appendTo(new File(log, "apiserver.log"))
                        : ProcessBuilder.Redirect.to(new File(System.getProperty("java.io.tmpdir"), "apiserver.log")));
                final Process process = pb.start();
                Runtime.getRuntime().addShutdownHook(new Thread() {
                    public void run() {
                        process.destroy();
                    }
                });
                long deadline = System.currentTimeMillis() + 60000;
                while (!answers()) {
                    if (System.currentTimeMillis() > deadline || !process.isAlive()) {
                        throw new IllegalStateException("apiserver: the stand-in did not start (see apiserver.log)");
                    }
                    Thread.sleep(100);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("apiserver: cannot start", e);
        } catch (InterruptedException e) {
            throw new IllegalStateException("apiserver: interrupted while starting", e);
        }
        started = true;
    }

    /**
     * Waits (a minute at most) until the stand-ins that other JVMs launched on this address have
     * ended: the one of the test JVM before is still going away while the next one starts.
     */
    private static void awaitEndOfOthers() {
        String mine = "-Dstandin.ip=" + LOOPBACK.getHostAddress() + " ";
        ProcessHandle me = ProcessHandle.current();
        for (ProcessHandle other : ProcessHandle.allProcesses().toArray(ProcessHandle[]::new)) {
            String command = other.info().commandLine().orElse("");
            if (command.contains(mine) && command.endsWith(ApiServer.class.getName() + " --with-parent")
                    && !me.equals(other.parent().orElse(null))) {
                try {
                    other.onExit().get(60, TimeUnit.SECONDS);
                } catch (Exception e) {
                    // still there (its JVM goes on): it is used as it is
                }
            }
        }
    }

    private static boolean answers() {
        return answers(443) && answers(80);
    }

    private static boolean answers(int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(LOOPBACK, port), 1000);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /** The class folder or jar that holds a class file. */
    private static String root(String classFile) throws IOException {
        URL url = ApiServer.class.getClassLoader().getResource(classFile);
        try {
            if ("jar".equals(url.getProtocol())) {
                return new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).getPath();
            }
            String path = new File(url.toURI()).getPath();
            return path.substring(0, path.length() - classFile.length() - 1);
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** Binds the ports it can: 1 for https, 2 for http; 0 when both were bound already. */
    static int start() throws Exception {
        Store store = new Store(new File(DIR, "seed.json"));
        HttpHandler handler = new Dispatcher(store, findAreas());
        ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "apiserver");
                t.setDaemon(true);
                return t;
            }
        });
        int bound = 0;
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.setExecutor(executor);
            https.start();
            bound |= 1;
        } catch (BindException e) {
            // served already
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(LOOPBACK, 80), 50);
            http.createContext("/", handler);
            http.setExecutor(executor);
            http.start();
            bound |= 2;
        } catch (BindException e) {
            // served already
        }
        return bound;
    }

    private static InetAddress loopback() {
        try {
            return InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("JKS", "SUN");
        InputStream in = new FileInputStream(new File(DIR, "standin.jks"));
        try {
            keys.load(in, PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Every class of this package that implements Area, by name. */
    private static List<Area> findAreas() throws Exception {
        ClassLoader loader = ApiServer.class.getClassLoader();
        URL self = loader.getResource("apiserver/ApiServer.class");
        List<String> names = new ArrayList<String>();
        if ("jar".equals(self.getProtocol())) {
            Enumeration<JarEntry> entries = ((JarURLConnection) self.openConnection()).getJarFile().entries();
            while (entries.hasMoreElements()) {
                String n = entries.nextElement().getName();
                if (n.startsWith("apiserver/") && n.endsWith(".class") && n.indexOf('/', 10) < 0) {
                    names.add(n.substring(10, n.length() - 6));
                }
            }
        } else {
            for (String n : new File(self.toURI()).getParentFile().list()) {
                if (n.endsWith(".class")) {
                    names.add(n.substring(0, n.length() - 6));
                }
            }
        }
        Collections.sort(names);
        List<Area> areas = new ArrayList<Area>();
        for (String n : names) {
            if (n.contains("$")) {
                continue;
            }
            Class<?> c = Class.forName("apiserver." + n, true, loader);
            if (Area.class.isAssignableFrom(c) && !c.isInterface()) {
                areas.add((Area) c.getDeclaredConstructor().newInstance());
            }
        }
        return areas;
    }

    /** Hands each request to the first area that serves its path. */
    private static final class Dispatcher implements HttpHandler {
        private final Store store;
        private final List<Area> areas;

        Dispatcher(Store store, List<Area> areas) {
            this.store = store;
            this.areas = areas;
        }

        public void handle(HttpExchange exchange) {
            Reply reply;
            String where = exchange.getRequestURI().getPath();
            try {
                Request req = new Request(exchange, store);
                where = req.method + " " + req.host + req.path;
                Object out = null;
                for (Area area : areas) {
                    out = area.serve(req);
                    if (out != null) {
                        break;
                    }
                }
                if (out instanceof Reply) {
                    reply = (Reply) out;
                } else if (out instanceof JSONObject) {
                    reply = Reply.json(200, (JSONObject) out);
                } else {
                    System.err.println("apiserver: no endpoint for " + where);
                    reply = Reply.json(404, Reply.error("not_found", "no endpoint " + req.path));
                }
            } catch (Throwable t) {
                System.err.println("apiserver: failed on " + where);
                t.printStackTrace();
                reply = new Reply(500, "text/plain", String.valueOf(t).getBytes());
            }
            try {
                for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                    exchange.getResponseHeaders().add(h.getKey(), h.getValue());
                }
                if (reply.contentType != null) {
                    exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                }
                boolean empty = reply.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
                exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
                if (!empty) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(reply.body);
                    out.close();
                }
            } catch (Exception e) {
                System.err.println("apiserver: cannot answer " + where + ": " + e);
            } finally {
                exchange.close();
            }
        }
    }
}
