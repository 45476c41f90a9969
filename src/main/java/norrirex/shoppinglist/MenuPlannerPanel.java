package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The meal planner: a month calendar (CalendarTable) whose days with a menu show in bold, and the
 * menus of the chosen day (MenuDay, kept in AppDirs.menuRoot). Menus are added to a day and
 * recipes of the recipe index to a menu; the day's (or the whole month's) recipes are added to
 * the shopping list, exported as HTML or text, copied to the clipboard, printed or e-mailed
 * through RecipeExporter.
 */
public class MenuPlannerPanel extends JPanel implements ChangeListener {

	private final CalendarTable calendar = new CalendarTable();
	private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
	private final RecipeContext dayModel = new RecipeContext(null);
	private final JTable dayTable = new JTable(dayModel);
	private final JCheckBox wholeMonth = new JCheckBox(Messages.getString("menuPlannerWholeMonthBox"));
	private final JPopupMenu exportMenu = new JPopupMenu();
	private Template list;
	private MenuDay day;

	public MenuPlannerPanel(Template list) {
		super(new BorderLayout());
		this.list = list;

		JPanel monthBar = new JPanel(new BorderLayout());
		monthBar.add(button("<", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMonth(-1);
			}
		}), BorderLayout.WEST);
		monthBar.add(monthLabel, BorderLayout.CENTER);
		monthBar.add(button(">", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMonth(1);
			}
		}), BorderLayout.EAST);
		JScrollPane calendarScroll = new JScrollPane(calendar);
		calendarScroll.setPreferredSize(new Dimension(280, 140));
		JPanel west = new JPanel(new BorderLayout());
		west.add(monthBar, BorderLayout.NORTH);
		west.add(calendarScroll, BorderLayout.CENTER);
		west.add(wholeMonth, BorderLayout.SOUTH);
		wholeMonth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showGrouping();
			}
		});
		JPanel westHolder = new JPanel(new BorderLayout());
		westHolder.add(west, BorderLayout.NORTH);
		westHolder.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(westHolder, BorderLayout.WEST);

		dayTable.setDefaultRenderer(Object.class, new ItemCellRenderer3(dayModel, false));
		dayTable.getTableHeader().setDefaultRenderer(new ItemCellRenderer3(dayModel, true));
		dayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dayTable.setShowGrid(false);
		dayTable.setRowHeight(22);
		add(new JScrollPane(dayTable), BorderLayout.CENTER);

		JMenu formats = RecipeExporter.buildShortExportMenu(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				export(e.getActionCommand());
			}
		}, new JMenu());
		Component[] items = formats.getMenuComponents();
		for (int i = 0; i < items.length; i++)
			exportMenu.add((JComponent) items[i]);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(button(Messages.getString("menuPlannerAddMenuButton"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addMenu();
			}
		}));
		buttons.add(button(Messages.getString("menuPlannerAddRecipeButton"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRecipe();
			}
		}));
		buttons.add(button(Messages.getString("removeButton"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelected();
			}
		}));
		buttons.add(button(Messages.getString("addIngredientsItem"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addIngredients();
			}
		}));
		final JButton exportButton = button(Messages.getString("exportButton"), null);
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportMenu.show(exportButton, 0, exportButton.getHeight());
			}
		});
		buttons.add(exportButton);
		buttons.add(button(Messages.getString("exportToClipboardItem"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Vector menus = getSelectedMenus();
				if (menus != null)
					RecipeExporter.copyMenusToClipboard(menus);
			}
		}));
		buttons.add(button(Messages.getString("printItem"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Vector menus = getSelectedMenus();
				if (menus != null)
					RecipeExporter.printMenusOrRecipes(menus);
			}
		}));
		buttons.add(button(Messages.getString("sendButton"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Vector menus = getSelectedMenus();
				if (menus != null)
					RecipeExporter.emailMenusOrRecipes(menus);
			}
		}));
		add(buttons, BorderLayout.NORTH);

		calendar.addChangeListener(this);
		showMonth(0);
		calendar.selectDate(Calendar.getInstance());
	}

	private static JButton button(String text, ActionListener listener) {
		JButton button = new JButton(text);
		if (listener != null)
			button.addActionListener(listener);
		return button;
	}

	/** The list the recipes' ingredients go to, and whose items the recipes refer to. */
	public void setList(Template newList) {
		list = newList;
		refresh();
	}

	public CalendarTable getCalendar() {
		return calendar;
	}

	public RecipeContext getDayModel() {
		return dayModel;
	}

	/** The day chosen on the calendar, or null. */
	public MenuDay getDay() {
		return day;
	}

	/** The calendar date changed: the day's menus are read (or made) and shown. */
	public void stateChanged(ChangeEvent e) {
		if (calendar.getSelectedDateKey() == null) {
			day = null;
		} else {
			Calendar date = (Calendar) calendar.calendar.clone();
			day = new MenuDay(list, date);
			day.addListener(new Refreshable() {
				public void refresh() {
					showGrouping();
				}
			});
		}
		showGrouping();
	}

	/**
	 * Shows the chosen day, or, when "whole month" is ticked, every day of the month with its
	 * menus, each menu's recipes in one cell of several lines.
	 */
	void showGrouping() {
		dayModel.setGrouping(wholeMonth.isSelected() ? readMonth() : day);
		for (int row = 0; row < dayTable.getRowCount(); row++) {
			int height = 22;
			// a cell of several lines: one line for each recipe of the menu
			if (dayModel.getRowObject(row) instanceof IngredientLine)
				height = Math.max(height, ((IngredientLine) dayModel.getRowObject(row)).line.size()
						* dayTable.getFontMetrics(RecipeContext.getSmallFont(dayModel)).getHeight() + 6);
			dayTable.setRowHeight(row, height);
		}
	}

	/** Shows the month n months away from the one shown, marking the days that have menus. */
	void showMonth(int n) {
		if (n != 0)
			calendar.moveMonth(n);
		monthLabel.setText(calendar.getDisplayedMonthTitle());
		calendar.setEntries(readEntries());
	}

	/** An entry (the menus' names) for each day of the month shown that has menus. */
	private Vector readEntries() {
		Vector entries = new Vector();
		Vector days = readMonth();
		for (int i = 0; i < days.size(); i++) {
			MenuDay d = (MenuDay) days.get(i);
			StringBuffer names = new StringBuffer();
			for (int j = 0; j < d.size(); j++)
				names.append(j > 0 ? ", " : "").append(((Category) d.get(j)).getName());
			entries.add(new CalendarEntry(d.getDateKey(), names.toString()));
		}
		return entries;
	}

	/** The days of the month shown that have a menu file with menus in it, in date order. */
	public Vector readMonth() {
		Vector days = new Vector();
		Calendar c = (Calendar) calendar.calendar.clone();
		c.setTimeInMillis(calendar.displayedMillis);
		int month = c.get(Calendar.MONTH);
		while (c.get(Calendar.MONTH) == month) {
			File file = new File(new File(AppDirs.menuRoot, String.valueOf(c.get(Calendar.YEAR))),
					CalendarTable.toDateKey(c) + ".scb");
			if (file.exists()) {
				MenuDay d = new MenuDay(list, (Calendar) c.clone());
				if (d.size() > 0)
					days.add(d);
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** The day's menus, or the days of the month when "whole month" is ticked; null (after a warning) when there are none. */
	public Vector getSelectedMenus() {
		if (wholeMonth.isSelected()) {
			Vector days = readMonth();
			if (days.isEmpty()) {
				JOptionPane.showMessageDialog(this, Messages.getString("menuPlannerNothingPlannedWarning"));
				return null;
			}
			return days;
		}
		if (day == null) {
			JOptionPane.showMessageDialog(this, Messages.getString("menuPlannerNoDayWarning"));
			return null;
		}
		return day;
	}

	/** Asks the name of a new menu of the day (its persons from defaultNbPersonsMenu) and adds it. */
	public void addMenu() {
		if (day == null) {
			JOptionPane.showMessageDialog(this, Messages.getString("menuPlannerNoDayWarning"));
			return;
		}
		String name = JOptionPane.showInputDialog(this, Messages.getString("menuPlannerMenuNamePrompt"));
		if (name == null || name.trim().equals(""))
			return;
		addMenu(name.trim());
	}

	public Category addMenu(String name) {
		wholeMonth.setSelected(false);
		Category menu = new Category(name, "", Integer.parseInt(ShoppingList.getProperty("defaultNbPersonsMenu")));
		day.getMenu().add(menu);
		day.add(menu);
		commitChanges();
		return menu;
	}

	/** Lets the user pick a recipe of the recipe index and adds it to a menu of the day. */
	public void addRecipe() {
		if (day == null) {
			JOptionPane.showMessageDialog(this, Messages.getString("menuPlannerNoDayWarning"));
			return;
		}
		if (wholeMonth.isSelected()) {
			wholeMonth.setSelected(false);
			showGrouping();
		}
		Category menu = getSelectedMenu();
		if (menu == null) {
			if (day.isEmpty()) {
				addMenu();
				if (day.isEmpty())
					return;
				menu = (Category) day.lastElement();
			} else {
				Object chosen = JOptionPane.showInputDialog(this, Messages.getString("menuPlannerChooseMenuPrompt"),
						null, JOptionPane.QUESTION_MESSAGE, null, day.toArray(), day.get(0));
				if (chosen == null)
					return;
				menu = (Category) chosen;
			}
		}
		JList recipes = new JList(RecipeIndexLoader.loadRecipes(list));
		recipes.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scroll = new JScrollPane(recipes);
		scroll.setPreferredSize(new Dimension(300, 300));
		if (JOptionPane.showConfirmDialog(this, new Object[] { Messages.getString("menuPlannerChooseRecipePrompt"), scroll },
				null, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		Object[] chosen = recipes.getSelectedValues();
		for (int i = 0; i < chosen.length; i++)
			addRecipe(menu, (Recipe) chosen[i]);
	}

	public void addRecipe(Category menu, Recipe recipe) {
		wholeMonth.setSelected(false);
		recipe.loadFromFile(true);
		recipe.rescale(menu.getLevel(), recipe.getScale());
		menu.add(recipe);
		day.refresh();
		showGrouping();
		commitChanges();
	}

	/** The menu of the selected row (the menu itself or one of its entries), or null. */
	public Category getSelectedMenu() {
		int row = dayTable.getSelectedRow();
		if (row < 0 || day == null)
			return null;
		for (int i = row; i >= 0; i--)
			if (dayModel.getRowObject(i) instanceof Category)
				return (Category) dayModel.getRowObject(i);
		return null;
	}

	/** Removes the selected menu, or the selected recipe from its menu (of the chosen day). */
	public void removeSelected() {
		int row = dayTable.getSelectedRow();
		if (row < 0 || day == null || wholeMonth.isSelected())
			return;
		Object selected = dayModel.getRowObject(row);
		if (selected instanceof Category) {
			day.getMenu().remove(selected);
			day.remove(selected);
		} else {
			getSelectedMenu().remove(selected);
			day.refresh();
			showGrouping();
		}
		commitChanges();
	}

	/** Adds the ingredients of the recipes of the day (or month) to the shopping list. */
	public void addIngredients() {
		Vector menus = getSelectedMenus();
		if (menus == null)
			return;
		Vector recipes = new Vector();
		if (menus instanceof MenuDay)
			recipes.addAll(((MenuDay) menus).getMenu().getRecipes());
		else
			for (int i = 0; i < menus.size(); i++)
				recipes.addAll(((MenuDay) menus.get(i)).getMenu().getRecipes());
		if (recipes.isEmpty()) {
			JOptionPane.showMessageDialog(this, Messages.getString("menuPlannerNothingPlannedWarning"));
			return;
		}
		for (int i = 0; i < recipes.size(); i++) {
			Recipe recipe = (Recipe) recipes.get(i);
			recipe.addToShoppingList(false);
		}
		ShoppingList.markModified();
		ShoppingList.showStatusMessage(MessageFormat.format(Messages.getString("menuPlannerIngredientsAdded"),
				new Object[] { String.valueOf(recipes.size()) }), 5000);
	}

	/** Exports the day's (or month's) menus in the format of the export menu item. */
	void export(String format) {
		Vector menus = getSelectedMenus();
		if (menus != null)
			RecipeExporter.exportMenusOrRecipes(format, menus);
	}

	/** Reads the chosen day and the marks of the month again (menus changed on disk, another list). */
	public void refresh() {
		showMonth(0);
		stateChanged(null);
	}

	/** Writes the day's menus and marks the day on the calendar. */
	public void commitChanges() {
		if (day == null)
			return;
		day.persist();
		calendar.setEntries(readEntries());
	}
}
