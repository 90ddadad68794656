import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Closing a window disposes of it.
class CloseWindow extends WindowAdapter {

    public void windowClosing(WindowEvent evt) {
        evt.getWindow().dispose();
    }
}
