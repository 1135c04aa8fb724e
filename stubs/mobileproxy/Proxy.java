// Stands in for Proxy of the Outline SDK's gomobile library (mobileproxy): a real local HTTP proxy on the
// address it reports. It answers CONNECT with a tunnel and forwards plain HTTP requests (absolute URI) to
// their origin, each over a stream of its StreamDialer; a failed dial answers 502. No circumvention.
package mobileproxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each accepted connection gets its own daemon thread and carries one request. The head is read up
 * to the blank line, and a head over 64 KiB closes the connection unanswered. For plain HTTP, the
 * proxy and connection headers are dropped and Connection: close is added. After that, bytes are
 * piped both ways until a side ends. Every live client and target socket is kept in open, so stop
 * can close the listener, wait up to timeoutSeconds for those sockets to empty, and then close
 * whatever remains.
 */
public final class Proxy {
    private final ServerSocket server;
    private final StreamDialer dialer;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Thread acceptor;

    Proxy(String host, int port, StreamDialer dialer) throws IOException {
        this.dialer = dialer;
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        acceptor = new Thread(this::acceptLoop, "mobileproxy-" + port());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String address() {
        return host() + ":" + port();
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public long port() {
        return server.getLocalPort();
    }

    /** Stops listening and, after up to timeoutSeconds for running exchanges, closes them. */
    public void stop(long timeoutSeconds) {
        try { server.close(); } catch (IOException ignored) { }
        try { acceptor.join(1000); } catch (InterruptedException ignored) { } // the port is free once accept returns
        long end = System.currentTimeMillis() + timeoutSeconds * 1000;
        while (!open.isEmpty() && System.currentTimeMillis() < end) {
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
        for (Socket s : open) close(s);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                open.add(client);
                Thread t = new Thread(() -> serve(client), "mobileproxy-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Socket target = null;
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String head = readHead(in);
            if (head == null) return;
            String[] lines = head.split("\r\n");
            String[] req = lines[0].split(" ");
            if (req.length != 3) { reply(out, "400 Bad Request"); return; }
            boolean connect = req[0].equalsIgnoreCase("CONNECT");
            String host; int port; String path = null;
            if (connect) {
                int c = req[1].lastIndexOf(':');
                host = req[1].substring(0, c).replace("[", "").replace("]", "");
                port = Integer.parseInt(req[1].substring(c + 1));
            } else {
                URI uri = URI.create(req[1]);
                if (!"http".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) { reply(out, "400 Bad Request"); return; }
                host = uri.getHost();
                port = uri.getPort() == -1 ? 80 : uri.getPort();
                path = (uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath())
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            }
            try {
                target = dialer.dial(host, port);
            } catch (IOException e) {
                reply(out, "502 Bad Gateway");
                return;
            }
            open.add(target);
            OutputStream tout = target.getOutputStream();
            if (connect) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } else {
                StringBuilder sb = new StringBuilder(req[0]).append(' ').append(path).append(' ').append(req[2]).append("\r\n");
                for (int i = 1; i < lines.length; i++) {
                    String name = lines[i].split(":", 2)[0].trim();
                    if (name.equalsIgnoreCase("Proxy-Connection") || name.equalsIgnoreCase("Connection")
                        || name.equalsIgnoreCase("Proxy-Authorization")) continue;
                    sb.append(lines[i]).append("\r\n");
                }
                sb.append("Via: 1.1 mobileproxy\r\nConnection: close\r\n\r\n");
                tout.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
                tout.flush();
            }
            Socket t = target;
            Thread up = new Thread(() -> pipe(in, tout, t), "mobileproxy-up");
            up.setDaemon(true);
            up.start();
            pipe(target.getInputStream(), out, client);
        } catch (IOException | RuntimeException ignored) {
        } finally {
            close(client);
            if (target != null) close(target);
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket toSocket) {
        byte[] buf = new byte[16384];
        try {
            for (int n; (n = from.read(buf)) != -1; ) {
                to.write(buf, 0, n);
                to.flush();
            }
            toSocket.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;
        for (int b; (b = in.read()) != -1; ) {
            head.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            if (state == 4) return head.toString("ISO-8859-1").trim();
            if (head.size() > 65536) return null;
        }
        return null;
    }

    private static void reply(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private void close(Socket s) {
        open.remove(s);
        try { s.close(); } catch (IOException ignored) { }
    }
}
