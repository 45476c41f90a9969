/*
 * Builds the side navigation tree of folder nodes, one per main area of the application, and adds
 * drop support for recipes. The constructor assembles the nodes, expands all of them and installs
 * custom expansion, selection and arrow-key handling. setupTransferHandler is a separate step that
 * reads the main pane and the recipe list, so it can only be called once those exist. Drops go
 * only onto recipe nodes, and the target is selected before the data is imported.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.DropMode;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class NavigationTree extends JTree {
    NavigationNode browserNode;
    NavigationNode cookbookNode;
    NavigationNode extraNode;
    NavigationNode supermarketNode;
    DefaultTreeModel treeModel;

    public NavigationTree() {
        initTree();
        addMouseListener(new NavigationMouseListener(this));
    }

    private void initTree() {
        putClientProperty("JTree.lineStyle", "None");
        addTreeWillExpandListener(new NavigationExpansionListener(this));
        setSelectionModel(new NavigationSelectionModel(this));
        setExpandsSelectedPaths(true);
        setScrollsOnExpand(true);
        setShowsRootHandles(false);
        // A single click toggles a folder open or closed.
        setToggleClickCount(1);
        NavigationNode root = new NavigationNode();
        this.cookbookNode = new NavigationNode(NavigationLabels.labels[3], true, FileUtils.loadIcon("cookbookSmall.png"));
        root.add(this.cookbookNode);
        NavigationNode browserRoot = new NavigationNode(NavigationLabels.labels[7], true, FileUtils.loadIcon("browserSmall.png"));
        browserRoot.add(new BrowserNode());
        root.add(browserRoot);
        // the folders of the other tabs, in the order of the tabs; the sublist and supermarket
        // panes fill their folders
        NavigationNode listNode = new NavigationNode(NavigationLabels.labels[1], true, FileUtils.loadIcon("addItem.png"));
        listNode.add(new ShoppingListNode());
        listNode.add(new PreviewNode());
        // The inserts that follow give the final top-level order: list, extra, cookbook, direct
        // access, menu, supermarket, browser. menuRoot is inserted at 4 after the supermarket, so
        // it pushes the supermarket to 5.
        root.insert(listNode, 0);
        this.extraNode = new NavigationNode(NavigationLabels.labels[2], true, FileUtils.loadIcon("addItem.png"));
        root.insert(this.extraNode, 1);
        NavigationNode directAccessRoot = new NavigationNode(NavigationLabels.labels[4], true, FileUtils.loadIcon("browserSmall.png"));
        directAccessRoot.add(new DirectAccessNode());
        root.insert(directAccessRoot, 3);
        this.supermarketNode = new NavigationNode(NavigationLabels.labels[6], true, FileUtils.loadIcon("cookbookSmall.png"));
        root.insert(this.supermarketNode, 4);
        NavigationNode menuRoot = new NavigationNode(NavigationLabels.labels[5], true, FileUtils.loadIcon("cookbookSmall.png"));
        menuRoot.add(new MenuNode());
        root.insert(menuRoot, 4);
        // With asksAllowsChildren true, leafness comes from each node's allowsChildren rather than
        // its child count.
        this.treeModel = new DefaultTreeModel(root, true);
        setModel(this.treeModel);
        setRootVisible(false);
        setOpaque(false);
        setCellRenderer(new NavigationCellRenderer());
        // getRowCount grows as rows expand, so the loop also reaches and expands nested rows as
        // they appear.
        for (int i = 0; i < getRowCount(); i++) {
            expandRow(i);
        }
        // Key codes 40 and 38 are the down and up arrows; the custom actions replace the tree's
        // default row movement.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(40, 0);
        getInputMap().put(keyStroke, "moveSelectionDown");
        getActionMap().put("moveSelectionDown", new SelectNextRowAction(this));
        KeyStroke keyStroke2 = KeyStroke.getKeyStroke(38, 0);
        getInputMap().put(keyStroke2, "moveSelectionUp");
        getActionMap().put("moveSelectionUp", new SelectPreviousRowAction(this));
        BasicTreeUI basicTreeUI = (BasicTreeUI) getUI();
        // Zero indents and no expand icons give a flat list look.
        basicTreeUI.setRightChildIndent(0);
        basicTreeUI.setLeftChildIndent(0);
        basicTreeUI.setExpandedIcon(null);
        basicTreeUI.setCollapsedIcon(null);
    }

    public void setupTransferHandler() {
        TreeTransferPart listTransfer = new TreeTransferPart(this, false, false);
        // recipe files, and recipes dragged from the recipe list, dropped on a cookbook: the drag
        // leaves the selection alone, and the cookbook dropped on is chosen (and opened) at the drop
        ItemTransferHandler[] parts = new ItemTransferHandler[3];
        parts[0] = new ImportTransferPart(ShoppingList.getImportTarget());
        parts[1] = listTransfer;
        parts[2] = (ItemTransferHandler) RecipePanel2.getRecipeList(ShoppingList.getMainPane().getRecipePane().getListView()).getTransferHandler();
        // ON mode reports drops onto nodes, not between them.
        setDropMode(DropMode.ON);
        setTransferHandler(new RestrictedTransferHandler(this, parts) {
            public boolean importData(TransferSupport support) {
                // Only drops carry a path; pastes get null and go straight to the parts.
                TreePath path = support.isDrop() ? ((JTree.DropLocation) support.getDropLocation()).getPath() : null;
                // Drops onto anything but a recipe node are refused.
                if (path != null && !(path.getLastPathComponent() instanceof RecipeNode))
                    return false;
                if (path != null)
                    setSelectionPath(path);
                return super.importData(support);
            }
        });
    }

    /**
     * The width is fixed at 200 while the height follows the tree's contents.
     */
    public Dimension getPreferredSize() {
        return new Dimension(200, super.getPreferredSize().height);
    }

    public DefaultTreeModel getTreeModel() {
        return this.treeModel;
    }

    public NavigationNode getCookbookNode() {
        return this.cookbookNode;
    }

    public NavigationNode getExtraNode() {
        return this.extraNode;
    }

    public NavigationNode getSupermarketNode() {
        return this.supermarketNode;
    }

    public NavigationNode getBrowserNode() {
        return this.browserNode;
    }
}
