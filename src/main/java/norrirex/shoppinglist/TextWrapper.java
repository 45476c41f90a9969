/*
 * Splits text into lines no longer than a width, breaking at the last space that fits, and pads
 * strings with spaces to a width. A TextWrapper instance keeps a read position: callers loop on
 * hasMoreLines and nextLine, and each line goes through padLeading with the instance's mode. The
 * static pad, padLeading, spaces and repeat helpers build padding from a 50-space constant, adding
 * it in pieces when more is needed.
 */
package norrirex.shoppinglist;

public class TextWrapper
{

    // Wraps text at a specified width.
    // Mode 1 pads on the right, mode 2 pads on the left, any other mode centers.

    String text = null;
    int position;
    int width;
    int mode;

    public TextWrapper(String text, int width, int mode)
    {
        this.text = text;
        position = 0;
        this.width = width;
        this.mode = mode;
    }

    public boolean hasMoreLines()
    {
        // Becomes false once position reaches the end, so empty text yields no lines to a caller
        // that checks first.
        return (text.length() > position);
    }

    public String nextLine()
    {
        String line;
        int lastSpace;

        // Get last line if within width of target
        if (text.length() - position <= width)
        {
            line = text.substring(position);
            position = text.length();
            return padLeading(line, width, mode);
        }
        else
        {
            line = text.substring(position, position + width);
            // Breaks at the last space in the window and skips that space; with no space the word
            // is cut hard at width. With "milk and eggs" and width 8 this gives "milk", then "and
            // eggs".
            lastSpace = line.lastIndexOf(' ');
            if (lastSpace == -1)
            {
                position += width;
                return padLeading(line, width, mode);
            }
            else
            {
                position += lastSpace + 1;
                return padLeading(line.substring(0, lastSpace), width, mode);
            }
        }
    }
    private static final String blanks = "                                                  ";

    public static String pad(String text, int width, int mode)
    {
        StringBuffer padded = new StringBuffer(text);

        // Mode 1 appends spaces, mode 2 inserts them in front, and other modes split them with the
        // smaller half in front: "ab" at width 7 centered gets two spaces before and three after.
        // Text already at or past width is returned unchanged.
        while (padded.length() < width)
        {
            if (mode == 1)
            {
                if (width - padded.length() <= blanks.length())
                {
                    padded.append(blanks.substring(0, width - padded.length()));
                }
                else
                    padded.append(blanks);
            }
            else if (mode == 2)
            {
                if (width - padded.length() <= blanks.length())
                {
                    padded.insert(0, blanks.substring(0, width - padded.length()));
                }
                else
                    padded.insert(0, blanks);
            }
            else // assume centered
            {
                if ((width - padded.length()) / 2 <= blanks.length())
                {
                    padded.insert(0, blanks.substring(0, (width - padded.length()) / 2));
                    padded.append(blanks.substring(0, width - padded.length()));
                }
                else
                {
                    padded.insert(0, blanks);
                    padded.append(blanks);
                }
            }
        }
        return padded.toString();
    }

    public static String padLeading(String text, int width, int mode)
    {
        // Mode 1 returns the text as is; other modes only add leading spaces. Mode 2 right-aligns
        // to width, while centering counts the trailing share in pad without appending it, so "ab"
        // at width 10 becomes four spaces and then "ab".
        if (mode == 1)
            return text;

        StringBuffer padded = new StringBuffer(text);
        int pad = 0;

        while (padded.length() + pad < width)
        {
            if (mode == 2)
            {
                if (width - padded.length() <= blanks.length())
                {
                    padded.insert(0, blanks.substring(0, width - padded.length()));
                }
                else
                    padded.insert(0, blanks);
            }
            else // assume centered
            {
                if ((width - padded.length() - pad) / 2 <= blanks.length())
                {
                    padded.insert(0, blanks.substring(0, (width - padded.length() - pad) / 2));
                    pad += width - padded.length();
                }
                else
                {
                    padded.insert(0, blanks);
                    pad += blanks.length();
                }
            }
        }
        return padded.toString();
    }

    public static String spaces(int length)
    {
        // Builds length spaces through pad in mode 1; zero or negative lengths give an empty
        // string.
        return pad("", length, 1);
    }

    public static String repeat(char c, int length)
    {
        // Fills a char array with length copies of c, so repeat('-', 3) gives "---".
        char[] dashes = new char[length];
        for (int i = 0; i < length; i++)
            dashes[i] = c;

        return new String(dashes);
    }
}
