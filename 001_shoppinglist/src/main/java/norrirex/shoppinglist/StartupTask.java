/*
 * Prepares the application before its window opens, on whatever thread runs it. It applies the
 * system look and feel and makes sure the data folder exists, exiting if it cannot be created.
 * When file logging is on, it keeps the previous log where needed, redirects both standard streams
 * into a log file and writes an environment header. It then swaps in one warning icon for all
 * message dialogs and stops an expired beta build. Finally it calls ShoppingList.start and then
 * AppResources.onStartupComplete, in that order.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

class StartupTask
  implements Runnable
{
  public void run()
  {
    try
    {
      // Any failure is ignored and the default look and feel stays in place. Setting it first
      // means the error dialog below already uses it.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (UnsupportedLookAndFeelException localUnsupportedLookAndFeelException1) {}
    catch (IllegalAccessException localIllegalAccessException) {}
    catch (ClassNotFoundException localClassNotFoundException) {}
    catch (InstantiationException localInstantiationException) {}
    File dir = new File(AppResources.getDataFolder());
    if (!dir.exists()) {
      // Only one folder level is created. If the parent is missing, mkdir fails and the app exits
      // with status 1 after showing the error.
      if (!dir.mkdir())
      {
        Utils.showError(AppResources.getString("appSupportFolderCreationFailedMss"));
        System.exit(1);
      }
    }
    if (ShoppingList.logToFile) {
      try
      {
        File fErr = new File(AppResources.getDataFolderWithSeparator() + "stdouterr.txt");
        File fCrashOrig = new File(AppResources.getDataFolderWithSeparator() + "crashcheck");
        // keep the previous log if the last run did not end cleanly
        if ((fCrashOrig.exists()) && 
          (fErr.exists()))
        {
          File fErrOld = new File(AppResources.getDataFolderWithSeparator() + "stdouterr_old.txt");
          if (fErrOld.exists()) {
            fErrOld.delete();
          }
          fErr.renameTo(fErrOld);
        }
        // The marker is created on every start. The expired-beta branch below deletes it before
        // exiting.
        fCrashOrig.createNewFile();
        
        Utils.prepareFile(fErr);
        
        // redirect standard output and error into the log file
        PrintStream errors = new PrintStream(new FileOutputStream(fErr));
        // From here on, System.out and System.err both write to the log file, including stack
        // traces printed later in this method.
        System.setOut(errors);
        System.setErr(errors);
        
        DateFormat dateFormat = DateFormat.getDateInstance();
        Date date = new Date();
        errors.println(dateFormat.format(date));
        errors.println("Data folder: " + AppResources.getDataFolder());
        errors.println("App folder: " + AppResources.appFolder);
        errors.println("Java version: " + 
          System.getProperty("java.version"));
        errors.println("Java specification version: " + 
          System.getProperty("java.specification.version"));
        errors.println(ShoppingList.version + ", build 11");
        errors.println("International version");
        
        errors.println("OS name: " + 
          System.getProperty("os.name"));
        errors.println("OS arch: " + 
          System.getProperty("os.arch"));
        errors.println("OS version: " + 
          System.getProperty("os.version"));
      }
      catch (Exception exc)
      {
        exc.printStackTrace();
      }
    }
    // The icon is loaded through the system class loader. The same image is then used for error,
    // information, warning and question dialogs.
    ImageIcon icon = new ImageIcon(
      Toolkit.getDefaultToolkit().getImage(
      ClassLoader.getSystemResource("Images/warning.png")));
    UIManager.put("OptionPane.errorIcon", icon);
    UIManager.put("OptionPane.informationIcon", icon);
    UIManager.put("OptionPane.warningIcon", icon);
    UIManager.put("OptionPane.questionIcon", icon);
    if (BuildInfo.isBeta())
    {
      // The month argument is zero-based, so 11 is the twelfth month. The limit is the start of
      // that day in the default time zone, in milliseconds.
      long expirationDate = new GregorianCalendar(2010, 11, 31)
        .getTime().getTime();
      long nowD = new Date().getTime();
      // Once the current time passes the limit, a message is shown, the marker and the old log are
      // removed, and the app exits with status 0 without starting.
      if (expirationDate < nowD)
      {
        JOptionPane.showMessageDialog(null, "This beta version has expired.");
        
        File f = new File(AppResources.getDataFolderWithSeparator() + 
          "crashcheck");
        if (f.exists()) {
          f.delete();
        }
        f = new File(AppResources.getDataFolderWithSeparator() + "stdouterr_old.txt");
        if (f.exists()) {
          f.delete();
        }
        System.exit(0);
      }
    }
    // Startup completion is reported only after the main start call returns.
    ShoppingList.start();
    AppResources.onStartupComplete();
  }
}
