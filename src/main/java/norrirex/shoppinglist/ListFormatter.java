package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Pieces of the shopping list as text and HTML: quantities, in eighths when fractional quantities
 * are on ("1 1/2"), else with up to three decimals; the user's logo; the script that keeps the
 * boxes ticked in a shopping list page across reloads.
 */
public class ListFormatter {
	private static final NumberFormat decimalFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
	static {
		decimalFormat.setMinimumFractionDigits(0);
		decimalFormat.setMaximumFractionDigits(3);
		decimalFormat.setGroupingUsed(false);
	}
	private static final String[] eighths = { "", " 1/8", " 1/4", " 3/8", " 1/2", " 5/8", " 3/4", " 7/8" };

	public static String formatAmount(double quantity) {
		if (!ShoppingList.getProperty("displayFractionalSLQuantities").equals("true"))
			return decimalFormat.format(quantity);
		int whole = (int) Math.floor(quantity);
		double fraction = quantity - whole;
		String fractionText;
		if (fraction < 0.03125)
			fractionText = "";
		else if (fraction < 0.09375)
			fractionText = " 1/16";
		else {
			int n = (int) Math.round(fraction * 8);
			if (n == 8) {
				whole++;
				n = 0;
			}
			fractionText = eighths[n];
		}
		return ((whole == 0 ? "" : String.valueOf(whole)) + fractionText).trim();
	}

	/** The logo the user set for HTML pages, when it is switched on. */
	public static String getBannerHtml() {
		if (!ShoppingList.getProperty("isHTMLLogoCode").equals("true"))
			return "";
		return "<div class='logo'>\r\n" + ShoppingList.getProperty("HTMLLogoCode") + "\r\n</div>\r\n";
	}

	/** Remembers the ticked boxes of the page in a cookie of the page. */
	public static String getHeadScript() {
		return "<script type='text/javascript'>\r\n"
				+ "//<![CDATA[\r\n"
				+ "function slBoxes(){return document.getElementsByTagName('input');}\r\n"
				+ "function slSave(){var b=slBoxes(),s='';for(var i=0;i<b.length;i++)s+=b[i].checked?'1':'0';"
				+ "document.cookie='slTicked='+s;}\r\n"
				+ "function slLoad(){var m=document.cookie.match(/slTicked=([01]*)/);var b=slBoxes();"
				+ "for(var i=0;i<b.length;i++){if(m&&i<m[1].length)b[i].checked=m[1].charAt(i)=='1';b[i].onclick=slSave;}}\r\n"
				+ "window.onload=slLoad;\r\n"
				+ "//]]>\r\n"
				+ "</script>\r\n";
	}
}
