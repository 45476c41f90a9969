/*
 * Builds a SyncRequest from a server reply document. Status elements fill the reply's fields, and
 * action elements become request objects added to the ValidatorChain at the current depth of
 * resultStack. When the reply closes, the bottom chain becomes the reply's handler. Nested
 * prompts, questions, switches, dialogs and result actions use fixed-size arrays indexed by
 * counters that start at -1. Each is limited to maxNested levels, and going past that throws
 * SAXException. For text elements, the start tag resets textBuffer, characters appends to it and
 * the end tag reads it. Record and item elements collect sync data into syncRecords.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RecipeXmlHandler extends DefaultHandler {
	/**
	 * Size of every nesting array; any counter reaching it aborts the parse.
	 */
	public final int maxNested = 5;
	
	/**
	 * One shared action placed on actionStack whenever a prompt_result or question_result opens. A
	 * returnaspar or switch ending inside that result replaces it.
	 */
	public static final SwitchHandler defaultAction = new DefaultSwitchHandler();
	
	//Stacks
	ValidatorChain[] resultStack = new ValidatorChain[maxNested];
	/**
	 * actionStack[resultIndex] is the action being built for the innermost open prompt_result or
	 * question_result.
	 */
	SwitchHandler[] actionStack = new SwitchHandler[maxNested];
    int resultIndex = -1;
    /**
     * Indexes resultStack. A reply start sets it to 0, each switch_case end pushes a fresh chain,
     * and a switch end pops one or two chains.
     */
    int depth = -1;
    
	//Response variables
    SyncRequest reply = null;
    /**
     * Stays -1 when status_id is absent or not a number.
     */
    int statusId;
	String status;
	String statusMessage;
	
	//Prompt variables
    String[] promptTexts = new String[maxNested];
    /**
     * Type per open prompt; STRING unless a prompt_type element overrides it.
     */
    String[] promptTypes = new String[maxNested];
    int promptIndex = -1;
    SwitchHandler[] promptResults = new SwitchHandler[maxNested];
    
    //Question variables
    int questionIndex = -1;
    /**
     * question_option fills the first slot, then the second; a third option overwrites the second.
     */
    String[] questionFirstOption = new String[maxNested];
    String[] questionSecondOption = new String[maxNested];
    String[] questionTexts = new String[maxNested];
    SwitchHandler[] questionResults = new SwitchHandler[maxNested];
    
    //Switch variables
    int switchIndex = -1;
    /**
     * Filled in the same order as question options, by switch_case elements.
     */
    String[] switchFirstCase = new String[maxNested];
    String[] switchSecondCase = new String[maxNested];
    
    //Parameter varibles
    String parameterName;
    String parameterValue;
    
    //Dialog variables
    int dialogIndex = -1;
    /**
     * One vector per open dialog, holding its prompt fields and text items in document order.
     */
    Vector[] dialogPrompts = new Vector[maxNested];

    //Account variables
    String syncId;
    String syncPassword;
    String accountComputerId;
	/**
	 * Replaced by a new vector at each sync, sync_record_list, sync_back or data start; each
	 * record end appends a ConfigOption to it.
	 */
	Vector syncRecords;
	/**
	 * Created at record_index start. Items from sync_item_list and item elements are appended, and
	 * the record end attaches the vector to its record.
	 */
	Vector recordItems;
	String recordId;
	String recordName;
	String recordDisplayName;
	String recordType;
	String recordIsPublic;
	String recordSync;
	String itemName;
	String itemData;
	String syncNumber;
	//Item attributes
	boolean isCreator = false;
	/**
	 * Read from the item element's attributes at its start.
	 */
	String modCompId = null;
	//Computer variables
	String computerName;
	String computerId;
	
	//Text of the current element
    StringBuffer textBuffer = null;
    
    //Events handlers
	public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) throws SAXException {
		//Initialise current element
		String eName = lName; // element name
		// Without namespace awareness the local name is empty, so the qualified name is used.
		if ("".equals(eName))
			eName = qName; // namespaceAware = false
		//Root element
		if (eName.equals("reply")) {
			//Initalise session object
	    	this.depth = 0;
	    	// A reply start resets every counter and places a fresh chain at depth 0. Old array
	    	// contents are left in place but are overwritten on each push.
	    	this.resultStack[depth] = new ValidatorChain();
	    	this.promptIndex = -1;
	    	this.resultIndex = -1;
	    	this.switchIndex = -1;
	    	this.dialogIndex = -1;
	    	this.questionIndex = -1;
	    	
			// Defaults kept unless status, status_message or status_id elements follow.
			this.status = "SUCCESSFUL";
			this.statusMessage = null;
			this.statusId = -1;
		}
		//Response tags
		else if (eName.equals("status"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("status_message"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("status_id"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("simple_dialog"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("simple_dialog_text"))
			textBuffer = new StringBuffer("");
		//Prompt tags
		else if (eName.equals("prompt")) {
	    	// Incremented before the check, so the limit throws before any array write goes out of
	    	// range.
	    	promptIndex++;
	    	if (promptIndex >= maxNested)
	    		throw new SAXException("Too many prompts embedded");
	    	promptTexts[promptIndex] = "";
	    	promptTypes[promptIndex] = "STRING";
	    	promptResults[promptIndex] = null;
		}
		else if (eName.equals("prompt_text"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("prompt_type"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("prompt_result")) {
	    	resultIndex++;
	    	if (resultIndex >= maxNested)
	    		throw new SAXException("Too many result action embedded");
	    	// Default action until a returnaspar or switch inside this result replaces it.
	    	actionStack[resultIndex] = defaultAction;
		}
		else if (eName.equals("returnaspar"))
			textBuffer = new StringBuffer("");
		//Question tags
		else if (eName.equals("question")) {
			// Question push; its options, text and result are cleared for this level.
			questionIndex++;
	    	if (questionIndex >= maxNested)
	    		throw new SAXException("Too many questions embedded");
	    	questionFirstOption[questionIndex] = null;
	    	questionSecondOption[questionIndex] = null;
	    	questionTexts[questionIndex] = "";
	    	questionResults[questionIndex] = null;
		}
		else if (eName.equals("question_option"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("question_text"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("question_result")) {
	    	resultIndex++;
	    	if (resultIndex >= maxNested)
	    		throw new SAXException("Too many result action embedded");
	    	actionStack[resultIndex] = defaultAction;
		}
		//Switch tags
		else if (eName.equals("switch")) {
	    	// Only the case names are pushed here; the case chains are pushed at each switch_case
	    	// end.
	    	switchIndex++;
	    	if (switchIndex >= maxNested)
	    		throw new SAXException("Too many switchs embedded");
	    	switchFirstCase[switchIndex] = null;
	    	switchSecondCase[switchIndex] = null;
		}
		else if (eName.equals("switch_case"))
			textBuffer = new StringBuffer("");
		//Parameter tags
		else if (eName.equals("parameter")) {
			// Name and value default to empty strings if their elements are missing.
			parameterName = "";
			parameterValue = "";
		}
		else if (eName.equals("parameter_name"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("parameter_value"))
			textBuffer = new StringBuffer("");
		//Dialog stats tags
		else if (eName.equals("dialog")) {
			dialogIndex++;
	    	if (dialogIndex >= maxNested)
	    		throw new SAXException("Too many dialogs embedded");
	    	// Collects prompts and text items until this dialog ends.
	    	dialogPrompts[dialogIndex] = new Vector();
		}
		else if (eName.equals("dialog_text"))
			textBuffer = new StringBuffer("");
		//Account tags
		else if (eName.equals("save_account")) {
			// Cleared so a missing child element gives null, not a value from an earlier account.
			syncId = null;
			syncPassword = null;
			accountComputerId = null;
		}
		else if (eName.equals("account_syncid"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("account_password"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("account_compid"))
			textBuffer = new StringBuffer("");
		//Unsynchronize tags
		else if (eName.equals("unsynchronize"))
			textBuffer = new StringBuffer("");
		//Synchronisation tags
		else if (eName.equals("sync"))
			syncRecords = new Vector();
		//Computer tags
		else if (eName.equals("computer")) {
			// Both stay null unless their elements appear; the computer end registers only when
			// both are set.
			computerId = null;
			computerName = null;
		}
		else if (eName.equals("computer_name"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("computer_id"))
			textBuffer = new StringBuffer("");
		//Record tags
		else if (eName.equals("record")) {
			// recordType defaults to "-1" so parseInt at the record end succeeds when record_type
			// is absent; recordIsPublic defaults to "false".
			recordId = null;
			recordName = null;
			recordDisplayName = "";
			recordType = "-1";
			recordSync = null;
			recordIsPublic = "false";
		}
		else if (eName.equals("record_id"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("record_name"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("record_display_name"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("record_type"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("record_is_public"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("record_sync"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("record_index"))
			recordItems = new Vector();
		else if (eName.equals("sync_item_list"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("item")) {
			// SAX gives attributes only at the start tag, so they are read here and used at the
			// item end.
			readItemAttributes(attrs);
			itemData = null;
		}
		else if (eName.equals("item_name"))
			textBuffer = new StringBuffer("");
		else if (eName.equals("item_data"))
			textBuffer = new StringBuffer("");
		//Other synchronise tags
		else if (eName.equals("sync_record_list"))
			syncRecords = new Vector();
		else if (eName.equals("sync_back")) {
			syncRecords = new Vector();
			this.readSyncNumber(attrs);
		}
		else if (eName.equals("data"))
			syncRecords = new Vector();
		else if (eName.equals("result"))
			textBuffer = new StringBuffer("");
	}
	
	private void readSyncNumber(Attributes attr) {
		// getValue returns null when the attribute is missing.
		syncNumber = attr.getValue("syncNb");
	}
	
	private void readItemAttributes(Attributes attr) {
		// isCreator is true only for the exact value "1".
		if ("1".equals(attr.getValue("isCreator")))
			isCreator = true;
		else
			isCreator = false;
		modCompId = attr.getValue("modCompId");
	}
	
	public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
		//Process end of current element
		String eName = sName; // element name
		if ("".equals(eName))
			eName = qName; // namespaceAware = false
		if (eName.equals("reply")) {
			// Built at the end so every status child has been read. Its handler is the depth-0
			// chain, which holds the actions outside any switch.
			reply = new SyncRequest(status, statusId, statusMessage);
			reply.setHandler(resultStack[0]);
		}
		else if (eName.equals("status"))
			this.status = textBuffer.toString();
		else if (eName.equals("status_message"))
			statusMessage = textBuffer.toString();
		else if (eName.equals("status_id")) {
			try {
				// Non-numeric text resets the id to -1 and parsing continues.
				statusId = Integer.parseInt(textBuffer.toString());
			}
			catch (java.lang.NumberFormatException e) {e.printStackTrace(); statusId = -1;}
		}
		else if (eName.equals("simple_dialog")) {
			// textBuffer holds text since its last reset, so with a simple_dialog_text child this
			// is that child's text plus any text after it.
			resultStack[depth].add(new ModalDialogRequest(textBuffer.toString()));
		}
		else if (eName.equals("prompt")) {
			// Needs an enclosing dialog; the field is added to the innermost open dialog, then the
			// prompt level is popped.
			dialogPrompts[dialogIndex].add(new StringOrPasswordField(promptTexts[promptIndex], promptTypes[promptIndex], promptResults[promptIndex]));
			promptIndex--;
		}
		else if (eName.equals("prompt_text"))
			promptTexts[promptIndex] = textBuffer.toString();
		else if (eName.equals("prompt_type"))
			promptTypes[promptIndex] = textBuffer.toString();
		else if (eName.equals("prompt_result")) {
			// The result's action goes to the enclosing prompt, then the result level is popped.
			promptResults[promptIndex] = actionStack[resultIndex];
			resultIndex--;
		}
		else if (eName.equals("returnaspar"))
			actionStack[resultIndex] = new KeyedLookup(textBuffer.toString());
		else if (eName.equals("question")) {
			// The question is added to the chain at the current depth, which is the case chain
			// when inside a switch.
			resultStack[depth].add(new QuestionRequest(questionFirstOption[questionIndex], questionSecondOption[questionIndex], questionTexts[questionIndex], questionResults[questionIndex]));
			questionIndex--;
		}
		else if (eName.equals("question_option")) {
			// The first option fills the first slot, later ones the second.
			if (questionFirstOption[questionIndex] == null)
				questionFirstOption[questionIndex] = textBuffer.toString();
			else
				questionSecondOption[questionIndex] = textBuffer.toString();
		}
		else if (eName.equals("question_text"))
			questionTexts[questionIndex] = textBuffer.toString();
		else if (eName.equals("question_result")) {
			// The result's action goes to the enclosing question, then the result level is popped.
			questionResults[questionIndex] = actionStack[resultIndex];
			resultIndex--;
		}
		else if (eName.equals("switch")) {
			// A switch writes actionStack[resultIndex], so it must sit inside a prompt_result or
			// question_result.
			if (switchSecondCase[switchIndex] == null) {
				// With one case, only its chain was pushed, at depth. It stands as both cases, so any
				// other choice is reported as unknown.
				actionStack[resultIndex] = new StringSwitch(switchFirstCase[switchIndex], resultStack[depth], switchFirstCase[switchIndex], resultStack[depth]);
				depth--;
			}
			else {
				// With two cases, the first case's chain is one level below the second's. For a
				// switch at depth 0 with cases "yes" and "no", the two switch_case ends raise
				// depth to 1 and then 2. This line pairs "yes" with chain 1 and "no" with chain 2,
				// and the two decrements return depth to 0.
				actionStack[resultIndex] = new StringSwitch(switchFirstCase[switchIndex], resultStack[depth - 1], switchSecondCase[switchIndex], resultStack[depth]);
				depth--;
				depth--;
			}
			switchIndex--;
		}
		else if (eName.equals("switch_case")) {
			// After the case name is stored, a fresh chain is pushed, so actions that follow until
			// the next switch_case or switch end go to this case.
			if (switchFirstCase[switchIndex] == null)
				switchFirstCase[switchIndex] = textBuffer.toString();
			else
				switchSecondCase[switchIndex] = textBuffer.toString();
			depth++;
			// The depth limit caps nested switch cases within one reply.
			if (depth >= maxNested)
				throw new SAXException("Too many switchs embedded");
			resultStack[depth] = new ValidatorChain();		
		}
		else if (eName.equals("parameter"))
			resultStack[depth].add(new ParameterRequest(parameterName, parameterValue));
		else if (eName.equals("parameter_name"))
			parameterName = textBuffer.toString();
		else if (eName.equals("parameter_value"))
			parameterValue = textBuffer.toString();
		else if (eName.equals("callback"))
			resultStack[depth].add(new CallbackRequest());
		else if (eName.equals("dialog")) {
			// Adds a ChoiceDialog holding the collected prompts and texts, then pops the dialog
			// level.
			resultStack[depth].add(new ChoiceDialog(dialogPrompts[dialogIndex]));
			dialogIndex--;
		}
		else if (eName.equals("dialog_text"))
			dialogPrompts[dialogIndex].add(new TextPanelItem(textBuffer.toString()));
		else if (eName.equals("save_account"))
			resultStack[depth].add(new SaveAccountRequest(syncId, syncPassword, accountComputerId));
		else if (eName.equals("account_syncid"))
			syncId = textBuffer.toString();
		else if (eName.equals("account_password"))
			syncPassword = textBuffer.toString();
		else if (eName.equals("account_compid"))
			accountComputerId = textBuffer.toString();
		//Synchronisation tags
		else if (eName.equals("sync")) {
			// Cleared after use, so records seen outside a sync list have no vector to join.
			resultStack[depth].add(new VectorQuery(syncRecords));
			syncRecords = null;
		}				
		//Computer tags
		else if (eName.equals("computer")) {
			// Registration happens during parsing, not as a request in the reply.
			if (computerId != null && computerName != null)
				ShoppingList.getSyncManager().registerComputer(computerId, computerName);
		}
		else if (eName.equals("computer_name"))
			computerName = textBuffer.toString();
		else if (eName.equals("computer_id"))
			computerId = textBuffer.toString();
		//Record tags
		else if (eName.equals("record")) {
			// A non-numeric record_type makes parseInt throw NumberFormatException, which ends the
			// parse.
			ConfigOption rec = new ConfigOption(recordId, recordName, recordDisplayName, Integer.parseInt(recordType), recordIsPublic, recordSync);
			rec.setItems(recordItems);
			syncRecords.add(rec);
		}
		else if (eName.equals("record_id"))
			recordId = textBuffer.toString();
		else if (eName.equals("record_name"))
			recordName = textBuffer.toString();
		else if (eName.equals("record_display_name"))
			recordDisplayName = textBuffer.toString();
		else if (eName.equals("record_type"))
			recordType = textBuffer.toString();
		else if (eName.equals("record_is_public"))
			recordIsPublic = textBuffer.toString();
		else if (eName.equals("record_sync"))
			recordSync = textBuffer.toString();
		else if (eName.equals("sync_item_list")) {
			// Each comma-separated name becomes an ItemData with STATE_NONE; "a,b" adds two items.
			String[] items = FileUtils.split(textBuffer.toString(), ',');
			for(int j = 0; j < items.length; j++) {
				ItemData item = new ItemData(items[j], ItemData.STATE_NONE);
				recordItems.add(item);
			}
		}
		else if (eName.equals("item")) {
			ItemData item = new ItemData(itemName, ItemData.STATE_NONE);
			item.setSelected(isCreator);
			item.setLinkName(modCompId);
			// The item_data text is saved into the item; an IOException is wrapped in a
			// SAXException and aborts the parse.
			try {
				item.saveContent(itemData);
			}
			catch (IOException e) {e.printStackTrace(); throw new SAXException(e);}
			recordItems.add(item);
		}
		else if (eName.equals("item_name"))
			itemName = textBuffer.toString();
		else if (eName.equals("item_data"))
			itemData = textBuffer.toString();
		//Sync tags
		else if (eName.equals("unsynchronize"))
			resultStack[depth].add(new NamedItemGetter(textBuffer.toString()));
		else if (eName.equals("data"))
			resultStack[depth].add(new ItemsSource(syncRecords));
		else if (eName.equals("sync_back"))
			resultStack[depth].add(new SearchCommand(syncRecords, syncNumber));
		else if (eName.equals("sync_record_list"))
			resultStack[depth].add(new VectorItemSource(syncRecords));
		else if (eName.equals("result"))
			resultStack[depth].add(new NamedItemLookup(textBuffer.toString()));
	}

	/**
	 * SAX may deliver one element's text in several calls, so text is appended, not replaced.
	 */
	public void characters(char[] buf, int offset, int len) {
		//Add characters to current element
		String text = new String(buf, offset, len);
		if (textBuffer == null)
			textBuffer = new StringBuffer(text);
		else
			textBuffer.append(text);
	}
	
	/**
	 * Null until the reply element has ended.
	 */
	public SyncRequest getReply() {return reply;}
}
