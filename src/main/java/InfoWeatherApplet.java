/*
 * An applet that rotates through a list of cities, asks a weather server for each city's report
 * and then for each of eight condition readings, and shows them. When SHOWBGIM is true it paints
 * onto an offscreen buffer image; otherwise it uses AWT labels and an image canvas. init() copies
 * applet parameters into the public fields by reflection, builds the chosen display and loads the
 * first city list from the server, and start() launches the worker thread that runs run().
 * restart() stores new code, name and country lists and sets restartRequested, which makes run()
 * leave its rotation and call refreshCities() to send those lists to the server and rebuild the
 * rotation. The worker thread's drawWeather and the AWT thread's paint share bufferImage and both
 * lock on it.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class InfoWeatherApplet extends Applet implements Runnable,
                                                         MouseListener {
  static boolean enabledFlag = false;
  /**
   * run() keeps looping only while the thread running it is the one held here, and start() creates
   * a new thread only when this is null.
   */
  Thread workerThread = null;
  /**
   * Filled in init(); run() asks the server for each of these, in index order, for every city.
   */
  String[] conditionNames = new String[8];
  /**
   * True selects the painted buffer display and false the label and canvas display. Like every
   * public non-final field here, it can be replaced by an applet parameter of the same name in
   * initializeApplet.
   */
  public boolean SHOWBGIM = true;
  /**
   * In painted mode this loads the button image that opens the customizer; in label mode it adds a
   * customize Button.
   */
  public boolean CUST = false;
  /**
   * Milliseconds each condition stays on screen. run() adds up to 300 ms at random, and a failed
   * refresh waits DELAY + 4000.
   */
  public int DELAY = 7500;
  /**
   * FONTNAME, the style parsed from FONTSTYLE_STR and FONTSIZE together build textFont in init().
   */
  public String FONTNAME = xorDecode("");
  public String FONTSTYLE_STR = xorDecode("");
  public int FONTSIZE = 11;
  /**
   * Baseline positions in pixels for the drawString calls in drawWeather; they are used only in
   * painted mode.
   */
  public int CITY_LOC_X  =  5;
  public int CITY_LOC_Y = 20;
  public int STATE_LOC_X = 5;
  public int STATE_LOC_Y = 40;
  public int UPDTIME_LOC_X = 5;
  public int UPDTIME_LOC_Y = 60;
  public int CONDITION_LOC_X = 10;
  public int CONDITION_LOC_Y = 80;
  /**
   * Top-left corner of the button image, used both to draw it and to hit-test mouse clicks.
   */
  public int BUTTON_LOC_X = 180;
  public int BUTTON_LOC_Y = 100;
  /**
   * Color names resolved by parseColorName in init(); a name it does not recognise becomes black.
   */
  public String CITYSTATE_FONT_COLOR_STR = xorDecode("");
  public String UPDTIME_FONT_COLOR_STR = xorDecode("");
  public String CONDITION_FONT_COLOR_STR = xorDecode("");
  public String BGIMGNAME = xorDecode("");
  public String BUTTONIMGNAME = xorDecode("");
  public String TOPBGCOLOR_STR = xorDecode("");
  public int LAYOUT_HGAP = 60;
  public int LAYOUT_VGAP = 15;
  /**
   * Written by restart() on the caller's thread and read by the worker loop, so it is volatile to
   * let the worker see the change.
   */
  volatile boolean restartRequested = false;
  /**
   * Number of entries in the rotation held by cityList; the outer loop of run() exits when it is
   * zero.
   */
  int  cityCount = 0;
  /**
   * Index of the next city to show; run() wraps it to 0 when it reaches cityCount.
   */
  int  cityCursor = 0;
  String weatherReport;
  String cityName;
  String updateTime;
  String conditionName;
  Font textFont;
  int fontStyle;
  Server weatherServer;
  Cities cityList;
  Customize customizer;
  ConstantsMain constants = new ConstantsMain();

  MediaTracker mediaTracker;

  /**
   * Number of entries parsed from the server's reply in refreshCities; that count becomes the new
   * cityCount.
   */
  int listIndex;
  /**
   * displayList receives the parsed server reply. The code, name and country lists hold parallel
   * items copied in restart().
   */
  List  displayList   = new List();
  List  codeList      = new List();
  List  nameList      = new List();
  List  countryList   = new List();

  Label  cityLabel;
  Label  stateLabel;
  Label  updateLabel;
  Label  conditionLabel;
  Label  weatherLabel;
  Button customizeButton;

  Font smallFont;
  Color topBgColor;

  Image weatherImage = null;
  ImageCanvas imageCanvas;
  /**
   * Offscreen image that drawWeather draws into and paint copies to the screen; it exists only in
   * painted mode.
   */
  Image bufferImage = null;
  Image backgroundImage = null;
  Image buttonImage = null;

  Color cityStateColor;
  Color updateTimeColor;
  Color conditionColor;

  /**
   * Clearing the field makes a later start() create a fresh Thread, since one Thread object cannot
   * be started twice.
   */
  public void stop() {
    workerThread.stop();
    workerThread = null;
  }

  /**
   * Splits "City, State" at the first comma and takes the state from two characters after it,
   * skipping the comma and a space. For example, "Springfield, IL" has its comma at index 11, so
   * the city is "Springfield" and the state is "IL". A comma at index 0 does not count as a split.
   */
  private void drawWeather(String cityNameRef,
                           String updateTimeString,
                           String conditionNameRef,
                           String weatherReported) {
    String displayedCity = "";
    String displayedState = " ";

    int cindex = cityNameRef.indexOf(',');
    if (cindex > 0) {
      displayedCity = cityNameRef.substring(0, cindex);
      displayedState = cityNameRef.substring(cindex+2);
    } else {
      displayedCity = cityNameRef;
    }
    // The drawing happens inside the lock so that paint never copies a frame that is only half
    // redrawn.
    Graphics offscreenGraphics = bufferImage.getGraphics();
    synchronized (bufferImage) {
      // Clears the whole buffer so that text from the previous city or condition does not show
      // through.
      offscreenGraphics.fillRect(0, 0, bufferImage.getWidth(null),
                                       bufferImage.getHeight(null));
      if (backgroundImage != null) {
        offscreenGraphics.drawImage(backgroundImage,
                                  0, 0,
                                  bufferImage.getWidth(null),
                                  bufferImage.getHeight(null),
                                  this);
        // The button is drawn only when a background image is also present.
        if (buttonImage != null) {
          offscreenGraphics.drawImage(buttonImage,
                                      BUTTON_LOC_X, BUTTON_LOC_Y,
                                      this);
        }
      }

      offscreenGraphics.setFont(textFont);

      offscreenGraphics.setColor(cityStateColor);
      offscreenGraphics.drawString(displayedCity,
                                   CITY_LOC_X, CITY_LOC_Y);
      offscreenGraphics.drawString(displayedState,
                                   STATE_LOC_X, STATE_LOC_Y);
  
      offscreenGraphics.setColor(updateTimeColor);
      offscreenGraphics.drawString(updateTimeString,
                                   UPDTIME_LOC_X, UPDTIME_LOC_Y);
  
      offscreenGraphics.setColor(conditionColor);
      // The condition name and its reading share one line, separated by a space.
      offscreenGraphics.drawString(conditionNameRef + " " + weatherReported,
                                   CONDITION_LOC_X, CONDITION_LOC_Y);
    }
  } /* drawWeather */

  /**
   * Label-mode counterpart of drawWeather: it uses the same city and state split, then hands the
   * image and a new MediaTracker to the canvas to show.
   */
  private void updateLabels(ImageCanvas imageCanvas,
                            Image weatherImage,
                            String nameRef,
                            String upTimeRef) {
    String cityString = "";
    String stateString = " ";
    int cindex = nameRef.indexOf(',');
    if (cindex > 0) {
      cityString = nameRef.substring(0, cindex);
      stateString = nameRef.substring(cindex+2);
    } else {
      cityString = nameRef;
    }
    cityLabel.setText(cityString);
    stateLabel.setText(stateString);
    updateLabel.setText(upTimeRef);
    mediaTracker = new MediaTracker(this);
    imageCanvas.refresh(weatherImage, mediaTracker);
  } /* updateLabels */

  /**
   * The lookup uses getFields(), so only public fields, including inherited ones, are candidates.
   * For example, a parameter named DELAY with value 5000 sets DELAY to 5000.
   */
  public void initializeApplet(Applet applet) {
    /* Use Java reflection to assign any non-final fields of the given
         applet their values in the html file with appropriate data conversion.
    */

    Field fields[] = applet.getClass().getFields();
    for (int i=0; i<fields.length; i++) {
      try {
        String paramValue =
          applet.getParameter(fields[i].getName());
        // Fields with no matching parameter keep their declared defaults.
        if (paramValue == null) {
          continue;
        }
        if (!Modifier.isFinal(fields[i].getModifiers())) {
          Class type = fields[i].getType();
  // primitive types: boolean, byte, char, double, float, int, long, short
          if (type.equals(Boolean.TYPE)) {
            // Boolean.valueOf gives true only for "true", ignoring case; any other text gives
            // false.
            fields[i].setBoolean(applet, Boolean.valueOf(paramValue).booleanValue());
          } else if (type.equals(Byte.TYPE)) {
            fields[i].setByte(applet, Byte.valueOf(paramValue).byteValue());
          } else if (type.equals(Character.TYPE)) {
            // Only the first character is used; an empty value throws, and the catch below reports
            // it.
            fields[i].setChar(applet, paramValue.charAt(0));
          } else if (type.equals(Double.TYPE)) {
            fields[i].setDouble(applet, Double.valueOf(paramValue).doubleValue());
          } else if (type.equals(Float.TYPE)) {
            fields[i].setFloat(applet, Float.valueOf(paramValue).floatValue());
          } else if (type.equals(Integer.TYPE)) {
            fields[i].setInt(applet, Integer.valueOf(paramValue).intValue());
          } else if (type.equals(Long.TYPE)) {
            fields[i].setLong(applet, Long.valueOf(paramValue).longValue());
          } else if (type.equals(Short.TYPE)) {
            fields[i].setShort(applet, Short.valueOf(paramValue).shortValue());
          } else {
            // Fields of any type other than the primitives and String are left unchanged.
            if (type.equals(String.class)) {
              fields[i].set(applet, paramValue);
            }
          }
        }
      } catch (Exception e) {
        // A value that cannot be parsed, such as "abc" for an int field, is reported, and the loop
        // goes on with the next field.
        displayErrorMsg(xorDecode("") +
                        e + xorDecode("") +
                        fields[i]);
      }
    } /* end for */
  } /* initializeApplet */

  /**
   * Inclusive hit test against the button image's rectangle. With BUTTON_LOC_X 180 and a
   * 40-pixel-wide image, x from 180 to 220 is accepted.
   */
  public void mouseClicked(MouseEvent evt) {
    // without a button image there is nothing to click on
    if (buttonImage == null) {
      return;
    }
    if (evt.getX() < BUTTON_LOC_X) {
      return;
    }
    if (evt.getX() > BUTTON_LOC_X + buttonImage.getWidth(this)) {
      return;
    }
    if (evt.getY() < BUTTON_LOC_Y) {
      return;
    }
    if (evt.getY() > BUTTON_LOC_Y + buttonImage.getHeight(this)) {
      return;
    }
    // A customizer that is already open is left as it is.
    if (customizer.isVisible()) return;
    customizer.setVisible(true);
  }

  /**
   * Uses the same hit test as mouseClicked, so a press inside the button opens the customizer, and
   * the isVisible check then stops the following click from calling setVisible again.
   */
  public void mousePressed(MouseEvent evt) {
    // without a button image there is nothing to click on
    if (buttonImage == null) {
      return;
    }
    if (evt.getX() < BUTTON_LOC_X) {
      return;
    }
    if (evt.getX() > BUTTON_LOC_X + buttonImage.getWidth(this)) {
      return;
    }
    if (evt.getY() < BUTTON_LOC_Y) {
      return;
    }
    if (evt.getY() > BUTTON_LOC_Y + buttonImage.getHeight(this)) {
      return;
    }
    if (customizer.isVisible()) return;
    customizer.setVisible(true);
  }

  /** Paint the offscreen buffer image, if there is one. */
  public void paint(Graphics g) {
    // The buffer is null in label mode and until init() has created it.
    if (bufferImage == null) return;
    synchronized (bufferImage) {
      g.drawImage(bufferImage, 0, 0, null);
    }
  } /* paint */

  public void mouseReleased(MouseEvent evt) {
  }

  /**
   * Compares the name against each decoded color name in turn and returns the first match. Any
   * other input, including null, falls through to black.
   */
  public Color parseColorName(String colorName) {
    if (xorDecode("").equals(colorName)) {
      return Color.red;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.green;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.blue;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.yellow;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.orange;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.white;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.lightGray;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.gray;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.darkGray;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.black;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.cyan;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.magenta;
    }
    if (xorDecode("").equals(colorName)) {
      return Color.pink;
    }
    return Color.black;
  } /* parseColorName */

  /**
   * Calls paint directly, skipping the default background clear; the buffer covers the drawn area,
   * so clearing first would only cause flicker.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void mouseEntered(MouseEvent evt) {
  }

  public void mouseExited(MouseEvent evt) {
  }

  /**
   * Any exception from getLocationOnScreen, which throws when the component is not showing, is
   * swallowed; the message itself always goes to standard output.
   */
  public void displayErrorMsg(String msg) {
    Point absLocation = new Point(0, 0);
    try {
      absLocation = getLocationOnScreen();
    } catch (Exception ex) {
    }
    System.out.println(msg);
  }

  /**
   * Creates a thread only when none is held, which is the case after construction or after stop().
   */
  public void start() {
    if (workerThread == null) {
      workerThread = new Thread(this);
    }
    workerThread.start();
  }

  /** Replace the code, name and country lists with the incoming ones
    *  and ask the worker thread to refresh the cities.
    */
  public synchronized void restart(List cityCodes,
                      List cityNames,
                      List cityCountries) {
    // The code list sets the count, so the name and country lists must have at least as many
    // items. An empty code list returns without changing the stored lists or the flag.
    int idcs = cityCodes.getItemCount();
    if (idcs <= 0) return;
    // This method and the read block in refreshCities both lock on this, so the worker never
    // copies a half-replaced set of lists.
    codeList.removeAll();
    nameList.removeAll();
    countryList.removeAll();
    for (int i=0; i<idcs; i++) {
      codeList.add(cityCodes.getItem(i), i);
      nameList.add(cityNames.getItem(i), i);
      countryList.add(cityCountries.getItem(i), i);
    }
    // The flag is set only after all three lists are filled, so refreshCities always finds at
    // least one item.
    restartRequested = true;
  } /* restart */

  /**
   * The outer loop runs until the thread is replaced or no cities remain. The inner loop rotates
   * through the cities until a restart is requested; refreshCities then rebuilds the list, and the
   * outer loop checks cityCount again.
   */
  public void run() {
    String oneCity;
    // A restart requested before this thread began is dropped here, although the lists it stored
    // remain.
    restartRequested = false;
    while (Thread.currentThread() == workerThread && cityCount > 0) {
      while (!restartRequested) {
        // Wraps back to the first city after the last one.
        if (cityCursor == cityCount) {
          cityCursor = 0;
        }
        // /////////////////////////////////////////
        // do UserCities one

        // Please see accessCities() method in Cities class
        oneCity = cityList.accessCities(true, cityCursor, 0, null);
        cityCursor++;

        // Each rotation entry is "code:name", split at the first colon. For example,
        // "A1:Springfield, IL" sends "A1" to the server and displays "Springfield, IL".
        int cindex = oneCity.indexOf(':');
        String city  = oneCity.substring(0, cindex);
        cityName = oneCity.substring(cindex+1);

        // Weather Server
        weatherReport = weatherServer.getWeather(city, xorDecode(""), cityCount);

        // Replies with the error prefix are printed, and the loop moves straight to the next city
        // without sleeping.
        if (weatherReport.startsWith(xorDecode(""))) {
          displayErrorMsg(weatherReport);
          continue;
        }
        // This reply triggers a reload of the server's initial city list only when exactly one
        // city is in rotation.
        if (weatherReport.equalsIgnoreCase(xorDecode("")) && (cityCount == 1)) {
          // check whether the city list can still be loaded
          weatherReport = xorDecode("") + cityName;
          displayErrorMsg(weatherReport);
          String weatherMsg = weatherServer.getCities();
          if (weatherMsg != null) {
            displayErrorMsg(weatherMsg);
            continue;
          }
          // The reloaded list replaces the rotation and its count.
          cityCount = weatherServer.initialList.getItemCount();
          if (cityCount > 0) {
            cityList.accessCities(false, 0, cityCount,
                                  weatherServer.initialList);
          }
          continue;
        }
        // For this reply the city is shown with placeholder text and left on screen for one DELAY
        // before the next city.
        if (weatherReport.equalsIgnoreCase(xorDecode(""))) {
          if (SHOWBGIM) {
            updateTime = xorDecode("");
            conditionName = " ";
            weatherReport = " ";
            drawWeather(cityName, updateTime,
                        conditionName, weatherReport);
            repaint();
          } else {
            cityLabel.setText(cityName);
            stateLabel.setText(xorDecode(""));
            updateLabel.setText(" ");
            weatherLabel.setText(" ");
            conditionLabel.setText(" ");
          }
          try {
            Thread.sleep(DELAY);
          } catch (Exception e) {}
          continue;
        }

        updateTime = xorDecode("") + weatherReport + "";

        // Label mode makes a second server request for an image identifier and loads that image
        // relative to the document base. The previous image is flushed first to release its loaded
        // data.
        if (!SHOWBGIM) {
          String imageFilename;
          if (weatherImage != null) {
            weatherImage.flush();
          }
          String weatherID =
            weatherServer.getWeather(city, xorDecode(""), cityCount);

          imageFilename = xorDecode("") +
                          weatherID;

          weatherImage = getImage(getDocumentBase(), imageFilename);
          updateLabels(imageCanvas, 
                       weatherImage, 
                       cityName, 
                       updateTime);
        }

      // do this city's conditions

        for (int i=0; i < conditionNames.length; i++) {
          // Checked before each condition, so stop() or restart() takes effect within about one
          // DELAY.
          if ((Thread.currentThread() != workerThread)) break;
          if (restartRequested) {
            break;
          }

          // Weather Server
          weatherReport = weatherServer.getWeather(city,
                                                   conditionNames[i],
                                                   cityCount);
          // Failed condition requests are printed and skipped without any wait.
          if (weatherReport.startsWith(xorDecode(""))) {
            displayErrorMsg(weatherReport);
            continue;
          }
          // Replies equal to this value are skipped with no display and no sleep, so only
          // conditions that are actually shown take screen time.
          if (!weatherReport.equalsIgnoreCase(xorDecode(""))) {
            if (!SHOWBGIM) {
              conditionLabel.setText(conditionNames[i]);
              weatherLabel.setText(weatherReport);
            } else {
              conditionName = conditionNames[i];
              drawWeather(cityName, updateTime,
                          conditionName, weatherReport);
              repaint();
            }
            try {
              // With DELAY at 7500, each shown condition stays up for 7500 to 7799 ms.
              Thread.sleep(DELAY + (int)(Math.random()*300));
            } catch (Exception e) {}
          }
        } /* end for */
      } /* end repeated execution */
      // Reached once restartRequested has ended the inner loop.
      refreshCities();
    } /* end outer loop */
  } /* run */

  /**
   * Shows a waiting message, copies up to MAX_NUM_LOC entries from the stored lists, and sends
   * them to the server. A successful reply is split into displayList and installed as the new
   * rotation; on failure the old rotation is kept after a longer pause.
   */
  private void refreshCities() {
    String codeString;
    String weatherMsg;

    int idcs;
    showStatus(xorDecode(""));
    if (SHOWBGIM) {
      cityName = xorDecode("");
      updateTime = " ";
      conditionName = xorDecode("");
      weatherReport = " ";
      drawWeather(cityName, updateTime,
                  conditionName, weatherReport);
      repaint();
    } else {
      String imageFilename = xorDecode("") +
                             xorDecode("");

      weatherImage = getImage(getDocumentBase(), imageFilename);
      updateLabels(imageCanvas, weatherImage, xorDecode(""), " ");
      cityLabel.setBackground(Color.red);
      stateLabel.setBackground(Color.red);
      updateLabel.setBackground(Color.red);
      weatherLabel.setText(xorDecode(""));
      conditionLabel.setText(" ");
    }
    String nameString;
    String countryString;
    // read the lists as restart() left them; a restart after this asks again
    synchronized (this) {
      idcs = codeList.getItemCount();
      // at most five user cities are sent to the server
      if (idcs > ConstantsMain.MAX_NUM_LOC) idcs = ConstantsMain.MAX_NUM_LOC;

      // Item 0 always exists when this is reached from run(), because restart() sets the flag only
      // after adding at least one item.
      codeString = codeList.getItem(0).toString();
      nameString = nameList.getItem(0).toString();
      countryString = countryList.getItem(0).toString();
      for (int j=1; j<idcs; j++) {
        // Each list is joined into one string in the same order, so position j in all three
        // strings refers to the same city.
        codeString += "" + codeList.getItem(j).toString();
        nameString += "" + nameList.getItem(j).toString();
        countryString += "" + countryList.getItem(j).toString();
      }
      restartRequested = false;
    }
    weatherMsg = weatherServer.setCities(codeString,
                                         nameString,
                                         countryString);

    // An error reply leaves cityList and cityCount unchanged and holds the message on screen for
    // DELAY + 4000 ms.
    if (weatherMsg.startsWith(xorDecode(""))) {
      if (SHOWBGIM) {
        cityName = xorDecode("");
        updateTime = xorDecode("");
        conditionName = " ";
        weatherReport = xorDecode("");
        drawWeather(cityName, updateTime,
                    conditionName, weatherReport);
        repaint();
      } else {
        cityLabel.setText(xorDecode(""));
        stateLabel.setText(xorDecode(""));
        updateLabel.setText(" ");
        weatherLabel.setText(xorDecode(""));
        conditionLabel.setText(" ");
      }
      try {
        Thread.sleep(DELAY + 4000);
      } catch (Exception e) {}
    } else {
      // Old entries are cleared so that only this reply's entries are installed.
      if (displayList.getItemCount() > 0) {
        displayList.removeAll();
      }
      // location of the next delimiter in the reply
      int loc;
      String entry;
      // position in the reply where the next entry starts
      int position = 0;
      boolean lastEntry = false;

      listIndex = 0;
      // split the server's reply into the display list
      while (!lastEntry) {
        // Each entry runs from position up to the next delimiter, and position then moves one past
        // that delimiter. When no later delimiter is found (loc not greater than 0), the remainder
        // becomes the last entry, which ends the loop.
        loc = weatherMsg.indexOf("", position);
        if (loc > 0) {
          entry = weatherMsg.substring(position, loc);
          position = loc + 1;
        } else {
          entry = weatherMsg.substring(position);
          lastEntry = true;
        }
          // add this string to the display list
        displayList.add(entry);
          // advance the displayList index by one
        listIndex++;
      }
      // Uses the same call form as init() to install a list, and the rotation size then follows
      // the number of parsed entries.
      cityList.accessCities(false, 0,
                            listIndex,
                            displayList);
      cityCount = listIndex;
    }
    // The new or kept rotation starts again from its first city.
    cityCursor = 0;
    showStatus(xorDecode(""));
    // In label mode the red backgrounds set during the refresh are replaced with the configured
    // top color and the texts are blanked.
    if (!SHOWBGIM) {
      // always reinitializes
      cityLabel.setBackground(topBgColor);
      stateLabel.setBackground(topBgColor);
      updateLabel.setBackground(topBgColor);
      cityLabel.setText(" ");
      stateLabel.setText(" ");
      updateLabel.setText(" ");
      weatherLabel.setText(" ");
      conditionLabel.setText(" ");
    }
  } /* refreshCities */

  /**
   * XORs each character with a key that cycles every five positions by index modulo 5; applying it
   * twice returns the original text.
   */
  private static String xorDecode(String p) {
    char[] chars = p.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 68;
          break;
        case 1:
          key = 76;
          break;
        case 2:
          key = 103;
          break;
        case 3:
          key = 54;
          break;
        default:
          key = 6;
          break;
      }
      chars[i] ^= key;
    }
    return new String(chars);
  }

  /**
   * The order matters: condition names are set first, parameters then override the field defaults,
   * the font and display are built from those values, and only then is the city list fetched.
   */
  public void init() {
    conditionNames[0] = xorDecode("");
    conditionNames[1] = xorDecode("");
    conditionNames[2] = xorDecode("");
    conditionNames[3] = xorDecode("");
    conditionNames[4] = xorDecode("");
    conditionNames[5] = xorDecode("");
    conditionNames[6] = xorDecode("");
    conditionNames[7] = xorDecode("");

      // Get various parameters
    initializeApplet(this);

    if (FONTSTYLE_STR.equals(xorDecode(""))) {
      fontStyle = Font.BOLD;
    }
    else if (FONTSTYLE_STR.equals(xorDecode(""))) {
      fontStyle = Font.ITALIC;
    }
    else if (FONTSTYLE_STR.equals(xorDecode(""))) {
      fontStyle = Font.BOLD + Font.ITALIC;
    }
    else if (FONTSTYLE_STR.equals(xorDecode(""))) {
      fontStyle = Font.PLAIN;
    } else {
      // An unrecognised FONTSTYLE value falls back to bold.
      fontStyle = Font.BOLD; // any other value of FONTSTYLE
    }
    textFont = new Font(FONTNAME, fontStyle, FONTSIZE);

    if (SHOWBGIM) {
      setLayout(null);
      // The buffer takes the applet's size at init time and is not recreated if the applet is
      // resized later.
      bufferImage = createImage(getSize().width, getSize().height);
      try {
        mediaTracker = new MediaTracker(this);
          // A background image is used all the time
        backgroundImage = getImage(getDocumentBase(),
                                   xorDecode("") + BGIMGNAME);
        mediaTracker.addImage(backgroundImage, 0);
        // The button image is loaded only when CUST is set, so mouseClicked returns early
        // otherwise.
        if ((CUST == true)) {
          buttonImage = getImage(getDocumentBase(),
                                 xorDecode("") + BUTTONIMGNAME);
          mediaTracker.addImage(buttonImage, 1);
        }
        // Blocks until both images have finished loading or failed; an interruption is caught and
        // reported.
        mediaTracker.waitForAll();
      } catch (Exception e) {
        displayErrorMsg(xorDecode(""));
      }
      // The mouse listener is registered only in painted mode; label mode uses a real Button
      // instead.
      addMouseListener(this);

      cityStateColor =
         parseColorName(CITYSTATE_FONT_COLOR_STR);
      updateTimeColor =
         parseColorName(UPDTIME_FONT_COLOR_STR);
      conditionColor =
         parseColorName(CONDITION_FONT_COLOR_STR);
    } else {
      // Label mode: the labels take the top color, the weather image sits on a canvas, and the
      // condition labels appear beside it.
      topBgColor = parseColorName(TOPBGCOLOR_STR);
        // Layout to the applet
      setLayout(new BorderLayout());
        // Create Label to show weather image.
      weatherLabel = new Label("");
      conditionLabel = new Label("");
      weatherLabel.setFont(textFont);
      conditionLabel.setFont(textFont);
      imageCanvas = new ImageCanvas();
      Panel imagePanel = new Panel();
        // set the layout for the imagePanel
      imagePanel.setLayout(new BorderLayout(60, 0));
        // Add imageCanvas to the panel.
      imagePanel.add(imageCanvas, BorderLayout.WEST);
        // Add the imagePanel to the applet
      add(imagePanel, BorderLayout.CENTER);

        // Panel for City/CityConditions labels
      Panel cityPanel = new Panel(new GridLayout(3, 1));
      // With CUST set, a customize button is placed in a south panel and wired to
      // CustomizeClickHandler.
      if (CUST == true) {
        cityLabel = new Label(xorDecode(""), Label.CENTER);
        stateLabel = new Label(" ", Label.CENTER);
        updateLabel = new Label(" ", Label.CENTER);
        cityLabel.setBackground(topBgColor);
        stateLabel.setBackground(topBgColor);
        updateLabel.setBackground(topBgColor);
        cityLabel.setFont(textFont);
        stateLabel.setFont(textFont);
        updateLabel.setFont(textFont);
        cityPanel.add(cityLabel);
        cityPanel.add(stateLabel);
        cityPanel.add(updateLabel);
        smallFont = new Font(FONTNAME, fontStyle, FONTSIZE - 2);
        customizeButton = new Button(xorDecode(""));
        customizeButton.setFont(smallFont);
        Panel rightPanel = new Panel();
          // add the button to the new right Panel
        rightPanel.add(customizeButton, xorDecode(""));
          // add the right Panel to the applet
        add(rightPanel, BorderLayout.SOUTH);
        Panel conditionPanel = new Panel(new GridLayout(2, 1));
        conditionPanel.add(conditionLabel);
        conditionPanel.add(weatherLabel);
        imagePanel.add(conditionPanel, BorderLayout.CENTER);
          // add event handling for customizeButton
        CustomizeClickHandler lh = new CustomizeClickHandler(this);
        customizeButton.addActionListener(lh);
      } else {
        cityLabel = new Label(xorDecode(""), Label.CENTER);
        stateLabel = new Label(" ", Label.CENTER);
        updateLabel = new Label(" ", Label.CENTER);
        cityLabel.setBackground(topBgColor);
        stateLabel.setBackground(topBgColor);
        updateLabel.setBackground(topBgColor);
        cityLabel.setFont(textFont);
        stateLabel.setFont(textFont);
        updateLabel.setFont(textFont);
        cityPanel.add(cityLabel);
        cityPanel.add(stateLabel);
        cityPanel.add(updateLabel);
        // Panel for City Condition/Weather labels
        Panel condPanel = new Panel(new GridLayout(2, 1));
        condPanel.add(conditionLabel);
        condPanel.add(weatherLabel);
        imagePanel.add(condPanel, BorderLayout.CENTER);
      }
      add(cityPanel, BorderLayout.NORTH);
    }

      // User Cities
    cityList = new Cities();
      // Customize
    customizer = new Customize(xorDecode(""));
    customizer.setParent(this);
      // Servers
    weatherServer = new Server(getCodeBase() +
                               xorDecode(""));

    // getCities returns null on success and leaves the list in initialList; any other value is an
    // error message, and init() then returns with cityCount still 0, so run() exits at once.
    String weatherMsg = weatherServer.getCities();
    if (weatherMsg != null) {
      displayErrorMsg(weatherMsg);
      return;
    } else {
      cityCount = weatherServer.initialList.getItemCount();
    }
    // The initial list is installed as the rotation only when the server returned at least one
    // city.
    if (cityCount > 0) {
      cityList.accessCities(false, 0, cityCount, weatherServer.initialList);
    }
  } /* init */
} /* InfoWeatherApplet */
