// Stands in for Mobileproxy, the entry point of the Outline SDK's gomobile library (mobileproxy), which no
// registry serves. It runs a real local HTTP proxy (CONNECT and plain HTTP forwarding); the dialers it makes
// connect straight to the target: it does no circumvention (no Shadowsocks, no DNS or TLS tricks).
package mobileproxy;

import android.net.Uri;
import android.util.Base64;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

public abstract class Mobileproxy {
    private static final List<String> CIPHERS =
        Arrays.asList("chacha20-ietf-poly1305", "aes-128-gcm", "aes-192-gcm", "aes-256-gcm");

    public static Proxy runProxy(String localAddress, StreamDialer dialer) throws Exception {
        int colon = localAddress.lastIndexOf(':');
        return new Proxy(localAddress.substring(0, colon), Integer.parseInt(localAddress.substring(colon + 1)), dialer);
    }

    /** A Shadowsocks key (SIP002 or legacy ss:// form): the method must be one the SDK knows. */
    public static StreamDialer newStreamDialerFromConfig(String config) throws Exception {
        String c = config.trim();
        if (c.isEmpty()) return new StreamDialer(null);
        if (!c.startsWith("ss://")) throw new Exception("unsupported config: " + c.split(":", 2)[0]);
        String body = c.substring(5).split("#", 2)[0].split("/\\?|\\?", 2)[0];
        String userInfo, hostPort;
        int at = body.lastIndexOf('@');
        if (at < 0) {
            String plain = decode(body);
            at = plain.lastIndexOf('@');
            if (at < 0) throw new Exception("invalid ss key: no server");
            userInfo = plain.substring(0, at);
            hostPort = plain.substring(at + 1);
        } else {
            String raw = Uri.decode(body.substring(0, at));
            userInfo = raw.contains(":") ? raw : decode(raw);
            hostPort = body.substring(at + 1);
        }
        int colon = userInfo.indexOf(':');
        if (colon <= 0 || !CIPHERS.contains(userInfo.substring(0, colon).toLowerCase()))
            throw new Exception("invalid ss key: unsupported cipher");
        int portAt = hostPort.lastIndexOf(':');
        if (portAt <= 0) throw new Exception("invalid ss key: no port");
        String host = hostPort.substring(0, portAt).replace("[", "").replace("]", "");
        return new StreamDialer(InetSocketAddress.createUnresolved(host, Integer.parseInt(hostPort.substring(portAt + 1))));
    }

    /** Checks the DNS/TLS strategy config; the stand-in then dials directly, whatever it names. */
    public static StreamDialer newSmartStreamDialer(StringList testDomains, String config, LogWriter logWriter) throws Exception {
        JSONObject json = new JSONObject(config);
        if (!json.has("dns") && !json.has("tls")) throw new Exception("config names no dns or tls strategy");
        logWriter.writeString("smart dialer: " + testDomains.items.size() + " test domains, direct connection\n");
        return new StreamDialer(null);
    }

    public static StringList newListFromLines(String lines) {
        List<String> items = new ArrayList<>();
        for (String line : lines.split("\n")) if (!line.trim().isEmpty()) items.add(line.trim());
        return new StringList(items);
    }

    public static LogWriter newStderrLogWriter() {
        return s -> System.err.print(s);
    }

    private static String decode(String b64) throws Exception {
        try {
            return new String(Base64.decode(b64, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return new String(Base64.decode(b64, Base64.DEFAULT), StandardCharsets.UTF_8);
        }
    }
}
