/*
 * SAX handler that reads a cookbook document into a CookbookData. startElement opens a fresh text
 * buffer for each text element, and endElement copies that text into a field or a chapter.
 * Chapters are collected in a Vector. Recipes named in a chapter are looked up by name in the
 * library's store. Nothing reaches the library until CookbookData closes, and then every collected
 * value is assigned at once.
 */
package norrirex.shoppinglist;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class CookbookXmlHandler extends DefaultHandler {

	/**
	 * Filled by characters. Replaced at the start of each text element so that text from an
	 * earlier element does not leak in.
	 */
	StringBuffer buffer = null;
	Vector chapters;
	Category currentChapter;
	String cookbookTitle;
	String cookbookAuthor;
	String cookbookComment;
	/**
	 * -1 when the nbExport attribute is missing or is not an integer.
	 */
	int exportCount;
	/**
	 * -1 when the password attribute is missing or is not an integer.
	 */
	int password;
	String chapterTitle;
	String chapterIntroduction;
	int personCount;
	private final CookbookData library;

	CookbookXmlHandler(CookbookData data){
		library = data;
	}

	public void startElement( String uri, String localName, String name,
			Attributes atts ) {
		if ("".equals(localName)) localName = name; // fall back to the qualified name when no local name is given
		if (localName.equals("CookbookData")) {
			chapters = new Vector();
			// Defaults: the title is an empty string, while the author and the comment stay null
			// if their elements are absent.
			cookbookTitle=""; cookbookAuthor=null; cookbookComment=null;
			readCookbookAttributes(atts);
		} else if (localName.equals("CookbookTitle")) {
			buffer=new StringBuffer("");
		} else if (localName.equals("CookbookAuthor")) {
			buffer=new StringBuffer("");
		} else if (localName.equals("CookbookComment")) {
			buffer=new StringBuffer("");
		} else if (localName.equals("Chapters")) {
			
		} else if (localName.equals("Chapter")) {
			// Reset for every chapter so that values from the previous chapter are not reused.
			chapterTitle=null; chapterIntroduction=null;
			currentChapter=null;
			readChapterAttributes(atts);
		} else if (localName.equals("ChapterTitle")) {
			buffer=new StringBuffer("");
		} else if (localName.equals("ChapterIntroduction")) {
			buffer=new StringBuffer("");
		} else if (localName.equals("ChapterContent")) {
			// Built from the title and introduction read so far. ChapterTitle and
			// ChapterIntroduction must therefore come before ChapterContent, or the category gets
			// nulls.
			currentChapter = new Category(chapterTitle,chapterIntroduction,personCount);
		} else if (localName.equals("ChapterHeading")) {
			buffer=new StringBuffer("");
		} else if (localName.equals("ChapterComment")) {
			buffer=new StringBuffer("");
		} else if (localName.equals("ChapterRecipe")) {
			buffer=new StringBuffer("");
		} 
	}
	
	private void readCookbookAttributes(Attributes atts) {
		try {
			// Integer.parseInt(null) throws NumberFormatException for a missing attribute, which
			// is caught below.
			exportCount = Integer.parseInt(atts.getValue("nbExport"));
		} catch (Exception e) {
			exportCount = -1;
		}		
		try {
			password = Integer.parseInt(atts.getValue("password"));
		} catch (Exception e) {
			password = -1;
		}		
	}

	private void readChapterAttributes(Attributes atts) {
		try {
			// Set on every Chapter, so a missing or bad nbPersons value gives 0, not the previous
			// chapter's count.
			personCount = Integer.parseInt(atts.getValue("nbPersons"));
		} catch (Exception e) {
			personCount = 0;
		}
	}

	public void endElement( String uri, String localName, String name ) {
		if ("".equals(localName)) localName = name; // fall back to the qualified name when no local name is given
		if (localName.equals("CookbookData")) {
			CookbookData.assignTitle(library,cookbookTitle);
			CookbookData.assignAuthor(library,cookbookAuthor);
			CookbookData.assignComment(library,cookbookComment);
			CookbookData.assignExportCount(library,exportCount);
			CookbookData.assignPassword(library,password);
			CookbookData.assignChapters(library,chapters);
		} else if (localName.equals("CookbookTitle")) {
			cookbookTitle = buffer.toString();
		} else if (localName.equals("CookbookAuthor")) {
			cookbookAuthor = buffer.toString();
		} else if (localName.equals("CookbookComment")) {
			cookbookComment = buffer.toString();
		} else if (localName.equals("Chapters")) {
			
		} else if (localName.equals("Chapter")) {
			// A chapter with no ChapterContent still gets an empty category.
			if (currentChapter==null) currentChapter = new Category(chapterTitle,chapterIntroduction,personCount);
			chapters.add(currentChapter);;
		} else if (localName.equals("ChapterTitle")) {
			chapterTitle = buffer.toString();
		} else if (localName.equals("ChapterIntroduction")) {
			chapterIntroduction = buffer.toString();
		} else if (localName.equals("ChapterContent")) {
		} else if (localName.equals("ChapterHeading")) {
			String heading = buffer.toString();
			BoldTextNode headingNode = new BoldTextNode(heading);
			// ChapterHeading, ChapterComment and ChapterRecipe must sit inside ChapterContent,
			// where currentChapter is non-null.
			currentChapter.add(headingNode);
		} else if (localName.equals("ChapterComment")) {
			String comment = buffer.toString();
			SmallHtmlText commentNode = new SmallHtmlText(comment);
			currentChapter.add(commentNode);
		} else if (localName.equals("ChapterRecipe")) {
			String recipeName = buffer.toString();
			// A name with no matching recipe is logged and skipped, so the chapter simply lacks
			// it.
			Recipe recipe = library.store.findRecipe(recipeName);
			if (recipe!=null) {
				currentChapter.add(recipe);
			} else {
				System.out.println("Chapter recipe "+recipeName+" not accounted for");
			}
		} 
	}

	/**
	 * A parser may deliver one element's text in several chunks, so the chunks are appended.
	 */
	public void characters( char[] ch, int start, int length )  {
		String s = new String( ch, start, length );
		if ( buffer == null ) buffer = new StringBuffer( s );
		else buffer.append( s );
	}
}
