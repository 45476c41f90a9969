package norrirex.shoppinglist;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * MenuDay: the dishes of the Menu for a given date. The Menu is either
 * given to the constructor or read from (or created in) the menu
 * directory. The date, formatted in the default locale, is used as label.
 */
public class MenuDay extends ObservableVector implements Refreshable {

	/**
	 * Shared by all instances; DateFormat is not synchronized, so use it from one thread.
	 */
	static DateFormat dateFormat = DateFormat.getDateInstance (DateFormat.FULL);

	// the Menu for this day
	Menu menu;

	// the year of the date and its date key
	String year, dateKey;

	/* Context owning the Menu. */
	Template parent;

	// displayed name for the day
	String label;

	// summary for the Menu
	CostSummary summary;

	// constructor called when the menu for the given date is
	// already known by caller
	public MenuDay (Template parent, Calendar gc, Menu menu) {

		this.parent = parent;
		year = String.valueOf (gc.get (Calendar.YEAR));
		dateKey = CalendarTable.toDateKey (gc);

		this.menu = menu;

		// don't forget to fill with the dishes
		addAll (menu.getDishes ());

		// figure out the label from the date
		label = dateFormat.format (gc.getTime ());

		// listen to our own changes
		addListener (this);

	}

	// constructor that reads or creates the Menu
	// for the given date 
	public MenuDay (Template parent, Calendar gc) {

		this.parent = parent;
		year = String.valueOf (gc.get (Calendar.YEAR));
		dateKey = CalendarTable.toDateKey (gc);
		label = dateFormat.format (gc.getTime ());

		// read or create the Menu, then listen to our own changes
		loadMenu ();

		addListener (this);

	}

	public void refresh () {

		// Dropping the summary makes getSummary build a new one on the next call.
		summary = null; 

		// pass the refresh on to the dishes
		Iterator it = iterator ();

		while (it.hasNext ()) {

			Category dish = (Category) it.next ();

			// Every element must be a Category.
			dish.invalidate (this);

		}

	}

	/**
	 * Makes sure the CostSummary exists. Always returns true.
	 */
	public boolean ensureSummary () {

		if (summary == null) {

			summary = new CostSummary (this);

		}

		return true;

	}

	public CostSummary getSummary () {

		if (summary == null) {

			summary = new CostSummary (this);

		}

		return summary;

	}

	private void loadMenu () {

		menu = new Menu (parent);

		// The file is menuRoot/year/dateKey.scb, and whether it exists decides between creating
		// and loading the Menu.
		File file = new File (new File (AppDirs.menuRoot, year), dateKey + ".scb");

		if (!file.exists ()) {

			try {

				// No dishes are added after creation, so the day starts empty.
				menu.create (year, dateKey);

			}

			catch (Exception e) {

				e.printStackTrace ();

				// After a failure the day keeps whatever dishes were added, possibly none.
				JOptionPane.showMessageDialog (null, Messages.getString ("errorCreatingMenuWarning"));

			}

		}

		else {

			try {

				menu.load (year, dateKey);

				addAll (menu.getDishes ());

			}

			catch (Exception e) {

				e.printStackTrace ();

				JOptionPane.showMessageDialog (null, Messages.getString ("errorReadingMenuWarning"));

			}

		}

	}

	public void persist () { menu.save (); }

	public Menu getMenu () { return menu; }
	
	public String getYear () { return year; }
	
	public String getDateKey () { return dateKey; }
	
	// equal if the contents are equal and the Menu, year and date key match
	public boolean equals (Object obj) {

		// super.equals compares the dish contents; the Menu, year and date key must also match.
		if (super.equals (obj) && obj instanceof MenuDay) {

			MenuDay menuDay = (MenuDay) obj;

			if (menuDay.getMenu ().equals (getMenu ()) &&
					menuDay.getYear ().equals (getYear ()) &&
					menuDay.getDateKey ().equals (getDateKey ())) {

				return true;

			}

		}

		return false;

	}

	public String toString () { return label; }

}
