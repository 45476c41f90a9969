/*
 * Turns recipes, menus and the shopping list into printed pages, emails, files and clipboard text,
 * asking the user through Swing dialogs what to include. The high-level entry points first ask for
 * a scope with askMenuContentOption or chooseRecipeScope. They then pass the recipes through
 * prepareRecipesForOutput, which loads them, rescales them and gathers linked recipes, and hand
 * the resulting array to a formatter or pageable. Static state is shared across calls: the page
 * format used by every print path and set lazily by loadPageSetup, the last export folder, updated
 * after each saved file, and the shopping list pageable kept between createPageable and
 * releasePageable. Email paths must pass ensureSmtpConfigured before the details dialog appears,
 * and HTML outputs name recipe images img{index}.jpg by position in the prepared array.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class RecipeExporter {
    // localized file formats
    public static final String plainTextFormat = AppInstaller.getLocalizedString("plainTextFormatItem");
    /**
     * Both plain text labels are localized and serve twice: as menu item text in the export menus
     * and as the format key that writeRecipesFile and exportMenusOrRecipes compare against, while
     * the other formats use fixed labels.
     */
    public static final String plainTextWithLineBreakFormat = AppInstaller.getLocalizedString("plainTextWithLineBreakFormatItem");
    
    /**
     * Points at internal.css inside the application data folder; the File object is built once,
     * when the class loads.
     */
    public static final File internalStyleSheetFile = new File(AppInstaller.getDataFolder(), "internal.css");
    
    /**
     * Starting folder for the export file chooser; it begins as the data folder and is replaced by
     * the parent of each file the user saves to, so the next export opens where the last one went.
     */
    private static String exportDirectory = AppInstaller.getDataFolder();
    
    /**
     * Formats person counts for the scaling dialog; callers pass a value already floored, so 3.6
     * persons arrives as 3.0 and prints as "3".
     */
    private static NumberFormat integerFormat = NumberFormat.getIntegerInstance(Locale.ENGLISH);
    
    /**
     * Formats quantities when fractions are turned off; NumberFormat.getInstance keeps at most
     * three fraction digits by default, so 0.33333 prints as "0.333".
     */
    private static NumberFormat decimalFormat = NumberFormat.getInstance(Locale.ENGLISH);
    static {
        // With grouping off, 1234.5 prints as "1234.5" rather than "1,234.5"; the English locale
        // fixes the decimal point whatever the platform locale is.
        integerFormat.setGroupingUsed(false);
        decimalFormat.setGroupingUsed(false);
    }
    
    /**
     * Shared by recipe, menu and shopping list printing; it stays null until loadPageSetup first
     * runs, so the first print of any kind shows the page setup dialog.
     */
    private static PageFormat pageFormat = null;
    /** The print view of the shopping list, from createPageable until a print job releases it. */
    private static java.awt.print.Pageable listPageable = null;
    
    /**
     * No check is made that the path exists; the chooser in writeRecipesFile and
     * exportMenusOrRecipes simply starts from it.
     */
    public static void setExportDirectory(String path) {
        exportDirectory = path;
    }
    
    public static String getExportDirectory() {
        return exportDirectory;
    }
    
    /**
     * Queues the recipe window for the Swing event thread instead of building it on the calling
     * thread.
     */
    public static void showRecipeLater(Recipe r) {
        SwingUtilities.invokeLater(new RecipeFrameTask(r));
    }
    
    // shows the scale recipe dialog and if not cancelled; returns the scaled recipe
    // or null if the scaling failed
    public static Recipe promptForScaledRecipe(JComponent owner, Recipe r, boolean useScalingSettings) {
        // Builds a two-row dialog: the editable title on top and, below, either a yield amount
        // with its unit (recipes whose person count is zero) or a person count plus a portion
        // size. Returns null when the dialog is cancelled or copyScaled throws a checked
        // exception; runtime exceptions pass through, including a NumberFormatException from a
        // non-numeric scaling preference.
        GridBagHelper pane = new GridBagHelper();
        GridBagHelper titlepane = new GridBagHelper();
        JTextField titlefield = new FixedWidthTextField(r.getTitle(), 300);
        titlepane.addComponent(new JLabel(AppInstaller.getLocalizedString("recipeTitlePrompt")), 0, 0, 1, 1, 5, 0,
            0.0, 0.0, 2);
        titlepane.addComponent(titlefield, 1, 0, 1, 1, 5, 0,
            1.0, 0.0, 2);
        pane.addComponent(titlepane, 0, 0, 1, 1, 0, 5,
            1.0, 0.0, 2);
        GridBagHelper pane2 = new GridBagHelper();
        JTextField quantityfield = new FixedWidthTextField(String.valueOf(r.getScale()), 60);
        quantityfield.setInputVerifier(new NumberInputVerifier(true));
        // Pre-filled with the floored scaled person count, so a recipe currently scaled to 4.5
        // persons shows "4".
        JTextField nbpersonsfield = new FixedWidthTextField(integerFormat.format(Math.floor(r.getScaledNbPersons())), 60);
        nbpersonsfield.setInputVerifier(new NumberInputVerifier(true));
        // A person count of zero means the recipe scales by yield only, so only the quantity field
        // and its unit are shown; nbpersonsfield is still read below and then simply yields its
        // pre-filled value.
        if (r.getNbPersons() == 0) {
            pane2.addComponent(new JLabel(AppInstaller.getLocalizedString("yieldPrompt")), 0, 0, 1, 1, 5, 0,
                0.0, 0.0, 2);
            pane2.addComponent(quantityfield, 1, 0, 1, 1, 5, 0,
                0.0, 0.0, 0);
            pane2.addComponent(new JLabel(r.getScaleUnit()), 2, 0, 1, 1, 5, 0,
                1.0, 0.0, 2);
        } else {
            pane2.addComponent(new JLabel(AppInstaller.getLocalizedString("nbPersonsPrompt")), 0, 0, 1, 1, 5, 0, 0, 0,
                0.0, 0.0, 2);
            pane2.addComponent(nbpersonsfield, 1, 0, 1, 1, 0, 10, 0, 0,
                0.0, 0.0, 0);
            pane2.addComponent(new JLabel(AppInstaller.getLocalizedString("portionSizePrompt")), 2, 0, 1, 1, 10, 0, 0, 0,
                0.0, 0.0, 2);
            pane2.addComponent(quantityfield, 3, 0, 1, 1, 0, 0,
                0.0, 0.0, 0);
            pane2.addComponent(new JLabel(r.getScaleUnit()), 4, 0, 1, 1, 0, 5, 0, 0,
                1.0, 0.0, 2);
        }
        pane.addComponent(pane2, 0, 1, 1, 1, 0, 5,
            1.0, 0.0, 2);
        int optionpane_rv = JOptionPane.showConfirmDialog(owner, pane, null,
            JOptionPane.OK_CANCEL_OPTION);
        if (optionpane_rv != JOptionPane.OK_OPTION) {
            return null;
        }
        // The text is parsed as a double and floored, so "4.7" becomes 4; unparsable text or a
        // result of 0 keeps the recipe's current floored person count, so zero persons is never
        // requested from copyScaled.
        int nbpersons = (int)Math.floor(r.getScaledNbPersons());
        try {
            nbpersons = (int)Math.floor(Double.parseDouble(nbpersonsfield.getText()));
            if (nbpersons == 0) {
                nbpersons = (int)Math.floor(r.getScaledNbPersons());
            }
        } catch (NumberFormatException e1) {}
        // Unparsable quantity text leaves the recipe's current scale in place.
        double quantity = r.getScale();
        try {
            quantity = Double.parseDouble(quantityfield.getText());
        } catch (NumberFormatException e1) {}
        try {
            Recipe scaledrecipe = null;
            // With scaling settings, four preferences decide volume-to-weight conversion, the
            // density type used for it, text scaling and substitutions; without them only the text
            // scaling preference is honoured, and conversion and substitutions are off.
            if (useScalingSettings) {
                boolean scale_weight = ShoppingList.getProperty("convertVolumeToWeightUnitsWhenScaled").equals("true");
                int density_type = Integer.parseInt(ShoppingList.getProperty("weightUnitConversionTypeWhenScaled"));
                boolean scale_txt = ShoppingList.getProperty("scaleRecipeText").equals("true");
                boolean allow_subst = ShoppingList.getProperty("useSubstitutionsWhenScaled").equals("true");
                scaledrecipe = r.copyScaled(r.getStore(), scale_weight, density_type, scale_txt, nbpersons, quantity, allow_subst);
            } else {
                scaledrecipe = r.copyScaled(r.getStore(), false, 0,
                    ShoppingList.getProperty("scaleRecipeText").equals("true"), nbpersons, quantity, false);
            }
            // The title is set on the copy after scaling, so the text from the dialog replaces
            // whatever title copyScaled carried over.
            scaledrecipe.setTitle(titlefield.getText());
            return scaledrecipe;
        } catch (RuntimeException e2) {
            // Runtime exceptions are rethrown unchanged, while checked ones are dropped and fall
            // through to the null result.
            throw e2;
        } catch (Exception e2) {}
        return null;
    }
    
    // for the given array of recipes, ask if only the selected recipes or also the linked recipes
    // should be included and (if selected_only) whether a recipe index should be included
    // returns: 0 for cancel
    // positive value: 1 for selected recipes only and 2 for recipes + linked recipes
    // negative value:  = -1 * positive value, with the additional information that a recipe index
    // should be included in the output
    public static int chooseRecipeScope(Recipe[] recipe, boolean selected_only) {
        // Loads each recipe not yet in memory and stops scanning at the first one with linked
        // recipes. prepareRecipesForOutput removes a recipe from its own descendants, so that list
        // holds the recipe itself, and a size above one signals another linked recipe. A failed
        // load is only printed, and the recipe is still asked for its descendants.
        boolean has_linked_recipes = false;
        for (int i=0; (i<recipe.length) && (!has_linked_recipes); i++) {
            if (!recipe[i].isInMemory()) {
                try {
                    recipe[i].loadFromFile(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (recipe[i].getDescendants().size() > 1) {
                has_linked_recipes = true;
            }
        }
        // With links present, a dialog offers selected-only or selected-plus-linked, and adds the
        // index checkbox only when selected_only is true. Without links, only the index question
        // is asked, and only when selected_only is true; otherwise 1 is returned at once.
        if (has_linked_recipes) {
            GridBagHelper pane = new GridBagHelper();
            JLabel explanation = new JLabel(AppInstaller.getLocalizedString("selectOptionPrompt"));
            JRadioButton selected_only_button = new JRadioButton(AppInstaller.getLocalizedString("selectedRecipesOnlyButton"));
            JRadioButton linked_recipes_button = new JRadioButton(AppInstaller.getLocalizedString("linkedRecipesButton"));
            ButtonGroup group = new ButtonGroup();
            group.add(selected_only_button);
            group.add(linked_recipes_button);
            selected_only_button.setSelected(true);
            JCheckBox index_box = new JCheckBox(AppInstaller.getLocalizedString("includeRecipeIndexButton"));
            index_box.setSelected(false);
            pane.addComponent(explanation, 0, 0, 1, 1, 5, 5,
                1.0, 0.0, 2);
            pane.addComponent(selected_only_button, 0, 2, 1, 1, 5, 0,
                0.0, 0.0, 2);
            pane.addComponent(linked_recipes_button, 0, 3, 1, 1, 5, 0,
                0.0, 0.0, 2);
            if (selected_only) {
                pane.addComponent(index_box, 0, 4, 1, 1, 10, 0,
                    0.0, 0.0, 2);
            }
            int optionpane_rv = JOptionPane.showConfirmDialog(null, pane, null,
                JOptionPane.OK_CANCEL_OPTION);
            // The index box is read before the cancel check, but cancel still returns 0. When the
            // box was never added to the pane it stays unselected and the sign stays positive.
            // Example: linked recipes with the index ticked gives -1 * 2 = -2.
            int style = 1;
            if (index_box.isSelected()) {
                style = -1;
            }
            if (optionpane_rv != JOptionPane.OK_OPTION) {
                return 0;
            }
            if (linked_recipes_button.isSelected()) {
                return style * 2;
            } else
            if (selected_only_button.isSelected()) {
                return style * 1;
            } else {
                return 0;
            }
        } else {
            if (selected_only) {
                // ask whether to lay out index or not
                if (FileUtils.askYesNo(null, AppInstaller.getLocalizedString("includeRecipeIndexQuestion"))) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        }
    }
    
    // asks which recipes should be printed and prints them
    public static void printRecipes(Recipe[] recipe, boolean linked_recipes) {
        // selected_only is passed as false, so no index is offered and the scope comes back as 0,
        // 1 or 2. Scope 2 has printRecipeSet gather linked recipes first, while scope 1 prints the
        // given array with prepare off.
        int printoption = chooseRecipeScope(recipe, false);
        boolean include_index = false;
        if (printoption < 0) {
            include_index = true;
            printoption *= -1;
        }
        if (printoption == 0) {
            return;
        }
        if (printoption == 2) {
            printRecipeSet(recipe, linked_recipes, true);
        } else
        if (printoption == 1) {
            printRecipeSet(recipe, linked_recipes, false);
        }
    }
    
    // collects the linked recipes (if collect_linked_recipes) and rescales
    // the recipes according to scale_type
    private static Recipe[] prepareRecipesForOutput(Recipe recipes[], boolean collect_linked_recipes,
            int scale_type) {
        // this is the case when nothing has to be done
        if ((scale_type == 0) && (!collect_linked_recipes)) {
            // The caller's own array is returned here, not a new one, so the result and the input
            // are the same object in this case.
            return recipes;
        }
        
        // scale_type 0 keeps recipes as they are. Types 1 and 3 copy each recipe at its own person
        // count and base scale, and type 2 copies it at its current floored scaled person count
        // and current scale. Recipes not yet in memory are loaded first; a failed load is only
        // printed.
        Vector rv = new Vector();
        
        for (int i=0; i<recipes.length; i++) {
            if (!recipes[i].isInMemory()) {
                try {
                    recipes[i].loadFromFile(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Recipe currentrecipe = null;
            // The scaled copy gets the original's categories and note back and is readied for
            // saving; if any of this throws, the original recipe is used instead, so one failing
            // recipe does not stop the whole output.
            if ((scale_type == 1) || (scale_type == 3)) {
                Recipe scaledrecipe = recipes[i];
                try {
                    scaledrecipe = scaledrecipe.copyScaled(scaledrecipe.getStore(), false, 0, false, scaledrecipe.getNbPersons(),
                        scaledrecipe.getBaseScale(), false);
                    scaledrecipe.setCategories(recipes[i].getCategories());
                    scaledrecipe.setNote(recipes[i].getNote());
                    scaledrecipe.prepareForSave();
                    currentrecipe = scaledrecipe;
                } catch (Exception e) {
                    e.printStackTrace();
                    currentrecipe = recipes[i];
                }
            } else
            if (scale_type == 2) {
                // The scaled person count is floored, so 5.5 persons copies as 5, while the scale
                // value is kept exactly.
                Recipe scaledrecipe = recipes[i];
                try {
                    scaledrecipe = scaledrecipe.copyScaled(scaledrecipe.getStore(), false, 0, false,
                        (int)Math.floor(scaledrecipe.getScaledNbPersons()), scaledrecipe.getScale(), false);
                    scaledrecipe.setCategories(recipes[i].getCategories());
                    scaledrecipe.setNote(recipes[i].getNote());
                    scaledrecipe.prepareForSave();
                    currentrecipe = scaledrecipe;
                } catch (Exception e) {
                    e.printStackTrace();
                    currentrecipe = recipes[i];
                }
            } else {
                currentrecipe = recipes[i];
            }
            // For types 0 and 1 the whole descendants list of the current recipe is added, and
            // linked recipes are not rescaled. For types 2 and 3 the recipe itself goes first, and
            // its other linked recipes are prepared recursively with type 2 and no further
            // collection, so they keep their current scale. Example: A links B and C with type 3,
            // giving A at base scale, then B and C at their current scale. Duplicates across
            // selected recipes are not removed.
            if (collect_linked_recipes) {
                if ((scale_type == 0) || (scale_type == 1)) {
                    rv.addAll(currentrecipe.getDescendants());
                } else {
                    rv.add(currentrecipe);
                    Vector linked = currentrecipe.getDescendants();
                    linked.remove(currentrecipe);
                    rv.addAll(Arrays.asList(prepareRecipesForOutput((Recipe []) linked.toArray(new Recipe[0]),
                        false, 2)));
                }
            } else {
                rv.add(currentrecipe);
            }
        }
        
        // toArray with a zero-length Recipe array returns a Recipe[] sized to the vector, which
        // the cast relies on.
        return (Recipe[]) rv.toArray(new Recipe[0]);
    }
    
    // if prepare is set, the linked recipes are collected first
    // (include_linked will be forced then)
    public static RecipePageable createRecipePageable(Recipe recipes[], boolean include_linked, boolean prepare) {
        // With prepare set, linked recipes are always gathered here, and include_linked only picks
        // the scale type: 0 keeps recipes as they are, 1 rescales copies to base. include_linked
        // is then forced true for the pageable.
        if (prepare) {
            recipes = prepareRecipesForOutput(recipes, true, include_linked ? 0 : 1);
            include_linked = true;
        }
        // Without a page format the setup dialog is shown first; null is returned only if
        // pageFormat is still null after it.
        if (pageFormat == null) {
            loadPageSetup();
        }
        if (pageFormat != null) {
            return new RecipePageable(recipes, pageFormat, include_linked);
        } else {
            return null;
        }
    }
    
    public static void printRecipeSet(Recipe[] recipe, boolean linked_recipes, boolean prepare) {
        // The system print dialog runs, and printing happens only if the user confirms it; the
        // pageable is disposed afterwards whether printing succeeded, was cancelled or failed with
        // a PrinterException.
        RecipePageable recipepageable = null;
        PrinterJob pj = null;
        try {
            recipepageable = createRecipePageable(recipe, linked_recipes, prepare);
            if (recipepageable != null) {
                pj = PrinterJob.getPrinterJob();
                pj.setPageable(recipepageable);
                if (pj.printDialog()) {
                    pj.print();
                }
            }
        } catch (PrinterException e3) {
            e3.printStackTrace();
            // check wether the exception is due to an offline printer
            // if so, show a dialog asking whether printing should go on or not
            if ((e3.getMessage() != null) && (e3.getMessage().indexOf("accepting job") != -1) && (pj != null)) {
                if (FileUtils.confirm(ShoppingList.getMainFrame(),
                        "The printer seems to be offline. Do you want to proceed with the printing anyway?")) {
                    // try to re-enable printing after overriding the PrintService
                    System.out.println("Overriding the PrintService...");
                    try {
                        PrintServiceWrapper.install(pj);
                        pj.print();
                    } catch (PrinterException e2) {
                        System.out.println("Overriding failed...");
                        e2.printStackTrace();
                        JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("printErrorMss"));
                    }
                }
            } else {
                // Any other printer failure, or an offline failure without a job, shows the
                // generic print error.
                JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("printErrorMss"));
            }
        }
        if (recipepageable != null) {
            recipepageable.dispose();
        }
    }
    
    // ask if the menu, recipes or both should be mailed/printed
    // returns: 0 for cancel
    //          1 for menu only
    //          2 for recipes only
    //          3 for menu and recipes
    public static int askMenuContentOption() {
        // Menu only is preselected, so confirming without a change returns 1, while cancelling or
        // closing returns 0. The final return 0 covers the case where no button is selected, which
        // the preselection in one ButtonGroup normally rules out.
        GridBagHelper pane = new GridBagHelper();
        JLabel explanation = new JLabel(AppInstaller.getLocalizedString("selectOptionPrompt"));
        JRadioButton menu_only_button = new JRadioButton(AppInstaller.getLocalizedString("menuOnlyButton"));
        JRadioButton recipes_only_button = new JRadioButton(AppInstaller.getLocalizedString("recipesOnlyButton"));
        JRadioButton both_button = new JRadioButton(AppInstaller.getLocalizedString("bothMenuRecipesButton"));
        ButtonGroup group = new ButtonGroup();
        group.add(menu_only_button);
        group.add(recipes_only_button);
        group.add(both_button);
        menu_only_button.setSelected(true);
        pane.addComponent(explanation, 0, 0, 1, 1, 5, 5,
            1.0, 0.0, 2);
        pane.addComponent(menu_only_button, 0, 1, 1, 1, 5, 0,
            0.0, 0.0, 2);
        pane.addComponent(recipes_only_button, 0, 2, 1, 1, 5, 0,
            0.0, 0.0, 2);
        pane.addComponent(both_button, 0, 3, 1, 1, 5, 0,
            0.0, 0.0, 2);
        int optionpane_rv = JOptionPane.showConfirmDialog(null, pane, null,
            JOptionPane.OK_CANCEL_OPTION);
        if (optionpane_rv == JOptionPane.OK_OPTION) {
            if (menu_only_button.isSelected()) {
                return 1;
            }
            if (recipes_only_button.isSelected()) {
                return 2;
            }
            if (both_button.isSelected()) {
                return 3;
            }
            return 0;
        } else {
            return 0;
        }
    }
    
    // asks which recipes should be emailed and emails them
    public static void emailRecipes(Recipe[] recipes, String sl_name, boolean force_embedded_images) {
        // The index checkbox or question is offered only when more than one recipe is being
        // emailed. A negative scope sets include_index and is made positive, so -2 becomes linked
        // recipes plus an index.
        int printoption = chooseRecipeScope(recipes, recipes.length > 1);
        boolean include_index = false;
        if (printoption < 0) {
            include_index = true;
            printoption *= -1;
        }
        if (printoption == 0) {
            return;
        }
        // Scope 2 has emailRecipeOutput gather linked recipes; scope 1 sends the given recipes on
        // their own, each still rescaled as emailRecipeOutput decides.
        if (printoption == 2) {
            emailRecipeOutput(recipes, sl_name, force_embedded_images, true, include_index);
        } else
        if (printoption == 1) {
            emailRecipeOutput(recipes, sl_name, force_embedded_images, false, include_index);
        }
    }
    
    // checks whether the SMTP server is initialized and if not, offers to initialize it
    // returns: whether the SMBP server is configured or not (if not, emailing shall be canceled)
    public static boolean ensureSmtpConfigured() {
        // Loops while the SMTPServer preference is empty. Yes opens the preferences at tab index
        // PreferencesTabbedPane.tabCount; if showTab returns true the preference is checked again,
        // so the question repeats until a server is entered or the user gives up. No shows a
        // warning and gives up, and Cancel or closing gives up silently. A server already set
        // returns true without any dialog.
        boolean smtp_configured = true;
        
        while (ShoppingList.getProperty("SMTPServer").equals("") && smtp_configured) {
            int rv = JOptionPane.showConfirmDialog(null, AppInstaller.getLocalizedString("initialiseSMTPQuestion"),
                AppInstaller.getLocalizedString("initialiseSMTPTitle"), JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
            if (rv == JOptionPane.YES_OPTION) {
                if (!ShoppingList.getPreferencesDialog().showTab(PreferencesTabbedPane.tabCount)) {
                    smtp_configured = false;
                }
            } else
            if (rv == JOptionPane.NO_OPTION) {
                JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("cannotSendEmailWithoutInitWarning"),
                    AppInstaller.getLocalizedString("cannotSendEmailWithoutInitTitle"), JOptionPane.WARNING_MESSAGE);
                smtp_configured = false;
            } else {
                smtp_configured = false;
            }
        }
        return smtp_configured;
    }
    
    // prompts using the email dialog
    // returns: the email dialog object (details can be accessed using it)
    public static EmailPanel promptEmailDetails(String subject) {
        // The two custom buttons put Send at index 0, which equals OK_OPTION, so only Send returns
        // the panel; Cancel (index 1) and closing the dialog (CLOSED_OPTION) return null.
        EmailPanel ed = new EmailPanel();
        ed.setSubject(subject);
        int optionpane_rv = JOptionPane.showOptionDialog(null, ed, AppInstaller.getLocalizedString("sendEmailTitle"),
            JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null,
            new String[]{AppInstaller.getLocalizedString("sendButton"), AppInstaller.getLocalizedString("cancelButton")},
            AppInstaller.getLocalizedString("sendButton"));
        if (optionpane_rv == JOptionPane.OK_OPTION) {
            return ed;
        } else {
            return null;
        }
    }
    
    // returns: whether any of the recipes has an image
    public static boolean anyRecipeHasImage(Recipe recipesarray[]) {
        // Loads recipes not yet in memory on the way and stops at the first one with an image,
        // leaving later recipes unloaded; an empty array returns false.
        boolean any_images = false;
        for (int i=0; i<recipesarray.length; i++) {
            if (!recipesarray[i].isInMemory()) {
                try {
                    recipesarray[i].loadFromFile(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (recipesarray[i].hasImage()) {
                any_images = true;
                break;
            }
        }
        return any_images;
    }
    
    /**
     * Returns null when no recipe has an image or images are turned off; otherwise it returns an
     * array parallel to recipesarray, with a temporary JPEG for each recipe that has an image and
     * null elsewhere. anyRecipeHasImage runs before include_images is checked, so recipes are
     * loaded even when images are off. Each temp file is also marked deleteOnExit, so it is
     * removed at exit even if deleteTempFiles never runs.
     */
    private static File[] createImageFiles(Recipe recipesarray[], boolean include_images) throws IOException {
        File images[] = null;
        if (anyRecipeHasImage(recipesarray) && include_images) {
            images = new File[recipesarray.length];
            for (int i=0; i<images.length; i++) {
                if (!recipesarray[i].isInMemory()) {
                    try {
                        recipesarray[i].loadFromFile(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (recipesarray[i].hasImage()) {
                    images[i] = File.createTempFile("img", ".jpg");
                    images[i].deleteOnExit();
                    BufferedImage img = recipesarray[i].getImage();
                    ImageIO.write(img,"JPEG", images[i]);
                    // flush releases the image's cached resources once it is written; the next
                    // recipe's image comes from a fresh getImage call.
                    img.flush();
                } else {
                    images[i] = null;
                }
            }
        }
        return images;
    }
    
    /**
     * Names use the recipe's position, not a running count, so they stay aligned with the images
     * array. Example: images [null, file] gives [null, "img1.jpg"]; a null array gives null.
     */
    private static String[] buildImageNames(File images[]) {
        String imagenames[] = null;
        if (images == null) {
            imagenames = null;
        } else {
            imagenames = new String[images.length];
            for (int i=0; i<imagenames.length; i++) {
                if (images[i] == null) {
                    imagenames[i] = null;
                } else {
                    imagenames[i] = "img" + String.valueOf(i) + ".jpg";
                }
            }
        }
        return imagenames;
    }
    
    /**
     * Indexed the same way as buildImageNames but without the extension: images [null, file] gives
     * ids [null, "img1"].
     */
    private static String[] buildImageIds(File images[]) {
        String imageids[] = null;
        if (images == null) {
            imageids = null;
        } else {
            imageids = new String[images.length];
            for (int i=0; i<imageids.length; i++) {
                if (images[i] == null) {
                    imageids[i] = null;
                } else {
                    imageids[i] = "img" + String.valueOf(i);
                }
            }
        }
        return imageids;
    }
    
    /**
     * Skips a null array and null slots, matching the shapes createImageFiles returns; the result
     * of each delete is ignored.
     */
    private static void deleteTempFiles(File images[]) {
        if (images != null) {
            for (int i=0; i<images.length; i++) {
                if (images[i] != null) {
                    images[i].delete();
                }
            }
        }
    }
    
    public static void emailRecipeOutput(Recipe[] recipes, String sl_name, boolean force_embedded_images,
            boolean prepare, boolean include_index) {
        // check if SMTP server needs to be configured
        if (ensureSmtpConfigured()) {
            // Nothing happens unless SMTP is configured. Recipes are prepared before the details
            // dialog, so the subject can be a title when exactly one recipe remains after
            // gathering linked ones. With force_embedded_images they keep their current scale
            // (type 2); otherwise they are rescaled to base (type 3).
            try {
                // first collect linked recipes and do scaling if needed
                Recipe out_recipes[] = prepareRecipesForOutput(recipes, prepare, force_embedded_images ? 2 : 3);
                EmailPanel ed = promptEmailDetails(out_recipes.length == 1 ? out_recipes[0].getTitle() :
                    AppInstaller.getLocalizedString("recipeEmailSubject"));
                if (ed != null) {
                    if (ed.isHtmlFormat()) {
                        // For an HTML mail the image files and their parallel names and ids go to
                        // EmailSender together with the page, which is built with the "img" prefix
                        // and an empty suffix; the temp files are deleted after the send returns.
                        File images[] = createImageFiles(out_recipes,
                            ShoppingList.getProperty("includeImageInEmail").equals("true"));
                        String imagenames[] = buildImageNames(images);
                        String imageids[] = buildImageIds(images);
                        String recipes_html = new RecipeHtmlWriter(out_recipes, sl_name,
                            ed.getMessage(),
                            ShoppingList.getProperty("includeImageInEmail").equals("true"),
                            true, "img", "", include_index).getHtml();
                        EmailSender.send(ed.getRecipient(), ed.getSubject(), recipes_html,
                            true, images, imagenames, imageids,
                            false);
                        deleteTempFiles(images);
                    } else {
                        // A plain mail holds the user's message, a blank line, then the recipes
                        // laid out at the emailWidth preference; a non-numeric width throws
                        // NumberFormatException, which the general catch below reports as a
                        // sending error.
                        String recipes_plain = ed.getMessage() + "\r\n\r\n" +
                            new RecipePrinter(out_recipes, sl_name,
                            Integer.parseInt(ShoppingList.getProperty("emailWidth")),
                            true, ShoppingList.getProperty("centerPlainTextRecipes").equals("true"),
                            include_index).getText();
                        EmailSender.send(ed.getRecipient(), ed.getSubject(), recipes_plain,
                            false, null, null, null,
                            false);
                    }
                }
            } catch (AddressException e) {
                // AddressException has to be caught before MessagingException because it is a
                // subclass of it, and Java rejects a catch for a subclass placed after its
                // superclass.
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("addressSyntaxErrorMss"));
            } catch (MessagingException e) {
                e.printStackTrace();
                // on Java 1.3 a MessagingException may be caused by an unsupported encoding
                if (System.getProperty("java.specification.version").equals("1.3")) {
                    JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("unsupportedEncodingErrorMss"));
                } else {
                    JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("errorDuringSendingMss"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("errorDuringSendingMss"));
            }
        }
    }
    
    // for the given menus or recipes vector, ask if menus or recipes should be emailed and email those
    // note that v can be a vector containing only menu items, a vector containing only
    // recipe items or a vector with both menu and recipe elements
    public static void emailMenusOrRecipes(Vector v) {
        // A null vector returns before any dialog appears. The scope is asked before the SMTP
        // check, so cancelling the scope never leads to SMTP setup.
        if (v == null) {
            return;
        }
        int printoption = askMenuContentOption();
        if (printoption == 0) {
            return;
        }
        
        // check if SMTP server needs to be configured
        if (ensureSmtpConfigured()) {
            try {
                if (printoption == 1) {
                    // first get subject text
                    String subject = AppInstaller.getLocalizedString("menuEmailSubject");
                    // Menu and Category are Vector types, so the vector itself sets the
                    // subject. A Menu gives its toString and a list gives its name; anything else
                    // keeps the generic menu subject.
                    if (v instanceof Menu) {
                        subject = v.toString();
                    } else if (v instanceof Category) {
                        subject = ((Category)v).getName();
                    }
                    // second show dialog and send email
                    EmailPanel ed = promptEmailDetails(subject);
                    if (ed != null) {
                        if (ed.isHtmlFormat()) {
                            // A menu-only mail carries no images, so null is passed for all three
                            // image arrays.
                            String menu_html = new HtmlMenuPage(v, ed.getMessage()).toHtml();
                            EmailSender.send(ed.getRecipient(), ed.getSubject(), menu_html,
                                true, null, null, null,
                                false);
                        } else {
                            // The message is followed by two blank lines, then the menu text at
                            // emailWidth, centred according to the centerPlainTextMenus
                            // preference.
                            String menu_plain = ed.getMessage() + "\r\n\r\n\r\n" + new TextExporter(v,
                                Integer.parseInt(ShoppingList.getProperty("emailWidth")),
                                true, ShoppingList.getProperty("centerPlainTextMenus").equals("true")).getText();
                            EmailSender.send(ed.getRecipient(), ed.getSubject(), menu_plain,
                                false, null, null, null,
                                false);
                        }
                    }
                } else
                if (printoption == 2) {
                    // collect the recipes
                    Vector collected_recipes = new Vector();
                    // Recipes are gathered in document order with nested vectors flattened;
                    // emailRecipeOutput then gathers their linked recipes and rescales them to
                    // base, since force_embedded_images is false.
                    collectRecipes(collected_recipes, v);
                    // now do the same like we would do if the user had chosen
                    // items->email recipe or with the normal recipes button
                    // (with sl_name = "" and without index)
                    emailRecipeOutput((Recipe[])collected_recipes.toArray(new Recipe[0]), "", false, true, false);
                } else
                if (printoption == 3) {
                    // collect the recipes
                    Vector collected_recipes = new Vector();
                    // Linked recipes are gathered and rescaled to base before the subject dialog
                    // appears. The image files are indexed by position in out_recipes, the same
                    // array handed to HtmlMenuPage.
                    collectRecipes(collected_recipes, v);
                    // scale and collect linked recipes
                    Recipe out_recipes[] = prepareRecipesForOutput((Recipe[])collected_recipes.toArray(new Recipe[0]), true, 3);
                    // first get subject text
                    String subject = AppInstaller.getLocalizedString("menuEmailSubject");
                    if (v instanceof Menu) {
                        subject = v.toString();
                    } else if (v instanceof Category) {
                        subject = ((Category)v).getName();
                    }
                    // second show dialog and send email
                    EmailPanel ed = promptEmailDetails(subject);
                    if (ed != null) {
                        if (ed.isHtmlFormat()) {
                            File images[] = createImageFiles(out_recipes,
                                ShoppingList.getProperty("includeImageInEmail").equals("true"));
                            String imagenames[] = buildImageNames(images);
                            String imageids[] = buildImageIds(images);
                            String menu_html = new HtmlMenuPage(v, out_recipes,
                                ed.getMessage(),
                                ShoppingList.getProperty("includeImageInEmail").equals("true"),
                                true, "img", "").toHtml();
                            EmailSender.send(ed.getRecipient(), ed.getSubject(), menu_html,
                                true, images, imagenames, imageids,
                                false);
                            deleteTempFiles(images);
                        } else {
                            // The combined text is centred according to the recipe preference,
                            // centerPlainTextRecipes, not the menu one.
                            String text = ed.getMessage() + "\r\n\r\n\r\n" +
                                new TextExporter(v, out_recipes,
                                Integer.parseInt(ShoppingList.getProperty("emailWidth")),
                                true, ShoppingList.getProperty("centerPlainTextRecipes").equals("true")).getText();
                            EmailSender.send(ed.getRecipient(), ed.getSubject(), text,
                                false, null, null, null,
                                false);
                        }
                    }
                }
            } catch (AddressException e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("addressSyntaxErrorMss"));
            } catch (MessagingException e) {
                e.printStackTrace();
                // on Java 1.3 a MessagingException may be caused by an unsupported encoding
                if (System.getProperty("java.specification.version").equals("1.3")) {
                    JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("unsupportedEncodingErrorMss"));
                } else {
                    JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("errorDuringSendingMss"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("errorDuringSendingMss"));
            }
        }
    }
    
    // for the given vector, ask if menus or recipes should be printed and print those
    // note that v can be a vector containing only menu items, a vector containing only
    // recipe items or a vector with both menu and recipe elements
    public static void printMenusOrRecipes(Vector v) {
        // The PrinterJob is taken before page setup, and loadPageSetup gets its own job for the
        // page dialog; nothing prints when no page format results.
        if (v == null) {
            return;
        }
        int printoption = askMenuContentOption();
        if (printoption == 0) {
            return;
        }
        PrinterJob pj = PrinterJob.getPrinterJob();
        if (pageFormat == null) {
            loadPageSetup();
        }
        if (pageFormat != null) {
            if (printoption == 1) {
                MenuPageable menupageable = null;
                try {
                    // Menu-only printing disposes the pageable after the job, including after a
                    // PrinterException.
                    menupageable = new MenuPageable(v, getPageFormat());
                    pj.setPageable(menupageable);
                    if (pj.printDialog()) {
                        pj.print();
                    }
                } catch (PrinterException e3) {
                    e3.printStackTrace();
                    JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("printErrorMss"));
                }
                if (menupageable != null) {
                    menupageable.dispose();
                }
            } else
            if (printoption == 2) {
                // collect the recipes
                Vector collected_recipes = new Vector();
                // Recipes only goes through printRecipeSet with prepare set, so linked recipes are
                // gathered, and because linked_recipes is false the copies are rescaled to base.
                collectRecipes(collected_recipes, v);
                // now do the same like we would do if the user had chosen
                // items->print recipe or with the normal recipes button
                printRecipeSet((Recipe[])collected_recipes.toArray(new Recipe[0]), false, true);
            } else
            if (printoption == 3) {
                MenuPageable menupageable = null;
                RecipePageable recipepageable = null;
                try {
                    // collect the recipes
                    Vector collected_recipes = new Vector();
                    collectRecipes(collected_recipes, v);
                    // Menu pages come first and recipe pages follow in one job through
                    // CombinedPageable; both pageables are disposed afterwards, including after a
                    // PrinterException.
                    menupageable = new MenuPageable(v, getPageFormat());
                    recipepageable = createRecipePageable(
                    (Recipe[])collected_recipes.toArray(new Recipe[0]), false, true);
                    // we can do the printing here as we have already loaded the pageformat
                    pj.setPageable(new CombinedPageable(menupageable, recipepageable));
                    if (pj.printDialog()) {
                        pj.print();
                    }
                } catch (PrinterException e3) {
                    e3.printStackTrace();
                    JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("printErrorMss"));
                }
                if (menupageable != null) {
                    menupageable.dispose();
                }
                if (recipepageable != null) {
                    recipepageable.dispose();
                }
            }
        }
    }
    
    // puts all recipes from the given vector c in v
    // (nested vectors are searched recursively and excluded recipes are skipped);
    // the elements remain in order
    private static void collectRecipes(Vector v, Vector c) {
        // Works depth-first, so the recipes of a nested vector take the place where that vector
        // stood; elements of other types are skipped and duplicates are kept. Example: [A, [B, C],
        // D] yields A, B, C, D.
        for (Enumeration e = c.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof Vector) {
                collectRecipes(v, (Vector)o);
            } else
            if (o instanceof Recipe) {
                // BoldTextNode is a Recipe type that is left out of every output.
                if (!(o instanceof BoldTextNode)) {
                    v.add(o);
                }
            }
        }
    }
    
    // initialises the page format with the configured margins and shows the page dialog
    public static void loadPageSetup() {
        // An existing page format is reused, so the margins are applied again to the last chosen
        // paper and orientation; otherwise the printer's default page is the starting point.
        PrinterJob printJob = PrinterJob.getPrinterJob();
        if (pageFormat == null) {
            pageFormat = printJob.defaultPage();
        }
        
        // Margins come from preferences in PageFormat units of 1/72 inch. For a 612 x 792 page
        // with 36 on each side, the imageable area is 540 x 720 starting at (36, 36). A
        // non-numeric margin throws NumberFormatException to the caller.
        double top = Double.parseDouble(ShoppingList.getProperty("marginTop"));
        double bottom = Double.parseDouble(ShoppingList.getProperty("marginBottom"));
        double left = Double.parseDouble(ShoppingList.getProperty("marginLeft"));
        double right = Double.parseDouble(ShoppingList.getProperty("marginRight"));
        // getPaper returns a copy, so the changed paper has to be set back before the margins take
        // effect.
        Paper page = pageFormat.getPaper();
        page.setImageableArea(left, top, page.getWidth() - left - right, page.getHeight() - top - bottom);
        pageFormat.setPaper(page);
        
        // pageDialog returns the format it was given, unchanged, when the user cancels, so
        // cancelling keeps the margins set above.
        pageFormat = printJob.pageDialog(pageFormat);
    }
    
    /** The shopping list's print view kept for the next print job (ShoppingListPanel.printDocument). */
    public static java.awt.print.Pageable getPageable() {
        // Null before the first successful createPageable and again after releasePageable.
        return listPageable;
    }

    /**
     * Lays out the shopping list in use for printing. As for recipes, the page setup dialog comes
     * first when no page format is set; without one, nothing is made.
     */
    public static void createPageable() {
        if (pageFormat == null) {
            loadPageSetup();
        }
        if (pageFormat != null) {
            // When no page format results, any earlier listPageable stays in place.
            listPageable = new ListPrintPane(pageFormat);
        }
    }

    /** After a print job: the next one lays out the list as it is then. */
    public static void releasePageable() {
        // getPageable returns null until the next createPageable.
        listPageable = null;
    }

    public static PageFormat getPageFormat() {
        return pageFormat;
    }
    
    // asks which recipes should be exported and writes them to a file in the selected output format
    public static void exportRecipesToFile(String fileformat, Recipe[] recipesarray, String sl_name) {
        // The index is offered only for an HTML export of more than one recipe; every other format
        // gets a positive scope only. The linked choice and index flag go straight to
        // writeRecipesFile.
        int exportoption = chooseRecipeScope(recipesarray, fileformat.equals("HTML (*.HTML)") && (recipesarray.length > 1));
        boolean include_index = false;
        if (exportoption < 0) {
            include_index = true;
            exportoption *= -1;
        }
        if (exportoption == 0) {
            return;
        }
        if (exportoption == 2) {
            writeRecipesFile(fileformat, recipesarray, sl_name, true, include_index);
        } else
        if (exportoption == 1) {
            writeRecipesFile(fileformat, recipesarray, sl_name, false, include_index);
        }
    }
    
    // exports images and full size images to a folder (if needed)
    // while base_file is the HTML file (so, not one level down)
    // and asks whether to use the existing folder if it exists already
    private static boolean exportImageFolder(Recipe recipesarray[], File base_file, String extension) throws IOException {
        // The folder is named after the HTML file minus its extension and sits beside it:
        // menu.html with .html gives a folder named menu. An existing folder is reused only after
        // confirmation, while a plain file of that name or a failed mkdir counts as failure. On
        // failure an error is shown and false is returned; with no images at all nothing is
        // created and true is returned.
        boolean success_folder = true;
        if (anyRecipeHasImage(recipesarray)) {
            String folder_name = base_file.getName().substring(0, base_file.getName().length() - extension.length());
            File html_images = new File(base_file.getParentFile(), folder_name);
            if (html_images.exists()) {
                if (html_images.isDirectory()) {
                    if (!FileUtils.confirm(null, AppInstaller.getLocalizedString("folderExistsAlreadyPrompt"))) {
                        success_folder = false;
                    }
                } else {
                    success_folder = false;
                }
            } else {
                if (html_images.mkdir()) {
                    FileUtils.initDirectory(html_images);
                } else {
                    success_folder = false;
                }
            }
            if (!success_folder) {
                FileUtils.showError(AppInstaller.getLocalizedString("errorCreatingImageFolder"));
            } else {
                // Each recipe with an image writes img{i}.jpg and img{i}high.jpg, each from its
                // own getImage call, with i its position in recipesarray, so the file names follow
                // the order of the array passed to the page writer.
                for (int i=0; i<recipesarray.length; i++) {
                    if (!recipesarray[i].isInMemory()) {
                        try {
                            recipesarray[i].loadFromFile(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (recipesarray[i].hasImage()) {
                        BufferedImage image = recipesarray[i].getImage();
                        ImageIO.write(image,"JPEG",new File(html_images, "img" + String.valueOf(i) + ".jpg"));
                        image.flush();
                        image = recipesarray[i].getImage();
                        ImageIO.write(image,"JPEG",new File(html_images, "img" + String.valueOf(i) + "high.jpg"));
                        image.flush();
                    }
                }
            }
        }
        return success_folder;
    }
    
    public static void writeRecipesFile(String fileformat, Recipe[] recipesarray, String sl_name, boolean linked_recipes, boolean include_index) {
        // The extension follows the format label; the two plain text formats and any other label
        // keep .txt.
        String extension = ".txt";
        if (fileformat.equals("Shop'NCook (*.SCX)")) {
            extension = ".scx";
        } else if (fileformat.equals("MealMaster (*.MMF)")) {
            extension = ".mmf";
        } else if (fileformat.equals("HTML (*.HTML)")) {
            extension = ".html";
        }
        // The chooser starts with an untitled file in the last export folder.
        ExportFileChooser exportfilechooser = new ExportFileChooser(
            new File(exportDirectory, AppInstaller.getLocalizedString("untitledFilename") +
            extension),
            extension, fileformat);
        int returnvalue = exportfilechooser.showSaveDialog(null);
        if (returnvalue == ExportFileChooser.APPROVE_OPTION) {
            // first collect linked recipes and do scaling if needed
            Recipe out_recipes[] = prepareRecipesForOutput(recipesarray, linked_recipes, 3);
            // write the file
            OutputStreamWriter w = null;
            try {
                File outputfile = exportfilechooser.getSelectedFile();
                // The chosen folder is remembered for the next export even if writing then fails.
                exportDirectory = outputfile.getParentFile().getAbsolutePath();
                if (fileformat.equals("Shop'NCook (*.SCX)")) {
                    FileUtils.prepareFile(outputfile);
                    // The .scx and .html outputs are written as UTF-8, the .mmf output through
                    // FileWriter in the platform default charset, and plain text in the charset
                    // named by the encoding preference. An unknown charset name throws
                    // UnsupportedEncodingException, which is an IOException, so it shows the
                    // export warning.
                    w = new OutputStreamWriter(new FileOutputStream(outputfile), Charset.forName("UTF-8"));
                    w.write(new RecipeXmlExporter(out_recipes, sl_name, false, false, false, 0).getXml());
                } else
                if (fileformat.equals("MealMaster (*.MMF)")) {
                    FileUtils.prepareFile(outputfile);
                    w = new FileWriter(outputfile);
                    w.write(new MealMasterWriter(out_recipes, sl_name).format());
                } else
                if (fileformat.equals("HTML (*.HTML)")) {
                    // Images go to the side folder before the page is written, and its result is
                    // passed on to RecipeHtmlWriter. Image paths are relative, built from the file
                    // name without its extension, so menu.html gives the prefix menu/img with the
                    // suffix .jpg.
                    boolean success_folder = exportImageFolder(out_recipes, outputfile, extension);
                    FileUtils.prepareFile(outputfile);
                    w = new OutputStreamWriter(new FileOutputStream(outputfile), Charset.forName("UTF-8"));
                    w.write(new RecipeHtmlWriter(out_recipes, sl_name, success_folder, false,
                        outputfile.getName().substring(0, outputfile.getName().length() - extension.length()) +
                        "/" + "img", ".jpg", include_index).getHtml());
                } else
                if (fileformat.equals(plainTextFormat)) {
                    FileUtils.prepareFile(outputfile);
                    w = new OutputStreamWriter(new FileOutputStream(outputfile),
                        ShoppingList.getProperty("encoding"));
                    // Both plain text variants wrap at 70 columns and differ only in the fourth
                    // argument, which is true for the line-break format.
                    w.write(new RecipePrinter(out_recipes, sl_name, 70, false,
                        ShoppingList.getProperty("centerPlainTextRecipes").equals("true"), include_index).getText());
                } else
                if (fileformat.equals(plainTextWithLineBreakFormat)) {
                    FileUtils.prepareFile(outputfile);
                    w = new OutputStreamWriter(new FileOutputStream(outputfile),
                        ShoppingList.getProperty("encoding"));
                    w.write(new RecipePrinter(out_recipes, sl_name, 70, true,
                        ShoppingList.getProperty("centerPlainTextRecipes").equals("true"), include_index).getText());
                }
                // Closing inside the try lets a flush or close failure reach the export warning;
                // the finally block closes again, which has no effect on a writer already closed.
                if (w != null) {
                    w.flush();
                    w.close();
                }
            } catch (IOException e3) {
                // The failure is shown to the user without a stack trace.
                JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("errorDuringFileExportWarning"));
            } finally {
                if (w != null) {
                    try {
                        w.close();
                    } catch (IOException e4) {}
                }
            }
        }
    }
    
    // ask which recipes should be exported (if needed) and export those recipes
    // as plain text to the clipboard
    public static void copyRecipes(Recipe recipesarray[], String sl_name) {
        // selected_only is false, so no index is offered and the scope is 0, 1 or 2;
        // copyRecipeText never adds an index.
        int copyoption = chooseRecipeScope(recipesarray, false);
        boolean include_index = false;
        if (copyoption < 0) {
            include_index = true;
            copyoption *= -1;
        }
        if (copyoption == 0) {
            return;
        }
        if (copyoption == 2) {
            copyRecipeText(recipesarray, sl_name, true);
        } else
        if (copyoption == 1) {
            copyRecipeText(recipesarray, sl_name, false);
        }
    }
    
    // write recipes to clipboard as plain text
    public static void copyRecipeText(Recipe recipesarray[], String sl_name, boolean linked_recipes) {
        // first collect linked recipes and do scaling if needed
        Recipe out_recipes[] = prepareRecipesForOutput(recipesarray, linked_recipes, 3);
        // Clipboard text uses the 70-column layout without line breaks or an index; the
        // StringSelection is passed as its own clipboard owner.
        RecipePrinter formatter = new RecipePrinter(out_recipes, sl_name, 70,
            false, ShoppingList.getProperty("centerPlainTextRecipes").equals("true"), false);
        StringSelection contents = new StringSelection(formatter.getText());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
    }
    
    // ask which menus or recipes should be exported (if needed) and export those menus or recipes
    // to a file in the given format
    public static void exportMenusOrRecipes(String fileformat, Vector v) {
        if (v == null) {
            return;
        }
        int exportoption = askMenuContentOption();
        if (exportoption == 0) {
            return;
        }
        // Recipes only hands off to writeRecipesFile, which shows its own chooser with its own
        // extensions and gathers linked recipes.
        if (exportoption == 2) {
            // collect the recipes
            Vector collected_recipes = new Vector();
            collectRecipes(collected_recipes, v);
            // now do the same like we would do if the user had chosen
            // export recipe or with the normal export button
            // (with sl_name = "" and without index)
            writeRecipesFile(fileformat, (Recipe[]) collected_recipes.toArray(new Recipe[0]), "", true, false);
            return;
        }
        // get file extension
        String extension = ".txt";
        // Only HTML and the two plain text formats are handled below for menus and combined
        // output, so the extension is .html or .txt.
        if (fileformat.equals("HTML (*.HTML)")) {
            extension = ".html";
        }
        ExportFileChooser exportfilechooser = new ExportFileChooser(
            new File(exportDirectory, AppInstaller.getLocalizedString("untitledFilename") +
            extension),
            extension, fileformat);
        int returnvalue = exportfilechooser.showSaveDialog(null);
        if (returnvalue == ExportFileChooser.APPROVE_OPTION) {
            // write the file
            OutputStreamWriter w = null;
            try {
                // Menu only: no recipes are prepared and no image folder is made.
                if (exportoption == 1) {
                    File outputfile = exportfilechooser.getSelectedFile();
                    exportDirectory = outputfile.getParentFile().getAbsolutePath();
                    if (fileformat.equals("HTML (*.HTML)")) {
                        FileUtils.prepareFile(outputfile);
                        w = new OutputStreamWriter(new FileOutputStream(outputfile), Charset.forName("UTF-8"));
                        w.write(new HtmlMenuPage(v).toHtml());
                    } else
                    if (fileformat.equals(plainTextFormat)) {
                        FileUtils.prepareFile(outputfile);
                        w = new OutputStreamWriter(new FileOutputStream(outputfile),
                            ShoppingList.getProperty("encoding"));
                        w.write(new TextExporter(v, 70, false,
                            ShoppingList.getProperty("centerPlainTextMenus").equals("true")).getText());
                    } else
                    if (fileformat.equals(plainTextWithLineBreakFormat)) {
                        FileUtils.prepareFile(outputfile);
                        w = new OutputStreamWriter(new FileOutputStream(outputfile),
                            ShoppingList.getProperty("encoding"));
                        w.write(new TextExporter(v, 70, true,
                            ShoppingList.getProperty("centerPlainTextMenus").equals("true")).getText());
                    }
                    if (w != null) {
                        w.flush();
                        w.close();
                    }
                } else
                if (exportoption == 3) {
                    // For menu plus recipes, collection and preparation wait until a file is
                    // chosen; HTML writes the image folder first, then the page with the
                    // folder/img prefix.
                    File outputfile = exportfilechooser.getSelectedFile();
                    exportDirectory = outputfile.getParentFile().getAbsolutePath();
                    // collect the recipes
                    Vector collected_recipes = new Vector();
                    collectRecipes(collected_recipes, v);
                    // scale and collect linked recipes
                    Recipe out_recipes[] = prepareRecipesForOutput((Recipe[])collected_recipes.toArray(new Recipe[0]), true, 3);
                    if (fileformat.equals("HTML (*.HTML)")) {
                        boolean success_folder = exportImageFolder(out_recipes, outputfile, extension);
                        FileUtils.prepareFile(outputfile);
                        w = new OutputStreamWriter(new FileOutputStream(outputfile), Charset.forName("UTF-8"));
                        w.write(new HtmlMenuPage(v, out_recipes, success_folder, false,
                            outputfile.getName().substring(0, outputfile.getName().length() - extension.length()) +
                            "/" + "img", ".jpg").toHtml());
                    } else
                    if (fileformat.equals(plainTextFormat)) {
                        FileUtils.prepareFile(outputfile);
                        w = new OutputStreamWriter(new FileOutputStream(outputfile),
                            ShoppingList.getProperty("encoding"));
                        // The combined text here is centred according to the menu preference,
                        // while the email path uses the recipe preference.
                        w.write(new TextExporter(v, out_recipes, 70, false,
                            ShoppingList.getProperty("centerPlainTextMenus").equals("true")).getText());
                    } else
                    if (fileformat.equals(plainTextWithLineBreakFormat)) {
                        FileUtils.prepareFile(outputfile);
                        w = new OutputStreamWriter(new FileOutputStream(outputfile),
                            ShoppingList.getProperty("encoding"));
                        w.write(new TextExporter(v, out_recipes, 70, true,
                            ShoppingList.getProperty("centerPlainTextMenus").equals("true")).getText());
                    }
                    if (w != null) {
                        w.flush();
                        w.close();
                    }
                }
            } catch (IOException e3) {
                JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("errorDuringFileExportWarning"));
            } finally {
                if (w != null) {
                    try {
                        w.close();
                    } catch (IOException e4) {}
                }
            }
        }
    }
    
    // ask which menus or recipes should be copied as text to the clipboard and copy them
    // note that v can be a vector of menu items, recipe items or a mix of those
    public static void copyMenusToClipboard(Vector v) {
        if (v == null) {
            return;
        }
        int exportoption = askMenuContentOption();
        if (exportoption == 0) {
            return;
        }
        // Menu only copies the menu text at 70 columns. Recipes only defers to copyRecipeText with
        // linked recipes gathered and rescaled to base. Both gathers and rescales the recipes,
        // then lays them out together with the menu.
        if (exportoption == 1) {
            // write to plain text
            TextExporter formatter = new TextExporter(v, 70, false,
                ShoppingList.getProperty("centerPlainTextMenus").equals("true"));
            StringSelection contents = new StringSelection(formatter.getText());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
        } else
        if (exportoption == 2) {
            // collect the recipes
            Vector collected_recipes = new Vector();
            collectRecipes(collected_recipes, v);
            // now do the same like we would do if the user had chosen
            // export recipe or with the normal copy recipe button
            // (with sl_name = "")
            copyRecipeText((Recipe[])collected_recipes.toArray(new Recipe[0]), "", true);
        } else
        if (exportoption == 3) {
            // collect the recipes
            Vector collected_recipes = new Vector();
            collectRecipes(collected_recipes, v);
            // scale and collect linked recipes
            Recipe out_recipes[] = prepareRecipesForOutput((Recipe[])collected_recipes.toArray(new Recipe[0]), true, 3);
            // write to plain text
            TextExporter formatter = new TextExporter(v, out_recipes, 70, false,
                ShoppingList.getProperty("centerPlainTextMenus").equals("true"));
            StringSelection contents = new StringSelection(formatter.getText());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
        }
    }
    
    /**
     * Empties the given menu first, so repeated calls do not stack items. Every item shares one
     * listener, and the labels are the same strings writeRecipesFile compares fileformat against,
     * so a listener that forwards the item text reaches the matching branch.
     */
    public static JMenu buildExportMenu(ActionListener listener, JMenu exportrecipesmenu) {
        exportrecipesmenu.removeAll();
        JMenuItem shopncookformatitem = new JMenuItem("Shop'NCook (*.SCX)");
        shopncookformatitem.addActionListener(listener);
        exportrecipesmenu.add(shopncookformatitem);
        JMenuItem mealmasterformatitem = new JMenuItem("MealMaster (*.MMF)");
        mealmasterformatitem.addActionListener(listener);
        exportrecipesmenu.add(mealmasterformatitem);
        JMenuItem htmlformatitem = new JMenuItem("HTML (*.HTML)");
        htmlformatitem.addActionListener(listener);
        exportrecipesmenu.add(htmlformatitem);
        JMenuItem plaintextformatwlbitem = new JMenuItem(plainTextWithLineBreakFormat);
        plaintextformatwlbitem.addActionListener(listener);
        exportrecipesmenu.add(plaintextformatwlbitem);
        JMenuItem plaintextformatitem = new JMenuItem(plainTextFormat);
        plaintextformatitem.addActionListener(listener);
        exportrecipesmenu.add(plaintextformatitem);
        return exportrecipesmenu;
    }
    
    /**
     * Offers only HTML and the two plain text formats, the ones exportMenusOrRecipes writes for
     * menus and combined output.
     */
    public static JMenu buildShortExportMenu(ActionListener listener, JMenu exportrecipesmenu) {
        exportrecipesmenu.removeAll();
        JMenuItem htmlformatitem = new JMenuItem("HTML (*.HTML)");
        htmlformatitem.addActionListener(listener);
        exportrecipesmenu.add(htmlformatitem);
        JMenuItem plaintextformatwlbitem = new JMenuItem(plainTextWithLineBreakFormat);
        plaintextformatwlbitem.addActionListener(listener);
        exportrecipesmenu.add(plaintextformatwlbitem);
        JMenuItem plaintextformatitem = new JMenuItem(plainTextFormat);
        plaintextformatitem.addActionListener(listener);
        exportrecipesmenu.add(plaintextformatitem);
        return exportrecipesmenu;
    }
    
    /**
     * Like showRecipeLater, the window task runs later on the event thread, here with the given
     * frame passed to RecipeWindowTask.
     */
    public static void showRecipeInFrame(JFrame parentframe, Recipe recipe) {
        SwingUtilities.invokeLater(new RecipeWindowTask(parentframe, recipe));
    }
    
    // formats quantities with fractions in eighths (like 2 1/2) if fractional
    // quantities are enabled, otherwise as a decimal number
    public static String formatQuantity(double quantity_dbl) {
        // Rounds the fractional part to the nearest eighth, except that remainders below 3/32
        // (0.09375) become 1/16 from 1/32 (0.03125) upward and vanish below that. A zero integer
        // part is dropped and the result trimmed, so 0.5 gives "1/2", while anything under 1/32,
        // zero included, gives an empty string. Examples: 2.5 gives 8 * 0.5 = 4 eighths, "2 1/2";
        // 0.05 gives "1/16"; 3.97 rounds to 8 eighths and becomes "4".
        if (ShoppingList.getProperty("displayFractionalSLQuantities").equals("true")) {
            // extract integer part
            int in = (int)Math.floor(quantity_dbl);
            String fraction_str = "";
            String integer_str = String.valueOf(in);
            if (in == 0) {
                integer_str = "";
            }
            if ((quantity_dbl - in) < 0.09375) {
                if ((quantity_dbl - in) < 0.03125) {
                    fraction_str = "";
                } else {
                    fraction_str = " 1/16";
                }
            } else {
                int nb_eights = (int)Math.round((quantity_dbl - in) * 8);
                switch (nb_eights) {
                    case 0:
                        fraction_str = "";
                        break;
                    case 1:
                        fraction_str = " 1/8";
                        break;
                    case 2:
                        fraction_str = " 1/4";
                        break;
                    case 3:
                        fraction_str = " 3/8";
                        break;
                    case 4:
                        fraction_str = " 1/2";
                        break;
                    case 5:
                        fraction_str = " 5/8";
                        break;
                    case 6:
                        fraction_str = " 3/4";
                        break;
                    case 7:
                        fraction_str = " 7/8";
                        break;
                    case 8:    // this means we have reached the next integer part
                        fraction_str = "";
                        integer_str = String.valueOf(in + 1);
                        break;
                    default:
                        fraction_str = " " + String.valueOf(nb_eights) + "/8";
                        break;
                }
            }
            return (integer_str + fraction_str).trim();
        } else {
            // With fractions off, the result has at most three decimals, an English point and no
            // grouping: 2.125 prints "2.125" and 1500.0 prints "1500".
            return decimalFormat.format(quantity_dbl);
        }
    }
    
    // common HTML snippets
    
    public static String getStyleSheetLink() {
        // Returns an empty string when no style sheet URL is set; otherwise one link element
        // ending in CRLF, with the URL inserted as stored.
        String text = "";
        if (!ShoppingList.getProperty("styleSheetURL").equals("")) {
            text += "<link rel=\"stylesheet\" type=\"text/css\" href=\"" +
                ShoppingList.getProperty("styleSheetURL") +
                "\" />\r\n";
        }
        return text;
    }
    
    public static String getLogoHtml() {
        // The logo preference's HTML is inserted as stored inside a logo div, only when
        // isHTMLLogoCode is "true"; otherwise an empty string is returned.
        String text = "";
        if (ShoppingList.getProperty("isHTMLLogoCode").equals("true")) {
            text += "<div class='logo'>\r\n" +
                ShoppingList.getProperty("HTMLLogoCode") +
                "\r\n</div>\r\n";
        }
        return text;
    }
    
}
