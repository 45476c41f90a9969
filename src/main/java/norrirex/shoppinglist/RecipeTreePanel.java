package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
	The panel containing the supermarket tree.
 */
public class RecipeTreePanel extends JPanel {

	SupermarketPanel tree;
	boolean modified = false;
	MainTabbedPane frame;

	/**
	 * Set up the supermarket panel.
	 * @param mainframe the main tabbed pane.
	 * @param tn The template to display.
	 */
	public RecipeTreePanel(MainTabbedPane mainframe, Template tn)
	{
		super();
		frame = mainframe;

		// Create sub-panels
		setLayout(new BorderLayout());
		tree = new SupermarketPanel(this, tn);
		add(tree, BorderLayout.CENTER);
		rebuildTree();
	}

	/**
	 * Return the panel used to display the tree.
	 * @return the panel used to display the tree.
	 */
	public SupermarketPanel getTree()
	{
		return tree;
	}

	/**
	 * Set the main supermarket displayed in this panel.
	 * @param tn the supermarket to display.
	 */
	public void setSupermarket(Template tn)
	{
		tree.setRootNode(tn);
		rebuildTree();
	}

	/**
	 * Refresh the tree.
	 */
	public void refreshTree()
	{
		tree.refreshTables();
	}

	/**
	 * Makes sure that the user realizes that changes to the
	 * supermarket he edited are about to be discarded.
	 * @return false if the user doesn't want to continue.
	 */
	public boolean confirmSave() {
		if(modified) {
			int i;
			String prompt;
			
			if(tree.getSupermarket() == null)
				prompt = AppInstaller.getLocalizedString("saveModTemplateQuestion");
			else
				prompt = AppInstaller.getLocalizedString("saveSupermarketBeforeQuitMss");
				
			i = JOptionPane.showConfirmDialog(this, prompt);
			if(i == JOptionPane.CANCEL_OPTION || i == -1)
				return false;
			
			if(i == JOptionPane.YES_OPTION)
				tree.saveTemplate();
			else
				tree.cancelEdition();
		}
		
		return true;
	}

	/**
	 * Returns the name used for the supermarket that is currently
	 * in use.
	 * @return the name used for the supermarket that is currently
	 * in use.
	 */
	public String getSupermarketName()
	{
		ItemCatalog superm = tree.getSupermarket();
		if(superm == null)
			return AppInstaller.getLocalizedString("mainSupermarketItem");
		else
			return superm.getName();
	}

	/**
	 * Call this method everytime a change is made to the current
	 * supermarket so that the program knows that the supermarket
	 * format must be saved.
	 */
	public void markModified()
	{
		if(!modified)
		{
			modified = true;
			frame.lockAndFocus();
			this.requestFocus();
		}
	}

	/**
	 * Called when a change is saved to the current supermarket.
	 */
	public void clearModified()
	{
		if(modified) {
			modified = false;
			frame.unlockAndFocus();
		}
	}
	
	/**
	 * Returns the selected supermarket.
	 */
	public ItemCatalog getSelectedSupermarket() {
		return tree.getSupermarket();
	}

	/**
	 * To select a node of the tree given its name
	 * @param name the name of the node to select.
	 */
	public void selectNode(String name)
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)ShoppingList.getSupermarketTree().getSupermarketNode();
		
		for(int i=0; i<root.getChildCount(); i++)
		{
			SupermarketNode child = (SupermarketNode)root.getChildAt(i);
			 if(child.getUserObject().equals(name))
			{
				ShoppingList.getSupermarketTree().setSelectionPath(
					new TreePath(child.getPath()));
				tree.updateButtonStates();
				return;
			}
		}
	}


	/**
	* To rebuild the tree.
	*/
	public void rebuildTree()
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)ShoppingList.getSupermarketTree().getSupermarketNode();
		TreePath tp = ShoppingList.getSupermarketTree().getSelectionPath();
		SupermarketNode node, mainNode = null;
		String selName = null;
		if(tp != null && tp.getLastPathComponent() instanceof SupermarketNode)
			selName = (String)((DefaultMutableTreeNode)tp.getLastPathComponent()).getUserObject();
		Vector oldNodes = new Vector();
		for(int i=0; i<root.getChildCount(); i++)
			oldNodes.add(root.getChildAt(i));
		root.removeAllChildren();
			
			// This template doesn't have a name (main one)
		node = new SupermarketNode(""); // template name
		root.add(node);
		if(selName != null && "".equals(selName))
			mainNode = node;	

		// then one node for each supermarket, by id
		try
		{
			Vector catalogs = ItemCatalog.getCatalogs();
			for(int i=0; i<catalogs.size(); i++)
			{
				node = new SupermarketNode(((ItemCatalog)catalogs.get(i)).getId());
				root.add(node);
				if(node.getUserObject().equals(selName))
					mainNode = node;
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// keep the supermarkets that were shown before
			for(int i=0; i<oldNodes.size(); i++)
			{
				node = (SupermarketNode)oldNodes.get(i);
				if("".equals(node.getUserObject()))
					continue;
				root.add(node);
				if(node.getUserObject().equals(selName))
					mainNode = node;
			}
		}
				
		ShoppingList.getSupermarketTreeModel().nodeStructureChanged(root);
		if(selName != null)
		{
			if(mainNode == null)
			{
				// The selected supermarket must have been deleted...
				getTree().setSupermarket((ItemCatalog)null);
				mainNode = (SupermarketNode)root.getChildAt(0);
			}
			ShoppingList.getSupermarketTree().setSelectionPath(
				new TreePath(mainNode.getPath()));
			tree.updateButtonStates();
		}
	}


}
