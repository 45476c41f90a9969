/*
 * Runs the startup sequence before the application itself starts. It applies the system look and
 * feel and makes sure the data folder exists, exiting with status 1 if the folder cannot be
 * created. It can redirect standard output and error into a log file headed with environment
 * details, installs one warning image as every JOptionPane icon, and stops trial editions past a
 * fixed cutoff. Only then does it call ShoppingList.startApplication and Messages.afterStartup, so
 * logging and icons are already in place.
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

class AppStartup implements Runnable {
    public void run() {
        File file;
        try {
            // If the look and feel cannot be switched, the exception is ignored and the default
            // Swing look stays in use.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (UnsupportedLookAndFeelException unsupportedLookAndFeelException) {
        }
        catch (IllegalAccessException illegalAccessException) {
        }
        catch (ClassNotFoundException classNotFoundException) {
            // empty catch block
        }
        catch (InstantiationException instantiationException) {
            // empty catch block
        }
        // mkdir is tried only when the folder is missing, and the process exits only if that
        // attempt returns false.
        if (!(file = new File(Messages.getDataFolder())).exists() && !file.mkdir()) {
            FileUtils.showError(Messages.getString("appSupportFolderCreationFailedMss"));
            System.exit(1);
        }
        // When logToFile is off, stdout and stderr stay on the console and no marker or log file
        // is touched.
        if (ShoppingList.logToFile) {
            try {
                // The log path and the marker path are both built from the data folder prefix; the
                // doubled String.valueOf turns the StringBuffer into a String.
                File file2 = new File(String.valueOf(String.valueOf(new StringBuffer().append(Messages.getDataFolderPrefix()).append("stdouterr.txt"))));
                File file3 = new File(String.valueOf(String.valueOf(new StringBuffer().append(Messages.getDataFolderPrefix()).append("crashcheck"))));
                // keep the previous log when the marker file of the last run is still there
                if (file3.exists() && file2.exists()) {
                    File file5 = new File(String.valueOf(String.valueOf(new StringBuffer().append(Messages.getDataFolderPrefix()).append("stdouterr_old.txt"))));
                    if (file5.exists()) {
                        // Any older backup is deleted first so that the rename below can take its
                        // name.
                        file5.delete();
                    }
                    file2.renameTo(file5);
                }
                // The marker is created on every logged start if it is absent, and its presence at
                // the next start is what triggers the backup above.
                file3.createNewFile();
                FileUtils.prepareFile(file2);
                // One stream backs both System.out and System.err, so their output is interleaved
                // in one file; FileOutputStream(File) truncates any earlier content.
                PrintStream printStream = new PrintStream(new FileOutputStream(file2));
                System.setOut(printStream);
                System.setErr(printStream);
                // The header records the date, folders, Java and OS details and the build, so each
                // log carries its environment.
                System.out.println(DateFormat.getDateInstance().format(new Date()));
                System.out.println(String.valueOf(String.valueOf(new StringBuffer().append("Data folder: ").append(Messages.getDataFolder()))));
                System.out.println(String.valueOf(String.valueOf(new StringBuffer().append("App folder: ").append(Messages.appFolder))));
                System.out.println(String.valueOf(String.valueOf(new StringBuffer().append("Java version: ").append(System.getProperty("java.version")))));
                System.out.println(String.valueOf(String.valueOf(new StringBuffer().append("Java specification version: ").append(System.getProperty("java.specification.version")))));
                System.out.println(String.valueOf(String.valueOf(new StringBuffer().append(ShoppingList.version).append(", build ").append("16"))));
                System.out.println("International version");
                System.out.println(String.valueOf(String.valueOf(new StringBuffer().append("OS name: ").append(System.getProperty("os.name")))));
                System.out.println(String.valueOf(String.valueOf(new StringBuffer().append("OS arch: ").append(System.getProperty("os.arch")))));
                System.out.println(String.valueOf(String.valueOf(new StringBuffer().append("OS version: ").append(System.getProperty("os.version")))));
            }
            catch (Exception exception) {
                // A failure here is printed and startup continues, keeping whatever redirection
                // had already been done.
                exception.printStackTrace();
            }
        }
        // The image is loaded through the system class loader, and the same image replaces all
        // four option-pane icon types.
        ImageIcon imageIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("Images/warning.png")));
        UIManager.put("OptionPane.errorIcon", imageIcon);
        UIManager.put("OptionPane.informationIcon", imageIcon);
        UIManager.put("OptionPane.warningIcon", imageIcon);
        UIManager.put("OptionPane.questionIcon", imageIcon);
        // beta builds stop after the expiry date
        if (Edition.isTrialEdition() && new GregorianCalendar(2010, 11, 31).getTime().getTime() < new Date().getTime()) {
            JOptionPane.showMessageDialog(null, "This beta version has expired.");
            // Before exiting, the crash marker and the old log backup are removed, so the next
            // start does not rotate the log because of this run.
            File file4 = new File(String.valueOf(String.valueOf(new StringBuffer().append(Messages.getDataFolderPrefix()).append("crashcheck"))));
            if (file4.exists()) {
                file4.delete();
            }
            File file5 = new File(String.valueOf(String.valueOf(new StringBuffer().append(Messages.getDataFolderPrefix()).append("stdouterr_old.txt"))));
            if (file5.exists()) {
                file5.delete();
            }
            // This exit uses status 0, unlike the status 1 used when the data folder cannot be
            // created.
            System.exit(0);
        }
        // Messages.afterStartup is called only after startApplication has returned.
        ShoppingList.startApplication();
        Messages.afterStartup();
    }
}
