/*
 * Keeps a synchronized snapshot of city names copied from an AWT List. Each call either returns
 * the city picked by index or refreshes the snapshot and returns null, and every call wakes
 * threads waiting on this object.
 */
import java.awt.List;
import java.util.Vector;

public class Cities
{
    private Vector  cities = new Vector(20, 5);
    private String  selectedCity;
    // Constructors
    public Cities() {}

    // Return a city stored in cities variable.

    private String cityAt(int i)
    {
        // index must lie within 0 to size-1, or Vector.elementAt throws
        // ArrayIndexOutOfBoundsException.
        return cities.elementAt(i).toString();
    }
    // Copy the first count items of the list into cities.

    private void fillCities(int count, List list)
    {

        // Cleared first, so inserting at positions 0 to count-1 rebuilds the vector from scratch
        // instead of shifting stale entries.
        cities.removeAllElements();

        boolean check = !InfoWeatherApplet.enabledFlag;
        for (int k = 0; !check || k < count; k++)
        {
            check = true;
            String s = list.getItem(k).toString();
            cities.insertElementAt(s, k);
        }
    }

    /**
     * In select mode the city at index is read from the cached vector. When enabledFlag is set,
     * that value is discarded and the vector is refilled as in the other mode, so null comes back.
     */
    public synchronized String accessCities(boolean select, int index, int count, List list)
    {
        if (select)
        {
            selectedCity = cityAt(index);
            if (InfoWeatherApplet.enabledFlag)
            {
                selectedCity = null;
                fillCities(count, list);
            }
        } else
        {
            selectedCity = null;
            fillCities(count, list);
        }
        // The synchronized method already holds this object's monitor, which notifyAll requires.
        notifyAll();
        return selectedCity;
    }
}
