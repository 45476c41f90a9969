/*
 * Builds a titled, scrollable comment box: a TitleLabel above a word-wrapping text area inside a
 * scroll pane with no horizontal scrolling, so text wraps at the panel's width. Its size is pinned
 * to the constructor's width and a height of 100. Callers read and replace the text, reach the
 * text area itself, and end an edit by passing focus on.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Extends JPanel to add a comment field and label.
 */
public class CommentPanel extends JPanel implements MarkerInterface {

    private TitleLabel titleLabel;
    private JTextArea textArea;
    private int width;
    
    public CommentPanel(String commentText, int width, boolean editable) {
        this.width = width;
        setOpaque(false);
        setLayout(new BorderLayout());
        titleLabel = new TitleLabel(ShoppingList
                .getProperty("commentTitle"),
                true, 5, width);
        // setFocusable exists only from Java 1.4, so a 1.3 runtime gets NonFocusableTextArea
        // instead; elsewhere the editable flag only decides whether the area can take focus.
        if (System.getProperty("java.specification.version").equals("1.3")) {
            textArea = new NonFocusableTextArea(this, commentText, editable);
        } else {
            textArea = new JTextArea(commentText);
            textArea.setFocusable(editable);
        }
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setViewportView(textArea);
        add(titleLabel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    public Dimension getMinimumSize() {
        return new Dimension(width, 100);
    }
    
    /**
     * Same as the minimum size, so layouts that honour preferred sizes give the panel exactly
     * width by 100.
     */
    public Dimension getPreferredSize() {
        return getMinimumSize();
    }
    
    public void setText(String s) {
        textArea.setText(s);
    }
    
    public String getText() {
        return textArea.getText();
    }

    /** The text area of the comment (the list print view sets its caret). */
    public JTextArea getTextComponent() {
        return textArea;
    }

    /** Ends an edit of the comment: the focus leaves its text. */
    public void stopEditing() {
        // Moves focus to the next component in the focus cycle.
        textArea.transferFocus();
    }
}
