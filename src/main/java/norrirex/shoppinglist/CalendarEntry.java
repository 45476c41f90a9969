package norrirex.shoppinglist;

/**
 * A date of the calendar that has something on it (a planned menu): its yyyyMMdd key and a text.
 */
public class CalendarEntry {

	private final String dateKey;
	private final String text;

	public CalendarEntry(String dateKey, String text) {
		this.dateKey = dateKey;
		this.text = text;
	}

	public String getDateKey() {
		return dateKey;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return text;
	}
}
