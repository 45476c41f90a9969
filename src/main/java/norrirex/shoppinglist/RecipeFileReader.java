/*
 * Parses a plain-text file of recipes into Recipe objects, reading the whole file in the
 * constructor and then closing it. Each entry starts with a title line, then body lines that a
 * locale-specific EntryParser turns into recipe content, and it ends at a line of five or more
 * dashes or at the end of the file. The title is read through EntryParser.normalize, while body
 * lines go to the parser as read. getItems returns the collected recipes in file order.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public class RecipeFileReader
{
    private String[] categoryPrompts;
    private String[] portionPrompts;
    private String[] yieldPrompts;
    private String[] prepTimePrompts;
    private String[] totalTimePrompts;
    private String[] sourcePrompts;
    private String[] yieldPerPortionPrompts;
    private static final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);

    static {
        numberFormat.setGroupingUsed(false);
    }

    Template owner;
    BufferedReader reader;
    Vector items;
    Recipe currentItem;
    String currentName;
    String currentNotes;
    int currentYield;
    String currentPortion;
    String currentPrepTime;
    String currentTotalTime;
    String currentSourceName;
    StringBuffer lineBuffer;
    NumberFormat localeFormatter;
    Locale locale;
    boolean pending;
    EntryParser parser;

    public RecipeFileReader(Template owner, Reader reader, Locale locale)
        throws IOException
    {
        pending = false;
        parser = null;
        this.owner = owner;
        this.locale = locale;
        this.reader = new BufferedReader(reader);
        localeFormatter = NumberFormat.getNumberInstance(locale);
        // Each prompt list is a comma-separated localized message split into separate prompts.
        categoryPrompts = FileUtils.split(Messages.getString(locale, "categoryPromptList"), ',');
        portionPrompts = FileUtils.split(Messages.getString(locale, "portionPromptList"), ',');
        yieldPrompts = FileUtils.split(Messages.getString(locale, "yieldPromptList"), ',');
        yieldPerPortionPrompts = FileUtils.split(Messages.getString(locale, "yieldPerPortionPromptList"), ',');
        prepTimePrompts = FileUtils.split(Messages.getString(locale, "prepTimePromptList"), ',');
        totalTimePrompts = FileUtils.split(Messages.getString(locale, "totalTimePromptList"), ',');
        sourcePrompts = FileUtils.split(Messages.getString(locale, "sourcePromptList"), ',');
        // All entries are read eagerly here, so a read error surfaces as an IOException from the
        // constructor.
        readEntries();
    }

    private void readEntries()
        throws IOException
    {
        items = new Vector();
        try
        {
            while(readEntry()) 
                items.add(currentItem);
            // The reader is closed on both the normal and the error path; the error is then
            // rethrown unchanged.
            reader.close();
        }
        catch(IOException ex)
        {
            reader.close();
            throw ex;
        }
    }

    private boolean readEntry()
        throws IOException
    {
        lineBuffer = new StringBuffer("");
        String start;
        // Before a title, blank lines and lines starting with "-" are skipped. This also drops the
        // separator that ends the previous entry.
        do
        {
            String line = reader.readLine();
            if(line == null)
                return false;
            String normalized = EntryParser.normalize(line);
            start = normalized.trim();
        } while(start.equals("") || start.startsWith("-"));
        currentName = start;
        currentNotes = "";
        currentYield = 0;
        currentPortion = "";
        currentSourceName = "";
        currentPrepTime = "";
        currentTotalTime = "";
        // A title followed only by blank lines at the end of the file yields no recipe and ends
        // reading.
        start = readNonBlankLine();
        if(start == null)
            return false;
        // The parser is created on first use and reused for every later entry.
        if(parser == null)
            parser = EntryParser.forLocale(locale);
        currentItem = new Recipe(owner, locale, currentName, null, currentNotes, currentYield, currentPortion, (int[]) null, (double[]) null, (short[]) null, currentPrepTime, currentTotalTime, 0.0D);
        // After the first non-blank body line, blank lines are passed through too. Reading stops
        // at a separator, which is consumed, or at the end of the file.
        while(start != null && !isSeparator(start)) 
        {
            try
            {
                parser.parseLine(currentItem, start);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                // A line the parser cannot handle is kept as plain text instead of ending the
                // entry.
                parser.addLineAsText(currentItem, start);
            }
            start = reader.readLine();
        }
        parser.finish(currentItem);
        return true;
    }

    /**
     * True only for a trimmed line of at least five characters that are all dashes: "------"
     * qualifies, "-----x" and "---" do not.
     */
    private boolean isSeparator(String line)
    {
        String text = line.trim();
        if(text.startsWith("-----"))
        {
            for(int i = 0; i < text.length(); i++)
            {
                if(text.charAt(i) != '-')
                    return false;
            }
            return true;
        }
        return false;
    }

    private String readNonBlankLine()
        throws IOException
    {
        String line = reader.readLine();
        if(line == null)
            return null;
        while(line.trim().equals(""))
        {
            line = reader.readLine();
            if(line == null)
                return null;
        }
        return line;
    }

    /**
     * Returns the internal Vector itself, not a copy.
     */
    public Vector getItems()
    {
        return items;
    }
}
