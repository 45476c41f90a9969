/*
 * Parameter whose value is a ListModel of HTML Option elements. Its label is built as a query
 * string, with one label=value pair for each selected option, each value URL-encoded as UTF-8 and
 * pairs joined by "&".
 */
package norrirex.shoppinglist;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.ListModel;
import javax.swing.text.html.Option;

public class SelectListParameter extends LabelledValue {
    public SelectListParameter(String label, Object value) {
        super(label, value);
    }

    public String getLabel(){
        String s = "";
        ListModel model = (ListModel) value;
        for(int i = 0; i < model.getSize(); i++){
            // Every element must be an Option, or the cast throws.
            Option opt = (Option) model.getElementAt(i);
            if(opt.isSelected())
                try {
                    // Only the first pair lacks the "&". Example: label "c" with "a b" and "x"
                    // selected gives "c=a+b&c=x"; with nothing selected the result is "".
                    if(s.equals(""))
                        s = label+"="+URLEncoder.encode(opt.getValue(), "UTF-8");
                    else
                        s += "&"+label+"="+URLEncoder.encode(opt.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
        }
        return s;
    }

}
