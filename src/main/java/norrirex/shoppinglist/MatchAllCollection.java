/*
 * Config node that tries its candidate nodes in order against its own stringValue and adopts the
 * first one that matches. isValid starts again from the first candidate and tests each with
 * isValid. isEditable continues from the saved index, tests with isEditable and moves the index
 * past failures, so repeated calls resume where the last one stopped. On a match it copies the
 * candidate's qualifier and suffix and makes that candidate the only entry in children; with no
 * match both are set to null and children is emptied.
 */
package norrirex.shoppinglist;

import java.util.Enumeration;
import java.util.Vector;

public class MatchAllCollection
extends ConfigNode {
    /**
     * Candidates in trial order, kept apart from the inherited children, which holds at most the
     * matched candidate.
     */
    Vector children2;
    /**
     * Position of the next candidate for isEditable; it is -1 until refresh sets it to 0.
     */
    int index = -1;

    public MatchAllCollection(String title) {
        this.name = title;
        this.children2 = new Vector();
    }

    private MatchAllCollection(String title, Vector collection) {
        this.name = title;
        this.children2 = collection;
    }

    @Override
    public Object clone() {
        // Each candidate is replaced by its own clone() result in a new Vector; the copy's index
        // starts again at -1.
        Vector<ConfigNode> candidatesClone = new Vector<ConfigNode>();
        Enumeration enumeration = this.children2.elements();
        while (enumeration.hasMoreElements()) {
            ConfigNode pojo = (ConfigNode)enumeration.nextElement();
            candidatesClone.add((ConfigNode)pojo.clone());
        }
        return new MatchAllCollection(this.name, candidatesClone);
    }

    public void addChild(ConfigNode node) {
        this.children2.add(node);
    }

    @Override
    public void refresh() {
        // Only the first candidate receives the string here; isEditable passes it to each later
        // candidate just before testing it.
        this.index = 0;
        if (this.children2.size() > 0) {
            ConfigNode baseImpl = (ConfigNode)this.children2.get(0);
            baseImpl.setStringValue(this.stringValue);
        }
    }

    @Override
    public boolean isValid() {
        Enumeration enumeration;
        // refresh resets index, although this loop sets the string on every candidate itself.
        this.refresh();
        enumeration = this.children2.elements();
        while (enumeration.hasMoreElements()) {
            ConfigNode baseImpl = (ConfigNode)enumeration.nextElement();
            baseImpl.setStringValue(this.stringValue);
            // Failing candidates are skipped and the first valid one wins; with candidates A
            // (invalid) and B (valid), B is adopted.
            if (!baseImpl.isValid()) continue;
            this.qualifier = baseImpl.getQualifier();
            this.suffix = baseImpl.getSuffix();
            this.children.removeAllElements();
            this.children.add(baseImpl);
            if (this.isVisible()) {
                System.out.println(String.valueOf(new StringBuffer().append("Match all collection ").append(this).append(" matched ").append(this.qualifier)));
            }
            return true;
        }
        // No candidate matched, so the inherited result fields are cleared and nothing from an
        // earlier match remains.
        this.children.removeAllElements();
        this.qualifier = null;
        this.suffix = null;
        if (this.isVisible()) {
            System.out.println(String.valueOf(new StringBuffer().append("Match all collection ").append(this).append(" could not match ").append(this.stringValue)));
        }
        return false;
    }

    @Override
    public boolean isEditable() {
        // A candidate that matched is not stepped past, so calling again without refresh tests
        // that same candidate first.
        while (this.index < this.children2.size()) {
            ConfigNode candidate = (ConfigNode)this.children2.get(this.index);
            if (this.isVisible()) {
                System.out.println(String.valueOf(new StringBuffer().append("Collection ").append(this).append(", next match ").append(candidate).append(" (").append(this.index).append(") : ").append(this.stringValue)));
            }
            if (candidate.isEditable()) {
                this.qualifier = candidate.getQualifier();
                this.suffix = candidate.getSuffix();
                this.children.removeAllElements();
                this.children.add(candidate);
                if (this.isVisible()) {
                    System.out.println(String.valueOf(new StringBuffer().append("Collection ").append(this).append(" matched ").append(candidate).append(" : ").append(this.qualifier).append(", remains: ").append(this.suffix)));
                }
                return true;
            }
            if (this.isVisible()) {
                System.out.println(String.valueOf(new StringBuffer().append("Collection ").append(this).append(", next match ").append(candidate).append(" (").append(this.index).append(") could not match: ").append(this.stringValue)));
            }
            // Advance, then pass the string to the next candidate before the loop tests it; past
            // the end, the loop stops.
            ++this.index;
            if (this.index >= this.children2.size()) continue;
            ConfigNode baseImpl = (ConfigNode)this.children2.get(this.index);
            baseImpl.setStringValue(this.stringValue);
        }
        // The index now equals the size, so later calls fail at once until refresh resets it.
        this.qualifier = null;
        this.suffix = null;
        this.children.removeAllElements();
        if (this.isVisible()) {
            System.out.println(String.valueOf(new StringBuffer().append("Next match collection ").append(this).append(" could not match ").append(this.stringValue)));
        }
        return false;
    }
}
