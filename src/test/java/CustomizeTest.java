/*
 * Tests the Customize window through its components, found by index: the US and international
 * checkboxes, the place list, the double list, and the restart, clear and cancel buttons. Each
 * test gets a new window tied to a new applet, shown in the constructor and disposed after the
 * test. Events go through dispatchEvent, so listeners have run before the next assertion.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import org.junit.After;
import org.junit.Test;

public class CustomizeTest {
    private final Customize customize = new Customize("");
    private final InfoWeatherApplet applet = new InfoWeatherApplet();
    /**
     * These casts depend on Customize's layout order. Component 0 is a panel whose first three
     * children are the two checkboxes and the list, so reordering them breaks every test here.
     */
    private final Panel upper = (Panel) customize.getComponent(0);
    private final Checkbox us = (Checkbox) upper.getComponent(0);
    private final Checkbox international = (Checkbox) upper.getComponent(1);
    private final List places = (List) upper.getComponent(2);

    public CustomizeTest() {
        // Linking the window to the applet is what lets the restart button hand the chosen places
        // over.
        customize.setParent(applet);
        customize.setVisible(true);
    }

    @After
    public void closeWindow() {
        customize.dispose();
    }

    /**
     * Sends a SELECTED item event to the source's listeners on the calling thread. The event alone
     * changes no state, so callers set the checkbox state first.
     */
    private static void choose(java.awt.ItemSelectable source, Object item) {
        ((java.awt.Component) source).dispatchEvent(new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    @Test
    public void usOrInternationalRefillsTheUpperListAndEmptiesTheLeft() {
        assertEquals(ConstantsLoc.pairTableA.length, places.getItemCount());
        customize.dblList.fillDoubleList(new String[] {"Region", "A1|Alpha"}, "Region");

        // Switching to international refills the list from pairTableB and clears the places that
        // fillDoubleList had put in the left list.
        international.setState(true);
        choose(international, international.getLabel());
        assertEquals(ConstantsLoc.pairTableB.length, places.getItemCount());
        assertEquals(0, customize.dblList.leftList.getItemCount());

        us.setState(true);
        choose(us, us.getLabel());
        assertEquals(ConstantsLoc.pairTableA.length, places.getItemCount());
    }

    @Test
    public void pickingAnEntryFillsTheLeftListFromItsTableRow() {
        places.select(3);
        // the hidden table rows are blank: the row's first place has no '|' before its name,
        // so fillDoubleList adds that name and stops at its code
        assertThrows(StringIndexOutOfBoundsException.class, () -> choose(places, 3));
        assertArrayEquals(new String[] {ConstantsLoc.listTableC[3][1]}, customize.dblList.leftList.getItems());
    }

    @Test
    public void restartHandsTheChosenPlacesToTheApplet() {
        // Two places go into the right-hand lists. Restart disposes the window and copies codes,
        // names and regions to the applet in the same order, then sets restartRequested.
        customize.AddCity("KSFO", "San Francisco", "CA");
        customize.AddCity("EGLL", "London", "England");
        DoubleListTest.click(customize.restartButton);
        assertFalse(customize.isDisplayable());
        assertArrayEquals(new String[] {"KSFO", "EGLL"}, applet.codeList.getItems());
        assertArrayEquals(new String[] {"San Francisco", "London"}, applet.nameList.getItems());
        assertArrayEquals(new String[] {"CA", "England"}, applet.countryList.getItems());
        assertTrue(applet.restartRequested);
    }

    @Test
    public void clearEmptiesTheRightListCancelAndClosingCloseTheWindow() {
        customize.AddCity("KSFO", "San Francisco", "CA");
        // Clear empties only the right list and leaves the window showing. Cancel disposes the
        // window without passing anything on, so the right list keeps its one entry.
        DoubleListTest.click(customize.clearButton);
        assertEquals(0, customize.dblList.right.getItemCount());
        assertTrue(customize.isShowing());

        customize.AddCity("KSFO", "San Francisco", "CA");
        DoubleListTest.click(customize.cancelButton);
        assertFalse(customize.isDisplayable());
        assertEquals(1, customize.dblList.right.getItemCount());
        assertFalse(applet.restartRequested);

        // Showing the disposed window again makes it displayable, so the WINDOW_CLOSING check
        // starts from an open window.
        customize.setVisible(true);
        customize.dispatchEvent(new WindowEvent(customize, WindowEvent.WINDOW_CLOSING));
        assertFalse(customize.isDisplayable());
    }
}
