/*
 * Shows the applet's customizer window when the listened-to button is pressed, and does nothing if
 * it is already visible.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomizeClickHandler implements ActionListener {
    final InfoWeatherApplet applet;

    CustomizeClickHandler(InfoWeatherApplet applet) {
        this.applet = applet;
    }

    public void actionPerformed(ActionEvent evt) {

        if (applet.customizer.isVisible()) return;
        applet.customizer.setVisible(true);
    }
}
