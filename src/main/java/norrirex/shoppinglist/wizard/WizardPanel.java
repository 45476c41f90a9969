/*
 * Modal setup wizard that steps through five panels in a card layout and writes the user's choices
 * into the static fields of WizardSettings. start stores its arguments in static fields, registers
 * the steps and opens an undecorated dialog that blocks until it closes. Back and Next clicks
 * reach onBackClicked and onNextClicked through small listener classes, and each move refreshes
 * the buttons and description text. On the last step, Next becomes Finish, which copies each
 * available step's result into WizardSettings and closes the dialog; the getters then read those
 * settings.
 */
package norrirex.shoppinglist.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.Currency;
import java.util.ListIterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import norrirex.shoppinglist.wizard2.CurrencyPanel;
import norrirex.shoppinglist.wizard2.ImportPanel;
import norrirex.shoppinglist.wizard2.LanguagesPanel;
import norrirex.shoppinglist.wizard2.ShoppingListLanguagePanel;
import norrirex.shoppinglist.wizard2.UnitsPanel;
import norrirex.shoppinglist.wizard2.WizardCardLayout;
import norrirex.shoppinglist.widget.HoverButton;
import norrirex.shoppinglist.widget.OutlinedLabel;

public class WizardPanel extends JPanel
{
  /**
   * Loaded once at class initialization for the default locale. localize throws if a key is absent
   * from the bundle.
   */
  private static final ResourceBundle messages = ResourceBundle.getBundle("Properties/wizard", Locale.getDefault());
  JDialog dialog = new JDialog();
  Image background = null;
  int buttonSize = 150;
  /**
   * These are static, so the values from the latest start call are shared by all instances.
   */
  public static int choice = 0;
  public static File file = null;
  public static java.util.Vector items = null;

  public WizardCardLayout navigator = new WizardCardLayout();
  private javax.swing.JButton backButton;
  private javax.swing.JButton nextButton;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JPanel centerPanel;
  private javax.swing.JPanel bottomPanel;
  private javax.swing.JPanel mainPanel;
  private javax.swing.JPanel southPanel;
  private javax.swing.JPanel westPanel;
  private javax.swing.JPanel spacerPanel;
  private javax.swing.JPanel northPanel;
  private javax.swing.JScrollPane scrollPane;
  private javax.swing.JTextPane textPane;
  private javax.swing.JLabel titleLabel;  

  public WizardPanel()
  {
    // Appends the four language options to the static list on each construction.
    WizardSettings.initLanguages();
    background = loadImage("background.png");

    initComponents();

    // Must run after initComponents, which creates centerPanel and first gives it a null layout.
    centerPanel.setLayout(navigator);

    textPane.setBackground(WizardSettings.background2);
  }

  public static String localize(String initialValue)
  {
    return messages.getString(initialValue);
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    mainPanel = new javax.swing.JPanel();
    centerPanel = new javax.swing.JPanel();
    southPanel = new javax.swing.JPanel();
    scrollPane = new javax.swing.JScrollPane();
    textPane = new javax.swing.JTextPane();
    westPanel = new javax.swing.JPanel();
    bottomPanel = new javax.swing.JPanel();
    buttonPanel = new javax.swing.JPanel();
    backButton = new HoverButton(buttonSize);
    nextButton = new HoverButton(buttonSize);
    northPanel = new javax.swing.JPanel();
    titleLabel = new OutlinedLabel();
    spacerPanel = new javax.swing.JPanel();

    setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0), 2));
    setLayout(new java.awt.BorderLayout());

    mainPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0), 2));
    mainPanel.setLayout(new java.awt.BorderLayout());

    centerPanel.setLayout(null);

    mainPanel.add(centerPanel, java.awt.BorderLayout.CENTER);

    southPanel.setLayout(new java.awt.BorderLayout());

    scrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    // The HTML content type lets refresh wrap the step description in a font tag.
    textPane.setContentType("text/html");
    textPane.setEditable(false);
    textPane.setMargin(new java.awt.Insets(10, 10, 10, 10));
    textPane.setMinimumSize(new java.awt.Dimension(6, 100));
    textPane.setPreferredSize(new java.awt.Dimension(6, 100));




    scrollPane.setViewportView(textPane);

    southPanel.add(scrollPane, java.awt.BorderLayout.CENTER);

    mainPanel.add(southPanel, java.awt.BorderLayout.SOUTH);

    add(mainPanel, java.awt.BorderLayout.CENTER);

    // The empty transparent side and top panels act as margins: 150 px on the left, 100 px above
    // and 30 px on the right.
    westPanel.setOpaque(false);
    westPanel.setPreferredSize(new java.awt.Dimension(150, 100));
    add(westPanel, java.awt.BorderLayout.WEST);

    bottomPanel.setOpaque(false);
    bottomPanel.setLayout(new java.awt.BorderLayout());

    buttonPanel.setOpaque(false);
    // These placeholder texts are replaced by refresh before the dialog is shown.
    backButton.setText("jButton1");
    backButton.addActionListener(new norrirex.shoppinglist.wizard.BackButtonListener(this));

    buttonPanel.add(backButton);

    nextButton.setText("jButton2");
    nextButton.addActionListener(new norrirex.shoppinglist.wizard.NextButtonListener(this));

    buttonPanel.add(nextButton);

    bottomPanel.add(buttonPanel, java.awt.BorderLayout.EAST);

    add(bottomPanel, java.awt.BorderLayout.PAGE_END);

    northPanel.setOpaque(false);
    northPanel.setPreferredSize(new java.awt.Dimension(100, 100));
    northPanel.setLayout(new java.awt.BorderLayout());

    titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    titleLabel.setText("labelTitle");
    northPanel.add(titleLabel, java.awt.BorderLayout.CENTER);

    add(northPanel, java.awt.BorderLayout.PAGE_START);

    spacerPanel.setMinimumSize(new java.awt.Dimension(30, 10));
    spacerPanel.setOpaque(false);
    spacerPanel.setPreferredSize(new java.awt.Dimension(30, 10));
    add(spacerPanel, java.awt.BorderLayout.LINE_END);
  }


  void refresh()
  {
    backButton.setText("Back");
    // Back is hidden on the first step, and Next reads Finish on the last step, where a click
    // applies the selections.
    if (navigator.isFirst())
      backButton.setVisible(false);
    else
      backButton.setVisible(true);

    if (navigator.isLast())
      nextButton.setText("Finish");
    else
      nextButton.setText("Next");

    // The description is inserted as HTML, so any markup in it is rendered.
    textPane.setText("<FONT COLOR='BLACK'>"+navigator.getCurrentStep().getDescription()+"</FONT>");
  }
  
    private void onNextClicked(java.awt.event.ActionEvent evt)
    {
      // A step whose canProceed is false blocks both advancing and finishing.
      if (navigator.getCurrentStep().canProceed())
      {
        if (navigator.isLast())
        {
          applySelections();
        }
        else
        {
          navigator.showNextStep();
          refresh();
        }
      }
    }

    private void onBackClicked(java.awt.event.ActionEvent evt)
    {
      // Going back applies no canProceed check.
      navigator.showPreviousStep();
      refresh();
    }

  Image loadImage(String name)
  {
    // The image is looked up through the system class loader under Images/.
    URL url = ClassLoader.getSystemResource("Images/" + name);
    Toolkit kit = Toolkit.getDefaultToolkit();
    Image img = null;
    try
    {
      MediaTracker tracker = new MediaTracker(this);
      img = kit.getImage(url);
      tracker.addImage(img, 0);
      // Waiting for the full load makes the image's width and height known before paintComponent
      // uses them. An interruption or any other exception yields null, which means the plain
      // background is painted.
      tracker.waitForAll();
      return img;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      return null;
    }
  }

  void showDialog()
  {
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension sceenSize = tk.getScreenSize();
    Dimension paneSize = new Dimension(700, 500);
    // Centers the 700x500 dialog; on a 1920x1080 screen, left is 610 and top is 290.
    int left = (sceenSize.width - paneSize.width) / 2;
    int top = (sceenSize.height - paneSize.height) / 2;

    dialog.getContentPane().add(this, BorderLayout.CENTER);
    dialog.setModal(true);
    dialog.setSize(paneSize);
    dialog.setLocation(left, top);

    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // The dialog is undecorated, so it has no title bar; it closes through DialogCloseListener or
    // applySelections.
    dialog.setUndecorated(true);
    dialog.addWindowListener(new DialogCloseListener(this));

    // The dialog is modal, so this call blocks until it is hidden or disposed.
    dialog.setVisible(true);
  }

  protected void paintComponent(Graphics g)
  {
    if (background != null)
    {
      Graphics2D g2d = (Graphics2D) g;
      g2d.setRenderingHint(
              RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      int width = getWidth();
      int height = getHeight();

      // The image is drawn at its own size from the top-left corner and is not scaled to the
      // panel; one extra pixel is added to its height.
      width = background.getWidth(this);
      height = background.getHeight(this);
      g2d.drawImage(background, 0, 0, width, height + 1, this);
    }
    else
      super.paintComponent(g);
  }

  public void start(int choice2, Vector items2, File file2)
  {
    // Stored in static fields, so they are readable anywhere as WizardPanel.choice, file and
    // items.
    choice = choice2;
    file = file2;
    items = items2;

    titleLabel.setText(localize("wizardTitle"));

    // The step order fixes the indices that applySelections reads: 0 languages, 1 shopping list
    // language, 2 units, 3 currency, 4 import.
    navigator.addStep(centerPanel, new LanguagesPanel());
    navigator.addStep(centerPanel, new ShoppingListLanguagePanel());
    navigator.addStep(centerPanel, new UnitsPanel());
    navigator.addStep(centerPanel, new CurrencyPanel());
    navigator.addStep(centerPanel, new ImportPanel());

    navigator.showFirstAvailable();

    // Must run before showDialog, which blocks until the wizard closes.
    refresh();

    showDialog();
  }

  void applySelections()
  {
    // Only available steps are read, so unavailable steps leave the earlier WizardSettings values
    // in place. Step 1's result is never copied.
    if (navigator.getStep(2).isAvailable())
      WizardSettings.flag = (Boolean) navigator.getStep(2).getResult();

    if (navigator.getStep(0).isAvailable())
    {
      // A fresh vector collects the locales whose include box is ticked. A ticked default button
      // sets the locale, and if several are ticked, the last one in list order wins.
      WizardSettings.selectedItems = new Vector();
      for (ListIterator iter = ((Vector) navigator.getStep(0).getResult()).listIterator();
              iter.hasNext();)
      {
        LanguageOption option = (LanguageOption) iter.next();
        if (option.includeBox != null && option.includeBox.isSelected())
          WizardSettings.selectedItems.add(option.locale);

        if (option.defaultBox.isSelected())
          WizardSettings.locale = option.locale;
      }
    }

    if (navigator.getStep(3).isAvailable())
      WizardSettings.currency = (Currency) navigator.getStep(3).getResult();

    // The Integer result is unboxed into the int quality field, which getQuantity returns.
    if (navigator.getStep(4).isAvailable())
      WizardSettings.quality = (Integer) navigator.getStep(4).getResult();

    // Closing the dialog here makes the blocked showDialog call return.
    dialog.setVisible(false);
    dialog.dispose();
  }
  
  public boolean getFlag()
  {
    return WizardSettings.flag;
  }

  public java.util.Vector getSelectedItems()
  {
    return WizardSettings.selectedItems;
  }

  public Locale getSelectedLocale()
  {
    return WizardSettings.locale;
  }

  public Currency getCurrency()
  {
    return WizardSettings.currency;
  }

  public int getQuantity()
  {
    return WizardSettings.quality;
  }

  /**
   * These static bridges let the package-level listener classes reach the private click handlers.
   */
  static void dispatchBack(WizardPanel wizard, ActionEvent evt)
  {
    wizard.onBackClicked(evt);
  }

  static void dispatchNext(WizardPanel wizard, ActionEvent evt)
  {
    wizard.onNextClicked(evt);
  }
}
