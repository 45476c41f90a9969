package norrirex.shoppinglist;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Cookbook header and chapters. Saves and loads cookbooks.
 */
public class CookbookData {

	protected Cookbook store; // recettes associees avec ce tableau

	protected BufferedImage image;

	// Information du carnet
	private int exportCount, password;
	private String comment, author, title;
	private Vector chapters;

	public CookbookData(Cookbook store) {
		// Variables
		this.exportCount = -1;
		this.password = -1;
		this.comment = null;
		this.author = null;
		this.title = null;

		this.chapters = new Vector();
		this.image = null;
		this.store = store;
	}

	/**
	 * @return Returns the chapters.
	 */
	public Vector getChapters() {
		return this.chapters;
	}

	/**
	 * @return Returns the nbExport.
	 */
	public int getExportCount() {
		return this.exportCount;
	}

	/**
	 * @param nbExport The nbExport to set.
	 */
	public void setExportCount(int nbExport) {
		this.exportCount = nbExport;
	}

	/**
	 * @return Returns the password.
	 */
	public int getPassword() {
		return this.password;
	}

	/**
	 * @param password The password to set.
	 */
	public void setPassword(int password) {
		this.password = password;
	}

	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * @param title The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return Returns the author.
	 */
	public String getAuthor() {
		return this.author;
	}

	/**
	 * @param author The author to set.
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @return Returns the comment.
	 */
	public String getComment() {
		return this.comment;
	}

	/**
	 * @param comment The comment to set.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * The old image is flushed only when it is replaced by a different object. Setting the same
	 * image again leaves it intact.
	 */
	public void setImage(BufferedImage image) {
		if (this.image != null && this.image != image) {
			this.image.flush();
		}
		this.image = image;
	}

	public BufferedImage getImage() {
		return this.image;
	}

	/**
	 * Saves the cookbook into the output stream
	 */
	protected void save(OutputStream os) throws IOException {
		// Write order must match readVersion40. The header is "Version 4.0", then title, password,
		// export count, author, comment, max id and chapter count. Then come the chapters, and
		// finally an image flag with the JPEG.
		ObjectOutputStream dos = new ObjectOutputStream(os);

		// Entete
		dos.writeUTF("Version 4.0"); //$NON-NLS-1$
		// writeUTF throws on null and on strings longer than 65535 encoded bytes. Title, author
		// and comment must therefore be set, as resetWithTitle and the readers do.
		dos.writeUTF(this.title);
		dos.writeInt(this.password);
		dos.writeInt(this.exportCount);
		dos.writeUTF(this.author);
		dos.writeUTF(this.comment);
		// Written for the format only; readVersion40 reads it and discards it.
		dos.writeInt(this.store.getMaxId()); // c est l'id max!
		dos.writeInt(this.chapters.size());

		// Les chapitres
		for (Iterator iter1 = this.chapters.iterator(); iter1.hasNext();) {
			Category chapter = (Category) iter1.next();

			// Le nom et la description
			dos.writeUTF(chapter.getName());
			dos.writeUTF(chapter.getDescription());

			// The level
			if (chapter.getLevel() > 0) {
				// A level is stored negated in place of the count. For example, level 2 with 5
				// recipes writes -2 and then 5. Level 0 writes only 5. Counts are never negative,
				// so the reader can tell the two apart.
				dos.writeInt(-chapter.getLevel());
			}

			// Le nombre de recettes
			dos.writeInt(chapter.size());

			for (int i = 0; i < chapter.size(); i++) {
				Recipe recette = (Recipe) chapter.elementAt(i);

				// Les recettes
				if (recette instanceof SmallHtmlText) {
					// "COMMENT" and "HEADING" are reserved. A recipe file with one of these names
					// would read back as a marker entry.
					dos.writeUTF("COMMENT"); //$NON-NLS-1$
					dos.writeUTF(recette.getTitle());
				} else if (recette instanceof BoldTextNode) {
					dos.writeUTF("HEADING"); //$NON-NLS-1$
					dos.writeUTF(recette.getTitle());
				} else {
					dos.writeUTF(recette.getFile().getName());
				}
			}
		}

		// Image en JPEG
		if (this.image != null) {
			// The reader treats any value above 0 as "image follows".
			dos.writeInt(1);
			ImageOutputStream ios = ImageIO.createImageOutputStream(dos);
			ImageIO.write(this.image, "JPEG", ios); //$NON-NLS-1$
			ios.close();
		} else {
			dos.writeInt(0);
		}

		// Only flushes. The caller keeps ownership of os and closes it.
		dos.flush();
	}

	/**
	 * Resets the loaded cookbook with a given title
	 */
	protected void resetWithTitle(String title) {

		// Header
		this.title = title;
		// Uses the same defaults as readLegacy. Empty strings rather than null keep save working.
		this.password = -1;
		this.exportCount = -1;
		this.comment = ""; //$NON-NLS-1$
		this.author = ""; //$NON-NLS-1$
		this.chapters = new Vector();

		setImage(null);
	}

	/**
	 * Loads a cookbook from an input stream
	 */
	protected void load(InputStream is, String title) throws IOException {

		// The buffer is needed for the mark/reset in the 3.1 path. The ObjectInputStream
		// constructor reads the stream header at once, so the input must start with one.
		BufferedInputStream bis = new BufferedInputStream(is);

		// Takes a preventive mark (1000 bytes should be enough)
		bis.mark(1000);

		ObjectInputStream dis = new ObjectInputStream(bis);

		try {
			// Charge l'entete suivant la version
			String version = dis.readUTF();

			// Analyse le type de carnet par sa version
			if (!version.equals("Version 3.0") && !version.equals("Version 3.0.2") && !version.equals("Version 3.0.3")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// The 3.0 variants go to readLegacy. Any unrecognised version string ends up in
				// readVersion40.
				if (version.equals("Version 3.1")) { //$NON-NLS-1$
					try {
						// Al3.1
						readVersion31(dis);
					} catch (Exception e) {
						// Resets stream of bytes and reopens the object stream past the version
						bis.reset();
						dis = new ObjectInputStream(bis);
						dis.readUTF();

						// Reloads cookbook in a legacy format (Al3.0)
						readLegacy(dis, title);
					}
				} else if (version.equals("Version 3.2") || version.equals("Version 3.3") || version.equals("Version 3.4")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					// Al3.2
					readVersion33(dis);
				} else {
					// Loads Version 4 cookbook
					readVersion40(dis);
				}
			} else {
				// Al3.0
				readLegacy(dis, title);
			}

			// Ferme le fichier
			dis.close();

		} catch (IOException e) {
			// Closing dis also closes is. The caller's stream is closed on success and on
			// IOException.
			dis.close();
			throw e;
		}
	}

	/**
	 * Loads a cookbook from an input stream in an Al4.0 format
	 */
	protected void readVersion40(ObjectInputStream dis) throws IOException {

		// Header
		this.title = dis.readUTF();
		this.password = dis.readInt();
		this.exportCount = dis.readInt();
		this.author = dis.readUTF();
		this.comment = dis.readUTF();
		// The value is read only to keep the stream position and is not used.
		dis.readInt(); // max id
		this.chapters = new Vector();

		/**
		 *		Charge le contenu du carnet
		 */
		int nbChapters = dis.readInt();

		// Chapitres
		for (int i = 0; i < nbChapters; i++) {
			// Nom et description du chapitre
			String chapterName = dis.readUTF();
			String description = dis.readUTF();

			// Lit l'eventuel niveau ou le nombre de recette
			int level = 0;
			int nbRecettes = dis.readInt();

			// A negative value is the negated level, and the real recipe count follows it.
			if (nbRecettes < 0) {
				level = -nbRecettes;
				nbRecettes = dis.readInt();
			}

			// Cree le nouveau chapitre
			Category chapter = new Category(chapterName, description, level);

			for (int j = 0; j < nbRecettes; j++) {
				Recipe recette = null;

				// Charge la recette du chapitre dans la librairie
				String fileName = dis.readUTF();

				if (fileName.equals("COMMENT")) { //$NON-NLS-1$
					recette = new SmallHtmlText(dis.readUTF());
				} else if (fileName.equals("HEADING")) { //$NON-NLS-1$
					recette = new BoldTextNode(dis.readUTF());
				} else {
					// Unknown file names are skipped with a message, so a chapter can hold fewer
					// entries than its stored count. The name has still been read, so the stream
					// stays aligned.
					recette = this.store.findRecipe(fileName);
				}

				// Ajoute la recette au chapitre
				if (recette != null) {
					chapter.add(recette);
				} else {
					System.out.println("Chapter recipe not accounted for"); //$NON-NLS-1$
				}
			}

			// Ajoute le chapitre au carnet
			this.chapters.add(chapter);
		}

		// Cleared first, so a missing or unreadable image block leaves the cookbook without an
		// image. The IOException, including EOF, is swallowed.
		setImage(null);

		try {
			// Image en JPEG
			if (dis.readInt() > 0) {
				setImage(ImageIO.read(ImageIO.createImageInputStream(dis)));
				flushImage();
			}
		} catch (IOException e) {
			// Pas d'image, pas de chance
		}
	}

	/**
	 * Loads a cookbook from an input stream in an Al3.3 format
	 */
	protected void readVersion33(ObjectInputStream dis) throws IOException {

		// Header
		this.title = dis.readUTF();
		this.password = dis.readInt();
		this.exportCount = dis.readInt();
		this.author = dis.readUTF();
		this.comment = dis.readUTF();
		// Unlike 4.0, there is no max id here, and the chapter count follows the comment directly.
		this.chapters = new Vector();

		/**
		 *		Charge le contenu du carnet
		 */
		int nbChapters = dis.readInt();

		// Chapitres
		for (int i = 0; i < nbChapters; i++) {
			// Nom et description du chapitre
			String chapterName = dis.readUTF();
			String description = dis.readUTF();

			// Lit l'eventuel niveau ou le nombre de recette
			int level = 0;
			int nbRecettes = dis.readInt();

			if (nbRecettes < 0) {
				level = -nbRecettes;
				nbRecettes = dis.readInt();
			}

			// Cree le nouveau chapitre
			Category chapter = new Category(chapterName, description, level);

			for (int j = 0; j < nbRecettes; j++) {
				Recipe recette = null;

				// Charge la recette du chapitre dans la librairie
				String fileName = dis.readUTF();

				if (fileName.equals("COMMENT")) { //$NON-NLS-1$
					recette = new SmallHtmlText(dis.readUTF());
				} else if (fileName.equals("HEADING")) { //$NON-NLS-1$
					recette = new BoldTextNode(dis.readUTF());
				} else {
					recette = this.store.findRecipe(fileName);
				}

				// Ajoute la recette au chapitre
				if (recette != null) {
					chapter.add(recette);
				} else {
					System.out.println("Chapter recipe not accounted for"); //$NON-NLS-1$
				}
			}

			// Ajoute le chapitre au carnet
			this.chapters.add(chapter);
		}

		setImage(null);

		try {
			// Image en JPEG
			if (dis.readInt() > 0) {
				setImage(ImageIO.read(ImageIO.createImageInputStream(dis)));
				flushImage();
			}
		} catch (IOException e) {
			// Pas d'image, pas de chance
		}
	}

	/**
	 * Loads a cookbook from an input stream in an Al3.1 format
	 */
	protected void readVersion31(ObjectInputStream dis) throws IOException {

		// Header
		this.title = dis.readUTF();
		this.password = dis.readInt();
		this.exportCount = dis.readInt();
		this.author = dis.readUTF();
		this.comment = dis.readUTF();
		// Reads only the header. Chapters stay empty and no image is read.
		this.chapters = new Vector();

		setImage(null);
	}

	/**
	 * Loads a cookbook from an input stream in an Al3.0 format
	 */
	protected void readLegacy(ObjectInputStream dis, String title) {

		// Header
		this.password = -1;
		this.exportCount = -1;
		this.comment = ""; //$NON-NLS-1$
		this.author = ""; //$NON-NLS-1$
		this.title = title;
		// The defaults are set first, so a short header keeps them for the fields it lacks. The
		// title always comes from the caller, and here comment precedes author.
		try {
			this.password = dis.readInt();
			this.exportCount = dis.readInt();
			this.comment = dis.readUTF();
			this.author = dis.readUTF();
		} catch (Exception e) {
			// Pas d'informations
		}
		this.chapters = new Vector();

		setImage(null);
	}

	/**
	 * Returns the cookbook contents in XML format
	 * @return String. The &lt;xml&gt; tag is not included
	 */
	public String toXml() {

		// Export count and password become attributes and text fields are escaped. No XML
		// declaration is written; parseXml adds one.
		StringBuffer buf = new StringBuffer();

		// Header
		buf.append("<CookbookData nbExport=\"" + String.valueOf(this.exportCount) + "\" password=\"" + String.valueOf(this.password) + "\">\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		buf.append("<CookbookTitle>" + FileUtils.escapeXml(this.title) + "</CookbookTitle>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		buf.append("<CookbookAuthor>" + FileUtils.escapeXml(this.author) + "</CookbookAuthor>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		buf.append("<CookbookComment>" + FileUtils.escapeXml(this.comment) + "</CookbookComment>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Contents
		buf.append("<Chapters>\n"); //$NON-NLS-1$

		// Add all chapters
		Category chapter;
		for (Iterator iter1 = this.chapters.iterator(); iter1.hasNext();) {
			chapter = (Category) iter1.next();
			buf.append(chapter.toXml() + "\n"); //$NON-NLS-1$
		}
		buf.append("</Chapters>\n"); //$NON-NLS-1$

		// Footer
		buf.append("</CookbookData>"); //$NON-NLS-1$

		return buf.toString();
	}

	/**
	 * Parses the cookbook contents from XML
	 */
	public void parseXml(String xml) throws IOException, ParserConfigurationException, SAXException {

		// A declaration is prepended, so the input must not carry its own, since a second
		// declaration is not allowed.
		String cookbookData = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n" + //$NON-NLS-1$
				xml;

		SAXParserFactory factory = SAXParserFactory.newInstance();

		// No external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$

		SAXParser parser = factory.newSAXParser();

		CookbookXmlHandler handler = new CookbookXmlHandler(this);

		parser.parse(new InputSource(new StringReader(cookbookData)), handler);
	}

	/**
	 * Flushes the image
	 */
	public void flushImage() {
		if (this.image != null) {
			this.image.flush();
		}
	}

	//	 ==================================================================================================
	//	 Miscellaneous
	//	 ==================================================================================================

	/*
	 * Access to package variables, needed for XML deserialization
	 */

	static String assignTitle(CookbookData d, String text) {
		// Each assigns the field and returns the assigned value, for use by the XML handler.
		return d.title = text;
	}

	static String assignAuthor(CookbookData d, String text) {
		return d.author = text;
	}

	static String assignComment(CookbookData d, String text) {
		return d.comment = text;
	}

	static int assignExportCount(CookbookData d, int nb) {
		return d.exportCount = nb;
	}

	static int assignPassword(CookbookData d, int nb) {
		return d.password = nb;
	}

	static Vector assignChapters(CookbookData d, Vector cats) {
		return d.chapters = cats;
	}
}
