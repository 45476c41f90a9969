/*
 * Collects a form's parameters in insertion order and joins them into a query URL on the base
 * address. Submit and image inputs also register an export listener on their button model, so
 * pressing them can act on this builder.
 */
package norrirex.shoppinglist;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultButtonModel;

public class QueryBuilder
{
    private Vector parameters = new Vector();
    private String formAction;
    private String baseUrl;
    private String formId;
    private Browser owner;
    
    public QueryBuilder(Browser owner, String formId, String baseUrl, String formAction)
    {
        this.owner = owner;
        this.formId = formId;
        this.baseUrl = baseUrl;
        this.formAction = formAction;
    }
        
    public void addInput(String name, String type, String value, Object deferred)
    {
        // For submit and image inputs, the deferred object must be a DefaultButtonModel, or the
        // cast throws.
        if(type.equals("submit") || type.equals("image"))
        {
            ((DefaultButtonModel)deferred).
                addActionListener(new ExportActionListener(this));   
        }
        
        InputParameter param = new InputParameter(name, type, value, deferred);
        parameters.add(param);
    }
    
    public void addParameter(String n, Object v)
    {
        ValueParameter param = new ValueParameter(n, v);
        parameters.add(param);
    }
    
    public void addHiddenParameter(String n, Object v)
    {
        SelectListParameter param = new SelectListParameter(n, v);
        parameters.add(param);
    }
    
    public String buildUrl()
    {
        // Each parameter's label is appended, separated by &: for example, base "s" with labels
        // "a=1" and "b=2" gives "s?a=1&b=2", and no parameters leaves just "s?".
        String ret = baseUrl + "?";
        Enumeration enum1 = parameters.elements();
        boolean first = true;
        while(enum1.hasMoreElements())
        {
            if(!first)
                ret += "&" + ((LabelledValue)enum1.nextElement()).getLabel();
            else
                ret += ((LabelledValue)enum1.nextElement()).getLabel();
            first = false;
        }
        return ret;
    }

    static Browser getOwner(QueryBuilder qb)
    {
        return qb.owner;
    }
}
