/*
 * Builds a window that shows an image, the localized credits text and the license details, with an
 * OK button that hides it. Shortcut+W and Escape both run one hide action registered on the
 * content pane. The window is packed and then centred on the point from
 * ShoppingList.getScreenCenter.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

//============================================================================
//===							AboutDialog
//============================================================================

public class AboutDialog extends JFrame implements ActionListener
{
  //--- Constructor

  public AboutDialog(String imageTitle)
  {
    // The 15-pixel gaps separate three regions: image and credits in CENTER, license lines in
    // NORTH, and the OK button in SOUTH.
    getContentPane().setLayout(new BorderLayout(15,15));

    // Shortcut+W and ESC => hide window
    KeyStroke	key	= KeyStroke.getKeyStroke(KeyEvent.VK_W,
                          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
    ((JComponent)getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
      .put(key,"hide");
    // Both keystrokes map to the same "hide" key, so one HideWindowAction in the action map serves
    // both. WHEN_IN_FOCUSED_WINDOW makes them work whichever child has focus.
    key			= KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
    ((JComponent)getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
      .put(key,"hide");
    ((JComponent)getContentPane()).getActionMap().put("hide",new HideWindowAction(this));

    // The path is built as "Images/" + imageDir + title + ".jpg" with nothing inserted between the
    // parts. For a title "about" this gives "Images/" + imageDir + "about.jpg", so imageDir has to
    // carry its own trailing separator.
    ImagePanel2 ip			= new ImagePanel2("Images/" +
      ShoppingList.imageDir + imageTitle + ".jpg");
    GridPanel textPanel = new GridPanel();
    textPanel.addComponent(ip,0,0,1,1,0,0,1.0,1.0,0);

    // Wrapping the text in HTML tags lets the JLabel render markup in the credits string and break
    // it over several lines.
    JLabel label = new JLabel("<HTML>" + Messages.getString("credits") + "</HTML>");
    textPanel.addComponent(label,0,1,1,1,0,10,0.0,0.0,0,10);
    getContentPane().add(textPanel, BorderLayout.CENTER);

    // GridLayout(0,1) gives one column with as many rows as labels are added, starting with the
    // blank spacer.
    JPanel p	= new JPanel(new GridLayout(0,1));
    // Blank line at top
    p.add(new JLabel(" "));
    // An empty rNum property gives a single unregistered line. Any other value adds three
    // right-aligned lines: the licensee, the formatted key and the days offset.
    if(ShoppingList.getProperty("rNum").equals(""))
    {
      p.add(new JLabel(Messages.getString("programNotRegistered") + "   ",
            SwingConstants.RIGHT));
    }
    else
    {
      JLabel l1	= null;
      // When rNum is set but isRegistered is false, the trial wording is used. Both branches put
      // rName between the two message parts and add trailing spaces to keep the text off the right
      // edge.
      if(!ShoppingList.isRegistered()) l1	= new JLabel(Messages.getString("programTrialLicensedToMsg1")
        + ShoppingList.getProperty("rName") + Messages.getString("programLicensedToMsg2")
        + "   ",
            SwingConstants.RIGHT);
      else l1	= new JLabel(Messages.getString("programLicensedToMsg1")
        + ShoppingList.getProperty("rName") + Messages.getString("programLicensedToMsg2")
        + "   ",
            SwingConstants.RIGHT);
      JLabel l2	= new JLabel(RegistrationChecker.formatKey(
            ShoppingList.getProperty("rNum"))  + "   ",SwingConstants.RIGHT);
      // The number shown after nbLicensesPrompt is the registration checker's getDaysOffset value.
      JLabel l3	= new JLabel(Messages.getString("nbLicensesPrompt") +
        ShoppingList.getRegistrationChecker().getDaysOffset()+ "   ",SwingConstants.RIGHT);
      p.add(l1);
      p.add(l2);
      p.add(l3);
    }

    getContentPane().add(p,BorderLayout.NORTH);

    JButton b	= new JButton(Messages.getString("OKButton"));
    GridPanel grid	= new GridPanel();
    grid.addComponent(b,0,0,1,1,0,0,0,10,1.0,1.0,0);
    b.addActionListener(this); // so we can hide when OK is pressed
    getContentPane().add(grid, BorderLayout.SOUTH);
    // As the default button, OK is triggered by Enter, which reaches actionPerformed and hides the
    // window.
    getRootPane().setDefaultButton(b);

    // pack must come before centring, because getSize is only meaningful once the layout has been
    // computed. For example, a 400x300 window with a screen centre of (960,540) is placed at
    // (760,390).
    pack();
    Point screenCenter    = ShoppingList.getScreenCenter();
    setLocation(screenCenter.x - (getSize().width/2),
      screenCenter.y - (getSize().height/2));
  }

  //--- Public methods

  public void actionPerformed(ActionEvent evt)
  {
    // The window is hidden rather than disposed, so the same frame and its components can be shown
    // again.
    setVisible(false);
  }
}
