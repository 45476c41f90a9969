/*
 * Panel for rescaling a recipe to a number of persons and a portion size. setRecipes enables the
 * controls and stores the main recipe and an optional linked recipe. reset copies the recipe's
 * scaled persons count, scale and scale unit into the fields. calculate parses both fields and
 * rescales both recipes. It then writes the main recipe's returned total into the persons field
 * and runs every registered Callback2. The buttons and Enter key are wired to helper listeners
 * built with this panel, and the static getters expose its private parts to them.
 */
package norrirex.shoppinglist;

import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class PortionCalculatorPanel extends GridPanel{

	/**
	 * Callbacks run after each calculation; addListener skips ones already present, so each runs
	 * once per call.
	 */
	private Vector listeners = new Vector();

	/**
	 * total is the persons count from the last rescale or reset; portionSize is the last parsed or
	 * reset scale.
	 */
	private double total, portionSize;

	private Recipe recipe = null, linkedRecipe = null;
	private JLabel nbPersonsLabel, portionLabel, titleLabel;
	private JTextField nbPersonsField, portionField;
	private JButton calculateButton, resetButton;
	private RecipeBook owner = null;

	/**
	 * When non-null, this panel is told before each calculation, right after the owner.
	 */
	private ListPanel calculationListener = null;
	
	/**
	 * Both formats use English symbols with grouping off, so 1234.5 prints as "1234.5" rather than
	 * "1,234.5", and a typed "1,5" parses as 1.
	 */
	protected static NumberFormat personsFormat = NumberFormat.getInstance(Locale.ENGLISH);
	
	protected static NumberFormat portionFormat = NumberFormat.getInstance(Locale.ENGLISH);

	static {
		personsFormat.setGroupingUsed(false);
		portionFormat.setGroupingUsed(false);
	}

	public PortionCalculatorPanel(RecipeBook owner){
		this.owner = owner;
		initComponents();
	}

	private void initComponents() {
		setOpaque(false);

		nbPersonsLabel = new JLabel(Messages.getString("nbPersonsPrompt"),JLabel.LEFT);
		nbPersonsField = new FixedWidthTextField(ShoppingList.getProperty("defaultNbPersons"),60);
		nbPersonsField.setInputVerifier(new NumberInputVerifier2(true));

		portionLabel = new JLabel(Messages.getString("portionSizePrompt"),JLabel.LEFT);
		portionField = new FixedWidthTextField("0",60);
		portionField.setToolTipText(Messages.getString("portionYieldRecipeEditorTip"));
		portionField.setInputVerifier(new NumberInputVerifier2(true));

		titleLabel = new FixedWidthLabel("",50);

		calculateButton = new JButton(Messages.getString("calculateButton"));
		calculateButton.setOpaque(false);
		calculateButton.addActionListener(new ButtonActionListener2(this));

		resetButton = new JButton(Messages.getString("resetButton"));
		resetButton.setOpaque(false);
		resetButton.addActionListener(new ResetButtonActionListener(this));

		// Enter is bound in each field's own input map to a named action, so pressing it there
		// runs the calculate action instead of the field's default handling.
		KeyStroke returnStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		nbPersonsField.getInputMap().put(returnStroke, "calculate");
		nbPersonsField.getActionMap().put("calculate", new ClickButtonAction3(this));
		portionField.getInputMap().put(returnStroke, "calculate");
		portionField.getActionMap().put("calculate", new ClickButtonAction3(this));

		addComponent(nbPersonsLabel,0,0,1,1,2,0,0.0,0.0,1);
		addComponent(nbPersonsField,0,1,1,1,2,5,0,0,0.0,1.0,0,17);

		addComponent(portionLabel,2,0,2,1,2,0,0.0,0.0,1);
		addComponent(portionField,2,1,1,1,2,5,0,0,0.0,1.0,0,17);
		addComponent(titleLabel,3,1,1,1,2,0,0.0,0.0,0,17);

		addComponent(calculateButton,5,0,1,2,5,0,0.0,0.0,0);
		addComponent(resetButton,6,0,1,2,5,0,0.0,0.0,0);

		JPanel dummyPanel = new JPanel();
		dummyPanel.setOpaque(false);
		addComponent(dummyPanel,7,0,1,2,2,0,1.0,0.0,1);
	}

	/**
	 * Disables the fields and buttons
	 */
	public void disableControls() {
		setEnabled(false);
		nbPersonsField.setEnabled(false);
		portionField.setEnabled(false);
		calculateButton.setEnabled(false);
		resetButton.setEnabled(false);
	}

	public void calculate() {
		// The owner and list panel are notified before any parsing, so they hear of the
		// calculation even when a field cannot be parsed.
		if(owner!=null) owner.beforeCalculation();
		if(calculationListener!=null) calculationListener.beforeCalculation();
		// On a ParseException, the rest of the try block is skipped; total keeps its earlier
		// value, which is still written back and the callbacks still run.
		try{
			portionSize = portionFormat.parse(portionField.getText()).doubleValue();
			total = recipe.rescale(personsFormat.parse(nbPersonsField.getText()).doubleValue(),
					portionFormat.parse(portionField.getText()).doubleValue());
			if(linkedRecipe!=null){
				linkedRecipe.rescale(personsFormat.parse(nbPersonsField.getText()).doubleValue(),
						portionFormat.parse(portionField.getText()).doubleValue());
			}
		}
		catch(ParseException pe){
			
		}

		nbPersonsField.setText(personsFormat.format(total));

		notifyListeners();
	}//end of calculate method

	/**
	 * Runs the callbacks
	 */
	private void notifyListeners(){
		for(Iterator it = listeners.iterator(); it.hasNext();){
			Callback2 callback = (Callback2)it.next();
			callback.invoke();
		}
	}//end of run callbacks method

	/**
	 * Add a callback to the vector of callbacks,
	 * called after every calculation
	 * @param callback the callback
	 */
	public void addListener(Callback2 callback){
		if(!listeners.contains(callback)) listeners.add(callback);
	}

	/**
	 * Enables the panel for the given recipes
	 * @param recipe the main recipe to be calculated
	 * @param linked secondary recipe to also be calculated
	 */
	public void setRecipes(Recipe recipe, Recipe linked){
		// Controls are re-enabled here because disableControls turns them off; field text stays as
		// it was until reset runs.
		setEnabled(true);
		nbPersonsField.setEnabled(true);
		portionField.setEnabled(true);
		calculateButton.setEnabled(true);
		resetButton.setEnabled(true);

		this.recipe = recipe;
		linkedRecipe = linked;
	}//end of initialize method

	protected void reset(){

		// With no recipe set, reset leaves every field and label unchanged.
		if(recipe!=null){
			// A recipe with zero persons is sized by yield alone: the persons field is locked at
			// 0, total becomes 0 and the label switches to the yield prompt.
			if(recipe.getNbPersons() == 0){
				nbPersonsField.setText("0");
				nbPersonsField.setEnabled(false);
				total = 0;
				portionLabel.setText(Messages.getString("yieldPrompt"));
			}
			else{
				total = recipe.getScaledNbPersons();
				nbPersonsField.setText(personsFormat.format(total));
				nbPersonsField.setEnabled(true);
				portionLabel.setText(Messages.getString("portionSizePrompt"));
			}
			// In both branches, the portion field shows the recipe's scale and the title label
			// shows its scale unit.
			portionSize = recipe.getScale();
			portionField.setText(portionFormat.format(portionSize));

			titleLabel.setText(recipe.getScaleUnit());

		}
	}//end of reset method

	/**
	 * Static accessors let other classes in the package reach this panel's recipe, fields and
	 * calculate button.
	 */
	static Recipe getRecipe(PortionCalculatorPanel panel) {
		return panel.recipe;
	}


	static JTextField getNbPersonsField(PortionCalculatorPanel panel) {
		return panel.nbPersonsField;
	}


	static JTextField getPortionField(PortionCalculatorPanel panel) {
		return panel.portionField;
	}


	static JButton getCalculateButton(PortionCalculatorPanel panel) {
		return panel.calculateButton;
	}


}
