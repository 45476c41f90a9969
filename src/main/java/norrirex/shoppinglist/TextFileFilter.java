/*
 * File name filter that accepts only names ending in ".txt".
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class TextFileFilter implements FilenameFilter
  {
		private final NutritionOptionsPanel owner;

		TextFileFilter(NutritionOptionsPanel owner)
		{
			this.owner = owner;
		}

    public boolean accept(File dir, String name)
		{
			// The test is case-sensitive: "menu.txt" is accepted but "MENU.TXT" is not, and the
			// directory is not looked at.
			if (name.endsWith(".txt")) return true;
			else return false;
		}
  }
