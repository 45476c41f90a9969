package norrirex.shoppinglist;

/**
 * Element graphique de la liste d'achat.
 */
public class IngredientTreeNode extends ShoppingItem2 {

	public IngredientTreeNode(CategoryNode parent, boolean cocher, String nom, String quantite) {
		// The fixed arguments (-3, "WEIGHT", the default cost quantity and unit, 0.0f) are the
		// same for every node. Quantities and the checked state are applied after super.
		super(parent, -3, nom, "", "", false, "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ 
				"WEIGHT", "", Messages.getString("defaultCostQuantity"), Messages.getString("defaultCostUnit"), 0.0f); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

		setQuantities(quantite);
		setQuantityAdded(cocher);
	}

	/* (non-Javadoc)
	 * @see norrirex.shoppinglist.ShoppingItem#clone()
	 */
	public Object clone() {
		// The copy has no parent. It carries over name, quantities and checked state, plus
		// quantity value, id and locked flag.
		IngredientTreeNode copy = new IngredientTreeNode(null, isQuantityAdded(), getName(), getQuantities());

		copy.setQuantityValue(getQuantityValue());
		copy.setQuantityId(getQuantityId());
		copy.setQuantityLocked(isQuantityLocked());

		return copy;
	}

	/* (non-Javadoc)
	 * @see norrirex.shoppinglist.ShoppingItem#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof IngredientTreeNode)) {
			return false;
		}

		if (super.equals(obj)) {
			IngredientTreeNode other = (IngredientTreeNode) obj;

			// Two nodes are equal only if the base fields match, the parents are equal and both
			// nodes sit at the same child position. Positions are compared by identity.
			if (this.getParent() != null && this.getParent().equals(other.getParent())) {
				CategoryNode parent = (CategoryNode) this.getParent();

				// Trouve l'index de l'objet dans la categorie parent et 
				// cherche si aux memes index dans l'autre parent on trouve
				// également l'autre objet.
				for (int i = 0; i < parent.getChildCount(); i++) {
					if (parent.getChildAt(i) == this) {
						if (other.getParent().getChildAt(i) == other) {
							return true;
						}

						return false;
					}
				}

				// A node that is missing from its own parent's children is never equal.
				return false;
			} else if (this.getParent() == null && other.getParent() == null) {
				// Two parentless nodes count as equal when their base fields match.
				return true;
			}
		}

		return false;
	} 

	/**
	 * Efface toutes les quantites et le nom
	 */
	public void clearQuantities() {
		super.clearQuantities();
		// Emptying the name as well lets isBlank become true for a cleared row.
		setName(""); //$NON-NLS-1$
	}

	/** The text that the items to link the entry to are searched by (RecipeLinkDialog). */
	public String getSearchText() {
		return getName();
	}

	/**
	 * True only for a blank row: empty name, empty quantities and unchecked.
	 */
	public boolean isBlank() {
		return "".equals(getName()) && "".equals(getQuantities()) && !isQuantityAdded(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Creates a new item from this item.
	 * @param newInstance 
	 * 		  @see ItemBase#create(boolean)
	 * @return
	 *		the new instance
	 */
	public ItemBase create(boolean newInstance) {

		// Base class method
		ItemBase item = super.create(newInstance);

		// Mark it as a default item
		item.setDefaultItem(true);

		return item;
	}
}
