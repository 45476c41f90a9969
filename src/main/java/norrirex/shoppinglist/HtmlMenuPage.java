/*
 * Renders menus into a complete XHTML page held in memory. Each constructor stores its inputs and
 * then calls writePage, which writes the head (title, an inline copy of the internal style sheet,
 * print styles, the style sheet link), the optional message, the logo banner, the menu listing,
 * the recipes when given, and a footer link. The menu layout follows the runtime type of the
 * Vector: one Category, one MenuDay, or a Vector of MenuDay objects. The page is built once, at
 * construction, and toHtml returns it.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

/**
 * A class representing the HTML version of a menu.
 */
public class HtmlMenuPage {
    
    /**
     * Either a single Category, a single MenuDay, or a plain Vector whose elements are MenuDay
     * objects; resolveTitle and writeMenus both branch on which it is.
     */
    Vector menus;
    /**
     * Recipes written below the menus by RecipeHtmlWriter; null leaves the recipe section out.
     */
    Recipe[] recipes = null;
    /**
     * Initialized with the object, so writePage can write into it from any constructor; it ends up
     * holding the finished page.
     */
    StringWriter out = new StringWriter();
    String message = ""; // optional message shown above the menu
    String title = ""; // calculated page title.
    /**
     * Handed unchanged to RecipeHtmlWriter.writeRecipes together with sortOrder and filter; they
     * have no effect when recipes is null.
     */
    boolean showNotes = false, showImages = false;
    String sortOrder = null, filter = null;
    
    /**
     * Menus alone, with no message and no recipes.
     */
    public HtmlMenuPage(Vector menus) {
        this.menus = menus;
        // Called last in every constructor because it reads the fields set before it.
        writePage();
    }
    
    /**
     * Menus followed by the given recipes, rendered with the given display options.
     */
    public HtmlMenuPage(Vector menus, Recipe[] recipes,
            boolean showNotes, boolean showImages, String sortOrder, String filter) {
        this.menus = menus;
        this.recipes = recipes;
        this.showNotes = showNotes;
        this.showImages = showImages;
        this.sortOrder = sortOrder;
        this.filter = filter;
        writePage();
    }

    public HtmlMenuPage(Vector menus, String message) {
        
        this.menus = menus;
        // A null, empty or whitespace-only message leaves message empty; any other text is turned
        // into paragraphs inside a message div.
        if (message == null || message.trim().equals("")) {
            this.message = "";
        } else {
            this.message = "<div class='message'>" + wrapParagraphs(message)
                    + "</div>";
        }
        writePage();
    }
    /**
     * Menus, a message handled as in the message-only constructor, and recipes with their display
     * options.
     */
    public HtmlMenuPage(Vector menus, Recipe[] recipes, String message,
            boolean showNotes, boolean showImages, String sortOrder, String filter) {
        
        this.menus = menus;
        this.recipes = recipes;
        if (message == null || message.trim().equals("")) {
            this.message = "";
        } else {
            this.message = "<div class='message'>" + wrapParagraphs(message)
                    + "</div>";
        }
        this.showNotes = showNotes;
        this.showImages = showImages;
        this.sortOrder = sortOrder;
        this.filter = filter;
        writePage();
    }
    
    /**
     * Sets title from the runtime type of menus, checked in the same order as writeMenus: a
     * Category gives its name, a MenuDay its toString, anything else the localized menus title.
     */
    private void resolveTitle() {
        if (menus instanceof Category) {
            title = ((Category)menus).getName();
        } else if (menus instanceof MenuDay) {
            title = menus.toString();
        } else {
            title = Messages.getString("menusTitle");
        }
    }
    
    /**
     * Writes the page in one pass, in document order; it runs once per object, since a second call
     * would append a second page to out.
     */
    private void writePage() {
        resolveTitle();
        try {
            out.write("<!DOCTYPE html PUBLIC "
                    + "\"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
                    + "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\r\n");
            out.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\r\n");
            out.write("<head>\r\n");
            out
                    .write("<meta http-equiv=\"Content-Type\" "
                            + "content=\"text/html; charset=utf-8\" />\r\n");
            out.write("<title>" + title + "</title>\r\n");

            // Fetched here but written after the inline styles, so for equal specificity the
            // linked sheet's rules win over the inline copy.
            String scriptCode = RecipeExporter.getStyleSheetLink();
            out.write("<style type='text/css'>\r\n");
            out.write("<!--\r\n");
            BufferedReader reader = null;
            try {
                // The internal style sheet file is copied line by line into the page, each line
                // ended by CRLF like the rest of the output.
                reader = new BufferedReader(new FileReader(RecipeExporter.internalStyleSheetFile));
                String line = reader.readLine();
                while (line != null) {
                    out.write(line + "\r\n");
                    line = reader.readLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // reader stays null if opening the file failed; an error while closing is ignored.
                try {  if (reader != null) reader.close(); } catch (IOException e) {}
            }
            out.write("-->\r\n");
            out.write("</style>\r\n");
            out.write("<style type='text/css' media='print'>\r\n");
            out.write("<!--\r\n");
            // Print-only rule that turns off floating for the menu and recipe boxes.
            out.write(".ingredients, .recipe-header, .menu-header, .recipe-box, clear " +
            		"{float:none;}\r\n");
            out.write("-->\r\n");
            out.write("</style>\r\n");
            out.write(scriptCode);
            out.write("</head>\r\n");
            out.write("<body>\r\n");
            out.write("<div id='wrapper'>\r\n");
            // Empty when no message was given, leaving only a line break.
            out.write(message + "\r\n");
            out.write("<!--.............Start Banner...................-->\r\n");
            out.write(RecipeExporter.getLogoHtml());
            out.write("<!--.............End Banner...................-->\r\n");

            out.write("<!--.............Start Header...................-->\r\n");
            out.write("<div class='menu-header menu'>\r\n");
            // The menu listing sits between the header markers; its layout depends on the type of
            // menus.
            writeMenus(out, menus);
            out.write("</div>\r\n");
            out.write("<!--.............End Header...................-->\r\n");

            out.write("<!--.............Start Content...................-->\r\n");
            if (recipes != null) {
                // The separator and recipes appear only when an array was given; an empty array
                // still writes the separator.
                out.write("<div class='menu-recipe-sep'></div>\r\n");
                RecipeHtmlWriter.writeRecipes(out,
                        recipes, "", showNotes, showImages, sortOrder, filter);
            }
            out.write("<div class='footer'></div>\r\n");
            // Footer link to ShoppingList.websiteUrl, its text built from two localized pieces
            // around the version.
            out.write("<div class='snc-footer'><a href=\""
                + ShoppingList.websiteUrl + "\">" 
                + Messages.getString("generatedWithShopNCookHTML1") + ShoppingList.version + 
                Messages.getString("generatedWithShopNCookHTML2") + "</a></div>\r\n");
            out.write("</div>\r\n");
            out.write("<!--.............End Content...................-->\r\n");
            out.write("</body>\r\n");
            out.write("</html>\r\n");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Chooses the layout from the runtime type of menus; a plain Vector must hold only MenuDay
     * objects, or the cast in writeMultipleDays throws ClassCastException.
     */
    private static void writeMenus(Writer out, Vector menus) throws IOException {
        if (menus instanceof Category) {
            writeSingleMenu(out, (Category)menus);
        } else if (menus instanceof MenuDay) {
            writeSingleDay(out, (MenuDay)menus);
        } else {
            writeMultipleDays(out, menus);
        }
    }
    /**
     * Writes one menu as nested lists. lit records an open outer item and ult an open inner list.
     * A BoldTextNode closes both and opens a new item headed by its text, left open; comments
     * (SmallHtmlText, styled menu-comment) and other entries go into the inner list, opening the
     * item and list first when needed. For entries bold "Lunch", "Soup", comment "hot" the output
     * is <li>Lunch<ul ...><li>Soup</li><li class='menu-comment'>hot</li></ul></li>.
     */
    private static void writeSingleMenu(Writer out, Category menu) 
            throws IOException {
        
        out.write("<div class='single-menu'>\r\n");
        out.write("<h1>" + menu.getName() + "</h1>\r\n");
        // Two wrapper levels, closed together after the loop; entries before any bold node land in
        // an untitled outer item.
        out.write("<ul style='list-style:none;'><li><ul style='list-style:none;'>\r\n");
        boolean lit = false;
        boolean ult = false;
        for (int i = 0; i < menu.size(); ++i) {
            if (menu.get(i) instanceof SmallHtmlText) {
                if (!lit) {
                    out.write("<li>\r\n");
                    lit =true;
                }
                if (!ult) {
                    out.write("<ul style='list-style:none;'>\r\n");
                    ult = true;
                }
                out.write("<li class='menu-comment'>"
                        + menu.get(i).toString()
                        + "</li>\r\n");
            } else if (menu.get(i) instanceof BoldTextNode) {
                if (ult) {
                    out.write("</ul>\r\n");
                    ult = false;
                }
                if (lit) {
                    out.write("</li>\r\n");
                    lit = false;
                }
                out.write("<li>"
                        + menu.get(i).toString() + "\r\n");
                lit = true;
            } else {
                if (!lit) {
                    out.write("<li>\r\n");
                    lit = true;
                }
                if (!ult) {
                    out.write("<ul style='list-style:none;'>\r\n");
                    ult = true;
                }
                out.write("<li>"
                        + menu.get(i).toString()
                        + "</li>\r\n");
            }
        }
        // Closes whatever the last group left open, inner list before item, so the nesting stays
        // balanced.
        if (ult) {
            out.write("</ul>\r\n");
        }
        if (lit) {
            out.write("</li>\r\n");
        }
        out.write("</ul></li></ul>\r\n");
        out.write("</div>\r\n");
        // Nutrition facts follow only when the displayNutrInMenus property is the string true.
        if (ShoppingList.getProperty("displayNutrInMenus").equals("true")) {
            out.write("<div class='clear'>\r\n");
            out.write("<div class='nutfacts'>\r\n"
                    + menu.getNutritionHtml(2, "\r\n") + "</div>\r\n");
            out.write("</div>\r\n");
        }
    }

    /**
     * Writes a dated heading, then each Category of the day as its own list headed by its name,
     * its entries grouped exactly as in writeSingleMenu, with an optional nutrition block per
     * category.
     */
    private static void writeSingleDay(Writer out, MenuDay day) 
            throws IOException {

        out.write("<div class='single-day'>\r\n");
        out.write("<h2 class='menu-date'>" + day.toString() 
                + "</h2>\r\n");
        for (int i = 0; i < day.size(); ++i) {
            // Every element of the day must be a Category, or this cast throws ClassCastException.
            Category menu = (Category)day.get(i);
            out.write("<ul style='list-style:none;'><li>" + menu.getName()
                + "\r\n");
            // Opened even when the category has no entries, which then gives an empty list.
            out.write("<ul style='list-style:none;'>\r\n");
            boolean lit = false;
            boolean ult = false;
            for (int j = 0; j < menu.size(); ++j) {
                if (menu.get(j) instanceof SmallHtmlText) {
                    if (!lit) {
                        out.write("<li>\r\n");
                        lit =true;
                     }
                     if (!ult) {
                         out.write("<ul style='list-style:none;'>\r\n");
                         ult = true;
                     }
                     out.write("<li class='menu-comment'>"
                             + menu.get(j).toString()
                             + "</li>\r\n");
                } else if (menu.get(j) instanceof BoldTextNode) {
                    if (ult) {
                        out.write("</ul>\r\n");
                        ult = false;
                    }
                    if (lit) {
                        out.write("</li>\r\n");
                        lit = false;
                    }
                    out.write("<li>" + menu.get(j).toString() 
                        + "\r\n");
                    lit = true;
                } else {
                    if (!lit) {
                        out.write("<li>\r\n");
                        lit = true;
                    }
                    if (!ult) {
                        out.write("<ul style='list-style:none;'>\r\n");
                        ult = true;
                    }
                    out.write("<li>" + menu.get(j).toString()
                            + "</li>\r\n");
                }
            }
            if (ult) {
                out.write("</ul>\r\n");
            }
            if (lit) {
                out.write("</li>\r\n");
            }
            // Closes the entry list, then the list and item holding the category name.
            out.write("</ul>\r\n");
            out.write("</li></ul>\r\n");
            if (ShoppingList.getProperty("displayNutrInMenus").equals("true")) {
                out.write("<div class='clear'>\r\n");
                out.write("<div class='nutfacts'>\r\n"
                        + menu.getNutritionHtml(2, "\r\n") + "</div>\r\n");
                out.write("</div>\r\n");
            }
        }
        out.write("</div>\r\n");
    }
    /**
     * Writes every day as one list of its categories. Unlike the other two layouts, a category's
     * entry list opens only with its first entry, so a category with no entries shows its name and
     * no empty list.
     */
    private static void writeMultipleDays(Writer out, Vector menus) 
            throws IOException {

        out.write("<div class='multiple-days'>\r\n");
        out.write("<h1>" + Messages.getString("menusTitle") + "</h1>\r\n");
        for (int i = 0; i < menus.size(); ++i) {
            // Every element of menus must be a MenuDay, and every element of a day a Category, or
            // the casts throw ClassCastException.
            MenuDay day = (MenuDay)menus.get(i);
            out.write("<h2 class='menu-date'>" + day.toString() 
                    + "</h2>\r\n");
            // lit spans the whole day: each category closes the previous category's item before
            // opening its own, and the last one is closed after the loop.
            boolean lit = false;
            out.write("<ul style='list-style:none;'>\r\n");
            for (int j = 0; j < day.size(); ++j) {
                // ult and lit2 restart for each category; lit2 means the entry list and an item in
                // it are open.
                boolean ult = false;
                boolean lit2 = false;
                Category menu = (Category)day.get(j);
                if (lit) {
                    out.write("</li>\r\n");
                }
                out.write("<li>" + menu.getName() + "\r\n");
                lit = true;
                for (int k = 0; k < menu.size(); ++k) {
                    if (menu.get(k) instanceof SmallHtmlText) {
                        if (!lit2) {
                           out.write("<ul style='list-style:none;'>\r\n");
                           out.write("<li>\r\n");
                           lit2 =true;
                        }
                        if (!ult) {
                            out.write("<ul style='list-style:none;'>\r\n");
                            ult = true;
                        }
                        out.write("<li class='menu-comment'>"
                            + menu.get(k).toString()
                            + "</li>\r\n");
                    } else if (menu.get(k) instanceof BoldTextNode) {
                        // A bold entry closes any open comment list, then either ends the previous
                        // group item or, as first entry, opens the entry list, and starts its own
                        // item, left open. For bold "Dinner" then "Stew": <ul ...><li>Dinner<ul
                        // ...><li>Stew</li></ul></li></ul>.
                        if (ult) {
                            out.write("</ul>\r\n");
                            ult = false;
                        }
                        if (lit2) {
                            out.write("</li>\r\n");
                        } else {
                            out.write("<ul style='list-style:none;'>\r\n");
                            lit2 = true;
                        }
                        out.write("<li>"
                                + menu.get(k).toString()
                                + "\r\n");
                    } else {
                        if (!lit2) {
                            out.write("<ul style='list-style:none;'>\r\n");
                            out.write("<li>\r\n");
                            lit2 = true;
                        }
                        if (!ult) {
                            out.write("<ul style='list-style:none;'>\r\n");
                            ult = true;
                        }
                        out.write("<li>"
                            + menu.get(k).toString()
                            + "</li>\r\n");
                    }
                }
                // Closes the open inner list, then the open group item and the entry list.
                if (ult) {
                    out.write("</ul>\r\n");
                }
                if (lit2) {
                    out.write("</li>\r\n");
                    out.write("</ul>\r\n");
                }
                // Written inside the category's item, which stays open until the next category or
                // the end of the day.
                if (ShoppingList.getProperty("displayNutrInMenus").equals("true")) {
                    out.write("<div class='clear'>\r\n");
                    out.write("<div class='nutfacts'>\r\n"
                            + menu.getNutritionHtml(2, "\r\n") + "</div>\r\n");
                    out.write("</div>\r\n");
                }
            }
            if (lit) {
                out.write("</li>\r\n");
            }
            out.write("</ul>\r\n");
        }
        out.write("</div>\r\n");
    }

    /**
     * Returns the page built at construction; repeated calls give the same text.
     */
    public String toHtml() {
        return out.toString();
    }
    
    /**
     * Wraps the text in <p> and </p>, with FileUtils.replace given the newline character and a
     * closing-then-opening paragraph tag as its replacement.
     */
    private String wrapParagraphs(String paragraph) {
        return "<p>" + FileUtils.replace(paragraph, '\n', "</p>\r\n<p>") 
            + "</p>\r\n";
    }
    
}
