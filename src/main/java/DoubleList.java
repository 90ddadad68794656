/*
 * Keeps a two-column chooser: each side has a visible list of place names plus hidden lists of
 * codes and countries at the same indexes. The ButtonPanel between the sides triggers the move
 * methods, while Customize fills the left side per country and reads the right side as the result.
 * Every method here changes a side's three lists together, so an index names the same place in all
 * of them.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class DoubleList extends java.awt.Panel {

    //Variables
    public java.awt.List  leftList  = new java.awt.List();
    /**
     * These hidden companions of leftList are never added to the panel; they hold the code and
     * country for the name at the same index.
     */
    private java.awt.List leftCodes = new java.awt.List();
    private java.awt.List leftCountries = new java.awt.List();
	public java.awt.List  right  = new java.awt.List();
	/**
	 * Public so that Customize can preload selections and read the result.
	 */
	public java.awt.List  rightCode  = new java.awt.List();
	public java.awt.List  rightCountry  = new java.awt.List();
	/**
	 * Receives this panel so its buttons can reach the lists; it is created during field
	 * initialization, before the constructor body runs.
	 */
	private java.awt.Panel controlPanel = new ButtonPanel(this);
	private int in;
    public static int counter = 0;

    //Constructor
    public DoubleList() {
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();

	setLayout(gridbag);

	// Both lists stretch with equal weight while the button column gets no extra width, so spare
	// width splits evenly between the two lists.
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	c.weighty = 1.0;
	gridbag.setConstraints(leftList, c);

	c.fill = GridBagConstraints.VERTICAL;
	c.weightx = 0.0;
	c.weighty = 1.0;
	gridbag.setConstraints(controlPanel, c);

	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	c.weighty = 1.0;
	gridbag.setConstraints(right, c);

	add(leftList);
	add(controlPanel);
	add(right);
    }

    // Moves the entire left list to right. 						

    public void moveAllLeftToRight() {
    	// With enabledFlag clear, items 0 to end-1 are inserted into the right side at their own
    	// indexes. The left side is then cleared and the method returns.
    	boolean flag = InfoWeatherApplet.enabledFlag;
    	boolean valid = !flag;
    	int end = leftList.getItemCount();

    	for (int i = 0; ; i++) {
    		if (valid && i >= end) {
		leftList.removeAll();
		leftCodes.removeAll();
		leftCountries.removeAll();
		if (!flag) return;
    		} else {
		// Inserting at position i puts the moved block ahead of what the right list already held:
		// right [X] with left [A, B] becomes [A, B, X].
		right.add(leftList.getItem(i), i);
		rightCode.add(leftCodes.getItem(i), i);
		rightCountry.add(leftCountries.getItem(i), i);
    		}
    		valid = true;
    	}
    }
    // Moves entire right list back to left.						

    public void moveAllRightToLeft() {

	boolean flag = InfoWeatherApplet.enabledFlag;
	boolean valid = !flag;
	// Mirrors moveAllLeftToRight: with enabledFlag clear, every right entry is inserted at the
	// front of the left side in order, and then the right side is cleared.
	int end = right.getItemCount();

	for (int i = 0; ; i++) {
	    if (valid && i >= end) {
		right.removeAll();
		rightCode.removeAll();
		rightCountry.removeAll();
		if (!flag) return;
	    } else {
		leftList.add(right.getItem(i), i);
		leftCodes.add(rightCode.getItem(i), i);
		leftCountries.add(rightCountry.getItem(i), i);
	    }
	    valid = true;
	}
    }
    // Moves a selected item from left to right list.					

    public void moveLeftToRight() {

	// A selectedIndex of -1 means nothing is selected, so nothing moves.
	int selIndex = leftList.getSelectedIndex();

	if (selIndex < 0) return;

	String selLeft = leftList.getSelectedItem();
	// Code and country are read before removal, because removing shifts the later indexes.
	String selCode = leftCodes.getItem(selIndex);
	String selCountry = leftCountries.getItem(selIndex);

	leftList.remove(selIndex);
	leftCodes.remove(selIndex);
	leftCountries.remove(selIndex);

	// Inserting at position 0 shows the latest choice first; selecting it highlights the moved
	// row.
	right.add(selLeft, 0);
	rightCode.add(selCode, 0);
	rightCountry.add(selCountry, 0);
	right.select(0);
    }

    // Fills left list with items in "counties" with location "country".

    public void fillDoubleList(String counties[], String country) {
	// Index 0 of counties is skipped. Each later row is split at its first '|' into a code before
	// it and a name after it, so "ABC|Town" gives code ABC and name Town. A row without '|' makes
	// substring(0, -1) throw StringIndexOutOfBoundsException.
	leftList.removeAll();
	leftCodes.removeAll();
	leftCountries.removeAll();

	boolean valid = !InfoWeatherApplet.enabledFlag;
	for (int i = 1; !valid || i < counties.length; i++) {
		valid = true;
		in = counties[i].indexOf("|");
		leftList.add(counties[i].substring(in+1));
		leftCodes.add(counties[i].substring(0, in));
		leftCountries.add(country);
	}
    }

    // Clears items in left list.							

    public void emptyLeftList() {
    	leftList.removeAll();
    	leftCodes.removeAll();
    	leftCountries.removeAll();
    }

    // Clears items in right list.							

    public void emptyRightList() {
	right.removeAll();
	rightCode.removeAll();
	rightCountry.removeAll();
    }

    // Moves a selected item from right to left list.					

    public void moveRighttoLeft() {

	// Same steps as moveLeftToRight in reverse: the selected right row goes to the top of the left
	// lists and is selected.
	int selIndex = right.getSelectedIndex();

	if (selIndex < 0) return;

	String selLeft = right.getSelectedItem();
	String selCode = rightCode.getItem(selIndex);
	String selCountry = rightCountry.getItem(selIndex);

	right.remove(selIndex);
	rightCode.remove(selIndex);
	rightCountry.remove(selIndex);

	leftList.add(selLeft, 0);
	leftCodes.add(selCode, 0);
	leftCountries.add(selCountry, 0);
	leftList.select(0);
    }
}
