/*
 * Tests Server against ScriptListener: the POST body of each function, URL encoding of params,
 * replies longer than one buffer and empty replies, and the error text returned when nothing
 * listens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import org.junit.After;
import org.junit.Test;

public class ServerTest {
    private final ScriptListener script = new ScriptListener();
    /**
     * Fields start in declaration order, so the listener exists and has a port before the Server
     * is built from its URL.
     */
    private final Server server = new Server(script.url());

    public ServerTest() throws Exception {
    }

    @After
    public void closeScript() throws Exception {
        script.close();
    }

    @Test
    public void getCitiesPostsItsFunctionAndHandsBackTheReplyAsItsCodeReadsIt() throws Exception {
        script.reply = "KSFO:San Francisco, CA\nKBOS:Boston, MA";
        // the hidden error prefix is blank, so every reply starts with it and comes back as a message
        assertEquals(script.reply, server.getCities());
        assertEquals("function=" + Server.GET_CITIES_FUNCTION + "&index=0", script.bodies.get(0));
        // getCities leaves initialList empty for this reply.
        assertEquals(0, server.initialList.getItemCount());
    }

    @Test
    public void setCitiesAndGetWeatherPostTheirParametersUrlEncoded() throws Exception {
        script.reply = "stored";
        assertEquals("stored", server.setCities("KSFO", "San Francisco", "CA & NV"));
        // A space becomes + and & becomes %26, so a region containing & cannot split into another
        // form field.
        assertEquals("function=3&index=0&param=KSFO&param=San+Francisco&param=CA+%26+NV", script.bodies.get(0));

        // a reply longer than doPOST's first buffer comes back whole
        script.reply = "x".repeat(5000);
        assertEquals(script.reply, server.getWeather("EGLL", "Temperature", 2));
        // Only the prefix is compared, because the body may carry more after these two params.
        assertTrue(script.bodies.get(1).startsWith("function=1&index=2&param=EGLL&param=Temperature"));

        script.reply = "";
        assertEquals("", server.getWeather("EGLL", "Unknown", 2));
    }

    @Test
    public void doPostWithNothingListeningReturnsTheErrorMessage() throws Exception {
        int port;
        // Opening and closing a socket frees a port just confirmed to be unused. Connecting to it
        // is refused, and doPOST returns text naming ConnectException instead of throwing.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String reply = new Server("http://127.0.0.1:" + port + "/").doPOST("", "function=2&index=0", false);
        assertTrue(reply, reply.contains("java.net.ConnectException"));
    }
}
