// Stands in for StreamDialer of the Outline SDK's gomobile library (mobileproxy), which no registry serves.
// It opens the outgoing TCP streams of the local proxy: straight to the target (no circumvention); a
// dialer made from a Shadowsocks key first checks that the key's server answers, so a dead key fails.
package mobileproxy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class StreamDialer {
    private final InetSocketAddress server;

    StreamDialer(InetSocketAddress server) {
        this.server = server;
    }

    Socket dial(String host, int port) throws IOException {
        if (server != null) {
            try (Socket probe = new Socket()) {
                probe.connect(new InetSocketAddress(server.getHostString(), server.getPort()), 10_000);
            }
        }
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 10_000);
        return socket;
    }
}
