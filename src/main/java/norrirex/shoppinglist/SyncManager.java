/*
 * Keeps the user's records synchronized with a remote server over HTTP, and keeps the local
 * account state and undo backups for that sync. Each server call is built by executeAction as
 * URL-encoded form parameters and goes through executeRequest and sendRequest. parseReply then
 * parses the XML reply with RecipeXmlHandler and executes the resulting reply object against this
 * manager, getting back a Match. The public methods that return a Match record reply content in
 * pendingParams, replyData, replyResult, the account fields and the record list, and callers such
 * as getRecordInfo read those fields once executeAction returns. Account and record-list state is
 * read from the account file by startSync and written back by saveAccountFile. syncRecords backs
 * up changed files into a timestamped zip that undoSync later restores.
 */
package norrirex.shoppinglist;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SyncManager
{
  /**
   * Folder under the data folder prefix that holds the account file and the Undo folder; the
   * static initializer creates it when it is missing.
   */
  static final File syncDir;
  /**
   * Holds one zip per syncRecords run, named by the millisecond time plus ".zip";
   * getLatestUndoFile and pruneUndoFiles parse that number back out of each name.
   */
  static final File undoDir;

    /**
     * Static, so the address fetched by the first openSyncConnection is shared by every instance
     * for the rest of the run.
     */
    static String serverUrl= null;

    /**
     * Whether this file exists is how hasAccountFile decides that sync is enabled; saveAccountFile
     * writes it and unsyncAll deletes it.
     */
    static final File accountFile;
    /**
     * Set only after startSync has read the account file and cleared each record; stopSync,
     * unsyncRecord and syncRecordList check it before closing or destroying any local record data.
     */
    boolean syncStarted= false;

    
    // read from account file:
    Vector records= null;
    /**
     * The three account fields go into buildAccountParams and the account file; a null password
     * makes the next ensureLogin prompt the user for it.
     */
    String compId= null;
    String password= null;
    String syncId= null;
    /**
     * Name/value table that doSync and resetSync empty before each run and that setValue and
     * getValue fill and read during it.
     */
    Hashtable values= new Hashtable();
  
    /**
     * When set, request parameters and replies are echoed to the console, with the "pss" value
     * masked in executeRequest.
     */
    public static boolean commTracking= false;
    public static boolean traceSync= false;    

  /**
   * syncDir is created before undoDir and accountFile are derived from it; mkdir makes only the
   * last folder level, so the data folder itself must already exist.
   */
  static
  {
    syncDir= new File(Messages.getDataFolderPrefix() + "Sync");
    if (!syncDir.exists())
      syncDir.mkdir();
    undoDir= new File(syncDir, "Undo");
    accountFile= new File(syncDir, "accountInfo.xml");
  }
  
  public static File getSyncDir()
  {
    return syncDir;
  }

  /**
   * The message describes the state before the toggle, so the flip has to come after the messages.
   */
  public static void toggleCommTracking(boolean showMessage)
  {
    if (commTracking)
    {
      System.out.println("stop tracking sync communication");
      if (showMessage)
        FileUtils.showMessage("Stop tracking the communications for synchronization");
    }
    else
    {
      System.out.println("start tracking sync communication");
      if (showMessage)
        FileUtils.showMessage("Start tracking the communications for synchronization");
    }
    commTracking= !commTracking;
  }
  
  /**
   * Same pattern as toggleCommTracking: the message is chosen from the old value, then the flag is
   * inverted.
   */
  public static void toggleSyncTracing(boolean showMessage)
  {
    if (traceSync)
    {
      System.out.println("stop tracing synchronization actions");
      if (showMessage)
        FileUtils.showMessage("Stop tracing synchronization actions");
    }
    else
    {
      System.out.println("start tracing synchronization actions");
      if (showMessage)
        FileUtils.showMessage("Start tracing synchronization actions");
    }
    traceSync= !traceSync;
  }

  /**
   * Returns an unconnected connection to the sync server, so the caller can still choose the
   * request method and open the body stream.
   */
  protected static HttpURLConnection openSyncConnection() throws IOException
  {
    // the server URL is fetched once and then reused
    if (serverUrl == null)
      serverUrl= new HttpPageFetcher().get("https://www.sync-server.example/syncURL.txt");
    URL url= new URL(serverUrl);
    HttpURLConnection connection= (HttpURLConnection)url.openConnection();
    // setConnectTimeout and setReadTimeout were added after Java 1.4, so on a 1.4 runtime they are
    // skipped and the connection has no explicit timeouts.
    if (!System.getProperty("java.specification.version").equals("1.4"))
    {
      connection.setConnectTimeout(10000);	// max 10 seconds for the connection to be established
      connection.setReadTimeout(180000);	// max 3 minutes for the data to be read
    }
    return connection;
  }

  /**
   * The method and setDoOutput must be set before getOutputStream, because getting the stream
   * starts the connection and fixes the request.
   */
  protected static OutputStream openRequestStream(HttpURLConnection connection, String requestMethod) throws IOException
  {
    connection.setRequestMethod(requestMethod);
    connection.setDoOutput(true);
    return connection.getOutputStream();
  }

  /**
   * Both branches read the same reply through FileUtils.openReader; with commTracking on, the
   * reader is wrapped in an EchoReader before it is returned.
   */
  protected static BufferedReader readReply(HttpURLConnection connection) throws IOException
  {
    if (commTracking)
    {
      EchoReader reader= new EchoReader(FileUtils.openReader(connection, true, null, Messages.getString("readingSyncDataMss")));
      System.out.println("commTracking: reading reply...");
      return reader;
    }
    return FileUtils.openReader(connection, true, null, Messages.getString("readingSyncDataMss"));
  }
  
  // if params is null, nothing is posted before reading the reply
  protected static BufferedReader sendRequest(String params) throws IOException
  {
    // With params, the body is written as UTF-8 and the writer is closed to finish the request
    // before the reply is read; with null, no body is sent and the connection keeps
    // HttpURLConnection's default GET.
    HttpURLConnection connection= openSyncConnection();
    if (params != null)
    {
      PrintWriter out= new PrintWriter(new OutputStreamWriter(openRequestStream(connection, "POST"), "UTF-8"));
      out.print(params);
      out.flush();
      out.close();
    }
    return readReply(connection);
  }    

  /**
   * Linear scan of the loaded record list by name; returns false when no list has been loaded yet.
   */
  public boolean hasRecordNamed(String recordName)
  {
    if (records != null)
    {
      Iterator it= records.iterator();
      while (it.hasNext())
      {
        ConfigOption information= (ConfigOption)it.next();
        if (information.getName().equals(recordName))
          return true;
      }
    }
    return false;
  }
  
  /**
   * Does nothing without an account file. Otherwise it fills records from the file, then loads
   * each record and clears its in-memory data. Any exception is printed and leaves syncStarted
   * false, so a later ensureLogin sees no started session.
   */
  public void startSync()
  {
    try
    {
      if (hasAccountFile()) // check if the user has sync activated
      {
        System.out.println("startSync");
        readSyncRecordInfo();
        Iterator iter= records.iterator();
        while (iter.hasNext())
        {
          ConfigOption record= (ConfigOption)iter.next();
          SyncRecord syncRecord= RecordRegistry.loadRecord(record, false);
          syncRecord.clearData();
        }
        syncStarted= true;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Closes every record even if one fails, because each close has its own catch. The flag is
   * cleared even when no session was running.
   */
  public void stopSync()
  {
    if (syncStarted)
    {
      System.out.println("stopSync");
      Iterator iter= records.iterator();
      while (iter.hasNext())
      {
        ConfigOption record= (ConfigOption)iter.next();
        SyncRecord syncRecord;
        try
        {
          syncRecord= RecordRegistry.loadRecord(record, false);
          syncRecord.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    syncStarted= false;
  }
    
  /**
   * Error code -1 marks a local failure, and the message joins the localized text, the exception
   * class and its message.
   */
  protected static Match internalError(Exception e)
  {
    return new Match(-1, Messages.getString("internalErrorSynchronizingMss") + e.getClass() + ": " + e.getMessage());
  }
  
  /**
   * For logging, the parameters are split on '&' and then on '='. Only pairs with exactly two
   * tokens are printed, URL-decoded, with "pss" masked. For example, "action=doSync&pss=a%20b"
   * prints "action=doSync" and "pss=***". Any exception from sending or parsing becomes an
   * internalError Match, and the reader is closed in every case.
   */
  protected Match executeRequest(String parameters)
  {
    if (commTracking)
    {
      String[] assignments= FileUtils.split(parameters, '&');
      System.out.println("commTracking: execute parameter list:");
      for (int i= 0; i < assignments.length; i++)
      {
        String assignment= assignments[i];
        String[] tokens= FileUtils.split(assignment, '=');
        if (tokens.length == 2)
          try
          {
            System.out.println(tokens[0] + "=" + (tokens[0].equals("pss") ? "***" : URLDecoder.decode(tokens[1], "UTF-8")));
          }
          catch (UnsupportedEncodingException e)
          {
            System.out.println(tokens[0] + "= (coded) " + (tokens[0].equals("pss") ? "***" : tokens[1]));
            e.printStackTrace();
          }
      }
    }
    BufferedReader buf= null;
    try
    {
      buf= sendRequest(parameters);
      return parseReply(buf);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return internalError(e);
    }
    finally
    {
      if (buf != null)
        try
        {
          buf.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
  }
  
  /**
   * pendingParams and replyData are reset before the reply executes, so values collected by an
   * earlier reply cannot leak into this one or into the caller's read of replyData.
   */
  protected Match parseReply(BufferedReader buf) throws IOException, ParserConfigurationException, SAXException
  {
    pendingParams= "";
    replyData= null;
    RecipeXmlHandler handler= new RecipeXmlHandler();
    SAXParserFactory factory= SAXParserFactory.newInstance();
    SAXParser parser= factory.newSAXParser();
    parser.parse(new InputSource(buf), handler);
    
    // The parsed reply is executed with this manager and decides the returned Match.
    Match match= handler.getReply().execute(this);
    if (match.hasErrorCode())
    {
      int mssCode= match.getErrorCode();
      // Code 104 only drops the password, so the user is asked again at the next ensureLogin. Any
      // other code from 100 to 199, such as 150, wipes the local sync state through unsyncAll. A
      // code such as 204 is simply returned.
      if (mssCode == 104)
      {
        // the user must reenter the password
        password= null;
      }
      else if ((mssCode >= 100) && (mssCode < 200))
      {
        // reset the local sync status
        unsyncAll();
      }
    }
    return match;
  }
  
  /**
   * The loop always takes entry 0 and relies on unsyncRecord removing every entry with that id, so
   * the list shrinks on each pass. Each call also rewrites the account file. Afterwards the
   * session is stopped, the account fields are nulled and the account file is deleted, so
   * hasAccountFile becomes false.
   */
  public void unsyncAll()
  {
    if (records != null)
    {
      while (records.size() > 0)
      {
        ConfigOption info= (ConfigOption)records.get(0);
        System.out.println("Sync: unsynchronizing the record " + info.getId() + "...");
        unsyncRecord(info.getId());
      }
      stopSync();
    }
    records= null;
    compId= null;
    password= null;
    syncId= null;
    accountFile.delete();
  }
  
  /**
   * Returns Match(0) when a session is ready with a password. It returns the setAccount result
   * when that request had to be made, error -1 when no record list could be read, and -2 when the
   * user cancels the password prompt.
   */
  private Match ensureLogin()
  {
    Match preMatch= null;
    try
    {
      if (!syncStarted)
      {
        // the sync session must be started
        if (!hasAccountFile())
          preMatch= executeAction("setAccount", 0, "");
        else
          // account info found: read the record info from the account file
          startSync();
      }
      if (records == null)
        return new Match(-1, Messages.getString("errorReadingRecordDataMss"));
      if (password == null)
        // either password has not been entered yet, or it was discarded after an error was encountered
        password= JOptionPane.showInputDialog(null, Messages.getString("passwordPrompt"));
      if (password == null)
        return new Match(-2); // cancellation
      // The setAccount outcome is returned only after the record list and password checks have
      // passed.
      if (preMatch != null)
        return preMatch;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return internalError(e);
    }
    return new Match(0);
  }
  
  // mode 1 sends the account parameters after a login, any other mode only the base parameters
  protected Match executeAction(String action, int mode, String parameters)
  {
    // The request string is "action=<encoded>&<base or account params>&<parameters>", so an empty
    // parameters string leaves a trailing '&'. For example, getRecordInfo in mode 1 sends
    // "action=getRecordInfo&syncId=…&editionLetter=…&".
    if (traceSync)
      System.out.println("traceSync: execute action=" + action);
    try
    {
        Match match;
      // Mode 1 sends nothing unless ensureLogin succeeds, and otherwise passes its Match back
      // unchanged, so a cancel arrives as -2.
      if (mode == 1)
        if ((match= ensureLogin()).isSuccess())
          // login succeeded
          return executeRequest("action=" + URLEncoder.encode(action, "UTF-8") +
              "&" + buildAccountParams() + "&" + parameters);
        else
          return match;
      else
        if ((match= executeRequest("action=" + URLEncoder.encode(action, "UTF-8") +
            "&" + buildBaseParams() + "&" + parameters)) != null)
        return match;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return internalError(e);
    }
    // Reached only when executeRequest returns null, since every other path returns earlier.
    return new Match(-1, Messages.getString("errorReadingRecordDataMss"));
  }
  
  /**
   * syncId, password, compId and the rNum property must all be non-null here, because
   * URLEncoder.encode throws on null. syncVersion is sent as the fixed value 1.
   */
  protected String buildAccountParams() throws UnsupportedEncodingException
  {
    // DBLocale: locale of the stored items.
    // locale: language of the user interface and hence of the messages of the server.
    String params=
        "syncId=" + URLEncoder.encode(syncId, "UTF-8") +
        "&pss=" + URLEncoder.encode(password, "UTF-8") +
        "&regNb=" + URLEncoder.encode(ShoppingList.getProperty("rNum"), "UTF-8") +
        "&compId=" + URLEncoder.encode(compId, "UTF-8") +
        "&syncVersion=" + 1 +
        "&DBLocale=" + URLEncoder.encode(ShoppingList.getDefaultLocale().getLanguage(), "UTF-8") +
        "&locale=" + URLEncoder.encode(Messages.getString("locale"), "UTF-8") +
        "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
    return params;
  }
    
  /**
   * Asks the server for the record list through getRecordInfo, which requires a login, and keeps
   * those of type 2. The local records variable hides the field. A failed request throws
   * ListException2 instead of returning an empty array.
   */
  protected ConfigOption[] getTypeTwoRecords() throws ListException2
  {
    Vector records= getRecordInfo();
    if (records != null)
    {
      Vector records2= new Vector();
      Iterator iter= records.iterator();
      while (iter.hasNext())
      {
        ConfigOption record= (ConfigOption)iter.next();
        if (record.getType() == 2)
        {
          records2.add(record);
        }
      }
      return (ConfigOption[])((ConfigOption[])records2.toArray(new ConfigOption[0]));
    }
    throw new ListException2("The record information could not be read.");
  }

  /**
   * Same server round trip as getTypeTwoRecords, keeping only records of type 0.
   */
  protected ConfigOption[] getTypeZeroRecords() throws ListException2
  {
    Vector records= getRecordInfo();
    if (records != null)
    {
      Vector records2= new Vector();
      Iterator iter= records.iterator();
      while (iter.hasNext())
      {
        ConfigOption record= (ConfigOption)iter.next();
        if (record.getType() == 0)
          records2.add(record);
      }
      return (ConfigOption[])records2.toArray(new ConfigOption[0]);
    }
    throw new ListException2("The record information could not be read.");
  }

  /**
   * Used when no account is involved: locale and edition parameters only. regNb is appended only
   * when the rNum property is set and not empty.
   */
  protected String buildBaseParams() throws UnsupportedEncodingException
  {
    // DBLocale: locale of the stored items.
    // locale: language of the user interface and hence of the messages of the server.
    String params=
        "DBLocale=" + URLEncoder.encode(ShoppingList.getDefaultLocale().getLanguage(), "UTF-8") +
        "&locale=" + URLEncoder.encode(Messages.getString("locale"), "UTF-8") +
        "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
    String regNb= ShoppingList.getProperty("rNum");
    if ((regNb != null) && !regNb.equals(""))
      params+= "&regNb=" + URLEncoder.encode(ShoppingList.getProperty("rNum"), "UTF-8");
    return params;
  }

  /**
   * A dialog appears only for an error Match that carries a message; the 150-pixel HTML div makes
   * long server messages wrap.
   */
  public void showResult(Match match)
  {
    if (match.isError())
    {
      if (match.hasMessage())
        JOptionPane.showMessageDialog(null, "<HTML><DIV style=\"width:150px\">" + match.getMessage());
    }
  }

  public void clearParameters()
  {
    values.clear();
  }

  public void setValue(String name, String value)
  {
    values.put(name, value);
  }

  /**
   * Hashtable rejects null keys, so a null name has to return null before the lookup.
   */
  public String getValue(String name)
  {
    if (name == null)
      return null;
    return (String)values.get(name);
  }

  /**
   * After the user confirms, every synced record is marked as unsynced so that the following
   * doSync sends all of its items again. If the record list is not loaded, the resulting exception
   * is caught, shown in a dialog and false is returned.
   */
  public boolean resetSync()
  {
    clearParameters();
    if (traceSync)
      System.out.println("traceSync: doResetSync");
    try
    {
      if (!FileUtils.confirm(null, Messages.getString("confirmResetSyncMss")))
      {
        return false;
      }
      // mark all records as not synced
      Iterator it= records.iterator();
      while (it.hasNext())
      {
        ConfigOption info= (ConfigOption)it.next();
        SyncRecord record= RecordRegistry.loadRecord(info, false);
        record.markAllUnsynced();
      }
      return doSync();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      JOptionPane.showMessageDialog(null, "<HTML><DIV style=\"width:150px\">" + e.getMessage());
      return false;
    }
  }
  
  public boolean doSync()
  {
    clearParameters();
    if (traceSync)
      System.out.println("traceSync: doSync");
    Match match;
    try
    {
      // The finally block restores the default cursor even if executeAction throws.
      ShoppingList.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      match= executeAction("doSync", 1, "");
    }
    finally
    {
      ShoppingList.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }
    showResult(match);
    // what the sync brought (supermarkets, lists) is shown, as after an undo
    if (match.isSuccess())
    {
      ShoppingList.getActionHandler().refreshTableModel();
      ShoppingList.getMainWindow().refresh(true);
    }
    return match.isSuccess();
  }

  /**
   * Runs getRecordInfo in mode 1 and returns the replyData set while the reply executed, or null
   * when the request failed.
   */
  public Vector getRecordInfo()
  {
    if (traceSync)
      System.out.println("traceSync: getRecordInfo");
    Match match= executeAction("getRecordInfo", 1, "");
    if (match.isSuccess())
      return replyData;
    return null;
  }
  
  /**
   * Sends name, display name, id, type and a public flag encoded as "1" or "0", and shows any
   * error to the user.
   */
  public boolean addRecord(ConfigOption info)
  {
    try
    {
      if (traceSync)
        System.out.println("traceSync: addRecord id=" + info.getId() + " name=" + info.getName());
      String params= "recordName=" + URLEncoder.encode(info.getName(), "UTF-8");
      params+= "&recordDisplayName=" + URLEncoder.encode(info.getDisplayName(), "UTF-8");
      params+= "&recordId=" + URLEncoder.encode(info.getId(), "UTF-8");
      params+= "&recordType=" + URLEncoder.encode(String.valueOf(info.getType()), "UTF-8");
      params+= "&isPublic=" + URLEncoder.encode(info.isPublic()?"1":"0", "UTF-8");
      Match match= executeAction("addRecord", 1, params);
      showResult(match);
      return match.isSuccess();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  
  /**
   * Runs only the login steps without a server action, showing any error.
   */
  public boolean checkAccount()
  {
    Match match= ensureLogin();
    showResult(match);
    return match.isSuccess();
  }
    
  /**
   * Without an account file nothing is sent and true is returned. Otherwise the local state is
   * wiped only after the server reports success for removeUser.
   */
  public boolean disableSync()
  {
    System.out.println("disableSync");
    String params= "";
    if (hasAccountFile())
    {
      // disable sync for all records:
      Match match= executeAction("removeUser", 1, params);
      showResult(match);
      if (match.isSuccess())
        unsyncAll();
      return match.isSuccess();
    }
    return true;		// account already disabled
  }
  
  /**
   * Only the record id is sent; the local list is not changed here.
   */
  public boolean removeRecord(String id)
  {
    try
    {
      if (traceSync)
        System.out.println("traceSync: removeRecord id=" + id);
      String params= "recordId=" + URLEncoder.encode(id, "UTF-8");
      Match match= executeAction("removeRecord", 1, params);
      showResult(match);
      return match.isSuccess();
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * The public flag is sent as "1" or "0" together with the record id.
   */
  public boolean modifyRecord(String id, boolean isPublic)
  {
    try
    {
      if (traceSync)
        System.out.println("traceSync: modifyRecord id=" + id + " isPublic=" + isPublic);
      String params= "isPublic=" + URLEncoder.encode(isPublic?"1":"0", "UTF-8");
      params+= "&recordId=" + URLEncoder.encode(id, "UTF-8");
      Match match= executeAction("modifyRecord", 1, params);
      showResult(match);
      return match.isSuccess();
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return false;
    }
  }

  public boolean hasAccountFile()
  {
    return accountFile.exists();
  }

  /**
   * SyncXmlHandler receives this manager to fill its fields from the file. The file is read as
   * UTF-8, matching how saveAccountFile writes it.
   */
  private void readSyncRecordInfo() throws IOException, ParserConfigurationException, SAXException
  {
    System.out.println("readSyncRecordInfo");
    SyncXmlHandler handler= new SyncXmlHandler(this);
    SAXParserFactory factory= SAXParserFactory.newInstance();
    SAXParser parser= factory.newSAXParser();
    parser.parse(new InputSource(new InputStreamReader(new FileInputStream(accountFile), "UTF-8")), handler);
  }

  /**
   * The server's answer comes back through replyResult and is parsed as an int; -1 means the
   * request failed.
   */
  public int getMaxNbRecords()
  {
    if (traceSync)
      System.out.println("traceSync: getMaxNbRecords");
    Match match= executeAction("getMaxNbRecords", 1, "");
    showResult(match);
    if (match.isSuccess())
      return Integer.parseInt(replyResult);
    return -1;
  }
  
  /**
   * Returns the id carried in replyResult, or null on failure.
   */
  public String getNewRecordId()
  {
    if (traceSync)
      System.out.println("traceSync: getNewRecordId");
    Match match= executeAction("getNewRecordId", 1, "");
    showResult(match);
    if (match.isSuccess())
      return replyResult;
    else
      return null;
  }

  /**
   * Filled by addParameter and sent by sendCallback. It is null until the first parseReply sets it
   * to "", so those two methods only work while or after a reply is processed.
   */
  String pendingParams= null;
  Vector replyData= null;
  String replyResult= null;
  
  /**
   * Appends account parameters when a record list is loaded and base parameters otherwise, then
   * sends everything as a new request. For example, pending "a=1" becomes "a=1&syncId=…". That
   * request goes through parseReply again, which resets pendingParams and may trigger further
   * callbacks.
   */
  public Match sendCallback()
  {
    if (traceSync)
      System.out.println("traceSync: callback");
    try
    {
      if (!pendingParams.equals(""))
        pendingParams+= "&";
      if (records == null)
        pendingParams+= buildBaseParams();
      else
        pendingParams+= buildAccountParams();
      return executeRequest(pendingParams);
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return internalError(e);
    }
  }
  
  /**
   * Stores the list that getRecordInfo returns after executeAction.
   */
  public Match setReplyData(Vector data)
  {
    if (traceSync)
      System.out.println("traceSync: setReplyData, data size: " + data.size());
    replyData= data;
    return new Match(0);
  }
  
  /**
   * Stores the text that getMaxNbRecords parses and getNewRecordId returns.
   */
  public Match setReplyResult(String result)
  {
    if (traceSync)
      System.out.println("traceSync: setReplyResult, result: " + result);
    replyResult= result;
    return new Match(0);
  }

  /**
   * Rewrites the whole account file from the in-memory fields, in UTF-8 to match
   * readSyncRecordInfo. Text values pass through escapeXml; the record id and type are written as
   * they are. records must be non-null. An IOException yields an internalError Match.
   */
  public Match saveAccountFile()
  {
    BufferedWriter out= null;
    try
    {
      out= new BufferedWriter(new OutputStreamWriter(new FileOutputStream(accountFile), "UTF-8"));
      out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
      out.newLine();
      out.write("<data>\n");
      out.write("<account_info>\n");
      out.write("<sync_id>" + FileUtils.escapeXml(syncId) + "</sync_id>\n");
      out.write("<pss>" + FileUtils.escapeXml(password) + "</pss>\n");
      out.write("<comp_id>" + FileUtils.escapeXml(compId) + "</comp_id>\n");
      out.write("</account_info>\n");
      out.write("<record_list>\n");
      Iterator iter= records.iterator();
      while (iter.hasNext())
      {
        ConfigOption info= (ConfigOption)iter.next();
        out.write("<record>\n");
        out.write("<record_id>" + info.getId() + "</record_id>\n");
        out.write("<record_name>" + FileUtils.escapeXml(info.getName()) + "</record_name>\n");
        out.write("<record_display_name>" + FileUtils.escapeXml(info.getDisplayName()) + "</record_display_name>\n");
        out.write("<record_type>" + info.getType() + "</record_type>\n");
        out.write("<record_is_public>" + (info.isPublic()?"1":"0") + "</record_is_public>\n");
        out.write("</record>\n");
      }
      out.write("</record_list>\n");
      out.write("</data>\n");
      out.flush();
      out.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return internalError(e);
    }
    finally
    {
      if (out != null)
        try
        {
          out.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
    return new Match(0);
  }
  
  /**
   * Only the value is URL-encoded; the name is appended as it is, after a '&' separator when
   * something is already pending.
   */
  public Match addParameter(String name, String value)
  {
    if (traceSync)
      System.out.println("traceSync: addParameter name=" + name + " value=" + value);
    if (!pendingParams.equals(""))
      pendingParams+= "&";
    try
    {
      pendingParams+= name + "=" + URLEncoder.encode(value, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return new Match(0);
  }
  
  /**
   * A different syncId or compId counts as a new account. The running session is stopped, the
   * record list is emptied and saved, and startSync reloads from the new file. If only the
   * password changes, the file is rewritten. When all three match, nothing happens. With no
   * account loaded, this.syncId is null, so equals returns false and the new-account branch runs.
   */
  public Match saveAccount(String syncId, String password, String compId)
  {
    if (traceSync)
      System.out.println("traceSync: saveAccount syncId=" + syncId + " password=*** compId=" + compId);
    if (!syncId.equals(this.syncId) || !compId.equals(this.compId))
    {
      // new account set up: the old one must be erased
      System.out.println("New account info - erase previous account");
      if (syncStarted)
        stopSync();
      this.syncId= syncId;
      this.password= password;
      this.compId= compId;
      records= new Vector();
      saveAccountFile();
      startSync();
    }
    else if (!password.equals(this.password))
    {
      // update account information
      this.password= password;
      saveAccountFile();
    }
    return new Match(0);
  }

  /**
   * Iterator.remove lets every entry with the id be dropped during the scan without a
   * ConcurrentModificationException. Local record data is destroyed only while a session is
   * running, and the account file is rewritten in either case.
   */
  public Match unsyncRecord(String id)
  {
    if (traceSync)
      System.out.println("traceSync: unsynchronize " + id);
    try
    {
      Iterator it= records.iterator();
      while (it.hasNext())
      {
        ConfigOption info= (ConfigOption)it.next();
        if (id.equals(info.getId()))
        {
          it.remove();
          if (syncStarted)
            RecordRegistry.loadRecord(info, false).destroy();
        }
      }
      saveAccountFile();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return internalError(e);
    }
    return new Match(0);
  }
  
  /**
   * The server's list replaces the stored one. Each record is marked synced and prepared for
   * upload, and its data is cleared when nothing is dirty. Records in the old list but missing
   * from the new one have their local data destroyed during a running session. A failure on one
   * destroy is only printed.
   */
  public Match syncRecordList(Vector records)
  {
    if (traceSync)
      System.out.println("traceSync: syncRecordList, data size: " + records.size());
    try
    {
      Vector oldRecords= this.records;
      this.records= records;
      Vector recordIds= new Vector();
      Iterator it= this.records.iterator();
      while (it.hasNext())
      {
        ConfigOption info= (ConfigOption)it.next();
        recordIds.add(info.getId());
        info.setSynced(true);	// only synced records are stored in SyncManager.records
        SyncRecord record= RecordRegistry.loadRecord(info, false);
        record.prepareUpload();
        if (!record.isDirty())
          record.clearData();
      }
      it= oldRecords.iterator();
      while (it.hasNext())
      {
        ConfigOption info= (ConfigOption)it.next();
        if (!recordIds.contains(info.getId()))
        {
          System.out.println("Sync: the record " + info.getId() + " is not synchronized anymore -> stop tracking");
          try
          {
            if (syncStarted)
              RecordRegistry.loadRecord(info, false).destroy();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      saveAccountFile();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return internalError(e);
    }
    return new Match(0);
  }
  
  /**
   * records must be loaded; stopSync(String) checks that before calling.
   */
  public boolean hasSyncedRecord(String id)
  {
    Iterator it= records.iterator();
    while (it.hasNext())
    {
      ConfigOption info= (ConfigOption)it.next();
      if (info.getId().equals(id))
        return true;
    }
    return false;
  }
  
  /**
   * Every run creates a new undo zip named by the current millisecond time. All records are
   * flushed to disk first so the files backed up are current. Each record then traces its changes
   * into the shared entryNames, entryFileNames and undoFiles collections and the zip. A cancel
   * returns -2, but the finally block still writes undo.dat, so whatever was backed up so far can
   * be undone.
   */
  public Match syncRecords(Vector data)
  {
    if (traceSync)
      System.out.println("traceSync: sync, data size: " + data.size());
    Match match;
    pruneUndoFiles();
    Vector entryNames= new Vector();
    Hashtable entryFileNames= new Hashtable();
    Vector undoFiles= new Vector();
    File undoFile= new File(undoDir, new Date().getTime() + ".zip");
    ZipOutputStream zipOut= null;
    try
    {
      if (!undoDir.exists())
        undoDir.mkdir();
      zipOut= new ZipOutputStream(new FileOutputStream(undoFile));

      RecordRegistry.flushAll();

      Iterator iter= data.iterator();
      while (iter.hasNext())
      {
        ConfigOption record= (ConfigOption)iter.next();
        SyncRecord syncRecord;
        // A record not yet in the synced list is loaded with true. If that fails, the user is
        // asked to confirm, and on yes it is loaded with false and its items are read in.
        if (!hasSyncedRecord(record.getId()))
        {
          try
          {
            syncRecord= RecordRegistry.loadRecord(record, true);
          }
          catch (Exception e)
          {
            if (!FileUtils.confirm(null, RecordRegistry.readRecordTitle(record)))
            {
              System.out.println("Synchronization cancelled");
              match= new Match(-2);
              return match;
            }
            syncRecord= RecordRegistry.loadRecord(record, false);
            syncRecord.loadItems();
          }
          syncRecord.initSync();
        }
        else
        {
          syncRecord= RecordRegistry.loadRecord(record, false);
          // what changed here since the last sync is found at each sync (initSync), and the
          // record's once-per-sync undo backups start again; a record reset by Send All Data
          // Again (not synced) keeps all its items marked to be sent
          boolean reset= !syncRecord.synced;
          syncRecord.initSync();
          if (reset)
            syncRecord.markAllUnsynced();
        }
        // beginTrace and endTrace bracket processSyncData so the record's changes are recorded in
        // this run's undo zip.
        syncRecord.beginTrace(entryNames, entryFileNames, undoFiles, zipOut);
        syncRecord.processSyncData(record);
        syncRecord.endTrace();
      }
      // after having processed the sync data, remove the potential temporary per-item files
      ItemData.clearTempFiles();
      match= new Match(0);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      match= internalError(e);
    }
    finally
    {
      if (zipOut != null)
      {
        try
        {
          // The three objects are written in the order undoSync reads them back: entryNames,
          // entryFileNames, then undoFiles.
          zipOut.putNextEntry(new ZipEntry("undo.dat"));
          ObjectOutputStream out= new ObjectOutputStream(zipOut);
          out.writeObject(entryNames);
          out.writeObject(entryFileNames);
          out.writeObject(undoFiles);
          out.flush();
          zipOut.closeEntry();
          zipOut.close();
          if (traceSync)
            System.out.println("SyncUndo -> saved undo data file");
        }
        catch (Exception e)
        {
          e.printStackTrace();
          if (traceSync)
            System.out.println("SyncUndo -> failed saving undo data file");
        }
        finally
        {
          try
          {
            zipOut.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    return match;
  }

  /**
   * After login, the sync data is sent in a PUT as a zip with a single "syncBack" entry. Closing
   * the zip finishes the request body before the reply is read. The reply goes through parseReply,
   * so its error codes can reset the password or the account just as in executeRequest.
   */
  public Match syncBack(Vector data, String syncNumber)
  {
    try
    {
      if (traceSync)
        System.out.println("traceSync: syncBack, data size: " + data.size());
      Match match= ensureLogin();
      if (match.isSuccess())
      {
        HttpURLConnection connection= openSyncConnection();
        ZipOutputStream zipOut= new ZipOutputStream(openRequestStream(connection, "PUT"));
        try
        {
          zipOut.putNextEntry(new ZipEntry("syncBack"));
          SyncManager.writeSyncData(zipOut, data, "doSyncBack", syncId, password, ShoppingList.getProperty("rNum"), compId, ShoppingList.getDefaultLocale().getLanguage(), syncNumber);
          zipOut.closeEntry();
          zipOut.flush();
          zipOut.close();
        }
        finally
        {
          zipOut.close();
        }
        BufferedReader replyBuf= readReply(connection);
        try
        {
          match= parseReply(replyBuf);
        }
        finally
        {
          replyBuf.close();
        }
      }
      return match;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return internalError(e);
    }
  }
  
  /**
  Writes the user data and the sync data of the records to the stream.
  */
  public static void writeSyncData(OutputStream syncStream, Vector records, String action, String syncID, String password, String regNb, String compId, String locale, String syncNb)
    throws IOException, RecordException
  {
    // With commTracking on, an EchoWriter takes the place of a plain BufferedWriter around the
    // same UTF-8 stream.
    BufferedWriter out;
    if (commTracking)
    {
      System.out.println("commTracking: write synchronization data");
      out= new EchoWriter(new OutputStreamWriter(syncStream, "UTF-8"));
    }
    else
      out= new BufferedWriter(new OutputStreamWriter(syncStream, "UTF-8"));
    // The layout is <sync><user_data>…</user_data> followed by one block per record, then </sync>;
    // every user_data value passes through escapeXml.
    out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    out.newLine();
    out.write("<sync>");
    out.newLine();
    out.write("<user_data>");
    out.newLine();
    out.write("<user_locale>" + FileUtils.escapeXml(locale) + "</user_locale>");
    out.newLine();
    out.write("<user_sync_id>" + FileUtils.escapeXml(syncID) + "</user_sync_id>");
    out.newLine();
    out.write("<user_password>" + FileUtils.escapeXml(password) + "</user_password>");
    out.newLine();
    out.write("<user_reg_nb>" + FileUtils.escapeXml(regNb) + "</user_reg_nb>");
    out.newLine();
    out.write("<user_comp_id>" + FileUtils.escapeXml(compId) + "</user_comp_id>");
    out.newLine();
    out.write("<user_sync_nb>" + FileUtils.escapeXml(syncNb) + "</user_sync_nb>");
    out.newLine();
    out.write("</user_data>");
    out.newLine();

    writeRecords(out, records);

    out.write("</sync>");
    out.newLine();
    out.flush();
    // the writer is not closed here: the caller closes the underlying stream
  }
  
  
  /**
   * Each record is loaded locally and writes its own XML; a RecordException from any of them stops
   * the write and propagates.
   */
  private static void writeRecords(BufferedWriter out, Vector records)
    throws RecordException
  {
    Iterator iter= records.iterator();
    while (iter.hasNext())
    {
      ConfigOption record= (ConfigOption)iter.next();
      SyncRecord syncRecord= RecordRegistry.loadRecord(record, false);
      syncRecord.writeXml(out);
    }
  }
  
  /**
   Finds the latest undo file.
      
   @return				the most recent undo file, or null if there is no undo file.
    */
  public static File getLatestUndoFile()
  {
    // Times are compared as numbers parsed from the names, so "999.zip" counts as older than
    // "1000.zip". Every file in the folder must be named as a number followed by ".zip". An empty
    // or missing folder gives null.
    if (undoDir.exists())
    {
      File[] files= undoDir.listFiles();
      if (files.length == 0)
        return null;
      long latestDate= 0;
      File latestFile= files[0];
      {
        latestDate= Long.parseLong(latestFile.getName().substring(0, latestFile.getName().length() - ".zip".length()));
      }
      for (int i= 1; i < files.length; i++)
      {
        File file= files[i];
        long fileDate= Long.parseLong(file.getName().substring(0, file.getName().length() - ".zip".length()));
        if (fileDate > latestDate)
        {
          latestDate= fileDate;
          latestFile= file;
        }
      }
      return latestFile;
    }
    return null;
  }

  public static boolean hasUndoData()
  {
    // Any entry in the Undo folder counts as undo data.
    if (undoDir.exists())
      return undoDir.list().length > 0;
    return false;
  }

  /**
   Deletes old undo files, keeping the last 10 and the ones from the last 30 days.
    */
  public static void pruneUndoFiles()
  {
    // Files are sorted by name, and only those before the last ten in that order are candidates.
    // Each candidate is deleted only if its time is more than 30 days before now. With 13 files,
    // the first 3 are checked.
    if (undoDir.exists())
    {
      File[] files= undoDir.listFiles();
// The sort order may not be that as expected for the file names representing numbers
      Arrays.sort(files);
      long lastDate= new Date().getTime();
      // The L keeps the product in long: 2,592,000,000 ms is more than an int can hold.
      long oneMonth= 1000L * 60 * 60 * 24 * 30;		// 30 days
      if (files.length > 10)
      {
        for (int i= 0; i < files.length - 10; i++)
        {
          File file= files[i];
          long aFileDate= Long.parseLong(file.getName().substring(0, file.getName().length() - ".zip".length()));
          if (aFileDate < lastDate - oneMonth)
            file.delete();
        }
      }
    }
  }

  /**
   * Restores the state before the latest syncRecords run. Files that run created are deleted
   * first, then backed-up files are copied back from the zip; both lists are processed in reverse.
   * The undo zip is deleted even if the undo fails, and open views are reloaded only after
   * success. If there is no undo file, opening the ZipFile fails and false is returned.
   */
  public static boolean undoSync()
  {
    File undoFile= null;
    ZipFile zipFile= null;
    // "" stands for the cookbook in the Recipes folder; other entries are folder names under
    // Cookbook.cookbooksDir.
    final TreeSet cookbookNames= new TreeSet();		// names of the cookbooks for which the search index will be rebuilt
    File recipesDir= new File(Messages.getDataFolderPrefix(), "Recipes");
    File cookbooksDir= Cookbook.cookbooksDir;
    try
    {
      undoFile= getLatestUndoFile();
      zipFile= new ZipFile(undoFile);
      InputStream in= zipFile.getInputStream(zipFile.getEntry("undo.dat"));
      ObjectInputStream objectIn= new ObjectInputStream(in);
      // The cast order must match the write order in syncRecords.
      Vector entryNames= (Vector)objectIn.readObject();
      Hashtable entryFileNames= (Hashtable)objectIn.readObject();
      Vector undoFiles= (Vector)objectIn.readObject();
      in.close();

      // delete the files listed in the undo data
      for (int i= undoFiles.size() - 1; i >= 0; i--)
      {
        File file= (File)undoFiles.get(i);
        if (file.exists())
        {
          try
          {
            // The grandparent folder tells which cookbook a file belongs to. A file two levels
            // under Recipes adds "", and one under cookbooksDir/Mine adds "Mine".
            if (file.getParentFile().getParentFile().equals(recipesDir))
              cookbookNames.add("");
            else if (file.getParentFile().getParentFile().equals(cookbooksDir))
              cookbookNames.add(file.getParentFile().getName());
            boolean result= file.delete();
            if (traceSync)
              if (!result)
                System.out.println("SyncUndo -> file " + file.getPath() + " could not be deleted");
              else
                System.out.println("SyncUndo -> file " + file.getPath() + " deleted");
          }
          catch (Exception e)
          {
            System.out.println("SyncUndo -> error deleting file " + file.getPath());
            e.printStackTrace();
          }
        }
      }

      // restore all the old files
      for (int i= entryNames.size() - 1; i >= 0; i--)
      {
        String oldEntryName= (String)entryNames.get(i);
        // entryFileNames maps each zip entry name to the file it backs up; entries without a
        // mapping or a zip entry are skipped.
        File file= (File)entryFileNames.get(oldEntryName);
        try
        {
          if (file != null)
          {
            if (file.getParentFile().getParentFile().equals(recipesDir))
              cookbookNames.add("");
            else if (file.getParentFile().getParentFile().equals(cookbooksDir))
              cookbookNames.add(file.getParentFile().getName());
            ZipEntry entry= zipFile.getEntry(oldEntryName);
            if (entry != null)
            {
              in= zipFile.getInputStream(entry);
              FileUtils.copyToFile(in, file);
              in.close();
              System.out.println("SyncUndo -> file " + file.getPath() + " copied from undo file");
            }
          }
        }
        catch (Exception e)
        {
          System.out.println("SyncUndo -> error copying file " + file.getPath() + " from undo file");
          e.printStackTrace();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.out.println("SyncUndo -> undo failed: " + e.getMessage());
      return false;
    }
    finally
    {
      if (zipFile != null)
        try
        {
          zipFile.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      if (undoFile != null)
        // the undo file is used only once
        undoFile.delete();
    }
    System.out.println("SyncUndo -> undo completed successfully");
    // Update the data currently opened:
    // the shopping list
    ActionHandler actions= ShoppingList.getActionHandler();
    try
    {
      // template
      TemplateStore template= TemplateStore.load("1");
      template.getTemplate().refreshAllCategories();
      actions.setShoppingList(template.getTemplate());
      System.out.println("SyncUndo -> template updated");
    }
    catch (IOException e)
    {
      e.printStackTrace();
      System.out.println("SyncUndo -> the template could not be updated");
    }
    actions.resetList();
    actions.refreshTableModel();
    System.out.println("SyncUndo -> shopping list updated");
    // Catalog and window are reloaded so restored supermarket data appears.
    ItemCatalog.reloadAll();
    System.out.println("SyncUndo -> supermarket article index rebuilt");
    ShoppingList.getMainWindow().refresh(true);
    // Each affected cookbook is reloaded and its index rebuilt; a failure for one does not stop
    // the rest.
    Iterator it= cookbookNames.iterator();
    while (it.hasNext())
    {
      String cookbookName= (String)it.next();
      try
      {
        final Cookbook cookbook= (Cookbook)Cookbook.openCookbook(ShoppingList.getCurrentList(), cookbookName);
        cookbook.reload();
        cookbook.rebuildIndex();
        System.out.println("SyncUndo -> cookbook " + cookbookName + " index reset");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        System.out.println("SyncUndo -> cookbook " + cookbookName + " reset index failed");
      }
    }
    RecipeScrollPane scrollPane= ShoppingList.getMainPane().getRecipePane();
    scrollPane.reload();
    scrollPane.refreshTree();
    return true;
  }

  // the computers of the sync account, by computer id, as the server lists them at each sync
  private final Hashtable computers= new Hashtable();

  /**
   * A later call with the same id replaces the stored name.
   */
  public void registerComputer(String computerId, String computerName)
  {
    computers.put(computerId, computerName);
  }

  /**
   Name of the computer that made the server's version of an item.

   @param computerId	the computer id that came with the item
   @return				its name, or null when the computer is not known
    */
  public String getLinkLabel(String computerId)
  {
    // Needed because Hashtable.get throws on a null key.
    if (computerId == null)
      return null;
    return (String)computers.get(computerId);
  }

  /**
   Stops synchronizing one record on this computer, after its data could not be kept up to date.
    */
  public void stopSync(String recordId)
  {
    System.out.println("Sync: the record " + recordId + " could not be tracked -> stop synchronizing it");
    // The records check comes first because hasSyncedRecord needs a loaded list; unsyncRecord then
    // removes the record and rewrites the account file.
    if (records != null && hasSyncedRecord(recordId))
      unsyncRecord(recordId);
  }
}

