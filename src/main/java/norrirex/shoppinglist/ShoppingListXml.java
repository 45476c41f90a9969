/*
 * Converts a shopping list between a Template tree, a flat Hashtable of ShoppingItem entries and
 * XML. buildItemMap collects the items of a Template that have a quantity added under the keys
 * "comment", "I<id>", "V<pos>" and "L<list>V<pos>". readList parses the same keys back from XML,
 * and applyItems writes them onto a Template. writeList emits the map entries, then a GroceryList
 * of Supermarket, Aisle and Article elements built from a deep copy of the template with the map
 * applied. mergeLists and its helpers combine three maps by adding and subtracting quantities per
 * unit inside "|"-separated comment strings, and renumberItems rewrites keys after ids change.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ShoppingListXml {
	/**
	 * readList prepends this declaration to the text it parses; writeList does not write one
	 * itself.
	 */
	static public String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n";
	/**
	 * The English locale fixes '.' as the decimal sign whatever the default locale is, matching
	 * the Locale.ENGLISH parsing in mergeItems and subtractItems.
	 */
	static public NumberFormat quantityFormat = NumberFormat
			.getNumberInstance(Locale.ENGLISH);
	static public NumberFormat priceFormat = NumberFormat
			.getNumberInstance(Locale.ENGLISH);
	static {
		// Quantities show 0 to 3 decimals without grouping, so 2.0 prints "2", 1234.5 prints
		// "1234.5" and 0.12345 prints "0.123". Prices always show exactly 2 decimals, so 6 prints
		// "6.00".
		quantityFormat.setMinimumFractionDigits(0);
		quantityFormat.setMaximumFractionDigits(3);
		quantityFormat.setGroupingUsed(false);
		priceFormat.setMinimumFractionDigits(2);
		priceFormat.setMaximumFractionDigits(2);
		priceFormat.setGroupingUsed(false);
	}

	/**
	 * Builds the map that readList parses back and applyItems restores. The "comment" entry is
	 * put only for a comment that is not empty, as writeList writes it and readList reads it, so
	 * a.getComments() must not be null. Only items with isQuantityAdded() get an entry.
	 */
	static public Hashtable buildItemMap(Template a) {
		CategoryNode c;
		ShoppingItem2 it;
		Hashtable vals = new Hashtable();
		if (!a.getComments().equals(""))
			vals.put("comment", a.getComments());
		// Each child of the template is cast to CategoryNode and each grandchild to ShoppingItem2,
		// so any other node type at those depths fails with a ClassCastException.
		for (int i = 0; i < a.getChildCount(); i++) {
			c = (CategoryNode) a.getChildAt(i);
			for (int j = 0; j < c.getChildCount(); j++) {
				it = (ShoppingItem2) c.getChildAt(j);
				if (it.isQuantityAdded()) {
					if (it instanceof IngredientTreeNode) {
						// In a CopyableTreeNode category the key is the plain child index, so the
						// third child gives "V2".
						if (c instanceof CopyableTreeNode)
							vals.put("V" + String.valueOf(j), new ShoppingItem(
									it));
						else {
							// The position counts from the start of the reserved block at the end
							// of the category. With 5 children and 2 reserved, child 3 gives
							// "L<id>V0" and child 4 gives "L<id>V1".
							vals
									.put("L" + String.valueOf(c.getId())
											+ "V"
											+ String.valueOf(j
													- c.getChildCount()
													+ c.getReservedCount()),
											new ShoppingItem(it));
						}
					} else
						vals.put("I" + String.valueOf(it.getId()),
								new ShoppingItem(it));
				}
			}
		}
		return vals;
	}

	/**
	 * Writes the map entries first, so readList can rebuild the map from the Item elements. The
	 * GroceryList after them is a rendering of the template with the map applied, and readList
	 * does not read it. The output has no XML declaration.
	 */
	static public void writeList(Template a, Hashtable vals, Writer w)
			throws IOException {
		String s;
		w.write("<ShoppingList>\n");
		// Hashtable enumeration order is unspecified, so the order of the entry elements can
		// change between runs for the same map.
		for (Enumeration e1 = vals.keys(); e1.hasMoreElements();) {
			s = (String) e1.nextElement();
			// The comment is written as SLComment. Every other value is cast to ShoppingItem and
			// writes its own XML.
			if (s.equals("comment")) {
				s = (String) vals.get(s);
				if (!s.equals("")) {
					w.write("<SLComment>" + FileUtils.escapeXml(s)
							+ "</SLComment>\n");
				}
				continue;
			}
			ShoppingItem v = (ShoppingItem) vals.get(s);
			w.write(v.toXml() + "\n");
		}
		// applyItems starts by clearing the template it is given, so it runs on the copy returned
		// by copyDeep instead of on a.
		Template b = (Template) a.copyDeep();
		applyItems(b, vals);
		// The preorder walk below yields a Supermarket-level node before its aisles, and each
		// aisle before its articles. The nesting of the written elements follows from that order.
		DefaultMutableTreeNode r = (DefaultMutableTreeNode) new ShoppingTreeModel(
				b, null).getRoot();
		DefaultMutableTreeNode t;
		ItemSnapshot item;
		Article detail;
		ShoppingItem2 it;
		CategoryNode c;
		// These flags record which Supermarket and Aisle elements are still open. isArticleOpen
		// tracks the Aisle element, since Article elements are closed where they are written.
		boolean isSupermarketOpen = false;
		boolean isArticleOpen = false;
		w.write("<GroceryList>\n");
		for (Enumeration e = r.preorderEnumeration(); e.hasMoreElements();) {
			t = (DefaultMutableTreeNode) e.nextElement();
			// The first matching type in this chain decides how a node is written. A
			// Supermarket-level node first closes any open Aisle and Supermarket. An Aisle-level
			// node closes only an open Aisle.
			if (t.getUserObject() instanceof ItemSnapshot) {
				if (isArticleOpen) {
					w.write("</Aisle>\n");
					isArticleOpen = false;
				}
				if (isSupermarketOpen) {
					w.write("</Supermarket>\n");
					isSupermarketOpen = false;
				}
				item = (ItemSnapshot) t.getUserObject();
				isSupermarketOpen = true;
				w.write("<Supermarket id='" + item.getKey() + "'>\n");
				w
						.write("<SupermarketName>"
								+ FileUtils.escapeXml(item.getName())
								+ "</SupermarketName>\n");
			} else if (t.getUserObject() instanceof SavedItem) {
				if (isArticleOpen) {
					w.write("</Aisle>\n");
					isArticleOpen = false;
				}
				SavedItem sup = (SavedItem) t.getUserObject();
				isArticleOpen = true;
				w.write("<Aisle id='" + sup.getAmount() + "'>\n");
				w.write("<AisleName>" + FileUtils.escapeXml(sup.getName())
						+ "</AisleName>\n");
			} else if (t.getUserObject() instanceof Article) {
				detail = (Article) t.getUserObject();
				w
						.write("<Article id='" + detail.getId()
								+ "' isWhole='"
								+ (detail.isWhole() ? "1" : "0") + "'>\n");
				w.write("<ArticleName>"
						+ FileUtils.escapeXml(detail.getName())
						+ "</ArticleName>\n");
				if (!detail.getBrand().equals("")) {
					w.write("<ArticleBrand>"
							+ FileUtils.escapeXml(detail.getBrand())
							+ "</ArticleBrand>\n");
				}
				if (!detail.getSize().equals("")) {
					w.write("<ArticleSize>"
							+ FileUtils.escapeXml(detail.getSize())
							+ "</ArticleSize>\n");
				}
				if (!detail.getBarcode().equals("")) {
					w.write("<ArticleBarcode>"
							+ FileUtils.escapeXml(detail.getBarcode())
							+ "</ArticleBarcode>\n");
				}
				if (!detail.getSupplierId().equals("")) {
					w.write("<ArticleSupplierId>"
							+ FileUtils.escapeXml(detail.getSupplierId())
							+ "</ArticleSupplierId>\n");
				}
				// The item is looked up in the applied copy b, not in a. It supplies both the
				// quantity computation and the ArticleComment text.
				it = b.findItemById(detail.getItemId());
				float val = ShoppingList.getDatabase().computeQuantity(it,
						detail);
				// A computed quantity of zero leaves out the ArticleQuantity element.
				if (val != 0) {
					w.write("<ArticleQuantity>"
							+ FileUtils.escapeXml(ListFormatter.formatAmount(val))
							+ "</ArticleQuantity>\n");
				}
				if (!detail.getSellingUnit().equals("")) {
					w.write("<ArticleSellingUnit>"
							+ FileUtils.escapeXml(detail.getSellingUnit())
							+ "</ArticleSellingUnit>\n");
				}
				if (!detail.getPrice().equals("")) {
					w.write("<ArticlePrice>"
							+ FileUtils.escapeXml(detail.getPrice())
							+ "</ArticlePrice>\n");
				}
				if (!it.getQuantities().equals("")) {
					w.write("<ArticleComment>"
							+ FileUtils.escapeXml(it.getQuantities())
							+ "</ArticleComment>\n");
				}
				w.write("</Article>\n");
			} else if (t.getUserObject() instanceof Template) {
				if (isArticleOpen) {
					w.write("</Aisle>\n");
					isArticleOpen = false;
				}
				if (isSupermarketOpen) {
					w.write("</Supermarket>\n");
					isSupermarketOpen = false;
				}
				// The template itself becomes a Supermarket marked isMain='1' with no id
				// attribute, unlike the ItemSnapshot case.
				Template list = (Template) t.getUserObject();
				isSupermarketOpen = true;
				w.write("<Supermarket isMain='1'>\n");
				w.write("<SupermarketName>"
						+ FileUtils.escapeXml(list.getName())
						+ "</SupermarketName>\n");
			} else if (t.getUserObject() instanceof CategoryNode) {
				if (isArticleOpen) {
					w.write("</Aisle>\n");
					isArticleOpen = false;
				}
				c = (CategoryNode) t.getUserObject();
				isArticleOpen = true;
				w.write("<Aisle id='" + String.valueOf(c.getId()) + "'>\n");
				w.write("<AisleName>" + FileUtils.escapeXml(c.getName())
						+ "</AisleName>\n");
			} else if (t.getUserObject() instanceof ShoppingItem2) {
				it = (ShoppingItem2) t.getUserObject();
				w.write("<Article id='" + String.valueOf(it.getId()) + "'>\n");
				w.write("<ArticleName>"
						+ FileUtils.escapeXml(it.getSortName())
						+ "</ArticleName>\n");
				// Quantity and unit are written only when the parsed amount has a unit and a
				// non-zero value. A price needs this too, plus a non-empty effective cost and a
				// non-zero conversion factor.
				Amount amount = it.parseQuantity();
				if (amount != null && amount.getUnit()!=null && (amount.getValue() != 0)) {
					w.write("<ArticleQuantity>"
							+ FileUtils.escapeXml(quantityFormat.format(amount
									.getValue())) + "</ArticleQuantity>\n");
					w.write("<ArticleSellingUnit>"
							+ FileUtils.escapeXml(amount
									.getUnit())
							+ "</ArticleSellingUnit>\n");
					if (!it.getEffectiveCost().equals("")) {
						float price = (float) new Labels(a
								.getLocale(), it, false).conversionFactor(it
								.getEffectiveCostUnit(), amount
								.getUnit(), 0);
						if (price != 0) {
							// The factor from conversionFactor is scaled by cost per cost quantity.
							// Example: factor 2, cost "1.50" and quantity "0.5" give 6.00. Both
							// strings must parse as floats.
							price = price * Float.parseFloat(it
									.getEffectiveCost())
									/ Float.parseFloat(it
											.getEffectiveCostQuantity());
							w.write("<ArticlePrice>"
									+FileUtils.escapeXml(priceFormat.format(price))
									+ "</ArticlePrice>\n");
						}
					}
				}
				if (!it.getQuantities().equals("")) {
					w
							.write("<ArticleComment>"
									+ FileUtils.escapeXml(it.getQuantities())
									+ "</ArticleComment>\n");
				}
				w.write("</Article>\n");
			}
		}
		// Closes whatever is still open after the last node, keeping Aisle inside Supermarket.
		if (isArticleOpen) {
			w.write("</Aisle>\n");
		}
		if (isSupermarketOpen) {
			w.write("</Supermarket>\n");
		}
		w.write("</GroceryList>\n");
		w.write("</ShoppingList>\n");
	}

	static public String toXmlString(Template a, Hashtable vals)
			throws IOException {
		StringWriter s = new StringWriter();
		writeList(a, vals, s);
		return s.toString();
	}

	/**
	 * Runs a SAX pass over the text and returns what TextExportHandler collects from it. Parser
	 * and handler are created on each call, so nothing carries over between calls.
	 */
	static public String parseXmlText(String text) throws IOException,
			ParserConfigurationException, SAXException {
		TextExportHandler handler = new TextExportHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// no external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser saxParser = factory.newSAXParser();
		BufferedReader reader = new BufferedReader(new StringReader(text));
		saxParser.parse(new InputSource(reader), handler);
		reader.close();
		return handler.getText();
	}

	/**
	 * Parses XML in the form written by writeList into the map built by buildItemMap. Only direct
	 * Item children of the root produce entries. Parse errors, a wrong root tag and unparsable
	 * numbers are all rethrown unchecked through sneakyThrow.
	 */
	static public Hashtable readList(String answer) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		InputSource inputSource;
		Hashtable vals = new Hashtable();
		try {
			// no external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder = factory.newDocumentBuilder();
			// The input must not start with its own XML declaration, because a second declaration
			// after the prepended header does not parse.
			inputSource = new InputSource(new StringReader(xmlHeader + answer));
			Document doc = builder.parse(inputSource);
			Element rootElement = doc.getDocumentElement();
			if (!rootElement.getTagName().equals("ShoppingList")) {
				throw new Exception("Unknown tag in shopping list XML root: "
						+ rootElement.getTagName());
			}
			// getElementsByTagName searches the whole tree and the first SLComment wins. An
			// SLComment with no text has no child node, so reading it fails and the failure is
			// rethrown. writeList never writes an empty one.
			if (rootElement.getElementsByTagName("SLComment").getLength() > 0) {
				vals.put("comment", rootElement
						.getElementsByTagName("SLComment").item(0)
						.getChildNodes().item(0).getNodeValue());
			}
			NodeList nodes = rootElement.getChildNodes();
			Element element;
			int listId;
			boolean isLocked;
			String text;
			int position;
			int itemId;
			int articleId;
			String comment;
			String stamp;
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element) {
					element = (Element) nodes.item(i);
					// Defaults are reset for every Item, so a missing child element never inherits
					// the previous Item's value.
					listId = -1;
					text = null;
					itemId = -1;
					position = -1;
					comment = "";
					stamp = "";
					articleId = -1;
					isLocked = false;
					if (element.getTagName().equals("Item")) {
						if (element.getElementsByTagName("ItemListId")
								.getLength() > 0) {
							listId = Integer.parseInt(element
									.getElementsByTagName("ItemListId").item(0)
									.getChildNodes().item(0).getNodeValue());
						}
						if (element.getElementsByTagName("Text").getLength() > 0) {
							// An element present but empty has no text node, so the caught failure
							// leaves text as "". That differs from null, which means the element
							// is absent. Comment and SupermarketId behave the same but default to
							// "".
							text = "";
							try {
								text = element.getElementsByTagName("Text")
										.item(0).getChildNodes().item(0)
										.getNodeValue();
							} catch (Exception e) {
							}
						}
						if (element.getElementsByTagName("Position")
								.getLength() > 0) {
							// Unlike Text, an empty or non-numeric Position, ItemListId or ItemId
							// is not caught, and the whole read fails.
							position = Integer.parseInt(element
									.getElementsByTagName("Position").item(0)
									.getChildNodes().item(0).getNodeValue());
						}
						if (element.getElementsByTagName("ItemId")
								.getLength() > 0) {
							itemId = Integer.parseInt(element
									.getElementsByTagName("ItemId").item(0)
									.getChildNodes().item(0).getNodeValue());
						}
						if (element.getElementsByTagName("Comment")
								.getLength() > 0) {
							comment = "";
							try {
								comment = element.getElementsByTagName(
										"Comment").item(0).getChildNodes()
										.item(0).getNodeValue();
							} catch (Exception e) {
							}
						}
						if (element.getElementsByTagName("SupermarketId")
								.getLength() > 0) {
							stamp = "";
							try {
								stamp = element.getElementsByTagName(
										"SupermarketId").item(0).getChildNodes()
										.item(0).getNodeValue();
							} catch (Exception ex) {
							}
						}
						if (element.getElementsByTagName("ArticleId")
								.getLength() > 0) {
							articleId = -1;
							isLocked = false;
							try {
								Element nd = (Element) element
										.getElementsByTagName("ArticleId")
										.item(0);
								// A missing isLocked attribute comes back from DOM as "", which
								// gives false. A failure parsing the ArticleId text leaves
								// articleId at -1, but any isLocked already read is kept.
								String lock = nd.getAttribute("isLocked");
								if (lock != null) {
									isLocked = lock.equals("1");
								}
								articleId = Integer.parseInt(nd
										.getChildNodes().item(0).getNodeValue());
							} catch (Exception ex) {
							}
						}
						// The key shape follows which ids were present. ItemListId 4 with Position
						// 2 gives "L4V2", Position 2 alone gives "V2", and otherwise the key is
						// "I" plus ItemId, or "I-1" when ItemId is missing. A repeated key keeps
						// the later Item.
						if (listId > -1)
							vals.put("L" + String.valueOf(listId) + "V"
									+ String.valueOf(position),
									new ShoppingItem(listId, position, text,
											comment, stamp, articleId, isLocked));
						else if (position > -1) {
							vals.put("V" + String.valueOf(position),
									new ShoppingItem(position, text, comment,
											stamp, articleId, isLocked));
						} else {
							vals.put("I" + String.valueOf(itemId),
									new ShoppingItem(itemId, comment, stamp,
											articleId, isLocked));
						}
					}
				}
			}
		} catch (Throwable th) {
			// The throw keyword tells the compiler this branch ends. sneakyThrow itself always
			// throws the original throwable.
			throw sneakyThrow(th);
		}
		return vals;
	}

	/**
	 * Two maps match when they have the same keys and each pair of values is equal by equals.
	 */
	static public boolean sameContent(Hashtable teObj, Hashtable teFile) {
		Object obj1, obj2;
		String s;
		// With equal sizes, finding every teObj key in teFile proves the key sets are identical.
		if (teObj.size() != teFile.size())
			return false;
		for (Enumeration en1 = teObj.keys(); en1.hasMoreElements();) {
			s = (String) en1.nextElement();
			if (!teFile.containsKey(s))
				return false;
			obj1 = teObj.get(s);
			obj2 = teFile.get(s);
			if (!obj2.equals(obj1))
				return false;
		}
		return true;
	}

	/**
	 * Replaces the contents of b with the map. "I" keys update an existing item found by id. "L"
	 * and "V" keys fill reserved slots, creating them as needed. Keys whose item or category is
	 * not found are skipped.
	 */
	static public void applyItems(Template b, Hashtable vals) {
		b.clearContents();
		String key;
		int x, y;
		ShoppingItem item;
		ShoppingItem2 ite;
		CategoryNode c;
		for (Enumeration e1 = vals.keys(); e1.hasMoreElements();) {
			key = (String) e1.nextElement();
			// "comment" must be handled first, because it starts with neither "I" nor "L" and
			// would otherwise be parsed as a "V" key.
			if (key.equals("comment")) {
				b.setComments((String) vals.get(key));
				continue;
			}
			item = (ShoppingItem) vals.get(key);
			if (key.startsWith("I")) {
				x = Integer.parseInt(key.substring(1));
				ite = b.findItemById(x);
				if (ite != null)
					item.applyTo(ite);
			} else {
				c = null;
				x = -1;
				// The list id is the text between "L" and the first "V", so "L12V3" gives category
				// 12 and slot 3. Plain "V" keys go to the additional item list.
				if (key.startsWith("L")) {
					x = Integer.parseInt(key.substring(1, key.indexOf("V")));
					y = Integer.parseInt(key.substring(key.indexOf("V") + 1));
					c = b.findCategoryById(x);
				} else {
					y = Integer.parseInt(key.substring(1));
					c = b.getAdditionalItemList();
				}
				if (c != null) {
					// Blank items are added while the reserved count is at most y, so slot y
					// exists before it is indexed.
					while (c.getReservedCount() <= y) {
						c.addItem(false, "", "");
					}
					// Slot y counts from the start of the reserved block at the end. With 5
					// children and 2 reserved, y = 1 selects child 4, the inverse of the index
					// used in buildItemMap.
					ite = (ShoppingItem2) c.getItem(c.getChildCount()
							- c.getReservedCount() + y);
					item.applyTo(ite);
				}
			}
		}
		// Runs once after all entries, not after each one.
		b.refreshAllCategories();
	}

	/**
	 * Each vector holds int[]{oldId, newId} pairs. Categories rename "L" keys, so {3,7} turns
	 * "L3V1" into "L7V1", and items rename "I" keys. Pairs are applied in order, so {3,7} followed
	 * by {7,9} moves "L3V1" to "L9V1". An existing key with the new name is overwritten. Null
	 * vectors are skipped.
	 */
	static public boolean renumberItems(Hashtable teObj,
			Vector renumberedCategories, Vector renumberedItems) {
		String key, key2;
		ShoppingItem obj2;
		boolean isApplied = false;
		int k1;
		if (renumberedCategories != null) {
			for (Enumeration e = renumberedCategories.elements(); e
					.hasMoreElements();) {
				int[] pair = (int[]) e.nextElement();
				for (Enumeration e_ = teObj.keys(); e_.hasMoreElements();) {
					key = (String) e_.nextElement();
					if (key.startsWith("L")) {
						k1 = Integer
								.parseInt(key.substring(1, key.indexOf("V")));
						if (k1 == pair[0]) {
							key2 = "L" + String.valueOf(pair[1])
									+ key.substring(key.indexOf("V"));
							obj2 = (ShoppingItem) teObj.get(key);
							teObj.remove(key);
							teObj.put(key2, obj2);
							isApplied = true;
						}
					}
				}
			}
		}
		if (renumberedItems != null) {
			for (Enumeration e = renumberedItems.elements(); e
					.hasMoreElements();) {
				int[] pair = (int[]) e.nextElement();
				for (Enumeration e_ = teObj.keys(); e_.hasMoreElements();) {
					key = (String) e_.nextElement();
					if (key.startsWith("I")) {
						k1 = Integer.parseInt(key.substring(1));
						if (k1 == pair[0]) {
							key2 = "I" + String.valueOf(pair[1]);
							obj2 = (ShoppingItem) teObj.get(key);
							teObj.remove(key);
							teObj.put(key2, obj2);
							isApplied = true;
						}
					}
				}
			}
		}
		// True when at least one key was renamed.
		return isApplied;
	}

	/**
	 * Merges maps per key over the union of keys. When branch lacks a key, base and ancestor are
	 * summed. When branch has it, branch's quantities are subtracted from what the other side
	 * kept. Entries left with an empty comment after such a subtraction are dropped.
	 */
	static public Hashtable mergeLists(Hashtable base, Hashtable ancestor,
			Hashtable branch) {
		Hashtable out = new Hashtable();
		ShoppingItem a, b, base_a, sh;
		Vector keys = new Vector();
		String key, t;
		for (Enumeration e = base.keys(); e.hasMoreElements();) {
			keys.add(e.nextElement());
		}
		for (Enumeration e = ancestor.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			if (!keys.contains(key))
				keys.add(key);
		}
		for (Enumeration e = branch.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			if (!keys.contains(key))
				keys.add(key);
		}
		for (Enumeration e = keys.elements(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			// The comment is merged as text, and an empty result is left out of the map.
			if (key.equals("comment")) {
				t = mergeComments((String) base.get(key), (String) ancestor
						.get(key), (String) branch.get(key));
				if (!t.equals(""))
					out.put("comment", t);
				continue;
			}
			base_a = (ShoppingItem) base.get(key);
			a = (ShoppingItem) ancestor.get(key);
			b = (ShoppingItem) branch.get(key);
			// Hashtable holds no null values, so a key from the union exists in at least one map.
			// Here that is base or ancestor.
			if (b == null) {
				if (base_a == null) {
					out.put(key, a);
					continue;
				}
				if (a == null) {
					out.put(key, base_a);
					continue;
				}
				out.put(key, mergeItems(base_a, a));
			} else { // b!=null
				// An item present in branch but missing from one side survives only as what
				// remains after subtracting branch's quantities. For example, "3 U" in ancestor
				// minus "1 U" in branch keeps "2 U", while "1 U" minus "1 U" keeps just "U".
				if (base_a == null) {
					if (a != null) {
						sh = subtractItems(a, b, true);
						if ((sh != null) && !sh.getComment().equals("")) {
							out.put(key, sh);
						}
					}
					continue;
				}
				if (a == null) {
					if (base_a != null) {
						sh = subtractItems(base_a, b, true);
						if ((sh != null) && !sh.getComment().equals("")) {
							out.put(key, sh);
						}
					}
					continue;
				}

				// here all items are non-null
				if (b.equals(base_a)) {
					// If branch equals base, only ancestor changed, so ancestor's entry is taken.
					// The next test is the mirror case.
					out.put(key, a);
					continue;
				}
				if (b.equals(a)) {
					out.put(key, base_a);
					continue;
				}

				// Both sides differ from branch. The quantities of base_a and a are summed, and
				// branch's quantities are taken off once. Purge is
				// false here, so zero lines stay.
				sh = subtractItems(mergeItems(base_a, a), b,
						false);
				if (sh != null) {
					out.put(key, sh);
				}
			}
		}
		return out;
	}

	/**
	 * Returns a clone of a whose comment adds b's quantities unit by unit. Parts of b whose unit
	 * is not in a are appended. For example, parts "2 U | 1 W" plus "0.5 U" give "2.5 U | 1 W".
	 */
	static private ShoppingItem mergeItems(ShoppingItem a, ShoppingItem b) {
		ShoppingItem sh = (ShoppingItem) a.clone();
		// The supermarket id, article id and lock flag are copied together from b, and only when a
		// has no supermarket id.
		if (sh.getSupermarketId().equals("")) {
			sh.setSupermarketId(b.getSupermarketId());
			sh.setArticleId(b.getArticleId());
			sh.setLocked(b.isLocked());
		}
		String[] values = FileUtils.split(b.getComment(), '|');
		if (b.getComment().equals(""))
			values = new String[] { "" };
		String[] comps;
		double v1;
		String unit;
		double v2;
		boolean hadUnit;
		String origQ;
		QuantityParser parser = new QuantityParser();
		for (int q = 0; q < values.length; q++) {
			parser.parse(values[q], Locale.ENGLISH);
			v1 = parser.getValue();
			unit = parser.getUnit();
			hadUnit = false;
			origQ = sh.getComment();
			comps = FileUtils.split(origQ, '|');
			if (origQ.equals(""))
				comps = new String[] { "" };
			// Only the first part with the same unit receives the value, and hadUnit stops the
			// search there.
			for (int j = 0; j < comps.length && !hadUnit; j++) {
				parser.parse(comps[j], Locale.ENGLISH);
				v2 = parser.getValue();
				String unit2 = parser.getUnit();
				if (unit2.equals(unit)) {
					v2 += v1;
					hadUnit = true;
					// A sum of exactly zero keeps just the unit text, without a number.
					if (v2 != 0)
						comps[j] = quantityFormat.format(v2) + " " + unit2;
					else
						comps[j] = unit2;
				}
			}
			if (hadUnit) {
				// update the comment
				String stamp = "";
				for (int j = 0; j < comps.length; j++) {
					stamp += " | " + comps[j].trim();
				}
				// The loop puts " | " before every part, so the first separator is cut off. A
				// stamp shorter than that is left as it is.
				if (stamp.length() >= " | ".length()) {
					stamp = stamp.substring(" | ".length());
				}
				origQ = stamp;
			} else
				origQ += " | " + values[q];
			sh.setComment(origQ);
		}
		return sh;
	}

	/**
	 * Returns a clone of a with b's quantities taken off per unit. Parts of b whose unit a lacks
	 * are ignored, unlike in mergeItems.
	 */
	static private ShoppingItem subtractItems(ShoppingItem a, ShoppingItem b,
			boolean purge) {
		ShoppingItem sh = (ShoppingItem) a.clone();
		String[] values = FileUtils.split(b.getComment(), '|');
		if (b.getComment().equals(""))
			values = new String[] { "" };
		String[] comps;
		double v1;
		String unit;
		double v2;
		QuantityParser parser = new QuantityParser();
		for (int q = 0; q < values.length; q++) {
			boolean hadUnit = false;
			// Index of the one part to drop from the rebuilt comment. -1 drops nothing.
			int noMoreRequired = -1;
			parser.parse(values[q], Locale.ENGLISH);
			v1 = parser.getValue();
			unit = parser.getUnit();
			String origQ = sh.getComment();
			comps = FileUtils.split(origQ, '|');
			if (origQ.equals(""))
				comps = new String[] { "" };
			for (int j = 0; j < comps.length && !hadUnit; j++) {
				parser.parse(comps[j], Locale.ENGLISH);
				v2 = parser.getValue();
				String unit2 = parser.getUnit();
				if (unit2.equals(unit)) {
					v2 -= v1;
					hadUnit = true;
					// A positive remainder rewrites the part. A negative one drops it, so "1 U"
					// minus "5 U" removes the part and can leave an empty comment, which
					// mergeLists then discards.
					if (v2 > 0) {
						comps[j] = quantityFormat.format(v2) + " " + unit2;
					} else if (v2 < 0) {
						noMoreRequired = j;
					} else {
						// A remainder of exactly zero keeps the bare unit. A part without a unit
						// is dropped only when purge is set.
						if (unit2.equals("") && (v2 == 0) && purge)
							noMoreRequired = j;
						comps[j] = unit2;
					}
				}
			}
			// The comment is rebuilt only when a unit matched, so an unmatched part leaves sh
			// unchanged.
			if (hadUnit) {
				// update the comment
				String stamp = "";
				for (int j = 0; j < comps.length; j++) {
					if (j != noMoreRequired)
						stamp += " | " + comps[j].trim();
				}
				if (stamp.length() >= " | ".length()) {
					stamp = stamp.substring(" | ".length());
				}
				origQ = stamp;
				sh.setComment(origQ);
			}
		}
		return sh;
	}

	/**
	 * A null base or ancestor yields the other side, or "" when both are null. Otherwise the two
	 * texts are joined by a newline. When both start with branch, that prefix appears once: branch
	 * "buy", base "buy milk" and ancestor "buy eggs" give "buy", a newline, then " milk eggs".
	 */
	public static String mergeComments(String base, String ancestor,
			String branch) {
		if (base == null) {
			if (ancestor == null)
				return "";
			else
				return ancestor;
		}
		if (ancestor == null) {
			if (base == null)
				return "";
			else
				return base;
		}
		if (branch == null)
			return base + "\n" + ancestor;
		if (!(base.startsWith(branch) && ancestor.startsWith(branch)))
			return base + "\n" + ancestor;
		else {
			String firstPart = branch;
			return firstPart + '\n' + base.substring(branch.length())
					+ ancestor.substring(branch.length());
		}
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	static private <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// At a call site whose method declares no checked exceptions, T is inferred as
		// RuntimeException. The cast is erased, so the original checked throwable leaves the
		// method unchanged.
		throw (T) thrown;
	}

}
