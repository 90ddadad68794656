/*
 * Shows a modal dialog with a message label and a close button at a given screen point. The
 * constructor lays out, packs and shows the dialog. Because it is modal, setVisible blocks the
 * caller until the dialog is disposed.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MsgBox extends java.awt.Dialog implements ActionListener {

	Button closeButton;
	
	MsgBox(Frame parent, String msg, Point point) {	

		// Passing true makes the dialog modal over parent.
		super(parent, decode(""), true);
		addWindowListener(new CloseWindow());
		setLayout(new java.awt.BorderLayout());

		add(new java.awt.Label(msg), java.awt.BorderLayout.CENTER);

		Panel p =  new Panel();
		p.setLayout(new java.awt.FlowLayout());
		p.add(closeButton = new Button(decode("")));
		closeButton.addActionListener(this);

		add(p, java.awt.BorderLayout.SOUTH);
		setLocation(point);
		// pack runs after all components are added, so the dialog sizes to the message before it
		// becomes visible.
		pack();
		setVisible(true);
	}

	public void actionPerformed(ActionEvent evt) {

		Object source = evt.getSource();

		// Disposing the dialog ends the modal wait inside the constructor's setVisible call.
		if (source == closeButton) 
			dispose();
	}

	private static String decode(String scrambled) {
		char array[] = scrambled.toCharArray();

		for(int i=0, len=array.length; i<len; i++) array[i] ^= (i%5==0)?50:(i%5==1)?111:(i%5==2)?97:(i%5==3)?52:79;
		return new String(array);
    }
}
