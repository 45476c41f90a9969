/*
 * Menu item that handles its own clicks and is enabled per visited cookbook item. visit stores the
 * item as target and enables the entry only if the subclass's isApplicable accepts it. Subclasses
 * supply actionPerformed, which acts on target; target stays null until visit runs.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

abstract class TargetMenuItem
    extends JMenuItem
    implements ActionListener, ItemVisitor
{
  CookbookItem target;
  private final ActionContext parent;

  public TargetMenuItem(ActionContext context, String title)
  {
    super(title);
    this.parent = context;
    this.addActionListener(this);
  }

  public void visit(CookbookItem item)
  {
    target = item;
    this.setEnabled(isApplicable(target));
  }

  public abstract boolean isApplicable(CookbookItem item);
}
