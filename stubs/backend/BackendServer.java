package backend;

import com.obraren.sceneadsdk.encode.EncodeUtils;

import b.d.a.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's backend, which can't be had: an HTTP server on 127.0.0.1 at a free port that speaks
 * the protocol of NetRequest and OkHttpRequester. It decodes each request's body and answers from the entries of
 * the data it was started with; the first entry that matches gives the reply:
 * <pre>
 * [{"path": "/optional/exact/path", "body": "text the decoded body contains", "data": {...}},
 *  {"body": "...", "code": 500, "msg": "a server error"}]
 * </pre>
 * An entry with "data" gives a reply of code 0 with that data; one with a "code" gives that code and "msg".
 * A request that no entry matches gets a server error (code 500). Files given to {@link #serveFile} are
 * served as they are. Every request is recorded in {@link #received()}.
 */
public class BackendServer {

    /** A request the stand-in received: its method, its path with query, and its decoded body. */
    public static class Received {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private final ServerSocket socket;
    private final JSONArray entries;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();

    private BackendServer(JSONArray entries) throws IOException {
        this.entries = entries;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "backend-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Starts the stand-in with the JSON array of entries read from the data.
     */
    public static BackendServer start(InputStream data) throws IOException, JSONException {
        return new BackendServer(new JSONArray(new String(data.readAllBytes(), StandardCharsets.UTF_8)));
    }

    /** @return the address to give the SDK with SceneAdParams.setNetHost, such as http://127.0.0.1:41234 */
    public String getHost() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Serves the bytes, as they are, at the path (such as "/files/a.apk"). */
    public void serveFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    public void stop() throws IOException {
        socket.close();
    }

    // Each connection on its own thread, so that one slow client holds up no other.
    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                new Thread(() -> {
                    try (Socket open = client) {
                        handle(open);
                    } catch (IOException | RuntimeException e) {
                        // a broken request: the others are served
                    }
                }, "backend-stand-in-client").start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    // Plain HTTP/1.1, one request a connection: the header lines are read as they come, whatever their names.
    private void handle(Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        String[] requestLine = readLine(in).split(" ");
        int length = 0;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(line.substring(colon + 1).trim());
            }
        }
        byte[] raw = new byte[length];
        new DataInputStream(in).readFully(raw);
        String body = new String(raw, StandardCharsets.UTF_8);
        try {
            body = EncodeUtils.decode(body);
        } catch (IllegalArgumentException notEncoded) {
            // kept as it came
        }
        String path = requestLine[1].split("\\?")[0];
        received.add(new Received(requestLine[0], requestLine[1], body));
        byte[] reply = files.get(path);
        if (reply == null) {
            reply = EncodeUtils.encode(reply(path, body).toString()).getBytes(StandardCharsets.UTF_8);
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private JSONObject reply(String path, String body) {
        JSONObject reply = new JSONObject();
        try {
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if ((!entry.has("path") || entry.getString("path").equals(path))
                        && (!entry.has("body") || body.contains(entry.getString("body")))) {
                    if (entry.has("data")) {
                        return reply.put(a_2.a(""), 0).put(a_2.a(""), entry.get("data"));
                    }
                    return reply.put(a_2.a(""), entry.optString("msg")).put(a_2.a(""), entry.getInt("code"));
                }
            }
            return reply.put(a_2.a(""), "no entry for " + path + " " + body).put(a_2.a(""), 500);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
