/*
 * Answers HTTP requests on a loopback port, one connection at a time, on a daemon thread. For each
 * request it reads the headers up to the blank line, stores the Content-Length body, and answers
 * 200 with the current reply. Tests set reply before the applet or Server posts, then poll the
 * stored bodies with awaitBody.
 */
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Plays the weather script for the tests on 127.0.0.1: keeps each request's body and answers with reply. */
class ScriptListener implements Closeable {
    /**
     * Port 0 lets the system pick a free port, with a backlog of 50, bound to loopback only. url()
     * reads back the chosen port.
     */
    final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    /**
     * The serving thread adds bodies while tests read them, so awaitBody iterates while holding
     * the list's lock.
     */
    final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    /**
     * volatile makes a reply set on the test thread visible to the serving thread.
     */
    volatile String reply = "";

    ScriptListener() throws IOException {
        Thread serving = new Thread(this::serve);
        // As a daemon, the serving thread cannot keep the JVM running after the tests.
        serving.setDaemon(true);
        serving.start();
    }

    String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /** Waits until a request's body starts with the given text, and returns that body. */
    String awaitBody(String start) throws InterruptedException {
        // 200 tries at 50 ms each wait about 10 seconds before failing with the number of bodies
        // seen.
        for (int tries = 0; tries < 200; tries++) {
            synchronized (bodies) {
                for (String body : bodies) if (body.startsWith(start)) return body;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no request starting with " + start + " in " + bodies.size());
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                int length = 0;
                // Headers end at the empty line. "content-length:" is 15 characters, so
                // substring(15) leaves the number. Without that header the length stays 0 and the
                // body is empty.
                for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                }
                char[] body = new char[length];
                // The length counts decoded chars, which matches the byte count for the ASCII,
                // URL-encoded bodies the tests send. The loop reads until every char has arrived.
                for (int n = 0; n < length; ) n += in.read(body, n, length - n);
                bodies.add(new String(body));
                byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
                // Status line and headers go in ASCII, then the reply bytes. Closing the socket at
                // the end of the try ends the response.
                client.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + answer.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                client.getOutputStream().write(answer);
            } catch (IOException e) {
                // the test closed the listener, or the client went away
            }
        }
    }

    public void close() throws IOException {
        // Closing makes the pending accept throw, which the serve loop catches, and the loop then
        // ends because isClosed is true.
        socket.close();
    }
}
