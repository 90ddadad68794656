/*
 * Handles the button that moves the selected right entry to the top of the left list; without a
 * selection, nothing happens.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {
    final ButtonPanel parent;

    RemoveButtonListener(ButtonPanel parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent evt) {

        parent.doubleList.moveRighttoLeft();
    }
}
