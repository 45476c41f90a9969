/*
 * Contract that each wizard page implements for visibility, validation, results and display.
 */
package norrirex.shoppinglist.wizard2;

public interface WizardStep {
    public boolean isAvailable();
    public String getDescription();
    public Object getResult();
    public boolean canProceed();
    public void onShow();
}
