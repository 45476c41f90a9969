/*
 * Renders a tree of shopping-list nodes either as fixed-width plain text or as an XHTML page,
 * writing through the write and column helpers inherited from ColumnWriter. Both writers walk the
 * tree in preorder and choose output by the type of each node's user object: ItemSnapshot and
 * Template nodes become headings, SavedItem and CategoryNode nodes become subheadings, and Article
 * and ShoppingItem2 nodes become item lines with a total and an optional comment column. Flags
 * from the database snapshot decide which extra fields join an item name and whether the comment
 * column appears, and application properties switch recipe totals and the trailing list comments
 * on or off.
 */
package norrirex.shoppinglist;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

public class ShoppingListWriter extends ColumnWriter
{
  private DefaultMutableTreeNode root;
  /**
   * Total text line width in characters; wrapWidth and halfWidth are derived from it.
   */
  private int width;
  private int wrapWidth;
  private int halfWidth;
  private NumberFormat numberFormat;
  private String charset;

  public ShoppingListWriter(
      DefaultMutableTreeNode root, int width, String charset)
  {
    // CRLF is handed to ColumnWriter, and every literal line break written in this class is also
    // CRLF.
    super("\r\n");
    this.root = root;
    this.width = width;

    // The English locale fixes the decimal separator as a dot; with 0 to 3 fraction digits and no
    // grouping, 1234.5 formats as "1234.5", 2.0 as "2" and 0.33333 as "0.333".
    numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
    numberFormat.setMinimumFractionDigits(0);
    numberFormat.setMaximumFractionDigits(3);
    numberFormat.setGroupingUsed(false);
    // For width 80, wrapWidth is 77 and halfWidth is (80 - 6) / 2 = 37; integer division drops the
    // half, so width 81 also gives 37.
    wrapWidth = width - 3;
    halfWidth = (width - 6) / 2;
    this.charset = charset;
  }

  /**
   * Appends extra fields to the name in a fixed order: brand, size, supplier id, then barcode,
   * each only when its snapshot flag (indices 2, 3, 5 and 4) is set. With the brand and size flags
   * on, "Milk" becomes "Milk, <brand>, <size>". With no snapshot, the name is returned alone.
   */
  private String formatItemName(Article itm)
  {
    ItemSnapshot snap = ShoppingList.getDatabase().getSnapshot(itm.getKey());
    // Prefixing "" makes the result a String even when getName returns null, which then reads
    // "null".
    String ret = "" + itm.getName();
    if (snap != null)
    {
      if (snap.getFlags()[2])
      {
        ret += ", " + itm.getBrand();
      }
      if (snap.getFlags()[3])
      {
        ret += ", " + itm.getSize();
      }
      if (snap.getFlags()[5])
      {
        ret += ", " + itm.getSupplierId();
      }
      if (snap.getFlags()[4])
      {
        ret += ", " + itm.getBarcode();
      }
    }
    return ret;
  }

  public void writeTextList()
  {
    String date = DateFormat.getDateInstance().format(new java.util.Date());
    // Right-aligns the date: with width 40 and a 10-character date, 30 spaces come before it.
    write(TextWrapper.spaces(width - date.length()) + date + "\r\n\r\n");//date

    Enumeration e = root.preorderEnumeration();
    DefaultMutableTreeNode node;
    Object userObject;
    // A user object that matches none of the classes below adds no output.
    while (e.hasMoreElements())
    {
      node = (DefaultMutableTreeNode) e.nextElement();
      userObject = node.getUserObject();
      if (userObject instanceof ItemSnapshot)
      {
        ItemSnapshot color = (ItemSnapshot) userObject;
        // Centres the upper-cased name: with width 40 and a 10-character name, (40 - 10) / 2 = 15
        // spaces come before it.
        write(TextWrapper.spaces((width - color.getName().length()) / 2)
            + color.getName().toUpperCase() + "\r\n\r\n");
      }
      else if (userObject instanceof Template)
      {
        Template listStore = (Template) userObject;
        write(TextWrapper.spaces((width - listStore.getName().length()) / 2)
            + listStore.getName().toUpperCase() + "\r\n\r\n");
      }
      else if (userObject instanceof SavedItem)
      {
        SavedItem saved = (SavedItem) userObject;
        write("\r\n" + saved.getName().toUpperCase() + "\r\n");
      }
      else if (userObject instanceof CategoryNode)
      {
        CategoryNode cat = (CategoryNode) userObject;
        write("\r\n" + cat.getName().toUpperCase() + "\r\n");
      }
      else if (userObject instanceof Article)
      {
        Article itm = (Article) userObject;
        // The item's entry in the current list feeds computeQuantity and supplies the comment
        // text; the total is the formatted amount plus the selling unit when one is set, e.g. "2
        // kg".
        ShoppingItem2 log = ShoppingList.getDatabase()
            .getCurrentList().findItemById(itm.getItemId());
        ItemSnapshot snap = ShoppingList.getDatabase().getSnapshot(itm.getKey());

        String total = ListFormatter.formatAmount(ShoppingList.getDatabase()
            .computeQuantity(log, itm));
        if (!itm.getSellingUnit().equals(""))
        {
          total += " " + itm.getSellingUnit();

        }
        // Flag 7 selects the three-column layout, with the list entry's quantities text as the
        // comment; otherwise only the name and the total are written.
        if (snap.getFlags()[7])
        {
          this.writeTextItemWithComment(
              formatItemName(itm), total, log.getQuantities());
        }
        else
        {
          this.writeTextItem(formatItemName(itm), total);
        }
      }
      else if (userObject instanceof ShoppingItem2)
      {
        ShoppingItem2 itm = (ShoppingItem2) userObject;
        // Only the exact string "true" enables this. The middle column then gets the parsed
        // amount, or stays empty when parsing fails, the unit is missing or the value is zero, and
        // the raw quantities go to the comment column.
        if (ShoppingList.getProperty("addRecipeTitle").equals("true"))
        {
          String total = "";
          Amount amt = itm.parseQuantity();
          if (amt != null && amt.getUnit() != null && amt.getValue() != 0.0)
          {
            total = ListFormatter.formatAmount(amt.getValue())
                + " " + amt.getUnit();
          }
          writeTextItemWithComment(
              itm.getSortName(), total, itm.getQuantities());
        }
        else
        {
          // Without the property, the raw quantities text becomes the right-hand column and no
          // total is computed.
          writeTextItem(itm.getSortName(), itm.getQuantities());
        }
      }
    }
    if (ShoppingList.getProperty("isComment").equals("true"))
    {
      Template listStore = ShoppingList.getDatabase().getCurrentList();
      // Comments made only of whitespace produce no section here.
      if (!listStore.getComments().trim().equals(""))
      {
        write("\r\n"
            + ShoppingList.getProperty("commentTitle")
            .toUpperCase() + "\r\n");
        writeTextComment(listStore.getComments());
      }
    }
  }

  /**
   * Writes the full page, tree included, without an info message, because writeHtmlPage prints the
   * message div only for non-blank text.
   */
  public void writeEmptyPage()
  {
    writeHtmlPage("");
  }

  public void writeHtmlPage(String infoMessage)
  {
    write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
    write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\r\n");
    write("<head>");
    write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset="
        + charset + "\" />");
    write("<title>" + Messages.getString("shoppingListTabTitle") + "</title>\r\n");
    String cookieJS = ListFormatter.getHeadScript();
    write("<style type='text/css'>\r\n");
    write("<!--\r\n");
    write("body{ font:normal 12px/16px verdana; color:#666666; padding:20px 0;}\r\n");
    write("h1 {font:normal 25px georgia; color:#ab0101; padding:0 0 10px 0;}\r\n");
    write(".supermarket tr {vertical-align:top;}\r\n");
    write(".supermarket th {text-align:left;padding-top:10px;}\r\n");
    write(".supermarket td {padding-left:20px;}\r\n");
    write(".supermarket h1 {padding-top:20px;}\r\n");
    write(".sl-shade-on {background:#f7f7f7;}\r\n");
    write(".sl-date {text-align:right; font-style:italic;}\r\n");
    write("table {border-spacing:0px;}\r\n");
    write("input {margin-right:10px;}\r\n");
    write(".item-total {width:100px}\r\n");
    write(".snc-footer {text-align:right; font-size:small;}");
    write(".logo{ text-align:center; padding:20px; float:left;}");
    write("-->\r\n");
    write("</style>\r\n");
    write(cookieJS);
    write("</head>\r\n");
    write("<body>\r\n");
    write("<div id='sl-wrapper'>\r\n");
    if (!infoMessage.trim().equals(""))
    {
      write("<div class='sl-message'>" + infoMessage + "</div>\r\n");
    }
    write("<!--.............Start Banner...................-->\r\n");
    write(ListFormatter.getBannerHtml());
    write("<!--.............End Banner...................-->\r\n");
    String date = DateFormat.getDateInstance().format(new java.util.Date());
    write("<div class='shopping-list'>\r\n");
    write("<div class='sl-date'>" + date + "</div>\r\n");
    DefaultMutableTreeNode node;
    Object userObject;
    // tableOpen records whether a store section's form and table are open, so the next store
    // heading or the end of the page closes them first. shadeOn alternates the row classes and
    // restarts at shaded after every heading.
    boolean tableOpen = false;
    boolean shadeOn = true;
    Enumeration e = root.preorderEnumeration();
    while (e.hasMoreElements())
    {
      node = (DefaultMutableTreeNode) e.nextElement();
      userObject = node.getUserObject();
      if (userObject instanceof ItemSnapshot)
      {
        // Closing the previous section before opening a new one keeps sections from nesting; the
        // first heading finds nothing open.
        if (tableOpen)
        {
          write("</table></form>\r\n");
          write("</div>\r\n");
        }
        ItemSnapshot color = (ItemSnapshot) userObject;
        write("<div class='supermarket'>\r\n");
        write("<h1>" + color.getName() + "</h1>\r\n");
        write("<form>\r\n<table>\r\n");
        tableOpen = true;
        shadeOn = true;
      }
      else if (userObject instanceof Template)
      {
        if (tableOpen)
        {
          write("</table>\r\n</form>\r\n");
          write("</div>\r\n");
        }
        Template listStore = (Template) userObject;
        write("<div class='supermarket'>\r\n");
        write("<h1>" + listStore.getName() + "</h1>");
        write("<form><table>");
        tableOpen = true;
        shadeOn = true;
      }
      else if (userObject instanceof SavedItem)
      {
        SavedItem saved = (SavedItem) userObject;
        write("<tr><th class='aisle-name' colspan='3'>"
            + saved.getName() + "</th></tr>\r\n");
        shadeOn = true;
      }
      else if (userObject instanceof CategoryNode)
      {
        CategoryNode cat = (CategoryNode) userObject;
        write("<tr><th class='aisle-name' colspan='3'>"
            + cat.getName() + "</th></tr>\r\n");
        shadeOn = true;
      }
      else if (userObject instanceof Article)
      {
        Article itm = (Article) userObject;
        ShoppingItem2 log = ShoppingList.getDatabase()
            .getCurrentList().findItemById(itm.getItemId());
        ItemSnapshot snap = ShoppingList.getDatabase().getSnapshot(itm.getKey());

        String total = ListFormatter.formatAmount(ShoppingList.getDatabase()
            .computeQuantity(log, itm));
        if (!itm.getSellingUnit().equals(""))
        {
          total += " " + itm.getSellingUnit();

        }
        // The same flag 7 as in the text list: with it, the comment cell holds the list entry's
        // quantities; otherwise the third cell is empty, so each item row has three cells.
        if (snap.getFlags()[7])
        {
          if (shadeOn)
          {
            write(
                "<tr class='sl-shade-on'><td class='item-name'><input type='checkbox'>"
                + formatItemName(itm)
                + "</td><td class='item-total'>"
                + total
                + "</td><td class='item-comment'>"
                + log.getQuantities() + "</td></tr>\r\n");
          }
          else
          {
            write(
                "<tr class='sl-shade-off'><td class='item-name'><input type='checkbox'>"
                + formatItemName(itm)
                + "</td><td class='item-total'>"
                + total
                + "</td><td class='item-comment'>"
                + log.getQuantities() + "</td></tr>\r\n");
          }
        }
        else
        {
          if (shadeOn)
          {
            write(
                "<tr class='sl-shade-on'><td class='item-name'><input type='checkbox'>"
                + formatItemName(itm)
                + "</td><td class='item-total'>"
                + total + "</td><td></td></tr>\r\n");
          }
          else
          {
            write(
                "<tr class='sl-shade-off'><td class='item-name'><input type='checkbox'>"
                + formatItemName(itm)
                + "</td><td class='item-total'>"
                + total + "</td><td></td></tr>\r\n");
          }
        }
        // Toggling after each item row gives alternating rows, e.g. shade-on, shade-off, shade-on
        // for three items under one heading.
        shadeOn = !shadeOn;
      }
      else if (userObject instanceof ShoppingItem2)
      {
        ShoppingItem2 itm = (ShoppingItem2) userObject;
        // As in the text list, "true" fills the total cell from the parsed amount; otherwise the
        // total cell stays empty and the quantities still go to the comment cell.
        if (ShoppingList.getProperty("addRecipeTitle").equals("true"))
        {
          String total = "";
          Amount amt = itm.parseQuantity();
          if (amt != null && amt.getUnit() != null && amt.getValue() != 0.0)
          {
            total = ListFormatter.formatAmount(amt.getValue())
                + " " + amt.getUnit();
          }
          if (shadeOn)
          {
            write(
                "<tr class='sl-shade-on'><td class='item-name'><input type='checkbox'>"
                + itm.getSortName()
                + "</td><td class='item-total'>"
                + total
                + "</td><td class='item-comment'>"
                + itm.getQuantities() + "</td></tr>\r\n");
          }
          else
          {
            write(
                "<tr class='sl-shade-off'><td class='item-name'><input type='checkbox'>"
                + itm.getSortName()
                + "</td><td class='item-total'>"
                + total
                + "</td><td class='item-comment'>"
                + itm.getQuantities() + "</td></tr>\r\n");
          }
        }
        else
        {
          if (shadeOn)
          {
            write(
                "<tr class='sl-shade-on'><td class='item-name'><input type='checkbox'>"
                + itm.getSortName()
                + "</td><td></td><td class='item-comment'>"
                + itm.getQuantities() + "</td></tr>\r\n");
          }
          else
          {
            write(
                "<tr class='sl-shade-off'><td class='item-name'><input type='checkbox'>"
                + itm.getSortName()
                + "</td><td></td><td class='item-comment'>"
                + itm.getQuantities() + "</td></tr>\r\n");
          }
        }
        shadeOn = !shadeOn;
      }

    }
    // Records whether a store div is open before the comments can open a separate table, because
    // only a store section has a div to close.
    boolean storeOpen = tableOpen;
    Template listStore = ShoppingList.getDatabase().getCurrentList();
    // Unlike the text list, the comments are not trimmed here, so whitespace-only comments still
    // produce a comment section.
    if (!listStore.getComments().equals("") &&
        ShoppingList.getProperty("isComment").equals("true"))
    {
      // With no store section open, the comments get their own form and a table with class
      // sl-comment.
      if (!tableOpen)
      {
        write("<form>\r\n<table class='sl-comment'>\r\n");
        tableOpen = true;
      }
      write("<tr><th class='sl-comment-name' colspan='3'>"
          + ShoppingList.getProperty("commentTitle") + "</th></tr>\r\n");
      // Each newline becomes <br/> so that line breaks show in the HTML.
      write("<tr><td colspan='5'>"
          + listStore.getComments().replaceAll("\\n", "<br/>")
          + "</td></tr>\r\n");
    }
    if (tableOpen)
    {
      write("</table>\r\n</form>\r\n");
    }
    if (storeOpen)
    {
      write("</div>\r\n");
    }
    // Closes the shopping-list div; the later closing div ends sl-wrapper.
    write("</div>\r\n");
    write("<div class='sl-footer'></div>\r\n");
    write("<div class='snc-footer'><a href=\"" + ShoppingList.websiteUrl + "\">"
        + Messages.getString("generatedWithShopNCookHTML1")
        + ShoppingList.version
        + Messages.getString("generatedWithShopNCookHTML2")
        + "</a></div>\r\n");
    write("</div>\r\n");
    write("<!--.............End Content...................-->\r\n");
    write("</body>\r\n</html>\r\n");
  }

  public void writeTextItemWithComment(
      String left, String middle, String right)
  {
    // For width 80 (halfWidth 37), the derived arguments are 31, 8 and 32.
    writeColumns3(left, middle, right, 3, 3, 3,
        halfWidth - 6, 8, halfWidth - 5, 1, 2, 1);
  }

  public void writeTextItem(String left, String right)
  {
    // Both derived arguments equal halfWidth, e.g. 37 and 37 for width 80.
    writeColumns2(left, right, 3, 3, halfWidth, halfWidth, 1, 1);
  }

  public void writeTextComment(String comment)
  {
    // Wraps the comment at wrapWidth, e.g. 77 for width 80.
    writeWrapped(comment, 3, wrapWidth, 1);
  }
}
