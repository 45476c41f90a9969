/*
 * Builds a non-modal dialog over the given frame, with a label for the tip and Next and Close
 * buttons below it. The constructor reads the tips into the vector and lays out the dialog. It
 * then shows a tip and centres the dialog on the screen. showTip is the one place that sets
 * tipNumber, the label text and the saved property, and both the constructor and the Next button
 * call it. The constructor throws IOException when the resource is missing or holds no non-blank
 * line, so the caller can do without the window.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The tip of the day window. The tips are the lines of Tips/<help directory>.txt on the class
 * path; each start of the program shows the tip after the one shown last (setting tipNumber),
 * and Next tip steps through the others.
 */
public class TipOfTheDayWindow extends JDialog {
    private Vector tips = new Vector();
    private int tipNumber;
    private JLabel tipLabel = new JLabel();

    public TipOfTheDayWindow(JFrame owner) throws IOException {
        super(owner, AppInstaller.getLocalizedString("tipOfTheDayTitle"), false);
        InputStream in = TipOfTheDayWindow.class.getResourceAsStream(
            "/Tips/" + AppInstaller.getLocalizedString("helpDirectory") + ".txt");
        if (in == null)
            throw new IOException("No tips for " + AppInstaller.getLocalizedString("helpDirectory"));
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Blank and whitespace-only lines are skipped and the others trimmed, so tip
                // numbers count only the non-blank lines.
                if (!line.trim().equals(""))
                    tips.addElement(line.trim());
            }
        } finally {
            // The finally block closes the reader even when a read fails.
            reader.close();
        }
        // An empty vector would make the modulo in showTip divide by zero, so a file of blank
        // lines fails here instead.
        if (tips.isEmpty())
            throw new IOException("No tips");

        tipLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(tipLabel, BorderLayout.CENTER);
        GridBagHelper buttons = new GridBagHelper();
        JButton nextButton = new JButton(AppInstaller.getLocalizedString("nextTipButton"));
        nextButton.addActionListener(new NextTipListener());
        JButton closeButton = new JButton(AppInstaller.getLocalizedString("closeButton"));
        closeButton.addActionListener(new CloseListener());
        buttons.addComponent(nextButton, 0, 0, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.NONE);
        buttons.addComponent(closeButton, 1, 0, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.NONE);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses Close.
        getRootPane().setDefaultButton(closeButton);

        String last = ShoppingList.getProperty("tipNumber");
        // With no saved number the first tip is shown. Otherwise it is the one after the saved
        // number, e.g. a saved "4" with 5 tips gives 5 % 5 = 0, the first again.
        showTip(last == null ? 0 : Integer.parseInt(last) + 1);
        pack();
        Point p = ShoppingList.getScreenCenter();
        // The top-left corner is the screen centre minus half the packed size, so pack must run
        // first.
        setLocation(p.x - getSize().width / 2, p.y - getSize().height / 2);
    }

    /**
     * Shows the tip of that number (counted round), and remembers it as the last one shown.
     */
    protected void showTip(int number) {
        // The number wraps round, e.g. 7 with 5 tips gives tip 2.
        tipNumber = number % tips.size();
        // The fixed div width makes long tips wrap onto several lines instead of widening the
        // dialog.
        tipLabel.setText("<HTML><DIV style=\"width:350px\">" + tips.elementAt(tipNumber));
        // The number is saved at once, so clicks on Next also move where the next start of the
        // program begins.
        ShoppingList.setProperty("tipNumber", String.valueOf(tipNumber));
        ShoppingList.saveProperties();
    }

    private class NextTipListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            showTip(tipNumber + 1);
        }
    }

    private class CloseListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            setVisible(false);
        }
    }
}
