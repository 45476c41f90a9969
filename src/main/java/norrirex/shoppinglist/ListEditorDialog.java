/*
 * Shows an EditableTable in a modal dialog that has no owner frame. A toolbar with add, remove, OK
 * and cancel buttons sits above the table, with a read-only message below the toolbar. Each button
 * listener receives the dialog itself. The constructor stores the table and the message and then
 * calls initDialog, which builds, sizes, centres and shows the dialog. Because the dialog is
 * modal, show() blocks, so the constructor returns only after the dialog has been closed.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 *  ListEditorDialog ist ein allgemeiner modaler Dialog
 *  zum Ansehen und Editieren von Listen mithilfe einer EditableTable.
 */
public class ListEditorDialog extends JDialog implements PopupDialog {
	
  //toolbar und toolbar-elemente:
  protected JToolBar toolBar;
  protected JButton addButton;
  protected JButton removeButton;
  
  protected JButton cancelButton;
  protected JButton okButton;

  protected EditableTable contentPanel;
  protected String message;
  
  /**
   *  Konstruktor: erzeugt einen neuen Dialog, der die <code>contentPanel</code>
   *  enthält
   *
   */
  public ListEditorDialog (EditableTable contentPanel,
  		                       String title,
                               String message) {
   // A null owner frame and true make this an application-modal dialog without a parent window.
   super((JFrame) null, title, true);
    this.contentPanel=contentPanel;
  // This must be set before initDialog, because buildToolBar copies it into the message area.
  this.message=message;   
  initDialog();
  }

  public void initDialog() {
    //behandle [ctrl][W] bzw. [esc] als Schliessen:
	KeyStroke ctrlWStroke = KeyStroke.getKeyStroke(KeyEvent.VK_W,
	          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
	((javax.swing.JComponent)this.getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ctrlWStroke,"close");
	// Escape without modifiers and the menu-shortcut W (Ctrl, or Command on macOS) both map to the
	// "close" key, which is bound below to a CloseDialogAction for this dialog.
	KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
	((javax.swing.JComponent)this.getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escStroke,"close");
	((javax.swing.JComponent)this.getContentPane()).getActionMap().put("close",
    		                       new CloseDialogAction(this));    
    // The window's close button disposes the dialog, just as the key bindings do.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // gebe dem contentPanel einen Rand...
   ((javax.swing.JComponent)this.contentPanel).setBorder(BorderFactory.createEmptyBorder(5,5,5,5)); 
    
    
	// bringe das contentPanel in ein JScrollpane:
	  JScrollPane scrollPane=new JScrollPane((javax.swing.JComponent)this.contentPanel);
	  scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	  scrollPane.getViewport().setBackground(Color.WHITE);
	  scrollPane.getViewport().setOpaque(true); 
	  // The viewport's visible extent is the panel's current width by 400 pixels; this is set
	  // before pack so that it feeds the dialog's computed size.
	  scrollPane.getViewport().setExtentSize(new Dimension(((javax.swing.JComponent)this.contentPanel).getWidth(),400));
      getContentPane().add(scrollPane, BorderLayout.CENTER);
       
    buildToolBar();
    
    // pack must come before the centring, because getSize is read next. For example, with a screen
    // centre of (640,400) and a packed size of 300x200, the location is (490,300).
    pack();
    // zentriere um den Mittelpunkt des Hauptfensters
    Point point = ShoppingList.getScreenCenter();
    setLocation(point.x-getSize().width/2,
		point.y-getSize().height/2);
    // show() must stay last: for this modal dialog it blocks until the dialog closes.
    show();
  }
  
  
  private void buildToolBar() {

    // create a toolbar for the dialog
    toolBar = new JToolBar();
    // set parameters of toolbar:
    toolBar.setFloatable(false);
    toolBar.setBackground(ShoppingList.getToolBarColor());
    
    
    // create buttons
    addButton= FileUtils.createButton(FileUtils.loadIcon("plus.png"),
                 AppInstaller.getLocalizedString("addButton"));
    addButton.addActionListener(new AddButtonListener(this));
    
    
    removeButton= FileUtils.createButton(FileUtils.loadIcon("delete.png"),
                 AppInstaller.getLocalizedString("removeButton"));
    removeButton.addActionListener(new RemoveButtonListener(this));
    
    
    // die OK und Cancel Buttons:
    okButton=FileUtils.createButton((javax.swing.Icon) null,
                 AppInstaller.getLocalizedString("OKButton"));
    okButton.addActionListener(new OkButtonListener(this));
    cancelButton=FileUtils.createButton((javax.swing.Icon) null,
                 AppInstaller.getLocalizedString("cancelButton"));
    cancelButton.addActionListener(new CancelButtonListener(this));
    // add Buttons to the Toolbar
    toolBar.add(addButton);
    toolBar.add(removeButton);
    toolBar.addSeparator();
    toolBar.add(okButton );
    toolBar.addSeparator(new Dimension(7, 7));
    toolBar.add(cancelButton  );
    
    // create GridBagHelper for the toolBar and the message:
    GridBagHelper gbh = new GridBagHelper();
    // Non-opaque, so the content pane's background shows behind the toolbar and the message.
    gbh.setOpaque(false);
    gbh.addComponent(toolBar,
		0, 0,
		1, 1,
		0, 0,
		1.0, 0.0, 
		2);

    // The message is read-only and wraps at word boundaries; it goes in grid row 1, just below the
    // toolbar in row 0.
    JTextArea messageTextArea=new JTextArea(this.message);
    messageTextArea.setWrapStyleWord(true);
    messageTextArea.setLineWrap(true);
    messageTextArea.setEditable(false);
    messageTextArea.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    gbh.addComponent(messageTextArea, 
    		0, 1,
    		1, 1,
    		0, 0,
    		1.0, 0.0, 
    		2);

    
    // insert the Toolbar into the pane:
    getContentPane().add(gbh, BorderLayout.NORTH);
    
   }

  
 }
