package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.Timer;

import norrirex.shoppinglist.applescript.AppleScripter;

// Displays a recipe in cooking view.
public class CookingViewDialog extends JDialog {

  // Graphics device (not used).
  GraphicsDevice graphicsDevice = null;

  // Font settings saved while the cooking view is shown.
  String titleFontSize;
  String subtitleFontSize;
  String textFontSize;
  String titleFontStyle;
  String subtitleFontStyle;
  String textFontStyle;
  String titleFontFamily;
  String subtitleFontFamily;
  String textFontFamily;

  // Scroll pane displaying the recipe.
  ItemPanel2 recipeScroll;

  // Forward and back actions.
  Action forwardAction;
  Action backAction;

  // Microphone button. Null if microphone is not supported.
  JButton mikeButton;

  // True if speech commands are installed.
  boolean speechInstalled = false;

  // Toolbar containing the buttons.
  JToolBar toolBar = null;

  // Recipe currently displayed.
  Recipe recipe;

  // Lines of the displayed recipe.
  Vector recipeLines = null;

  // Thread reading the recipe, null when not reading.
  Thread readingThread = null;

  // Speech commands.
  private final String [] speechFileNames = new String [] {
    "Read this recipe.scpt",
    "Continue reading recipe.scpt",
    "Stop reading recipe.scpt",
    "Read next line.scpt",
    "Read previous line.scpt",
    "Read line again.scpt",
    "Move page down.scpt",
    "Move page up.scpt",
    "Stop.scpt",
  };

  // Shortcuts for speech commands.
  private final KeyStroke [] speechKeys = new KeyStroke [] {
    KeyStroke.getKeyStroke (KeyEvent.VK_S, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()
                            + InputEvent.SHIFT_MASK + InputEvent.ALT_MASK),
    KeyStroke.getKeyStroke (KeyEvent.VK_C, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()
                            + InputEvent.SHIFT_MASK + InputEvent.ALT_MASK),
    KeyStroke.getKeyStroke (KeyEvent.VK_E, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()
                            + InputEvent.SHIFT_MASK + InputEvent.ALT_MASK),
    KeyStroke.getKeyStroke (KeyEvent.VK_N, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()
                            + InputEvent.SHIFT_MASK + InputEvent.ALT_MASK),
    KeyStroke.getKeyStroke (KeyEvent.VK_P, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()
                            + InputEvent.SHIFT_MASK + InputEvent.ALT_MASK),
    KeyStroke.getKeyStroke (KeyEvent.VK_A, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()
                            + InputEvent.SHIFT_MASK + InputEvent.ALT_MASK),
    KeyStroke.getKeyStroke (KeyEvent.VK_W, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()
                            + InputEvent.SHIFT_MASK + InputEvent.ALT_MASK),
    KeyStroke.getKeyStroke (KeyEvent.VK_U, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()
                            + InputEvent.SHIFT_MASK + InputEvent.ALT_MASK),
  };

  // Names of the speech actions.
  private final String [] speechActionNames = new String [] {
    "startReadRecipe",
    "continueReadRecipe",
    "stopReadRecipe",
    "readNextLine",
    "readPreviousLine",
    "readAgainLine",
    "pageDown",
    "pageUp",
  };

  // Indices of the speech actions in the arrays defined above.
  private final int startIndex = 0;
  /**
   * These indices pick matching entries in speechKeys, speechActionNames and speechFileNames, so
   * the three arrays must keep the same order. speechFileNames has a ninth entry, "Stop.scpt",
   * with no key or action.
   */
  private final int continueIndex = 1;
  private final int stopIndex = 2;
  private final int readNextIndex = 3;
  private final int readPreviousIndex = 4;
  private final int readAgainIndex = 5;
  private final int pageDownIndex = 6;
  private final int pageUpIndex = 7;

  /**
   * Index of the last line read from recipeLines. -1 means before the title: nextRecipeLine
   * increments before reading, so its next call returns the title at index 0.
   */
  private int lineIndex = -1;

  Timer readingTimer = null;
  Robot robot = null;
  Point mousePointA = null;
  Point mousePointB = null;

  /**
   * Constructs a CookingViewDialog.
   */
  public CookingViewDialog (JFrame parent, Recipe recipe) {

    // Modal, so the show() call at the end of this constructor blocks until the dialog is closed.
    super (parent, true);

    this.recipe = recipe;

    // Set close operation.
    setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);

    // Undecorated and non-resizable.
    setUndecorated (true);
    // With no decorations there is no title-bar close box, so closing relies on the close button
    // and the cmd-W binding.
    setResizable (false);

    // Temporary set cooking view font settings.
    loadFontSettings ();

    // Set content pane border.
    ((JComponent) getContentPane ()).setBorder (BorderFactory.createEmptyBorder (20, 20, 20, 20));

    // Create the recipe scroll pane.
    recipeScroll = new ItemPanel2 (true);
    recipeScroll.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));
    recipeScroll.setItem (recipe);

    getContentPane ().add (recipeScroll, BorderLayout.CENTER);

    // Create the toolbar.
    toolBar = new JToolBar ();
    toolBar.setFloatable (false);
    toolBar.setBackground (ShoppingList.getBackgroundColor());

    JButton button;

    // The back button.
    button = new JButton (FileUtils.loadIcon ("back.png"));
    // Both actions must exist before bindArrowKeys runs, because it maps cmd-up and cmd-down to
    // them. Binding earlier would store null actions.
    backAction = new ActionRunner (this);
    button.addActionListener (backAction);
    toolBar.add (button);

    // The forward button.
    button = new JButton (FileUtils.loadIcon ("forward.png"));
    forwardAction = new DelegatingAction (this);
    button.addActionListener (forwardAction);
    toolBar.add (button);

    // The microphone button.
    if ((System.getProperty ("mrj.version") != null) && (!System.getProperty ("java.specification.version").equals ("1.3")) && (!System.getProperty ("java.specification.version").equals ("1.4") && (!System.getProperty ("java.specification.version").equals ("1.5")))) {
      mikeButton = new JButton (FileUtils.loadIcon ("mike.png"));
      mikeButton.addActionListener (new MikeAction (this));
      toolBar.add (mikeButton);
    }

    // The close button.
    button = new JButton (FileUtils.loadIcon ("close.png"));
    button.addActionListener (new CloseAction (this));
    toolBar.add (button);

    // Add the toolbar.
    getContentPane ().add (toolBar, BorderLayout.NORTH);

    // Bind arrow keys.
    bindArrowKeys ((JComponent) getContentPane ());
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT bindings fire only while focus is inside that component,
    // so each focusable part gets its own copy.
    bindArrowKeys (toolBar);
    bindArrowKeys (recipeScroll);
    bindArrowKeys (recipeScroll.getViewport ());

    // Make sure we handle clicks.
    getContentPane ().setFocusable (true);

    ClickFocusListener clickFocusListener = new ClickFocusListener (this);
    addMouseListener (clickFocusListener);
    recipeScroll.addMouseListener (clickFocusListener);
    recipeScroll.getViewport ().addMouseListener (clickFocusListener);

    // Set the size of the dialog.
    setSize (Toolkit.getDefaultToolkit ().getScreenSize ().width, Toolkit.getDefaultToolkit ().getScreenSize ().height);
    // Leaves the top 20 pixels of the screen uncovered, while the height is still the full screen
    // height.
    setLocation (0, 20);

    // Show the dialog.
    show ();

  }

  // Installs the speech commands.
  private void installSpeechCommands () {

    // Check if Speakable Items folder exists.
    File speechDir = new File (AppInstaller.userHome + "/Library/Speech/Speakable Items/Application Speakable Items/"
                               + "JavaApplicationStub");
    // Without this folder nothing is copied, no keys are bound and speechInstalled stays false.
    if (speechDir.exists ()) {

      // Copy command files.
      boolean messageAdded = false;
      // Only missing files are copied. Existing ones are left untouched, so edited scripts survive
      // a later install.
      for (int i = 0; i < speechFileNames.length; i++) {

        // Check if file exists.
        File commandFile = new File (speechDir, speechFileNames [i]);
        if (!commandFile.exists ()) {

          // Copy file from the JAR.
          InputStream inputStream = null;
          try {
            try {
              inputStream = (ClassLoader.getSystemResource ("AppleScript/" + speechFileNames [i])).openStream ();
              FileUtils.copyToFile (inputStream, commandFile);
            }
            finally {
              // Closed in finally so the stream is released even when the copy fails.
              if (inputStream != null)
                inputStream.close ();
            }
          }
          catch (IOException ioe2) {
            System.out.println ("Error installing the speech commands");
            say ("Error installing the speech commands.");
            ioe2.printStackTrace ();
            // Stops at the first failure. Files already copied stay in place, but speechInstalled
            // is not set and no keys are bound.
            return;
          }

          // Remember we had to add at least one file.
          messageAdded  = true;
        }

      }

      // Notify user.
      if (messageAdded == true)
        say ("The speech commands have been installed. It may take a little while until they are enabled.");

      // Commands are presumed to be installed.
      speechInstalled = true;

      // Bind the speech keys.
      StartReadAction startReadAction = new StartReadAction (this);
      // While these bindings exist, the shortcut keys run the in-app actions. enableSpeechCommands
      // removes them again and restores the icon.
      bindSpeechKey (speechKeys [startIndex], speechActionNames [startIndex], startReadAction);
      RefreshAction2 continueReadAction = new RefreshAction2 (this);
      bindSpeechKey (speechKeys [continueIndex], speechActionNames [continueIndex], continueReadAction);
      DelegatingAction3 stopReadAction = new DelegatingAction3 (this);
      bindSpeechKey (speechKeys [stopIndex], speechActionNames [stopIndex], stopReadAction);
      ReadNextAction readNextAction = new ReadNextAction (this);
      bindSpeechKey (speechKeys [readNextIndex], speechActionNames [readNextIndex], readNextAction);
      ReadPreviousAction readPreviousAction = new ReadPreviousAction (this);
      bindSpeechKey (speechKeys [readPreviousIndex], speechActionNames [readPreviousIndex], readPreviousAction);
      ReadAgainAction readAgainAction = new ReadAgainAction (this);
      bindSpeechKey (speechKeys [readAgainIndex], speechActionNames [readAgainIndex], readAgainAction);
      CallbackAction pageDownAction = new CallbackAction (this);
      bindSpeechKey (speechKeys [pageDownIndex], speechActionNames [pageDownIndex], pageDownAction);
      ResetAction2 pageUpAction = new ResetAction2 (this);
      bindSpeechKey (speechKeys [pageUpIndex], speechActionNames [pageUpIndex], pageUpAction);

      // Change mike button icon.
      mikeButton.setIcon (FileUtils.loadIcon ("nomike.png"));
    }
    else {
      System.out.println ("Couldn't add the speech commands to " + speechDir.toString ());
      say ("Error installing the speech commands.");
    }

  }

  // Removes the speech key bindings.
  private void enableSpeechCommands () {

    // Removes all eight bindings. Each key is paired with its action name by index, so speechKeys
    // and speechActionNames must stay aligned.
    speechInstalled = false;

    // Remove special actions so that the speech commands are active instead.
    for (int i = 0; i < speechKeys.length; i++)
      unbindSpeechKey (speechKeys [i], speechActionNames [i]);

    // Restore mike button icon.
    mikeButton.setIcon (FileUtils.loadIcon ("mike.png"));

  }

  // Binds a speech key combination.
  private void bindSpeechKey (KeyStroke keyStroke, String actionName, AbstractAction action) {

    // Add key bindings.
    ((JComponent) getContentPane ()).getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (keyStroke, actionName);
    ((JComponent) getContentPane ()).getActionMap ().put (actionName, action);
    // Every component that gets a binding here must also be cleared in unbindSpeechKey, or the
    // shortcut keeps running the in-app action.
    toolBar.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (keyStroke, actionName);
    toolBar.getActionMap ().put (actionName, action);
    recipeScroll.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (keyStroke, actionName);
    recipeScroll.getActionMap ().put (actionName, action);
    recipeScroll.getViewport ().getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (keyStroke, actionName);
    recipeScroll.getViewport ().getActionMap ().put (actionName, action);

  }

  // Unbinds a speech key combination.
  private void unbindSpeechKey (KeyStroke keyStroke, String actionName) {

    // Remove actions so that the speech commands are active instead.
    ((JComponent) getContentPane ()).getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).remove (keyStroke);
    ((JComponent) getContentPane ()).getActionMap ().remove (actionName);
    toolBar.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).remove (keyStroke);
    toolBar.getActionMap ().remove (actionName);
    recipeScroll.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).remove (keyStroke);
    recipeScroll.getActionMap ().remove (actionName);
    recipeScroll.getViewport ().getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).remove (keyStroke);
    recipeScroll.getViewport ().getActionMap ().remove (actionName);

  }

  // Reads the complete recipe.
  private void restartReading () {

    // -1 makes the next line read the title, so reading starts from the top.
    lineIndex = -1;
    startReadingThread ();

  }

  // Starts the reading thread.
  private synchronized void startReadingThread () {

    // A new thread is started on every call, and the previous readingThread reference is simply
    // replaced.
    Runnable readingPoller = new MessagePoller (this);
    readingThread = new Thread (readingPoller);
    readingThread.start ();

  }

  // Says a particular string.
  private void say (String s) {

    // nextRecipeLine returns null past the last line, which is spoken as the end message.
    if (s == null)
      s = "End of the recipe";
    AppleScripter.executeScript ("say \"" + escapeForSpeech (s) + "\"");

  }

  // Escape string for speech.
  private String escapeForSpeech (String s) {

    // Whitespace becomes spaces so the AppleScript literal stays on one line. Double quotes become
    // single quotes so they do not end the literal. Slashes are spoken as a word, so 1/2 cup
    // becomes "1 slash 2 cup".
    return s.replaceAll ("\\s", " ").replaceAll ("\"", "'").replaceAll ("/", " slash ");

  }

  // Returns the text of the next recipe line.
  private String nextRecipeLine () {

    // Built once, on first use, and kept for the life of the dialog. Later changes to the recipe
    // are not picked up.
    if (recipeLines == null) {

      // Get recipe items.
      Vector items = recipe.getItems ();

      // Create vector of non-empty lines.
      recipeLines = new Vector ();

      // Add title as first line.
      recipeLines.add (recipe.getTitle ());

      // Add the content lines.
      for (int i = 0; i < items.size (); i++) {
        Object item = items.get (i);
        if (item instanceof Recipe2) {
          Recipe2 line = (Recipe2) item;
          // Spoken as quantity, unit, a period, then name, e.g. "2 cups. flour".
          recipeLines.add (line.getScaledQuantityText () + " " + line.getUnit () + ". " + line.getName ());
        }
        else {
          // Items that are not Recipe2 are cast to StringBuffer. Their text is split on any
          // line separator and blank lines are dropped, but kept lines are not trimmed.
          String [] lines = ((StringBuffer)item).toString ().split ("[\\n\\r\\u0085\\u2028\\u2029]");
          for (int j = 0; j < lines.length; j++)
            if (!lines [j].trim ().equals (""))
              recipeLines.add (lines [j]);
        }
      }

      // Add the text lines.
      String [] lines = recipe.getNote ().split ("[\\n\\r\\u0085\\u2028\\u2029]");
      // Note lines, unlike item text lines, are trimmed before they are added.
      for (int i = 0; i < lines.length; i++)
        if (!lines [i].trim ().equals (""))
          recipeLines.add (lines [i].trim ());

    }

    // Move index to next line.
    lineIndex++;

    // Get the next line of text.
    if (lineIndex < 0) {
      lineIndex = -1;
      return "Recipe start";
    }
    else if (lineIndex < recipeLines.size ()) {
      return (String) recipeLines.get (lineIndex);
    }
    else {
      // Reset the line so that we go back to the beginning next time.
      lineIndex = -1;
      // Past the end it returns null and wraps, so the next call starts again at the title.
      return null;
    }

  }

  // Reads the next line.
  private void readNext () {

    readingThread = null;
    say (nextRecipeLine ());

  }

  // Reads the previous line.
  private void readPrevious () {

    readingThread = null;
    // Steps back two because nextRecipeLine adds one. After line 3, lineIndex becomes 1 and line 2
    // is read. From the title (0) the result is "Recipe start".
    lineIndex  = lineIndex - 2;
    say (nextRecipeLine ());

  }

  // Reads the current line again.
  private void readAgain () {

    readingThread = null;
    // Steps back one so nextRecipeLine's increment lands on the same line again. After the end has
    // wrapped to -1, this gives "Recipe start".
    lineIndex--;
    say (nextRecipeLine ());

  }

  // Stops reading the recipe.
  private void stopReading () {

    // Only clears the reference. The thread is not interrupted here.
    readingThread = null;

  }

  // Moves the recipe scroll pane one page down.
  private void pageDown () {

    // Get the scroll bar.
    JScrollBar scrollBar = recipeScroll.getVerticalScrollBar ();

    // Get the increment.
    int increment = scrollBar.getBlockIncrement (1);

    // Treated as the bottom once less than one block increment remains. Example: with maximum 1000
    // and increment 300, value 700 beeps, 500 jumps to 1000, and 200 moves to 500.
    if (scrollBar.getValue () >= (scrollBar.getMaximum () - increment)) {
      // Already at bottom.
      Toolkit.getDefaultToolkit ().beep ();
    }
    else {
      if ((scrollBar.getValue () + increment) < (scrollBar.getMaximum () - increment))
        scrollBar.setValue (scrollBar.getValue () + increment);
      else
        scrollBar.setValue (scrollBar.getMaximum ());
    }

  }

  // Moves the recipe scroll pane one page up.
  private void pageUp () {

    // Get the scroll bar.
    JScrollBar scrollBar = recipeScroll.getVerticalScrollBar ();

    // Get the increment.
    int increment = scrollBar.getBlockIncrement (-1);

    // Beeps only at exactly the minimum. Any smaller remaining distance scrolls straight to the
    // top. Example: with minimum 0 and increment 300, value 200 goes to 0 and value 700 to 400.
    if (scrollBar.getValue () == scrollBar.getMinimum ()) {
      // Already at top.
      Toolkit.getDefaultToolkit ().beep ();
    }
    else {
      if ((scrollBar.getValue () - increment) > scrollBar.getMinimum ())
        scrollBar.setValue (scrollBar.getValue () - increment);
      else
        scrollBar.setValue (scrollBar.getMinimum ());
    }

  }

  // Makes a component handle up and down arrow key strokes.
  private void bindArrowKeys (JComponent component) {

    // Bind up and down arrow keys to scrolling.
    KeyStroke scrollUpKey = KeyStroke.getKeyStroke (KeyEvent.VK_UP, 0);
    // Each component gets its own action instances. The names "moveUp" and "moveDown" replace any
    // existing entries under those keys in the component's maps.
    component.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put (scrollUpKey, "moveUp");
    Action scrollUpAction = new ScrollUpAction (this);
    component.getActionMap ().put ("moveUp", scrollUpAction);

    KeyStroke scrollDownKey = KeyStroke.getKeyStroke (KeyEvent.VK_DOWN, 0);
    component.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put (scrollDownKey, "moveDown");
    Action scrollDownAction = new ScrollDownAction (this);
    component.getActionMap ().put ("moveDown", scrollDownAction);

    // Bind cmd-up arrow and cmd-down arrow keys to backAction and forwardAction.
    KeyStroke backKey = KeyStroke.getKeyStroke (KeyEvent.VK_UP, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ());
    component.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put (backKey, "moveBlockUp");
    component.getActionMap ().put ("moveBlockUp", backAction);
    KeyStroke forwardKey = KeyStroke.getKeyStroke (KeyEvent.VK_DOWN, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ());
    component.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put (forwardKey, "moveBlockDown");
    component.getActionMap ().put ("moveBlockDown", forwardAction);

    // Bind cmd-W to closeDialogAction.
    KeyStroke closeKey = KeyStroke.getKeyStroke (KeyEvent.VK_W, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ());
    ((JComponent) getContentPane ()).getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (closeKey, "close");
    ((JComponent) getContentPane ()).getActionMap ().put ("close", new CloseDialogAction4 (this));

  }

  // Loads cooking view font settings as toolkit font settings.
  private void loadFontSettings () {

    // Preserve current font settings.
    titleFontSize = ShoppingList.getProperty ("titleFontSize");
    subtitleFontSize = ShoppingList.getProperty ("subtitleFontSize");
    textFontSize = ShoppingList.getProperty ("textFontSize");
    titleFontStyle = ShoppingList.getProperty ("titleFontStyle");
    subtitleFontStyle = ShoppingList.getProperty ("subtitleFontStyle");
    textFontStyle = ShoppingList.getProperty ("textFontStyle");
    titleFontFamily = ShoppingList.getProperty ("titleFontFamily");
    subtitleFontFamily = ShoppingList.getProperty ("subtitleFontFamily");
    textFontFamily = ShoppingList.getProperty ("textFontFamily");

    // Set new font settings.
    ShoppingList.setProperty ("titleFontSize", ShoppingList.getProperty ("cookingViewFontSize"));
    ShoppingList.setProperty ("subtitleFontSize", ShoppingList.getProperty ("cookingViewFontSize"));
    ShoppingList.setProperty ("textFontSize", ShoppingList.getProperty ("cookingViewFontSize"));
    ShoppingList.setProperty ("titleFontStyle", ShoppingList.getProperty ("cookingViewFontStyle"));
    ShoppingList.setProperty ("subtitleFontStyle", ShoppingList.getProperty ("cookingViewFontStyle"));
    ShoppingList.setProperty ("textFontStyle", ShoppingList.getProperty ("cookingViewFontStyle"));
    ShoppingList.setProperty ("titleFontFamily", ShoppingList.getProperty ("cookingViewFontFamily"));
    ShoppingList.setProperty ("subtitleFontFamily", ShoppingList.getProperty ("cookingViewFontFamily"));
    ShoppingList.setProperty ("textFontFamily", ShoppingList.getProperty ("cookingViewFontFamily"));

  }

  // Restores toolkit font settings.
  private void restoreFontSettings () {

    // Restore font settings.
    ShoppingList.setProperty ("titleFontSize", titleFontSize);
    ShoppingList.setProperty ("subtitleFontSize", subtitleFontSize);
    ShoppingList.setProperty ("textFontSize", textFontSize);
    ShoppingList.setProperty ("titleFontStyle", titleFontStyle);
    ShoppingList.setProperty ("subtitleFontStyle", subtitleFontStyle);
    ShoppingList.setProperty ("textFontStyle", textFontStyle);
    ShoppingList.setProperty ("titleFontFamily", titleFontFamily);
    ShoppingList.setProperty ("subtitleFontFamily", subtitleFontFamily);
    ShoppingList.setProperty ("textFontFamily", textFontFamily);

  }

  /**
   * Disposes of the dialog.
   */
  public void dispose () {

    // Stop the reading thread.
    readingThread = null;

    // Both branches restore the font settings before super.dispose. On a Mac runtime the dialog is
    // also sent to the back first.
    if (System.getProperty ("mrj.version") != null) {

      // Put the dialog in the back.
      toBack ();

      // Restore toolkit font settings.
      restoreFontSettings ();

      super.dispose ();

    }
    else {

      // Restore toolkit font settings.
      restoreFontSettings ();

      super.dispose ();

    }

  }

  // Access of the reading thread and the speech actions to the dialog.
  static void say (CookingViewDialog dialog, String s) { dialog.say (s); }
  static String nextRecipeLine (CookingViewDialog dialog) { return dialog.nextRecipeLine (); }
  static void restartReading (CookingViewDialog dialog) { dialog.restartReading (); }
  static void continueReading (CookingViewDialog dialog) { dialog.startReadingThread (); }
  static void stopReading (CookingViewDialog dialog) { dialog.stopReading (); }
  static void readNext (CookingViewDialog dialog) { dialog.readNext (); }
  static void readPrevious (CookingViewDialog dialog) { dialog.readPrevious (); }
  static void readAgain (CookingViewDialog dialog) { dialog.readAgain (); }
  static void pageDown (CookingViewDialog dialog) { dialog.pageDown (); }
  static void pageUp (CookingViewDialog dialog) { dialog.pageUp (); }

  // The microphone button: binds the speech keys, or removes them when they are bound.
  static void toggleSpeechCommands (CookingViewDialog dialog) {
    if (dialog.speechInstalled)
      dialog.enableSpeechCommands ();
    else
      dialog.installSpeechCommands ();
  }

}
