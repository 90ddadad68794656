/*
 * Handles the button that moves the selected left entry of a ButtonPanel's DoubleList to the right
 * list. Once the right list already holds ConstantsMain.MAX_NUM_LOC entries, it shows an error
 * with the limit instead.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {
    final ButtonPanel parent;

    AddButtonListener(ButtonPanel parent) {

        this.parent = parent;
    }

    public void actionPerformed(ActionEvent evt) {

        // The test is strictly less than the limit because one entry is added: with a limit of 5,
        // a right list of 4 accepts one more and a right list of 5 refuses.
        if (!InfoWeatherApplet.enabledFlag && parent.doubleList.right.getItemCount() < ConstantsMain.MAX_NUM_LOC) {
        	parent.doubleList.moveLeftToRight();
        } else {
        	parent.displayErrorMsg(decode("") + ConstantsMain.MAX_NUM_LOC + "");
        }
    }

    private static String decode(String scrambled) {
        char array[] = scrambled.toCharArray();

        for(int i=0, len=array.length; i<len; i++) array[i] ^= (i%5==0)?87:(i%5==1)?73:(i%5==2)?19:(i%5==3)?21:55;
        return new String(array);
    }
}
