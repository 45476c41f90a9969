/*
 * Matches a string against an ordered list of subrules and backtracks when a later subrule fails.
 * Each subrule receives the suffix left by the one before it. When the last subrule matches, the
 * qualifiers of all the subrules are joined into one. The subrules are either given directly or
 * parsed lazily from a PatternRegistry template by refresh. refresh also resets the position and
 * passes stringValue to the first subrule.
 */
package norrirex.shoppinglist;

import java.text.ParseException;
import java.util.Enumeration;
import java.util.Vector;

public class MatchRule extends ConfigNode
{
	/**
	 * Index of the subrule being matched; -1 means matching has not started or no match is left.
	 */
	int currentIndex = -1;
	int lastIndex = -1;

	PatternRegistry source = null;
	String sourceName = null;

	public MatchRule(String name,
			PatternRegistry source, String sourceName)
	{
		this.name = name;
		this.source = source;
		this.sourceName = sourceName;
		
		children = null;
	}

	public MatchRule(String name, Vector subrules)
	{
		this.name = name;
		this.children = subrules;
	}

	/**
	 * Each child is cloned. A template-backed rule that was never refreshed is cloned unparsed and
	 * will parse its template on its own refresh.
	 */
	public Object clone()
	{
		if (children != null)
		{
			Vector clonedChildren = new Vector();

			Enumeration enm = children.elements();

			while (enm.hasMoreElements())
			{
				clonedChildren.add(((ConfigNode) enm.nextElement()).clone());
			}

			return new MatchRule(name, clonedChildren);
		}
		else
		{
			return new MatchRule(name, source, sourceName);
		}
	}

	public void refresh()
	{
		currentIndex = -1;

		if (children == null)
		{
			try
			{
				children = TemplateCompiler.parseTemplate(source, sourceName);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				// A parse failure leaves no subrules, so currentIndex stays -1 and the rule can
				// never match.
				children = new Vector();
			}
		}

		if (children.size() > 0)
		{
			currentIndex = 0;
			((ConfigNode) children.get(0)).setStringValue(stringValue);
		}
	}
	
	public boolean isValid()
	{
		refresh();
		
		// Each later isEditable call resumes from the current subrule. The loop therefore keeps
		// asking for other matches until one leaves no text unmatched.
		while (isEditable())
		{
			if (suffix.equals(""))
			{
				if (isVisible())
					System.out.println("Match all rule "+this+" matched "+qualifier+", remains: "+suffix);
				
				return true;
			}
		}
		
		qualifier = null;
		
		if (isVisible())
			System.out.println("Match all rule "+this+" could not match "+stringValue);

		return false;
	}

	public boolean isEditable()
	{
		while (currentIndex >= 0)
		{
			ConfigNode rule = (ConfigNode) children.get(currentIndex);

			if (isVisible())
				System.out.println("Rule "+this+" matching "+rule+"...");
			
			if (rule.isEditable())
			{
				if (isVisible())
					System.out.println("Rule "+this+" matched "+rule+"-"+currentIndex+": "+rule.getQualifier()+", remains: "+rule.getSuffix());
				
				if (currentIndex == children.size() - 1)
				{
					suffix = rule.getSuffix();
					
					StringBuffer qualifierBuffer = new StringBuffer();
					
					// Example: subrule qualifiers "2 " and "cups" give the qualifier "2 cups".
					for (int i = 0; i <= currentIndex; ++i)
						qualifierBuffer.append(((ConfigNode) children.get(i)).getQualifier());
					
					qualifier = qualifierBuffer.toString();
					
					if (isVisible())
						System.out.println("Rule "+this+" matched "+qualifier+", remains: "+suffix);
					
					return true;
				}
				
				// The recursive call runs the same loop from the next subrule and steps back into
				// earlier subrules as needed. If it returns false, every option has been tried.
				currentIndex++;
				suffix = rule.getSuffix();
				((ConfigNode) children.get(currentIndex)).setStringValue(suffix);

				// try to match the remaining subrules against the rest
				if (isEditable())
				{
					if (isVisible())
						System.out.println("Rule "+this+" matched "+qualifier+", remains: "+suffix);

					return true;
				}

				continue;
			}
			else
			{
				if (isVisible())
					System.out.println("Rule "+this+" could not match "+rule+"-"+currentIndex);

				// To backtrack, the previous subrule is asked for another match on the next pass.
				currentIndex--;
			}
		}
		
		suffix = null;
		qualifier = null;
		
		if (isVisible())
			System.out.println("Rule "+this+" could not match "+stringValue);

		return false;
	}
}
