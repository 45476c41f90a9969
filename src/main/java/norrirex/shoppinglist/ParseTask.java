package norrirex.shoppinglist;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * An abstract base class for tasks that parse a possibly large amount of data
 * from a stream. It reports its approximate progress by monitoring the position
 * of the underlying stream. To use it, create a subclass extending this abstract
 * class that overrides the 'parse' method in which all actual work is done.
 */

public abstract class ParseTask extends CountingInputStream implements Task {
    
    boolean finished = false;
    Exception error = null;
    
    public ParseTask(InputStream in) {
        super(in);
    }

    /**
     * The cast applies to the sum before the division, so 1000 available plus 500 read gives 30.
     * Returns -1 if available() fails.
     */
    public int getTotal() {
        try {
            return (int)(available() + count)/ 50;
        } catch (IOException ex) {
            return -1;
        }
    }

    /**
     * The bytes read so far, in the units of getTotal.
     */
    public int getProgress() {
        return count / 50;
    }

    public String getMessage() {
        return null;
    }

    public void reset() {
    }

    public boolean isDone() {
        return finished;
    }

    public boolean hasError() {
        return error != null;
    }

    public Exception getError() {
        return error;
    }
    
    /**
     * The state is reset first so the same task can run again. Any exception from parse is stored
     * rather than thrown. finished becomes true even on failure, so callers must check hasError().
     */
    public void run() {
        error = null;
        count = 0;
        finished = false;
        try {
            parse();
        } catch (Exception ex) {
            ex.printStackTrace();
            error = ex;
        }
        finished = true;
    }
    
    /** 
     * This method does the actual parsing.
     */
    
    abstract public void parse() throws IOException, ParserConfigurationException, SAXException;
}
