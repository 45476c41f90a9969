/*
 * Converts a free-form time string into a duration in hours. It uses the locale's "time" grammar
 * entry to find day, hour, minute and second parts, each converted to hours and summed. If no
 * named part is present, a bare quantity is read as minutes; failing that, the text is split as
 * hours:minutes:seconds. A string that does not match the grammar, or any exception, gives 0.
 */
package norrirex.shoppinglist;

import java.util.Locale;

public class DurationParser {

  public static float parseDuration(String timeString, Locale locale){
    double duration = 0;
    try{
      EntryParser parser = EntryParser.forLocale(locale);
      ConfigNode node = parser.getEntry("time");
      // Input is lowercased before matching; a failed match returns 0 at once.
      boolean b = node.setStringAndCheck(timeString.toLowerCase());
      if(!b)
        return 0;
        ConfigNode nb;
        boolean parsed = false;
        ConfigNode subsubnode;
        if(node.containsNamed("nbDays")){
          parsed = true;
          nb = node.findDescendant("nbDays");
          subsubnode = nb.findDescendant("quantity");
          Amount2 qtt = Amount2.parseQuantity(locale, subsubnode);
          // Example: "2 days" adds 2 × 24 = 48.0 hours.
          duration += qtt.getValue() * 24.0;
        }
        if(node.containsNamed("nbHours")){
          parsed = true;
          nb = node.findDescendant("nbHours");
          subsubnode = nb.findDescendant("quantity");
          Amount2 qtt = Amount2.parseQuantity(locale, subsubnode);
          duration += qtt.getValue();
        }
        if(node.containsNamed("nbMinutes")){
          parsed = true;
          nb = node.findDescendant("nbMinutes");
          subsubnode = nb.findDescendant("quantity");
          Amount2 qtt = Amount2.parseQuantity(locale, subsubnode);
          // Example: "90 minutes" adds 90 / 60 = 1.5 hours.
          duration += qtt.getValue()/60.0;
        }
        if(node.containsNamed("nbSeconds")){
          parsed = true;
          nb = node.findDescendant("nbSeconds");
          subsubnode = nb.findDescendant("quantity");
          Amount2 qtt = Amount2.parseQuantity(locale, subsubnode);
          duration += qtt.getValue()/3600.0;
        }
        // Set when any named unit matched, so the fallbacks run only when none did.
        if(!parsed){
          if(node.containsNamed("quantity")){
          Amount2 qtt = Amount2.parseQuantity(locale, node.findDescendant("quantity"));
          // A bare number counts as minutes: "30" gives 0.5 hours.
          duration += qtt.getValue()/60.0;
        } else{
          // Splits the original, un-lowercased string. Example: "1:30:36" gives 1 + 0.5 + 0.01 =
          // 1.51 hours. A non-numeric part throws, so the whole result becomes 0.
          String[] times = FileUtils.split(timeString, ':');
          if(times.length > 0)
            duration += Integer.parseInt(times[0]);
          if(times.length > 1)
            duration += Integer.parseInt(times[1])/60.0;
          if(times.length > 2)
            duration += Integer.parseInt(times[2])/3600.0;
        }
      }
    } catch(Exception e){
      e.printStackTrace();
      return 0;
    }
    return (float)duration;
  }
}
