/*
 * Handles the button that moves every right-list entry of a ButtonPanel's DoubleList back to the
 * left, with no limit check.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAllListener implements ActionListener {

    final ButtonPanel parent;

    RemoveAllListener(ButtonPanel parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent evt) {

        parent.doubleList.moveAllRightToLeft();
    }
}
