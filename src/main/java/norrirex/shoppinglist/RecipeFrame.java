/*
 * Opens a window showing one recipe in an `ItemPanel2`, with a toolbar for printing, sending, a
 * cooking view, closing, and rescaling by person count or portion size. The constructor registers
 * the frame with `WindowRegistry` under the recipe title and calls `init`, which builds the panel
 * and toolbar and then shows the frame. `dispose` unregisters the frame and cleans up the panel,
 * and closing the window routes there. A static `NumberFormat` fills the two scale fields, and
 * `getNumberFormat` exposes it to the package.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class RecipeFrame extends JFrame {

	protected Recipe recipe;
	protected String title;
	protected ItemPanel2 recipePanel;

	protected JToolBar toolBar;

	protected JTextField personsField;
	protected JTextField portionField;
	protected JButton calculateButton;
	protected JButton resetButton;
	/**
	 * English locale gives a dot decimal whatever the default locale; up to five fraction digits
	 * and no grouping, so 2.5 shows as "2.5" and 4.0 shows as "4".
	 */
	private static NumberFormat numberFormat;
	static {
		numberFormat=NumberFormat.getNumberInstance(Locale.ENGLISH);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(5);
		numberFormat.setGroupingUsed(false);
	}

	public RecipeFrame(Recipe pRecipe, String pTitle) {
		// The window title is the recipe title; `pTitle` is kept separately in `title`.
		super(pRecipe.getTitle());
		recipe = pRecipe;
		title = pTitle;
		WindowRegistry.instance.register(this, pRecipe
				.getTitle());
		init();
	}

	public void init() {

		// Close with menu shortcut + W or Esc

		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask());
		((JComponent) getContentPane()).getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks,
				"close");
		// Esc and menu-shortcut W both map to the "close" action, active whenever the window has
		// focus.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0);
		((JComponent) getContentPane()).getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks,
				"close");
		((JComponent) getContentPane()).getActionMap().put("close",
				new CloseKeyAction(this));

		// Disposing on close makes the window button go through the overridden `dispose`, so the
		// frame is unregistered and the panel cleaned up.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		recipePanel = new ItemPanel2(true);
		recipePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		recipePanel.setItem(recipe);
		getContentPane().add(recipePanel, BorderLayout.CENTER);
		buildToolBar();

		setSize(650, 600);
		Point p = ShoppingList.getScreenCenter();
		setLocation(p.x - getSize().width / 2, p.y
				- getSize().height / 2);
		// The panel is activated only after the frame is shown.
		show();
		recipePanel.activate();
	}

	// --------------------------------------------------------------------------------------------
	// Build tool bar
	// --------------------------------------------------------------------------------------------

	private void buildToolBar() {
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBackground(ShoppingList.getToolBarColor());

		JButton printButton = FileUtils.createButton(FileUtils
				.loadIcon("print.png"), Messages.getString("printRecipeButtonText"),
				Messages.getString("printScaledRecipeTip"));
		printButton.addActionListener(new RemoveItemListener(
				this));

		JButton copyListButton = FileUtils.createButton(FileUtils.loadIcon("send.png"),
				Messages.getString("sendRecipeButtonText"),
				Messages.getString("sendScaledRecipeTip"));
		copyListButton.addActionListener(new BatchActionListener(this));

		JButton cookingViewButton = FileUtils.createButton(FileUtils.loadIcon("fullscreen.png"),
				Messages.getString("cookingViewButtonText"),
				Messages.getString("cookingViewTip"));
		cookingViewButton.addActionListener(new CookingViewAction(this));

		JButton closeButton = FileUtils.createButton(FileUtils
				.loadIcon("close.png"), Messages.getString("closeButton"),
				Messages.getString("closeTip"));
		closeButton.addActionListener(new CloseButtonAction(this));

		toolBar.add(printButton);
		toolBar.add(copyListButton);
		toolBar.add(cookingViewButton);
		toolBar.add(closeButton);

		JLabel nbPersonsLabel = new JLabel(Messages.getString("nbPersonsPrompt"),
				JLabel.RIGHT);
		// Both fields start from the recipe's current scaled person count and scale.
		personsField = new FixedWidthTextField(numberFormat.format(recipe.getScaledNbPersons()),60);
		personsField.setInputVerifier(new NumberInputVerifier2(true));

		JLabel scaleLabel = new JLabel(Messages.getString("portionSizePrompt"), JLabel.RIGHT);
		portionField = new FixedWidthTextField(numberFormat.format(recipe.getScale()), 60);
		portionField.setInputVerifier(new NumberInputVerifier2(true));

		JLabel unitLabel = new JLabel(recipe.getScaleUnit());

		calculateButton = new JButton(Messages.getString("calculateButton"));
		calculateButton.addActionListener(new PriceEntryListener(this));

		resetButton = new JButton(Messages.getString("resetButton"));
		resetButton.addActionListener(new ResetAction(this));

		// Enter in either field fires its "calculate" action; the two fields share one KeyStroke.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
				0);
		personsField.getInputMap().put(ks, "calculate");
		personsField.getActionMap().put("calculate",
				new ClickButtonAction2(this));
		portionField.getInputMap().put(ks, "calculate");
		portionField.getActionMap().put("calculate",
				new ClickTargetAction(this));

		GridPanel panel = new GridPanel();
		panel.setOpaque(false);

		JPanel spacer = new JPanel();
		spacer.setOpaque(false);

		int index = 0;
		// A recipe with zero scaled persons gets a disabled person field that is never added, and
		// the scale label shows the yield prompt instead.
		if (recipe.getScaledNbPersons()==0d) {
			personsField.setEnabled(false);
			scaleLabel.setText(Messages.getString("yieldPrompt"));
		}

		// `index` counts up, so each control takes the next slot after the spacer; leaving out the
		// person controls leaves no gap.
		panel.addComponent(spacer, index++, 0, 1, 1, 0, 0, 0.0, 1.0, 1);
		if (recipe.getScaledNbPersons()!=0d) {
			panel.addComponent(nbPersonsLabel, index++, 0, 1, 1, 2, 2, 0, 0, 0.0, 0.0, 2);
			panel.addComponent(personsField, index++, 0, 1, 1, 2, 2, 0, 0, 0.0, 0.0, 2);
		}
		panel.addComponent(scaleLabel, index++, 0, 1, 1, 2, 2, 0, 0, 0.0, 0.0, 2);
		panel.addComponent(portionField, index++, 0, 1, 1, 2, 2, 0, 0, 0.0, 0.0, 2);
		panel.addComponent(unitLabel, index++, 0, 1, 1, 2, 2, 0, 0, 0.0, 0.0, 2);
		panel.addComponent(calculateButton, index++, 0, 1, 1, 2, 2, 0, 0, 0.0, 0.0, 2);
		panel.addComponent(resetButton, index++, 0, 1, 1, 2, 2, 0, 0, 0.0, 0.0, 2);

		toolBar.add(panel);

		getContentPane().add(toolBar, BorderLayout.NORTH);
	}

	public void sendRecipe() {
		RecipeExporter.showRecipeInFrame(this, recipe);
	}
	
	/**
	 * The frame is unregistered under the same instance registered in the constructor.
	 */
	public void dispose() {
		super.dispose();
		WindowRegistry.instance.unregister(this);
		recipePanel.cleanup();
	}

	static NumberFormat getNumberFormat() {
		
		return numberFormat;
	}
}
