/*
 * Writes the sync upload XML for a record's items, one element per item, into a shared
 * BufferedWriter. Deleted items become a deleted_item element holding only the name. Items neither
 * deleted nor added become an item element whose attributes and children come from the string
 * array the owning SyncRecord returns. Items flagged as added and not deleted produce no output.
 * All text passes through FileUtils.escapeXml.
 */
package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

class ItemXmlWriter extends FilteredIteratorTask {
    private final BufferedWriter writer;
    private final SyncRecord owner;

    ItemXmlWriter(SyncRecord owner, Iterator iterator, int i, BufferedWriter writer) {
        super(iterator, i);
        this.owner = owner;
        this.writer = writer;
    }

    /**
     * Reports the name of the matched item, or null while nothing has matched.
     */
    public String getMatch() {
        if (this.match != null) {
            return ((ItemData) this.match).getName();
        }
        return null;
    }

    public boolean accept(Object obj) throws IOException {
        ItemData item = (ItemData) obj;
        String[] data = null;
        // The item's file data is fetched only for items that are neither deleted nor added, which
        // are exactly the items the upload branch below handles; so data is never null there.
        if (!(item.isDeleted() || item.isAdded())) {
            try {
                data = this.owner.getItemFileNames(item);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A missing data file marks the item deleted, and data stays null.
                item.markDeleted();
            }
        }
        // A deleted item is written as a deletion whether or not it is also flagged as added, and
        // this includes items marked deleted just above because their file was missing.
        if (item.isDeleted()) {
            if (SyncRecord.tracing) {
                System.out.println(new StringBuffer().append("traceRecordSync <- delete item ").append(item.getName()).append(" of record ").append(this.owner.recordName).toString());
            }
            this.writer.write("<deleted_item>");
            this.writer.newLine();
            this.writer.write(new StringBuffer().append("<deleted_item_name>").append(FileUtils.escapeXml(item.getName())).append("</deleted_item_name>").toString());
            this.writer.newLine();
            this.writer.write("</deleted_item>");
            this.writer.newLine();
        } else if (!item.isAdded()) {
            if (SyncRecord.tracing) {
                System.out.println(new StringBuffer().append("traceRecordSync <- upload item ").append(item.getName()).append(" of record ").append(this.owner.recordName).toString());
            }
            this.writer.write("<item");
            // Attributes appear only when they differ from their defaults: locale is omitted when
            // null or "en", hasPicture when null or "0", and ingredientIds when null or empty. For
            // example, data {"x", null, "en", "1", null, ""} gives just <item hasPicture='1'>.
            if (!(data[2] == null || data[2].equals("en"))) {
                this.writer.write(new StringBuffer().append(" locale='").append(FileUtils.escapeXml(data[2])).append("'").toString());
            }
            if (!(data[3] == null || data[3].equals("0"))) {
                this.writer.write(new StringBuffer().append(" hasPicture='").append(FileUtils.escapeXml(data[3])).append("'").toString());
            }
            if (!(data[5] == null || data[5].equals(""))) {
                this.writer.write(new StringBuffer().append(" ingredientIds='").append(FileUtils.escapeXml(data[5])).append("'").toString());
            }
            this.writer.write(">");
            this.writer.newLine();
            this.writer.write(new StringBuffer().append("<item_name>").append(FileUtils.escapeXml(item.getName())).append("</item_name>").toString());
            this.writer.newLine();
            // item_data is always written, even when data[0] is null; display name and categories
            // are written only when non-empty.
            this.writer.write(new StringBuffer().append("<item_data>").append(FileUtils.escapeXml(data[0])).append("</item_data>").toString());
            this.writer.newLine();
            if (!(data[1] == null || data[1].equals(""))) {
                this.writer.write(new StringBuffer().append("<item_display_name>").append(FileUtils.escapeXml(data[1])).append("</item_display_name>").toString());
                this.writer.newLine();
            }
            if (!(data[4] == null || data[4].equals(""))) {
                this.writer.write(new StringBuffer().append("<item_categories>").append(FileUtils.escapeXml(data[4])).append("</item_categories>").toString());
                this.writer.newLine();
            }
            this.writer.write("</item>");
            this.writer.newLine();
        }
        // Always returns true, so the iteration continues over every item; write failures
        // propagate as IOException.
        return true;
    }
}
