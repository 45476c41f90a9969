package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

/**
 * RawCookedToggleListener: toggles the AmountDialog between the prepared
 * and unprepared forms, updating the filter, button, title and combo box.
 */
class RawCookedToggleListener implements ActionListener {
	
	// enclosing dialog
	private final AmountDialog	owner;
	
	RawCookedToggleListener (AmountDialog owner) {
		
		super ();
		
		this.owner				= owner;
		
	}

	/**
	 * The tooltip and icon describe the form the button switches to, not the current one.
	 */
	public void actionPerformed (ActionEvent e) {

		/* Toggle the unprepared flag.
		 * Indicate the new current type of
		 * form in the tooltip and button image. */
		
		if (this.owner.unprepared) {
			
			this.owner.unprepared = false;
			
			/* Set the prepared filter. */
			if (this.owner.preparedFilter.equals ("")) {
				
				this.owner.filter.clearFilter ();
				
			}
			
			else
				this.owner.filter.setFilter (this.owner.preparedFilter);
			
			this.owner.toggleButton.setToolTipText (Messages.getString ("switchToRawButton"));
			this.owner.toggleButton.setIcon (FileUtils.loadIcon ("raw.png"));
			
			this.owner.setTitle (this.owner.item.getName () + " - " +
					Messages.getString ("preparedTitle"));

			
		}
		
		else {
			
			this.owner.unprepared = true;
			
			/* Set the unprepared filter. */
			if (this.owner.unpreparedFilter.equals ("")) {
				
				this.owner.filter.clearFilter ();
				
			}
			
			else
				this.owner.filter.setFilter (this.owner.unpreparedFilter);
			
			this.owner.toggleButton.setToolTipText (Messages.getString ("switchToCookedButton"));
			this.owner.toggleButton.setIcon (FileUtils.loadIcon ("cooked.png"));
			
			this.owner.setTitle (this.owner.item.getName () + " - " +
					Messages.getString ("unpreparedTitle"));
			
		}
		
		/* Rebuild the labels for the new form. */
		this.owner.labels = new Labels (this.owner.item.getLocale (),
				this.owner.item, this.owner.unprepared);

		/* Regenerate the combo box from the Labels. */
		this.owner.comboBox.setModel (new DefaultComboBoxModel (this.owner.labels.getUnits ()));

		/* Reset the default selected option to "". */
		this.owner.comboBox.setSelectedItem ("");
		
		/* Inform the view about it as well, only for the prepared form. */
		if (!this.owner.unprepared)
			this.owner.view.setLabels (this.owner.labels);
		
	}
	
}
