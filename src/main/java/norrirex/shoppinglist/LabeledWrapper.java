/*
 * Tree node wrapping an object; subclasses supply its title.
 */
package norrirex.shoppinglist;

public abstract class LabeledWrapper extends IconTreeNode{
    public LabeledWrapper(Object node){
        super(node, false);
    }
    public abstract String getTitle();
}
