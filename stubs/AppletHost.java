// Stand-in for the browser's Java plug-in that hosts InfoWeatherApplet (no such host can be had here).
// It reads the applet tag of the page at the given URL, makes the applet with that page as its
// document base, the page's folder as its code base and the tag's params, puts it in a Frame at
// the tag's size, and calls init() and start(). Closing the frame calls stop() and destroy().
// Run with the built classes: java -cp target/classes stubs/AppletHost.java PAGE_URL
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
    private final URL page;
    private final Map<String, String> params = new HashMap<>();

    AppletHost(URL page) {
        this.page = page;
    }

    public static void main(String[] args) throws Exception {
        URL page = new URL(args[0]);
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes());
        }
        Matcher tag = Pattern.compile("<applet([^>]*)>(.*?)</applet>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(html);
        if (!tag.find()) throw new IllegalArgumentException("no applet tag in " + page);
        Map<String, String> attributes = attributes(tag.group(1));
        AppletHost host = new AppletHost(page);
        Matcher param = Pattern.compile("<param([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            host.params.put(p.get("name").toLowerCase(), p.get("value"));
        }

        String code = attributes.get("code").replaceFirst("\\.class$", "");
        Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(host);
        applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")),
                                              Integer.parseInt(attributes.get("height"))));
        Frame frame = new Frame(code);
        frame.add(applet);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        applet.init();
        frame.validate();
        frame.setVisible(true);
        applet.start();
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attributes = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|(\\S+))").matcher(text);
        while (m.find()) {
            attributes.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
        }
        return attributes;
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() {
        try {
            return new URL(page, ".");
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) {}

    // AppletContext: images and the status line; the rest is inert.
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public void showStatus(String status) { System.out.println("status: " + status); }
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    public void showDocument(URL url) {}
    public void showDocument(URL url, String target) {}
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
