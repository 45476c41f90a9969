/*
 * Renders an array of recipes as one XHTML page. The whole page is built into an in-memory
 * StringWriter during construction, and getHtml() returns it. writeDocument() writes the head,
 * copying the internal stylesheet file inline, then the optional message, the logo, an optional
 * index and the recipes. The static writeRecipes, writeIndex and writeRecipe methods write to any
 * Writer; the index links and recipe titles share anchors named "recipe" plus the array position.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;

public class RecipeHtmlWriter
  {
  /**
   * Set once by a constructor and read by writeDocument(); the page is not rebuilt if they change
   * later.
   */
  Recipe[]     recipes;
  StringWriter buffer = new StringWriter();
  /**
   * Holds ready-made HTML, empty when there is no message; writeDocument() writes it with no
   * further escaping.
   */
  String       message = "";
  String       title;
  boolean showImages;
  boolean showNutFacts;
  boolean showHeader;
  String linkPrefix;
  String linkSuffix;

  /**
   * Builds the page at once, with no message block.
   */
  public RecipeHtmlWriter(Recipe[] a, 
                          String title, 
                          boolean showImages, 
                          boolean showNutFacts, 
                          String linkPrefix, 
                          String linkSuffix,
                          boolean showHeader)
    {
    recipes = a;
    this.title = title;
    this.showImages = showImages;
    this.showNutFacts = showNutFacts;
    this.linkPrefix = linkPrefix;
    this.linkSuffix = linkSuffix;
    this.showHeader = showHeader;
    writeDocument();
    }

  public RecipeHtmlWriter(Recipe[] a, 
                          String title, 
                          String message, 
                          boolean showImages, 
                          boolean showNutFacts, 
                          String linkPrefix, 
                          String linkSuffix, 
                          boolean showHeader)
    {
    recipes = a;
    this.title = title;
    // A null or blank message gives no block; other text is escaped and its line breaks become <br
    // /> inside a "message" div.
    if (message!=null && !message.trim().equals("")) this.message = "<div class='message'>" + formatParagraph(message) + "</div>";
    else this.message = "";
    this.showImages = showImages;
    this.showNutFacts = showNutFacts;
    this.linkPrefix = linkPrefix;
    this.linkSuffix = linkSuffix;
    this.showHeader = showHeader;
    writeDocument();
    }

  private void writeDocument()
    {
    try
      {
      buffer.write( "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\r\n" );
      buffer.write( "<html xmlns=\"http://www.w3.org/1999/xhtml\">\r\n" );
      buffer.write( "<head>\r\n" );
      buffer.write( "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n" );
      buffer.write( "<title>" + Messages.getString("recipesTitle") + "</title>\r\n" );
      // Fetched before the style blocks, but written after them, just before </head>.
      String headExtra = RecipeExporter.getStyleSheetLink();
      buffer.write( "<style type='text/css'>\r\n" );
      buffer.write( "<!--\r\n" );
        BufferedReader reader = null;
        try
          {
          // Each line of the internal stylesheet file is copied into the style block. If reading
          // fails, the stack trace is printed and the page is still built with whatever lines were
          // copied.
          reader = new BufferedReader( new FileReader( RecipeExporter.internalStyleSheetFile ) );
          for ( String line = reader.readLine(); line != null; line = reader.readLine() )
            {
            buffer.write( line + "\r\n" );
            }
          } 
        catch ( IOException e )
          {
          e.printStackTrace();
          }
        finally
          {
          try
            {
            // Runs whether or not reading succeeded; a failure to close is ignored.
            if ( reader != null ) reader.close();
            }
          catch ( IOException ex )
            {
            // do nothing.
            }
          }
      buffer.write( "-->\r\n" );
      buffer.write( "</style>\r\n" );
      buffer.write( "<style type='text/css' media='print'>\r\n" );
        buffer.write( "<!--\r\n" );
        // A print-only rule that turns off floating for the main layout blocks.
        buffer.write( ".ingredients, .recipe-header, .menu-header, .recipe-box, clear {float:none;}\r\n" );
        buffer.write( "-->\r\n" );
      buffer.write( "</style>\r\n" );
      buffer.write( headExtra );
      buffer.write( "</head>\r\n" );
      buffer.write( "<body>\r\n" );
      buffer.write( "<div id='wrapper'>\r\n" );
      buffer.write( message + "\r\n" );
      buffer.write( "<!--.............Start Banner...................-->\r\n" );
      buffer.write( RecipeExporter.getLogoHtml() );
      buffer.write( "<!--.............End Banner...................-->\r\n" );
      // The index is written only when showHeader was given.
      if (showHeader) writeIndex( buffer, recipes );
      buffer.write( "<!--.............Start Content...................-->\r\n" );
      // The title passed to the constructor is used as each recipe's source line. The page <title>
      // comes from Messages instead.
      writeRecipes( buffer, recipes, title, showImages, showNutFacts, linkPrefix, linkSuffix );
      
      buffer.write( "<div class='footer'></div>\r\n" );
      // The footer links to ShoppingList.websiteUrl, with the version placed between two localized
      // text fragments.
      buffer.write( "<div class='snc-footer'><a href=\"" + ShoppingList.websiteUrl + "\">" + Messages.getString("generatedWithShopNCookHTML1") + ShoppingList.version + Messages.getString("generatedWithShopNCookHTML2") + "</a></div>\r\n" );
      buffer.write( "</div>\r\n" );
      buffer.write( "<!--.............End Content...................-->\r\n" );
      buffer.write( "</body>\r\n" );
      buffer.write( "</html>\r\n" );
      } 
    catch ( IOException e )
      {
      e.printStackTrace();
      }
    }

  public static void writeRecipes( Writer out, 
                                   Recipe[] recipes, 
                                   String source,
                                   boolean showImages, 
                                   boolean showNutFacts, 
                                   String linkPrefix, 
                                   String linkSuffix )
  throws IOException
    {
    out.write( "<div class='recipes'>\r\n" );

    for (int i=0; i<recipes.length; i++)
      {
      out.write( "<div class='recipe-box'>\r\n" );
      // Image links are built from the prefix, the array position and the suffix. For example,
      // prefix "img", suffix ".jpg" and index 2 give "img2.jpg" and "img2high.jpg". A null prefix
      // gives null links.
      writeRecipe( out, recipes[i], "recipe" + i, source, showImages, showNutFacts, linkPrefix != null ? linkPrefix + String.valueOf(i) + linkSuffix : null, linkPrefix != null ? linkPrefix + String.valueOf(i) + "high" + linkSuffix : null );
      out.write( "</div>\r\n" );
      }
    out.write( "</div>\r\n" );
    }

  /**
   * Index entries link to "#recipe" plus the array position, which must match the anchors built in
   * writeRecipes.
   */
  public static void writeIndex( Writer out, Recipe[] recipes ) throws IOException
    {
    out.write( "<!--.............Start Header...................-->\r\n" );
    out.write( "<div class='recipe-header'>" );
    out.write( "<h1>" + Messages.getString("recipeIndexTitle") + "</h1>\r\n" );
    out.write( "<ul>\r\n" );
    for (int i=0; i<recipes.length; i++)
      {
      Recipe recipe = recipes[i];
      // Titles are escaped before being placed inside the link.
      out.write( "<li><a href='#recipe" + i + "'>" + escapeHtml( recipe.getTitle() ) + "</a></li>\r\n" );
      }
    out.write( "</ul>\r\n" );
    out.write( "</div>\r\n" );
    out.write( "<!--.............End Header...................-->\r\n" );
    }

  /**
   * Writes one recipe: the title and info block, then the ingredients, note and optional source,
   * then an optional nutrition block.
   */
  public static void writeRecipe( Writer out, 
                                  Recipe recipe,
                                  String anchor,
                                  String source,
                                  boolean showImages, 
                                  boolean showNutFacts, 
                                  String link, 
                                  String highLink ) 
  throws IOException
    {
    // Set when the recipe was loaded here, so its contents are released afterwards.
    boolean loaded = false;
    if (!recipe.isInMemory())
      {
      try
        {
        // Any exception while loading is swallowed, and the recipe is written with whatever it
        // holds.
        recipe.loadFromFile( true );
        loaded = true;
        }
      catch (Exception e) {}
      }
    writeRecipeTitleAndBody( out, recipe, anchor, showImages, showNutFacts, link, highLink );
    out.write( "<div class='clear'>\r\n" );
    writeIngredients( out, recipe );
    // The note is escaped and its line breaks become <br />.
    out.write( formatParagraph( recipe.getNote() ) );
    // A null or blank source adds no source block.
    if (source != null && !source.trim().equals("")) 
      {
      out.write( "<div class='rec-source'>");
      out.write( formatParagraph( source ) );
      out.write( "</div>" );
      }
    out.write( "</div>\r\n" );

    // This block is controlled by the displayNutrInRecipes property, not by the showNutFacts
    // argument.
    if (ShoppingList.getProperty("displayNutrInRecipes").equals("true"))
      {
      // Write the nutrition table, if enabled.
      out.write( "<div class='clear'>\r\n" );
      out.write( "<div class='nutfacts'>\r\n" + recipe.translateText( 2, "\r\n" ) + "</div>\r\n" );
      out.write( "</div>\r\n" );
      }

    // Contents are released only when this call loaded them, so a recipe that was already in
    // memory keeps its data.
    if (loaded) recipe.clearContents();
    }

  private static void writeRecipeBody( Writer out, 
                                       Recipe recipe,
                                       boolean showImages, 
                                       boolean showNutFacts, 
                                       String link, 
                                       String highLink ) 
  throws IOException
    {
    // Walks every display option and writes one prompt/value row for each option the recipe has a
    // value for.
    int ninfo = RecipeDisplayOptions.getCount();
    int index = -1;

    // The image is shown only if images are wanted and the recipe has one.
    boolean hasImage = showImages && recipe.hasImage();
    if (hasImage) 
      {
      // With showNutFacts and an image, the image and the info table sit in two cells of one table
      // row.
      if (showNutFacts) out.write("<table><tr><td>");
      writeImage( out, recipe, showNutFacts, link, highLink );
      if (showNutFacts) out.write("</td>\r\n");
      }
    if (showNutFacts) out.write("<td>");
    out.write( "<div class='recipe-info'>\r\n" );

    out.write( "<table>\r\n" );
    for (int i = 0; i<ninfo; i++)
      {
      if (!RecipeDisplayOptions.hasValue(i, recipe)) continue;

      out.write( "<tr>\r\n" );
      // The prompt is looked up for the recipe's own locale.
      out.write( "<td class='recipe-info-prompt'>" + RecipeDisplayOptions.getPrompt(recipe.getLocale(), i) + "</td>\r\n" );
      out.write( "<td class='recipe-info-data'>" + RecipeDisplayOptions.getValue(i, recipe) + "</td>\r\n" );
      out.write( "</tr>\r\n" );
      }
    out.write( "</table>\r\n" );
    out.write( "</div>\r\n" );
    if (showNutFacts) out.write("</td></tr></table>");
    }

  /**
   * With nutFacts set, the image source is a "cid:" content-ID reference to link, with no anchor
   * around it. Otherwise the image shows link and is wrapped in an anchor to highLink.
   */
  private static void writeImage( Writer out,
                                  Recipe recipe, 
                                  boolean nutFacts,
                                  String link,
                                  String highLink )
                          throws IOException
    {
    // A recipe without an image writes nothing.
    if (recipe.getImage() == null) return;

    // Display the recipe's image.
    if (nutFacts) 
      {
      // Builds a quoted attribute value; for example, link "img0" gives "cid:img0" in quotes.
      link = "\"cid:" + link + "\"";
      out.write( "<div class='recipe-img'><img src=" + link + " alt=\"" + escapeHtml( recipe.getTitle() ) + "\" /></div>\r\n" );
      }
    else
      {
      link = "\"" + link + "\"";
      highLink = "\"" + highLink + "\"";
      out.write( "<div class='recipe-img'><a href=" + highLink + "><img src=" + link + " alt=\"" + escapeHtml( recipe.getTitle() ) + "\" /></a></div>\r\n" );
      }

    // free memory
    recipe.getImage().flush();
    }

  /**
   * The anchor goes just before the title heading, so index links land on the title.
   */
  private static void writeRecipeTitleAndBody( Writer out, 
                                               Recipe recipe, 
                                               String anchor, 
                                               boolean showImages, 
                                               boolean nutFacts, 
                                               String link, 
                                               String highLink  ) 
  throws IOException
    {
    // Write the recipe title.
    out.write( "<div class='clear'><a name=\"" + anchor + "\"></a><h1 class='rec-title'>" + escapeHtml( recipe.getTitle() ) + "</h1></div>\r\n" );

    // Write the recipe body.
    out.write( "<div class='clear'>\r\n" );
    writeRecipeBody( out, recipe, showImages, nutFacts, link, highLink );
    out.write( "</div>\r\n" );
    }

  private static void writeIngredients( Writer out, Recipe recipe ) throws IOException
    {
    // Write the ingredient list.
    out.write( "<div class='ingredients'>\r\n" );
    out.write( "<table>\r\n" );

    int childNo = 0;
    int itemNo = 0;
    // Items are a mix of StringBuffer section headings and RecipeIngredient entries; other types
    // are skipped.
    Enumeration en = recipe.getItems().elements();
    while ( en.hasMoreElements() )
      {
      Object o = en.nextElement();
      if ( o instanceof StringBuffer )
        {
        // A heading spans both columns, and its line breaks become <br />.
        out.write("<tr>\r\n<td class='ingr-heading' colspan='2'>" + FileUtils.replace( escapeHtml( o.toString() ), '\n', "<br />\r\n") + "</td>\r\n</tr>\r\n");
        }
      else if ( o instanceof RecipeIngredient )
        {
        writeIngredient( out, (RecipeIngredient) o );
        }
      }
    out.write( "</table>\r\n" );
    out.write( "</div>\r\n" );
    }

  /**
   * The quantity cell holds the scaled quantity text and unit, trimmed so an empty unit leaves no
   * trailing space; "2" with unit "" gives "2". The item is cast to Recipe2 to get the scaled
   * text.
   */
  private static void writeIngredient( Writer out, RecipeIngredient item ) throws IOException
    {
    // The separator and comment spans are written only when the comment is non-empty.
    if (item.getComment().equals(""))
      {
      out.write( "<tr>\r\n<td class='ingr-quant'>" 
        + escapeHtml( (((Recipe2) item).getScaledQuantityText() + " " + item.getUnit()).trim() ) 
        + "</td>\r\n<td>"
        + "<span class='ingr-name'>" + escapeHtml( item.getName() ) + "</span></td>\r\n</tr>\r\n" );
      }
    else
      {
      out.write( "<tr>\r\n<td class='ingr-quant'>" 
        + escapeHtml( (((Recipe2) item).getScaledQuantityText() + " " + item.getUnit()).trim() ) 
        + "</td>\r\n<td>"
        + "<span class='ingr-name'>" + escapeHtml( item.getName() ) + "</span>"
        + "<span class='ingr-sep'> - </span>"
        + "<span class='ingr-comment'>" + escapeHtml( item.getComment() ) + "</span></td>\r\n</tr>\r\n");
      }
    }

  public String getHtml()
    {
    return buffer.toString();
    }

  /**
   * Escapes the text first, then turns each newline into <br />. For example, "a\nb" gives <p>a<br
   * />, a line break, then b</p>.
   */
  private static String formatParagraph( String s )
    {
    return "<p>" + FileUtils.replace( escapeHtml( s ), '\n', "<br />\r\n") + "</p>\r\n";
    }

  /**
   * Replaces the five HTML-special characters with entities. For example, Tom & "Jerry" becomes
   * Tom &amp; &quot;Jerry&quot;. Null is returned as null.
   */
  private static String escapeHtml( String s )
    {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer( s.length() );
    for (int i = 0; i < s.length(); i++)
      {
      char c = s.charAt(i);
      switch (c)
        {
        case '&':  sb.append( "&amp;" ); break;
        case '<':  sb.append( "&lt;" ); break;
        case '>':  sb.append( "&gt;" ); break;
        case '"':  sb.append( "&quot;" ); break;
        case '\'': sb.append( "&#39;" ); break;
        default:   sb.append( c );
        }
      }
    return sb.toString();
    }
  }
