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
        return cities.elementAt(i).toString();
    }
    // Copy the first i items of the list into cities.

    private void fillCities(int i, List list)
    {

        cities.removeAllElements();

        boolean check = !InfoWeatherApplet.enabledFlag;
        for (int k = 0; !check || k < i; k++)
        {
            check = true;
            String s = list.getItem(k).toString();
            cities.insertElementAt(s, k);
        }
    }

    public synchronized String accessCities(boolean flag, int i, int j, List list)
    {
        if (flag)
        {
            selectedCity = cityAt(i);
            if (InfoWeatherApplet.enabledFlag)
            {
                selectedCity = null;
                fillCities(j, list);
            }
        } else
        {
            selectedCity = null;
            fillCities(j, list);
        }
        notifyAll();
        return selectedCity;
    }
}
