/*
 * Represents one recipe entry in a cookbook: the title names the cookbook path, and the file name
 * locates the entry inside it. The entry's content is the recipe title read from that entry,
 * loaded on first request and then cached. All instances share one open cookbook, either a
 * directory or a zip archive, held in static fields. That cookbook is reopened only when an item
 * from a different cookbook is loaded, and closeArchive releases it. Items sort by title, then by
 * file name.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CookbookItem2 implements Comparable {

    private String title;
    private String fileName;
    /**
     * Null until the first getContent call, after which the result is kept, including the "ERROR"
     * or unknown-type texts.
     */
    private String content = null;
    /**
     * Title of the cookbook currently open; only one of openedZip and openedDir is set for it.
     */
    static String openedPath = null;
    static ZipFile openedZip = null;
    static File openedDir = null;

    public CookbookItem2(String title, String fileName){
        this.title = title;
        // A null title becomes "" so that compareTo, equals and toString can call String methods
        // on it; fileName gets no such guard.
        if(this.title == null)
            this.title = "";
        this.fileName = fileName;
    }

    public String getTitle(){
        return title;
    }

    public String getFileName(){
        return fileName;
    }
    public String getContent(){
        // Loads on first use only, so later calls never touch the file system.
        if(content == null)
            content = loadContent(this);
        return content;
    }

    public int compareTo(Object obj) {
        CookbookItem2 item = (CookbookItem2) obj;
        // Example: titles "A" and "A" with files "x" and "y" give equal titles, so the file names
        // decide and the result is negative.
        if(getTitle().compareTo(item.getTitle()) == 0)
            return getFileName().compareTo(item.getFileName());
        else
            return getTitle().compareTo(item.getTitle());
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof CookbookItem2){
            CookbookItem2 item = (CookbookItem2) obj;
            return item.getFileName().equals(getFileName())
                    && item.getTitle().equals(getTitle());
        } else
            return false;
    }

    @Override
    public String toString() {
        String s = getTitle();
        // An empty title shows the localized default label instead; calling toString also triggers
        // loading of the content.
        if(s == null || s.equals(""))
            s = Messages.getString("defaultCookbookItem");
        return s+":"+getContent();
    }

    /**
     * Clears all three shared fields, so the next loadContent call reopens the cookbook from
     * scratch.
     */
    public static void closeArchive(){
        if(openedZip != null){
            try{
                openedZip.close();
            } catch (IOException e){
                e.printStackTrace();
            }
            openedZip = null;
        }
        openedDir = null;
        openedPath = null;
    }

    private static String loadContent(CookbookItem2 item){
        try{
            // Reopens only when this item's cookbook differs from the open one, so consecutive
            // items of one cookbook reuse the same handle.
            if(!item.getTitle().equals(openedPath)){
                if(openedZip != null){
                    try{
                        openedZip.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
                // Shared state is cleared before the new cookbook is opened, so a failed open
                // leaves nothing stale; openedPath stays null and the next call tries again.
                openedZip = null;
                openedDir = null;
                openedPath = null;
                // types 0 and 1 are directories, 2 and 3 are zip archives
                switch(Cookbook.getCookbookType(item.getTitle())){
                    case 0:
                    case 1:
                        openedDir = Cookbook.resolveFile(item.getTitle());
                        break;
                    case 2:
                    case 3:
                        try{
                            openedZip = new ZipFile(Cookbook.resolveFile(item.getTitle()));
                        } catch(Exception e){
                            e.printStackTrace();
                            return "ERROR";
                        }
                        break;
                    default:
                        return "Cookbook type unknown";
                }
                // Recorded only after a successful open; the error and default branches return
                // before reaching this line.
                openedPath = item.getTitle();
            }
            ZipEntry entry;
            InputStream stream = null;
            try{
                // An open zip takes precedence; otherwise the entry is read as a file inside
                // openedDir.
                if(openedZip != null){
                    entry = openedZip.getEntry(item.getFileName());
                    stream = openedZip.getInputStream(entry);
                } else{
                    stream = new FileInputStream(new File(openedDir, item.getFileName()));
                }
                return Recipe.readTitle(stream);
            }finally{
                // The finally block closes the stream even when readTitle throws.
                if(stream != null)
                    stream.close();
            }
        } catch(Exception e){
            // Any failure yields the text "ERROR", which getContent then caches as the content.
            e.printStackTrace();
            return "ERROR";
        }
    }
}
