/*
 * Runs an entry parser over a block of text line by line as a task. A caller can poll progress
 * against the text length while run executes and read the outcome once isDone is true. A line the
 * parser throws on is added to the recipe as plain text, so one bad line does not stop the rest.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.StringReader;

public class LineProcessor implements Task {

    Recipe source;

    String text;

    Exception error;

    int count;

    boolean done;

    private final EntryParser processor;

    public LineProcessor(EntryParser processor, Recipe source, String text) {
        this.processor = processor;
        error = null;
        count = 0;
        done = false;
        this.source = source;
        this.text = text;
    }

    public int getProgress() {
        return count;
    }

    public int getTotal() {
        return text.length();
    }

    public String getMessage() {
        return null;
    }

    public void reset() {
    }

    public boolean isDone() {
        return done;
    }

    public boolean hasError() {
        return error != null;
    }

    public Exception getError() {
        return error;
    }

    public void run() {
        // Progress, done and error are cleared at the start, so the same instance can run again.
        count = 0;
        done = false;
        error = null;
        BufferedReader in = new BufferedReader(new StringReader(text));
        String line;
        try {
            for (line = in.readLine(); line != null; line = in.readLine()) {
                try {
                    processor.parseLine(source, line);
                } catch (Exception e) {
                    e.printStackTrace();
                    processor.addLineAsText(source, line);
                }
                // Progress counts characters without line terminators, so it can finish below
                // getTotal: "ab\ncd" totals 5 but reaches 4.
                count += line.length();
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        done = true;
    }
}
