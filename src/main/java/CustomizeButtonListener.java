/*
 * Routes the Customize window's buttons while enabledFlag is clear. Restart closes the window and
 * passes the right-hand code, city and country lists to the applet's restart method. Cancel only
 * closes the window, and clear empties the right side.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomizeButtonListener implements ActionListener {
    final Customize target;

    CustomizeButtonListener(Customize target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent evt) {

        boolean flag = InfoWeatherApplet.enabledFlag;
        Object source = evt.getSource();

        if (!flag && source == target.restartButton) {
        	target.dispose();
        	target.parentRef.restart(target.dblList.rightCode, target.dblList.right, target.dblList.rightCountry);
        } else if (!flag && source == target.cancelButton) {
            target.dispose();
        } else if (source == (flag ? target.restartButton : target.clearButton)) {
            target.dblList.emptyRightList();
        }
    }
}
