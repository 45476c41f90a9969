/*
 * SAX handler that parses a sync server reply into the target SyncManager. The sync id, password
 * and comp_id values go into its fields, and each record element becomes a ConfigOption appended
 * to its records vector.
 */
package norrirex.shoppinglist;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class SyncXmlHandler extends DefaultHandler
{
    /**
     * Text of the current leaf element; a fresh buffer is started at each known leaf element, so
     * it collects only that element's characters.
     */
    StringBuffer text = null;
    String recordId;
    String recordName;
    String displayName;
    String recordType;
    String isPublic;
    String sync;
    private final SyncManager target;

    SyncXmlHandler(SyncManager target)
    {
        this.target = target;
    }

    public void startElement(String namespaceURI, String sName, String qName, Attributes attrs)
    {
        String eName = sName; // element name
        if ("".equals(eName))
            eName = qName; // not namespace-aware
        if(eName.equals("sync_id"))
            text = new StringBuffer("");
        else if(eName.equals("pss"))
            text = new StringBuffer("");
        else if(eName.equals("comp_id"))
            text = new StringBuffer("");
        else if(eName.equals("record_list"))
        {
            // A record_list element replaces the target's records with an empty vector, so record
            // elements must come after it.
            target.records = new Vector();
        }
        else if(eName.equals("record"))
        {
            // Defaults for child elements a record leaves out: no id, name or public flag, an
            // empty display name, type -1 and sync 1.
            recordId = null;
            recordName = null;
            displayName = "";
            recordType = "-1";
            isPublic = null;
            sync = "1";
        }
        else if(eName.equals("record_id"))
            text = new StringBuffer("");
        else if(eName.equals("record_name"))
            text = new StringBuffer("");
        else if(eName.equals("record_display_name"))
            text = new StringBuffer("");
        else if(eName.equals("record_type"))
            text = new StringBuffer("");
        else if(eName.equals("record_is_public"))
            text = new StringBuffer("");
        else if(eName.equals("record_sync"))
            text = new StringBuffer("");
    }

    public void endElement(String namespaceURI, String sName, String qName)
    {
        String eName = sName; // element name
        if ("".equals(eName))
            eName = qName; // not namespace-aware
        if(eName.equals("sync_id"))
            target.syncId = text.toString();
        else if(eName.equals("pss"))
            target.password = text.toString();
        else if(eName.equals("comp_id"))
            target.compId = text.toString();
        else if(eName.equals("record"))
        {
            // The type text must parse as an integer or parseInt throws; a missing record_type
            // yields -1.
            target.records.add(new ConfigOption(recordId, recordName, displayName, Integer.parseInt(recordType), isPublic, sync));
        }
        else if(eName.equals("record_id"))
            recordId = text.toString();
        else if(eName.equals("record_name"))
            recordName = text.toString();
        else if(eName.equals("record_display_name"))
            displayName = text.toString();
        else if(eName.equals("record_type"))
            recordType = text.toString();
        else if(eName.equals("record_is_public"))
            isPublic = text.toString();
        else if(eName.equals("record_sync"))
            sync = text.toString();
    }

    //accumulate characters to a buffer 
    public void characters(char buf [], int offset, int len)
    {
        // SAX may split one text node over several calls, so chunks are appended rather than
        // replacing the buffer.
        String s = new String(buf, offset, len);
        if (text == null)
            text = new StringBuffer(s);
        else
            text.append(s);
    }  
}
