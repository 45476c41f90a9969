package norrirex.shoppinglist;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

//Klasse eines Regals 
public class Aisle 
{
	// Konstruktoren
	public Aisle(ItemCatalog list, int id, String name) {   
		this.catalog = list;
		this.aisleId = id;
		this.name = name;      
		articles = new Vector();                
		articlesById = new Hashtable();
	}
	public Aisle(ItemCatalog list, String name) {   
		this.catalog = list;
		// Takes the next id from the catalog, so catalog must not be null here.
		this.aisleId = catalog.nextAisleId();
		this.name = name;
		articles = new Vector();            
		articlesById = new Hashtable();
	}

	//Kopie des Aisle Objekts (ohne Artikel)
	public Object clone() {
		// The copy shares the catalog reference but starts with no articles; existing articles
		// still point to this aisle.
		return new Aisle(catalog,aisleId,name);
	}

	//initialisiert Aisle Objekt mit ID und Namen aus einem Quell-Objekt
	public void copyFrom(Aisle source) {
		// Only id and name are taken; catalog, articles and the id table stay as they were.
		aisleId = source.getId();
		name = source.getName();
	}

	//Lieferung der Referenz auf den Katalog, dem das Regal zugeordnet ist
	public ItemCatalog getList() {
		return catalog;
	}

	//liefert Regal-ID
	public int getId() {
		return aisleId;
	}

	//setzt Regal-ID
	public void setId(int id) {
		// Changing the id does not touch the articles; writeData and appendXml write whatever id
		// is current when they run.
		this.aisleId = id;
	}

	//liefert Name des Regals
	public String getName() {
		return name;
	}
   
	//setzt Name des Regals
	public void setName(String name) {
		this.name = name;
	}
   
	//liefert Name des Regals als String
	public String toString() {
		return name;
	}

	//Methode liefert Anzahl der Artikel im Regal
	public int getArticleCount() {
		return articles.size();
	}

	//Methode liefert Kopie des Vektors mit allen Artikeln des Regals
	public Vector getArticles() {
		// A copy, so changes to the returned vector do not affect the aisle or its id table.
		return new Vector(articles);
	}

	//Methode liest Article an der IndexStelle im Vektor aus
	public Article getArticleAt(int index) {
		//falls index innerhalb des Artikelvektors
		if (index>=0 && index<articles.size())
			return (Article)articles.get(index); /* Artikel aus Tabelle liefern*/
		else
			return null; /*gebe null zurück*/
	}

	//Methode zur Aufnahme des Artikels in das Regal
	public void addArticle(Article article) 
	{
		//Artikel in den Vektor einsetzen
		articles.add(article);
      
		//Regal des Artikels setzen
		article.setAisle(this);
      
		//Setze Eintrag in die Listentabelle
		articlesById.put(new Integer(article.getId()),article);
	}

	//Methode zum Einfügen des Artikels in das Regal
	public void insertArticle(int index, Article article) 
	{
		//Artikel in den Vektor einsetzen
		articles.add(index,article);
      
		//Regal des Artikels setzen
		article.setAisle(this);
      
		//Setze Eintrag in die Tabelle
		articlesById.put(new Integer(article.getId()),article);
	}

	//Methode zum Entfernen des Artikels aus dem Regal
	public void removeArticle(Article article) 
	{
		//Entferne Artikel aus dem Vektor
		articles.remove(article);
      
		//Aktualisiere HashTabelle
		articlesById.remove(new Integer(article.getId()));
 
		//Setzen des Regals des Artikels auf null
		article.setAisle((Aisle)null);
	}

	//Finden des IndexEintrages eines Artikels im Vektor
	public int indexOfArticle(Article article) {
		return articles.indexOf(article);
	}

	//Finden des Artikels mit einer bestimmten ID
	public Article getArticleById(int id) {
		return (Article)articlesById.get(new Integer(id)); 
	}

	//Finden des Artikels mit einem bestimmten Artikelnamen
	public Article getArticleByName(String name) 
	{
		// Linear scan; the first article whose name is exactly equal (case-sensitive) wins, null
		// if none.
		for (Iterator it=articles.iterator(); it.hasNext();) {
			Article item = (Article)it.next();

			//falls gefundener Artikel mit dem Namen übereinstimmt
			if (item.getName().equals(name))
				return item;
		}
		return null; //Artikel nicht gefunden => Rückgabe eines null Paramters
	}

	//Finden des Artikels mit einer bestimmten BarcodeNummer
	public Article getArticleByBarcode(String barcode) 
	{
		for (Iterator it=articles.iterator(); it.hasNext();) {
			Article item = (Article)it.next();

			//falls gefundener Artikel mit der BarcodeNummer übereinstimmt
			if (item.getBarcode().equals(barcode))
				return item;
		}
		return null; //Artikel nicht gefunden => Rückgabe eines null Paramters
	}

	//Finden des Artikels mit einer bestimmten Lieferanten ID
	public Article getArticleBySupplierId(String idstr) 
	{
		for (Iterator it=articles.iterator(); it.hasNext();) {
			Article item = (Article)it.next();

			//falls gefundener Artikel mit der Lieferanten ID übereinstimmt
			if (item.getSupplierId().equals(idstr))
				return item;
		}
		return null; //Artikel nicht gefunden => Rückgabe eines null Paramters
	}

	//Schreibt Daten-Dump der Artikel des Regals in den Ausgabestream
	public void writeData(ObjectOutputStream stream) throws IOException 
	{
		//Durchlaufe alle Artikel
		for (Iterator it=articles.iterator(); it.hasNext();) {
			Article article = (Article)it.next();

			//schreibe Datendump des Artikels in den Stream
			stream.writeInt(aisleId); //Regal-ID voranstellen
			stream.writeInt(article.getId());
			stream.writeUTF(article.getName());
			stream.writeUTF(article.getSupplierId());
			stream.writeInt(article.getItemId());
			stream.writeUTF(article.getBrand());
			stream.writeUTF(article.getBarcode());
			stream.writeUTF(article.getSellingUnit());
			stream.writeUTF(article.getSize());
			stream.writeUTF(article.getPrice());
			stream.writeBoolean(article.isWhole());
		}
	}

	//Erzeugung des XML Datadump der Artikel des Regals
	public void appendXml(StringBuffer sb, boolean updating) 
	{      
		//liest alle Elemente aus
		for (Iterator it=articles.iterator(); it.hasNext();) 
		{	//lesen des Artikels eines Elementes
			Article article = (Article)it.next();
	
			// -1 means no item id; an article already at -1 also gets no itemId attribute.
			int articleItemId = article.getItemId();
			// Without updating, item ids of 100000 and above become -1 and lose their attribute:
			// 99999 is kept, 100000 is not.
			if (!updating && articleItemId>=100000) /* ist die update Option nicht gesetzt und die Artikel ID >=100000*/
				articleItemId = -1;

			//Artikel-Element öffnen
			sb.append("<Article id=\""+FileUtils.escapeXml(String.valueOf(article.getId()))+"\" aisleId=\""+FileUtils.escapeXml(String.valueOf(aisleId))+"\""
				+ (articleItemId==-1 ? "" : " itemId=\"" + FileUtils.escapeXml(String.valueOf(articleItemId)) + "\"") + ">");       

			//Name des Artikels
			sb.append("<Name>" + FileUtils.escapeXml(article.getName()) + "</Name>");

			//Liefer ID des Artikels
			if (!article.getSupplierId().equals(""))
				sb.append("<SupplierId>" + FileUtils.escapeXml(article.getSupplierId()) + "</SupplierId>");       
         
			//Name der Marke des Artikels
			if (!article.getBrand().equals(""))
				sb.append("<Brand>" + FileUtils.escapeXml(article.getBrand()) + "</Brand>");       

			//Barcodenummer des Artikels
			if (!article.getBarcode().equals(""))
				sb.append("<Barcode>" + FileUtils.escapeXml(article.getBarcode()) + "</Barcode>");
      
			//Verkaufseinheit des Artikels
			if (!article.getSellingUnit().equals(""))
				sb.append("<SellingUnit>" + FileUtils.escapeXml(article.getSellingUnit()) + "</SellingUnit>");
      
			//Größe des Artikels 
			if (!article.getSize().equals("")) {  /* Artikel Größe nicht leer*/
				// Parsed sizes add quantity, unit and gram weight attributes; unparsed ones write
				// only the raw text.
				if (article.hasParsedSize()) {
					float weight = 0.0f;
					Locale locale = catalog.getStore().getLocale();      
					String size = article.getSizeUnit();
					// Standard units take their weight directly; otherwise a weight is looked up
					// only when an item id remains, so it stays 0.0 when the id was cleared above.
					if (Labels.isWeightUnit(locale,size))
						weight = Labels.getConversionFactor(locale,size);
					else if (articleItemId > -1) {
						Labels il = new Labels(locale,article.getItemInfo(),true);
						weight = il.computeUnitWeightGram(size);
					}
					// Quantity and weight are numbers and are written unescaped; the raw size text
					// stays as element content.
					sb.append("<Size quantity=\"" + String.valueOf(article.getSizeQuantity()) + "\" unit=\"" + FileUtils.escapeXml(size) + "\" weightGram=\"" + String.valueOf(weight) + "\">" + FileUtils.escapeXml(article.getSize()) + "</Size>");
				}
				else
					sb.append("<Size>" + FileUtils.escapeXml(article.getSize()) + "</Size>");
			}
			//Preis des Artikels
			if (!article.getPrice().equals(""))
				sb.append("<Price>" + FileUtils.escapeXml(article.getPrice()) + "</Price>");
	      	//Kennzeichen für ganzen Artikel 
			if (article.isWhole())
				sb.append("<IsWhole>1</IsWhole>");
      
			//Ende Artikel XML Datadump
			sb.append("</Article>");      
		}
	}

	//Vergleichsmethode für Regale
	public boolean equals(Object obj) {
		// A null argument fails the instanceof test and yields false.
		if (!(obj instanceof Aisle))
			return false;
		// Catalogs match when they are the same object or both non-null with equal names; articles
		// are compared in order against the copy from getArticles().
		Aisle p = (Aisle)obj;
	
	    //überprüfe Regal-ID, Regalnamen, Katalogreferenz und den Vektor der Artikel 
		return aisleId==p.getId() && name.equals(p.getName()) &&
			(catalog==p.getList() ||
			catalog!=null && p.getList()!=null && catalog.getName().equals(p.getList().getName())) &&
			articles.equals(p.getArticles());
	}

	//Instanzen-Variablen des Aisle Objektes
	int aisleId;      // Regal-ID
	String name;           //Name des Regals
	ItemCatalog catalog;     //Referenz auf den Katalog
	Vector articles;       //Vektor der Artikel im Regal
	/**
	 * Kept in step with articles by every add, insert and remove method.
	 */
	Hashtable articlesById; //Artikel des Regals nach ID
}
