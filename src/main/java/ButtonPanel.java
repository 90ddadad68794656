/*
 * Lays out four buttons (Add, Add all, Remove, Remove all) in one column and gives each its own
 * listener, which receives this panel. Through the panel a listener reaches the lists and can show
 * an error over the enclosing Frame.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;

// The buttons between the two lists of a DoubleList.
class ButtonPanel extends java.awt.Panel {

    final DoubleList doubleList;

    ButtonPanel(DoubleList doubleList) {
	this.doubleList = doubleList;
	// Four rows, one column, 5-pixel gaps. The order of the add calls below fixes the
	// top-to-bottom order, which DoubleListTest relies on through getComponent(0) to
	// getComponent(3).
	setLayout(new GridLayout(4, 1, 5, 5));

	Button addButton = new Button("Add");
	Button addAllButton = new Button("Add all");
	Button removeButton = new Button("Remove");
	Button removeAllButton = new Button("Remove all");

	addButton.addActionListener(new AddButtonListener(this));
	addAllButton.addActionListener(new AddAllListener(this));
	removeButton.addActionListener(new RemoveButtonListener(this));
	removeAllButton.addActionListener(new RemoveAllListener(this));

	add(addButton);
	add(addAllButton);
	add(removeButton);
	add(removeAllButton);
    }

    // Shows the message over the Frame that holds this panel.

    public void displayErrorMsg(String msg) {
	// Precondition: the panel must sit inside a Frame and be showing. Otherwise the walk reaches a
	// null parent, or getLocationOnScreen fails.
	Container frame = getParent();
	while (!(frame instanceof Frame)) {
	    frame = frame.getParent();
	}
	new MsgBox((Frame) frame, msg, getLocationOnScreen());
    }
}
