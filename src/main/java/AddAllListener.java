/*
 * Handles the button that moves every left-list entry of a ButtonPanel's DoubleList to the right
 * list. When the result would exceed ConstantsMain.MAX_NUM_LOC, it shows an error message that
 * includes the limit instead.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllListener implements ActionListener {
    final ButtonPanel parent;

    AddAllListener(ButtonPanel parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent evt) {

        // Both lists are summed because all left entries join the right one. For example, 2 chosen
        // plus 3 offered gives 5 and passes, while 2 plus 4 gives 6 and is refused.
        if (!InfoWeatherApplet.enabledFlag && (parent.doubleList.leftList.getItemCount() + parent.doubleList.right.getItemCount()) <= ConstantsMain.MAX_NUM_LOC) {
			parent.doubleList.moveAllLeftToRight();
        } else {
        	parent.displayErrorMsg(decode("") + ConstantsMain.MAX_NUM_LOC + "");
        }
    }

    private static String decode(String scrambled) {
        char array[] = scrambled.toCharArray();

        for(int i=0, len=array.length; i<len; i++) array[i] ^= (i%5==0)?30:(i%5==1)?26:(i%5==2)?46:(i%5==3)?75:68;
        return new String(array);
    }
}
