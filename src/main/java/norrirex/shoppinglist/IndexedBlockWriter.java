package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes every child once per section index in range, setting the section on sectionSetter before
 * each pass.
 */
public class IndexedBlockWriter implements ContentWriter{

	/** Sets the section index. */
	NutritionScript sectionSetter;
	/** The contents to write. */
	Vector children;
	/** The index of the first section to write. */
	int startIndex;
	/** The index of the last section to write. */
	int endIndex;
	/** If <code>false</code> include only displayed nutrients. */
	boolean includeAll;
	
	public IndexedBlockWriter(NutritionScript sectionSetter, Vector children,
			int startIndex, int endIndex, boolean includeAll){
		this.sectionSetter = sectionSetter;
		this.children = children;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.includeAll = includeAll;
	}

	/** Init start and end indexes to the full range 0 to 53. */
	public IndexedBlockWriter(NutritionScript sectionSetter, Vector children,
			boolean includeAll){
		this.sectionSetter = sectionSetter;
		this.children = children;
		this.includeAll = includeAll;
		startIndex = 0;
		endIndex = 53;
	}


	public void write(BufferedWriter out) throws IOException {
		// endIndex is inclusive, so the default range writes up to 54 passes. Skipped indexes
		// write nothing unless includeAll is set.
		for(int i = startIndex; i <= endIndex; i++){
			if(includeAll || NutritionData.isNutrientDisplayed(i)){
				sectionSetter.setNutrientIndex(i);
				Enumeration en = children.elements();
				while(en.hasMoreElements())
					((ContentWriter) en.nextElement()).write(out);
			}
		}
	}
	
}
