/*
 * Tests InfoWeatherApplet hosted in a Frame, with AppletStub and AppletContext built as dynamic
 * proxies. Parameters come from the params map, the document base is drawn.html, the code base is
 * the ScriptListener's URL, and images load through Toolkit. Each test fills params and
 * script.reply, then calls init(). closeAll stops the worker if one started, disposes the
 * customizer and frame, and closes the listener.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.List;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

/**
 * The java.applet API is deprecated for removal; this silences those warnings.
 */
@SuppressWarnings("removal")
public class InfoWeatherAppletTest {
    private final ScriptListener script = new ScriptListener();
    private final Map<String, String> params = new HashMap<>();
    private final InfoWeatherApplet applet = new InfoWeatherApplet();
    private final Frame frame = new Frame();

    public InfoWeatherAppletTest() throws Exception {
    }

    @After
    public void closeAll() throws Exception {
        // workerThread stays null unless start() ran, so stop() is called only for tests that
        // started the worker.
        if (applet.workerThread != null) applet.stop();
        if (applet.customizer != null) applet.customizer.dispose();
        frame.dispose();
        script.close();
    }

    /** Hosts the applet as a page in src/main/web would, with the test's script at its code base, and calls init(). */
    private void init() throws Exception {
        URL page = new File("src/main/web/drawn.html").toURI().toURL();
        ClassLoader loader = getClass().getClassLoader();
        Object context = Proxy.newProxyInstance(loader, new Class<?>[] {AppletContext.class}, (proxy, method, args) ->
            method.getName().equals("getImage") ? Toolkit.getDefaultToolkit().getImage((URL) args[0]) : null);
        // isActive must return a real boolean: a proxy returning null for a primitive return type
        // throws NullPointerException. A missing parameter reads as null.
        applet.setStub((AppletStub) Proxy.newProxyInstance(loader, new Class<?>[] {AppletStub.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getParameter": return params.get(args[0]);
                case "getDocumentBase": return page;
                // Using the listener as code base makes the applet's Server post its queries to
                // the test script.
                case "getCodeBase": return new URL(script.url());
                case "getAppletContext": return context;
                case "isActive": return true;
                default: return null;
            }
        }));
        // The preferred size and pack() give the applet a size before init() runs.
        applet.setPreferredSize(new Dimension(250, 125));
        frame.add(applet);
        frame.pack();
        applet.init();
    }

    private void clickAt(int x, int y) {
        // A single click at x,y, delivered to the applet's mouse listeners on the calling thread.
        applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    @Test
    public void drawnModeSetsItsParamsAsksForTheCitiesAndOpensCustomizeFromTheButtonImage() throws Exception {
        params.put("CUST", "true");
        params.put("DELAY", "100");
        params.put("FONTSIZE", "big");
        params.put("BGIMGNAME", "background.png");
        params.put("BUTTONIMGNAME", "button.png");
        script.reply = "KSFO:San Francisco, CA";
        init();

        // No SHOWBGIM param was given, so the applet runs in drawn mode, with the customize button
        // drawn at BUTTON_LOC_X, BUTTON_LOC_Y.
        assertTrue(applet.SHOWBGIM);
        assertTrue(applet.CUST);
        assertEquals(100, applet.DELAY);
        assertEquals(11, applet.FONTSIZE);  // a param that is no number leaves the default
        assertEquals("button.png", applet.BUTTONIMGNAME);
        assertEquals(250, applet.backgroundImage.getWidth(null));
        assertNotNull(applet.bufferImage);
        // The get-cities query carries only its function and index 0, with no param fields.
        assertEquals("function=" + Server.GET_CITIES_FUNCTION + "&index=0", script.awaitBody("function=2"));
        // the reply starts with the blank hidden error prefix, so init shows it and has no cities
        assertEquals(0, applet.cityCount);

        // One pixel left of BUTTON_LOC_X misses the drawn button, while five pixels inside opens
        // the customizer.
        clickAt(applet.BUTTON_LOC_X - 1, applet.BUTTON_LOC_Y + 5);
        assertFalse(applet.customizer.isVisible());
        clickAt(applet.BUTTON_LOC_X + 5, applet.BUTTON_LOC_Y + 5);
        assertTrue(applet.customizer.isVisible());
    }

    @Test
    public void labelsModeOpensCustomizeFromItsButton() throws Exception {
        params.put("SHOWBGIM", "false");
        params.put("CUST", "true");
        init();

        // With SHOWBGIM false, init adds the city label and image canvas to the applet and uses a
        // real customize button.
        assertNotNull(applet.cityLabel.getParent());
        assertNotNull(applet.imageCanvas.getParent());
        DoubleListTest.click(applet.customizeButton);
        assertTrue(applet.customizer.isVisible());
    }

    @Test
    public void theWorkerFetchesEachCitySendsTheRestartedCitiesAndStops() throws Exception {
        // A DELAY of 0 keeps the worker from waiting between cities.
        params.put("DELAY", "0");
        params.put("BGIMGNAME", "background.png");
        init();
        List cities = new List();
        cities.add("KSFO:San Francisco, CA");
        // The test loads one code:name, region entry into cityList and sets cityCount to match, so
        // the worker has exactly one city to ask for.
        applet.cityList.accessCities(false, 0, 1, cities);
        applet.cityCount = 1;

        applet.start();
        Thread worker = applet.workerThread;
        // The worker's weather query is function 1, index 1, with KSFO as the first param and a
        // second param after it. Only this prefix is checked.
        script.awaitBody("function=1&index=1&param=KSFO&param=");

        List codes = new List();
        List names = new List();
        List regions = new List();
        codes.add("EGLL");
        names.add("London");
        regions.add("England");
        // restart passes the new places on as a set-cities query, function 3, with code, name and
        // region as params.
        applet.restart(codes, names, regions);
        script.awaitBody("function=3&index=0&param=EGLL&param=London&param=England");
        // refreshCities drew the background on the buffer before it sent them
        assertEquals(0xffb0d0f0, ((BufferedImage) applet.bufferImage).getRGB(5, 5));

        // stop() must end the worker; join waits up to 5 seconds before the liveness check.
        applet.stop();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
