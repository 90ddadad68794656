/*
 * Tests how DoubleList moves places between the left list and the three right-hand lists of names,
 * codes and regions using the four ButtonPanel buttons. It also tests that adding is refused once
 * too many places are chosen. click runs a button's listeners on the test thread. press clicks on
 * the event thread instead, so a modal MsgBox can open; it then closes the box and returns the
 * box's text.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import org.junit.After;
import org.junit.Test;

public class DoubleListTest {
    private final Customize customize = new Customize("");
    private final DoubleList lists = customize.dblList;
    /**
     * Component 1 of the DoubleList is the ButtonPanel, and its buttons come in the order they
     * were added.
     */
    private final ButtonPanel buttons = (ButtonPanel) lists.getComponent(1);
    private final Button add = (Button) buttons.getComponent(0);
    private final Button addAll = (Button) buttons.getComponent(1);
    private final Button remove = (Button) buttons.getComponent(2);
    private final Button removeAll = (Button) buttons.getComponent(3);

    @After
    public void closeWindow() {
        customize.dispose();
    }

    static void click(Button button) {
        // dispatchEvent runs the button's action listeners on the calling thread before it
        // returns.
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    @Test
    public void theFourButtonsMovePlacesWithTheirCodesAndRegion() throws Exception {
        // The first entry is the region. Each other entry is code|name, and only the name shows in
        // the left list. For example, adding Beta later puts B2 into rightCode and Region into
        // rightCountry.
        lists.fillDoubleList(new String[] {"Region", "A1|Alpha", "B2|Beta", "C3|Gamma"}, "Region");
        assertArrayEquals(new String[] {"Alpha", "Beta", "Gamma"}, lists.leftList.getItems());

        lists.leftList.select(1);
        assertNull(press(add, false));
        assertArrayEquals(new String[] {"Alpha", "Gamma"}, lists.leftList.getItems());
        assertArrayEquals(new String[] {"Beta"}, lists.right.getItems());
        assertArrayEquals(new String[] {"B2"}, lists.rightCode.getItems());
        assertArrayEquals(new String[] {"Region"}, lists.rightCountry.getItems());

        // Add all puts the left items Alpha and Gamma ahead of the Beta already on the right, and
        // their codes follow the same order: A1, C3, B2.
        assertNull(press(addAll, false));
        assertEquals(0, lists.leftList.getItemCount());
        assertArrayEquals(new String[] {"Alpha", "Gamma", "Beta"}, lists.right.getItems());
        assertArrayEquals(new String[] {"A1", "C3", "B2"}, lists.rightCode.getItems());

        // Index 2 is Beta. Removing it sends the name back to the left and drops B2 from the
        // codes.
        lists.right.select(2);
        assertNull(press(remove, false));
        assertArrayEquals(new String[] {"Beta"}, lists.leftList.getItems());
        assertArrayEquals(new String[] {"A1", "C3"}, lists.rightCode.getItems());

        assertNull(press(removeAll, false));
        assertArrayEquals(new String[] {"Alpha", "Gamma", "Beta"}, lists.leftList.getItems());
        assertEquals(0, lists.right.getItemCount());
        assertEquals(0, lists.rightCode.getItemCount());

        // nothing selected: Add and Remove do nothing
        assertNull(press(add, false));
        assertNull(press(remove, false));
        assertEquals(3, lists.leftList.getItemCount());
        assertEquals(0, lists.right.getItemCount());
    }

    @Test
    public void morePlacesThanFiveAreRefusedInAMessageBox() throws Exception {
        customize.setVisible(true);
        // AddCity fills the right side directly with four places. Add all then brings it to five
        // without a message box.
        for (int i = 1; i <= 4; i++) customize.AddCity("C" + i, "City " + i, "Region");
        lists.fillDoubleList(new String[] {"Region", "C5|City 5"}, "Region");
        assertNull(press(addAll, false));  // four and one make five
        assertEquals(5, lists.right.getItemCount());

        customize.AddCity("C6", "City 6", "Region");
        lists.fillDoubleList(new String[] {"Region", "C7|City 7"}, "Region");
        lists.leftList.select(0);
        String max = String.valueOf(ConstantsMain.MAX_NUM_LOC);
        // With six places on the right, Add and Add all are both refused. The box text is the
        // MAX_NUM_LOC limit, first closed by its button, then by its window. The counts do not
        // change.
        assertEquals(max, press(add, false));
        assertEquals(max, press(addAll, true));
        assertEquals(6, lists.right.getItemCount());
        assertArrayEquals(new String[] {"City 7"}, lists.leftList.getItems());
    }

    /** Clicks the button on the event thread, as a person does. A message box that the click opens is closed
        by its button, or by its window when byWindow, and its message returned; null when none opens. */
    static String press(Button button, boolean byWindow) throws Exception {
        // The click is queued on the event thread, so a modal MsgBox blocks there in its own event
        // loop and not in the test.
        EventQueue.invokeLater(() -> click(button));
        EventQueue.invokeAndWait(() -> { });  // runs after the click, or inside the modal box's event loop
        // The first visible MsgBox found is taken as the one the click opened. Its message is the
        // Label at component 0.
        for (Window window : Window.getWindows()) {
            if (window instanceof MsgBox && window.isVisible()) {
                MsgBox box = (MsgBox) window;
                // The box is closed on the event thread, and invokeAndWait returns only once that
                // close has run.
                EventQueue.invokeAndWait(() -> {
                    if (byWindow) box.dispatchEvent(new WindowEvent(box, WindowEvent.WINDOW_CLOSING));
                    else click(box.closeButton);
                });
                return ((Label) box.getComponent(0)).getText();
            }
        }
        return null;
    }
}
