/*
 * Displays one image on a canvas. refresh waits on a MediaTracker until the image has loaded,
 * sizes the canvas to it and paints at once. Later paints redraw the image over a light grey
 * rectangle of its size.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ImageCanvas extends java.awt.Canvas {

	private Image image;

	public void paint(Graphics g) {
		// Routes to update, which fills only the image area rather than clearing the whole canvas.
		update(g);
	}


	private void loadImage(Image img, MediaTracker tracker) {

		image = img;
		tracker.addImage(img, 0);

		try {
	    	// Blocks until image ID 0 has loaded, so getWidth and getHeight below return real
	    	// sizes instead of -1.
	    	tracker.waitForID(0);
		} catch(InterruptedException e) {
	    	System.out.println(decode(""));
		}

		setSize(image.getWidth(null), image.getHeight(null));
	}

	public void update(Graphics g) {
		if (image == null) return;

		g.setColor(Color.lightGray);
		g.fillRect(0, 0, image.getWidth(null), image.getHeight(null));
		g.drawImage(image, 0, 0, this);
	}

	public void refresh(Image img, MediaTracker tracker) {
		// A null image is ignored, and the previous image stays on display.
		if (img == null) return;

		loadImage(img, tracker);
		Graphics g = getGraphics();
		update(g);
		g.dispose();
	}

	private static String decode(String scrambled) {
		char array[] = scrambled.toCharArray();

		for(int i=0, len=array.length; i<len; i++) array[i] ^= (i%5==0)?4:(i%5==1)?8:(i%5==2)?80:(i%5==3)?26:84;
		return new String(array);
    }
}
