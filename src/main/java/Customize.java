/*
 * Builds the location-picker window. A radio pair chooses between two country tables, and picking
 * a country in the list below fills a DoubleList with that country's places. Three buttons at the
 * bottom hand the chosen right-hand entries to a CustomizeButtonListener. Country names come from
 * ConstantsLoc.pairTableA or pairTableB, and per-country place rows come from listTableC or
 * listTableD at matching indexes. setParent has to be called before the restart button is used,
 * because the listener calls back through parentRef.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class Customize extends Frame implements ItemListener {

    /**
     * Shows eight rows with single selection, so getSelectedIndex in itemStateChanged yields one
     * row index into the per-country place table.
     */
    private List countryList = new java.awt.List(8, false);
    private List secondaryList = new java.awt.List();
    private List tertiaryList = new java.awt.List();
    private CheckboxGroup modeGroup;
    private Checkbox primaryCheckbox;
    private Checkbox secondaryCheckbox;
    Button restartButton;
    Button cancelButton;
    Button clearButton;
    public DoubleList dblList;

    private int in;

    private ConstantsLoc clc = new ConstantsLoc();

    InfoWeatherApplet parentRef;

    public Customize(String title) {
   	super(title);

        setSize(550, 350);
        addWindowListener(new CloseWindow());
        setLayout(new BorderLayout(10,10));

        modeGroup = new CheckboxGroup();
        // Both checkboxes share modeGroup, so selecting one clears the other. The first starts
        // selected, matching the pairTableA load at the end of the constructor.
        primaryCheckbox = new Checkbox(decode(""), modeGroup, true);
        primaryCheckbox.addItemListener(this);

        secondaryCheckbox = new Checkbox(decode(""), modeGroup, false);
        secondaryCheckbox.addItemListener(this);

        //a panel to contain the two checkboxes and the upper list
        Panel pl = new Panel();
        pl.setLayout(new BorderLayout());
        pl.add(primaryCheckbox, BorderLayout.NORTH);
        pl.add(secondaryCheckbox, BorderLayout.CENTER);
        pl.add(countryList,  BorderLayout.SOUTH);

        // The window listens to its own checkboxes and country list, and itemStateChanged tells
        // them apart by event source.
        countryList.addItemListener(this);

        add(pl, BorderLayout.NORTH);
	add(new Label(decode("")), BorderLayout.WEST);
	add(new Label(decode("")), BorderLayout.EAST);

	dblList = new DoubleList();
	add(dblList, BorderLayout.CENTER);

	Panel p = new Panel();
	restartButton = new Button(decode(""));
	cancelButton = new Button(decode(""));
	clearButton = new Button(decode(""));

	p.add(restartButton);
	p.add(cancelButton);
	p.add(clearButton);
	add(p, BorderLayout.SOUTH);

	// Each button gets its own listener object. Each listener compares the event source with this
	// window's button fields.
	cancelButton.addActionListener(new CustomizeButtonListener(this));
	restartButton.addActionListener(new CustomizeButtonListener(this));
	clearButton.addActionListener(new CustomizeButtonListener(this));
	addItems(countryList, ConstantsLoc.pairTableA);
    }

    /**
     * With enabledFlag clear, the primary box reloads pairTableA, the secondary box reloads
     * pairTableB, and a country pick fills the left list from listTableC or listTableD according
     * to which box is on.
     */
    public void itemStateChanged(ItemEvent evt) {

    	boolean flag = InfoWeatherApplet.enabledFlag;
    	Object source = evt.getSource();

    	if (!flag && source == primaryCheckbox) {
    		// Switching tables empties only the left side, so places already chosen on the right
    		// survive the switch.
    		dblList.emptyLeftList();
    		countryList.removeAll();
    		addItems(countryList, ConstantsLoc.pairTableA);
    		return;
    	}

    	source = evt.getSource();
    	if (source == (flag ? primaryCheckbox : secondaryCheckbox)) {
    		dblList.emptyLeftList();
    		countryList.removeAll();
    		addItems(countryList, ConstantsLoc.pairTableB);
    		return;
    	}

    	source = evt.getSource();
    	if (source == countryList) {
    		// The selected row indexes the place table directly, so row k of the country table has
    		// to correspond to row k of the place table.
    		int selIndex = countryList.getSelectedIndex();
    		String country = countryList.getSelectedItem();
    		if (!flag && primaryCheckbox.getState() == true)
    			dblList.fillDoubleList(ConstantsLoc.listTableC[selIndex], country);
    		else if ((flag ? primaryCheckbox.getState() : secondaryCheckbox.getState()) == true)
    			dblList.fillDoubleList(ConstantsLoc.listTableD[selIndex], country);
    	}
    }

    public void setParent(InfoWeatherApplet pp) {
    	parentRef = pp;
    }

    /**
     * Appends to the three right-hand lists in step, so index i of code, city and country
     * describes one location. It does not apply the MAX_NUM_LOC check made by the add buttons.
     */
    public void AddCity(String code, String city, String country) {

	dblList.rightCode.add(code);
	dblList.right.add(city);
	dblList.rightCountry.add(country);
    }

    /**
     * Adds column 0 of each row in order. With enabledFlag clear, an empty table adds nothing.
     */
    public void addItems(List list, String table[][]) {
    	boolean check = !InfoWeatherApplet.enabledFlag;

    	for (int i = 0; !check || i < table.length; i++) {
    		check = true;
    		list.add(table[i][0]);
    	}

    }

   /**
    * XORs each character with one of five values chosen by its position modulo 5. Because XOR with
    * the same value undoes itself, applying the function twice restores the input.
    */
   private static String decode(String scrambled) {
        char array[] = scrambled.toCharArray();

        for(int i=0, len=array.length; i<len; i++) array[i] ^= (i%5==0)?75:(i%5==1)?30:(i%5==2)?98:(i%5==3)?27:66;
        return new String(array);
    }
}
