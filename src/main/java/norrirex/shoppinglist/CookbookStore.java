package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import norrirex.shoppinglist.index.IndexTask;
import norrirex.shoppinglist.index.SearchTask;

/**
 * The recipe search dialog (RecipePanel2.searchRecipes): the cookbooks to search in, and rows of
 * criteria (SearchPanel) that a recipe must all meet. Its query is the search task that the index
 * manager runs.
 */
public class CookbookStore extends GridPanel
{
	/** The cookbooks, the default cookbook ("") first; rows match items one to one. */
	JList list;

	/** The names of the listed cookbooks. */
	Vector items;

	Vector rows = new Vector();

	Template template;

	GridPanel rowPanel = new GridPanel();

	/**
	 * A dialog with the cookbooks of the scope selected and one criteria row holding the text.
	 */
	public static CookbookStore create(Template template, Vector scope, String initialText)
	{
		return new CookbookStore(template, scope, initialText);
	}

	CookbookStore(Template template, Vector scope, String initialText)
	{
		this.template = template;

		items = Cookbook.listCookbooks(0);
		items.add(0, "");
		Vector names = new Vector();
		for (int i = 0; i < items.size(); ++i)
			names.add(items.get(i).equals("") ? Messages.getString("defaultCookbookItem") : items.get(i));

		list = new JList(names);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setVisibleRowCount(6);
		Vector selected = new Vector();
		for (int i = 0; i < items.size(); ++i)
			if (scope.contains(items.get(i)))
				selected.add(new Integer(i));
		int[] indices = new int[selected.size()];
		for (int i = 0; i < indices.length; ++i)
			indices[i] = ((Integer)selected.get(i)).intValue();
		list.setSelectedIndices(indices);

		JButton allButton = new JButton(Messages.getString("selectAllButton"));
		allButton.addActionListener(new SelectAllListener(this));
		JButton noneButton = new JButton(Messages.getString("selectNoneButton"));
		noneButton.addActionListener(new ClearSelectionListener(this));

		addCell(new JLabel(Messages.getString("searchCookbooksPrompt")), 0, 0, 2, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE);
		addCell(new JScrollPane(list), 0, 1, 1, 2, 5, 5, 1.0, 1.0, GridBagConstraints.BOTH);
		addCell(allButton, 1, 1, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.HORIZONTAL);
		addCell(noneButton, 1, 2, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.HORIZONTAL);
		addCell(rowPanel, 0, 3, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);

		addRow(0, initialText);
	}

	/**
	 * Inserts a criteria row at the given position; its plus button adds a row below it, its
	 * minus button removes it (the last row stays).
	 */
	void addRow(int position, String text)
	{
		final SearchPanel row = new SearchPanel(this, template, text);
		row.addAddListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRow(rows.indexOf(row) + 1, "");
			}
		});
		row.addRemoveListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeRow(row);
			}
		});
		rows.add(position, row);
		layoutRows();
	}

	void removeRow(SearchPanel row)
	{
		if (rows.size() > 1)
		{
			rows.remove(row);
			list.removeListSelectionListener(row);
			layoutRows();
		}
	}

	private void layoutRows()
	{
		rowPanel.removeAll();
		for (int i = 0; i < rows.size(); ++i)
		{
			SearchPanel row = (SearchPanel)rows.get(i);
			if (rows.size() > 1)
				row.enableRemove();
			else
				row.disableRemove();
			rowPanel.addCell(row, 0, i, 1, 1, 0, 0, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		}
		rowPanel.revalidate();
		rowPanel.repaint();
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null)
			window.pack();
	}

	/** The rows follow the cookbook selection (their category suggestions). */
	public void addListener(ListSelectionListener listener)
	{
		list.addListSelectionListener(listener);
	}

	/**
	 * The categories of the selected cookbooks, sorted, as entries of the rows' suggestion box.
	 */
	public Vector getItems()
	{
		TreeSet categories = new TreeSet();
		int[] selected = list.getSelectedIndices();
		for (int i = 0; i < selected.length; ++i)
		{
			try
			{
				for (Iterator it = Cookbook.readIndexSet((String)items.get(selected[i])).iterator(); it.hasNext();)
					categories.add(it.next().toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		Vector entries = new Vector();
		for (Iterator it = categories.iterator(); it.hasNext();)
			entries.add(new ItemEntry((String)it.next()));
		return entries;
	}

	/**
	 * The search: every criterion of every row, in the selected cookbooks.
	 */
	public IndexTask getQuery()
	{
		Vector cookbooks = new Vector();
		int[] selected = list.getSelectedIndices();
		for (int i = 0; i < selected.length; ++i)
			cookbooks.add(items.get(selected[i]));
		Vector criteria = new Vector();
		for (int i = 0; i < rows.size(); ++i)
			criteria.addAll(((SearchPanel)rows.get(i)).buildSearchResults());
		return SearchTask.andTask(cookbooks, criteria);
	}
}
