/*
 * SAX handler that builds one NutritionData record. Opening NutritionData resets every field to
 * its default. Each text element starts a fresh buffer, and its closing tag stores the text. Each
 * WeightData element adds one Ingredient to the weights list. Closing NutritionData builds the
 * record from all the collected values, and getResult returns it.
 */
package norrirex.shoppinglist;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class NutritionXmlHandler extends DefaultHandler {

	/**
	 * Filled by characters and replaced when each text element opens.
	 */
	private StringBuffer text = null;
	/**
	 * Null until a NutritionData element closes. When there are several, the last one read wins.
	 */
	private NutritionData data = null;

	private String foodCode;
	private String defaultQuantity;
	private String defaultUnit;
	private String foodDescription;
	private String categoryCode;
	private String refuseDescription;
	private String refusePercent;
	private String nFactor;
	private String proFactor;
	private String fatFactor;
	private String choFactor;
	/**
	 * Nutrient text indexed by its id attribute.
	 */
	private String[] nutrients;
	/**
	 * Id of the Nutrient element being read, or -1 before its attribute is parsed.
	 */
	private int nutrientId;
	
	private Vector weights;
	/**
	 * The gram weight, modifier and description hold the values of the WeightData currently open.
	 */
	private float gramWeight;
	private float weightMod;
	private String weightDescription;
	/**
	 * Passed unchanged to the NutritionData that is built.
	 */
	private Locale locale;
	
	public NutritionXmlHandler(){
		this.locale = Locale.ENGLISH;
	}
	
	public NutritionXmlHandler(Locale locale){
		this.locale = locale;
	}

	public void startElement( String uri, String localName, String name,
			Attributes atts ) {
		if ("".equals(localName)) localName = name; // fall back to the qualified name when no local name is given
		if (localName.equals("NutritionData")) {
			// Cleared so that getResult gives null while a new record is only partly read.
			data = null;
			foodCode=null;
			// The quantity defaults to 100 and the unit to g unless the defQuant or defUnit
			// attributes override them.
			defaultQuantity = "100";
			defaultUnit = "g";
			foodDescription="";
			categoryCode="";
			refuseDescription="";
			refusePercent="";
			nFactor="";
			proFactor="";
			fatFactor="";
			choFactor="";
			// Each slot starts as an empty string, so a nutrient that is never given reads as ""
			// rather than null.
			nutrients = new String[54];
			for(int i=0;i<nutrients.length;i++){
				nutrients[i] = "";
			}
			weights = new Vector();
			readNutritionAttributes(atts);
		} else if (localName.equals("FoodDesc")) {
			text=new StringBuffer("");
		} else if (localName.equals("CategoryCode")) {
			text=new StringBuffer("");
		} else if (localName.equals("RefuseDesc")) {
			text=new StringBuffer("");
		} else if (localName.equals("RefusePercent")) {
			text=new StringBuffer("");
		} else if (localName.equals("Nutrient")) {
			nutrientId = -1;
			readNutrientAttributes(atts);
			text=new StringBuffer("");
		} else if (localName.equals("NFactor")) {
			text=new StringBuffer("");
		} else if (localName.equals("ProFactor")) {
			text=new StringBuffer("");
		} else if (localName.equals("FatFactor")) {
			text=new StringBuffer("");
		} else if (localName.equals("CHOFactor")) {
			text=new StringBuffer("");
		} else if (localName.equals("WeightData")) {
			// Defaults of 1, 1 and "g" are used when a WeightData element lacks the matching child
			// elements.
			weightMod = (float)(1);
			gramWeight = (float)(1);
			weightDescription="g";
		} else if (localName.equals("WeightDataMod")) {
			text=new StringBuffer("");
		} else if (localName.equals("WeightDataDesc")) {
			text=new StringBuffer("");
		} else if (localName.equals("WeightDataGram")) {
			text=new StringBuffer("");
		}
	}

	private void readNutritionAttributes(Attributes atts) {
		// Null when the foodCode attribute is absent.
		foodCode = atts.getValue("foodCode");
		String temp = atts.getValue("defQuant");
		if(temp != null)
			defaultQuantity = temp;
		temp = atts.getValue("defUnit");
		if(temp != null)
			defaultUnit = temp;
	}

	private void readNutrientAttributes(Attributes atts) {
		String temp = atts.getValue("id");
		// A missing or non-numeric id throws NumberFormatException out of startElement.
		nutrientId = Integer.parseInt(temp);
	}

	public void endElement( String uri, String localName, String name ) {
		if ("".equals(localName)) localName = name; // fall back to the qualified name when no local name is given
		if (localName.equals("NutritionData")) {
			// The collected weights are converted to an Ingredient array in document order.
			data = new NutritionData(foodCode, this.locale, defaultQuantity, defaultUnit, 
					                 foodDescription, categoryCode, refuseDescription, refusePercent, 
					                 nutrients, nFactor, proFactor, fatFactor, choFactor,(Ingredient[])weights.toArray(new Ingredient[0]));
		} else if (localName.equals("FoodDesc")) {
			foodDescription = text.toString();
		} else if (localName.equals("CategoryCode")) {
			categoryCode = text.toString();
		} else if (localName.equals("RefuseDesc")) {
			refuseDescription = text.toString();
		} else if (localName.equals("RefusePercent")) {
			refusePercent = text.toString();
		} else if (localName.equals("Nutrient")) {
			// Ids outside 0 to 53, such as 60, are dropped.
			if(nutrientId>=0 && nutrientId<nutrients.length){
				nutrients[nutrientId] = text.toString();
			}
		} else if (localName.equals("NFactor")) {
			nFactor = text.toString();
		} else if (localName.equals("ProFactor")) {
			proFactor = text.toString();
		} else if (localName.equals("FatFactor")) {
			fatFactor = text.toString();
		} else if (localName.equals("CHOFactor")) {
			choFactor = text.toString();
		} else if (localName.equals("WeightData")) {
			// Uses whichever child values closed before this point, so the children must come
			// before </WeightData>.
			weights.add(new Ingredient(weightMod,weightDescription,gramWeight));
		} else if (localName.equals("WeightDataMod")) {
			// Throws NumberFormatException when the text is not a float.
			weightMod=Float.parseFloat(text.toString());
		} else if (localName.equals("WeightDataDesc")) {
			weightDescription=text.toString();
		} else if (localName.equals("WeightDataGram")) {
			gramWeight=Float.parseFloat(text.toString());
		}
	}

	/**
	 * A parser may split text into several chunks, so they are appended.
	 */
	public void characters( char[] ch, int start, int length )  {
		String s = new String( ch, start, length );
		if ( text == null ) text = new StringBuffer( s );
		else text.append( s );
	}

	public NutritionData getResult(){
		return data;
	}

}
