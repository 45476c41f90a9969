/*
 * Shows the current shopping list as a tree of categories and items, with an optional comment
 * below it, either as an editable on-screen preview (null PageFormat) or as a print source. For
 * printing, computePageBreaks lays the content out in an offscreen window, measures it, and cuts
 * it into vertical slices whose breaks avoid splitting a tree row or the comment. print then draws
 * one slice per page, or two slices side by side when two-column printing is on, and adds a footer
 * with the application name, date and page number. Page breaks are computed lazily on the first
 * print or page-count call and then reused.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.text.DefaultCaret;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ListPrintPane extends JScrollPane implements Pageable, Printable {
    private Template model;
    private JTree tree;
    private CommentPanel commentArea = null;
    private PrintItemRenderer itemPrinter = null;
    private PrintCategoryRenderer categoryPrinter = null;
    private PrintItemRenderer editorPrinter = null;
    /**
     * Set by nextBreak once a break starts at or past the end of the content; countPages loops
     * until it turns true.
     */
    private boolean measuring;
    /**
     * Measured heights in content coordinates; topOffset is always 0, so positions in the tree are
     * positions in the content.
     */
    private int topOffset;
    private int commentHeight;
    private int treeHeight;
    private int pageWidth;
    private int pageHeight;
    /**
     * Start offset and height of each slice; null until the first print or getNumberOfPages call,
     * then cached, so later layout changes do not move the breaks.
     */
    private int[] pageStarts = null;
    private int[] pageHeights = null;
    private PageFormat pageFormat;
    private JWindow measureWindow;
    private GridPanel content;
    boolean twoPagePrint = false;

    public ListPrintPane(PageFormat pageFormat) {
        // 22 is VERTICAL_SCROLLBAR_ALWAYS.
        setVerticalScrollBarPolicy(22);
        this.pageFormat = pageFormat;
        // initTree must run first because it sets the model whose comments updateComment reads;
        // layoutContent comes last because it places both the tree and the comment panel.
        initTree();
        updateComment();
        getVerticalScrollBar().setValue(0);
        setBackground(Color.white);
        layoutContent();
    }

    private void initTree() {
        this.tree = new JTree();
        // A toggle click count of 0 means clicks never expand or collapse rows, so expansion
        // follows only expandAll and expandCategory; row height 0 lets the renderer size each row.
        this.tree.setToggleClickCount(0);
        this.tree.setRootVisible(false);
        this.tree.setShowsRootHandles(false);
        this.tree.setRowHeight(0);
        ((BasicTreeUI) this.tree.getUI()).setCollapsedIcon(null);
        ((BasicTreeUI) this.tree.getUI()).setExpandedIcon(null);
        // The list is taken once here; switching lists later does not change what this pane shows.
        this.model = ShoppingList.getCurrentList();
        ShoppingTreeModel treeModel = new ShoppingTreeModel(this.model, this.tree);
        treeModel.setAsksAllowsChildren(true);
        this.tree.setModel(treeModel);
        ((BasicTreeUI) this.tree.getUI()).setRightChildIndent(0);
        ((BasicTreeUI) this.tree.getUI()).setLeftChildIndent(5);
        // With the indents just set, this is 0 + 5 = 5.
        int indent = ((BasicTreeUI) this.tree.getUI()).getRightChildIndent() + ((BasicTreeUI) this.tree.getUI()).getLeftChildIndent();
        int columnWidth;
        int textLength;
        // For printing, the width comes from the imageable area and is halved for two columns, so
        // 468 points gives 234 per column. The preview uses the width of the tabs' pane minus 40 and a fixed
        // text length of 130.
        if (this.pageFormat != null) {
            // Only the exact value "false" gives a single full-width column; any other value
            // halves the width.
            if (ShoppingList.getProperty("twoColumnsPrint").equals("false")) {
                columnWidth = (int) Math.floor(this.pageFormat.getImageableWidth());
            } else {
                columnWidth = ((int) Math.floor(this.pageFormat.getImageableWidth())) / 2;
            }
            // A non-numeric printTextLength value makes parseInt throw NumberFormatException.
            textLength = Integer.parseInt(ShoppingList.getProperty("printTextLength"));
        } else {
            columnWidth = ShoppingList.getMainPane().getWidth() - 40;
            textLength = 130;
        }
        if (ShoppingList.getProperty("printCategoryHeaders").equals("true")) {
            CategoryHeader header = new CategoryHeader(" ", true, 5, columnWidth - indent);
            if (this.pageFormat != null) {
                Color color = Color.decode(ShoppingList.getProperty("textColor"));
                Font font = ShoppingList.getPrintFont();
                header.setHeaderFont(font);
                header.setHeaderColor(color);
            }
        } else {
            new CategorySpacer(0, columnWidth - indent);
        }
        // Renderers get the column width minus both indents, so a 234-point column leaves 234 - 10
        // = 224; the last argument is true when printing.
        this.itemPrinter = new PrintItemRenderer(this.tree, this.model, false, columnWidth - (indent * 2), textLength, this.pageFormat != null);
        this.categoryPrinter = new PrintCategoryRenderer(columnWidth - (indent * 2), textLength, this.pageFormat != null);
        this.tree.setCellRenderer(new PrintCellRenderer(this.itemPrinter, this.categoryPrinter, columnWidth, indent, this.pageFormat != null, ShoppingList.getProperty("printCategoryHeaders").equals("true")));
        // Only the preview can be edited; printing uses renderers alone.
        if (this.pageFormat == null) {
            this.tree.setEditable(true);
            this.editorPrinter = new PrintItemRenderer(this.tree, this.model, true, columnWidth - (indent * 2), textLength, this.pageFormat != null);
            this.tree.setCellEditor(new PrintCellEditor(this.tree, this.editorPrinter, columnWidth, indent, this.pageFormat != null, ShoppingList.getProperty("printCategoryHeaders").equals("true")));
            // The tree model listens to the cell editor so that finished edits reach the list.
            this.tree.getCellEditor().addCellEditorListener(treeModel);
            // Commits an edit, instead of cancelling it, when editing is interrupted, for example
            // by a selection change.
            this.tree.setInvokesStopCellEditing(true);
        }
    }

    public void updateComment() {
        int columnWidth;
        // The comment panel is built only when isComment is "true"; otherwise commentArea keeps
        // its earlier value, which is null at construction.
        if (ShoppingList.getProperty("isComment").equals("true")) {
            if (this.pageFormat != null) {
                if (ShoppingList.getProperty("twoColumnsPrint").equals("false")) {
                    columnWidth = (int) Math.floor(this.pageFormat.getImageableWidth());
                } else {
                    columnWidth = ((int) Math.floor(this.pageFormat.getImageableWidth())) / 2;
                }
            } else {
                // The comment width follows the same rule as the tree column in initTree.
                columnWidth = ShoppingList.getMainPane().getWidth() - 40;
            }
            this.commentArea = new CommentPanel(this.model.getComments(), columnWidth, this.pageFormat == null);
        }
        if (this.commentArea != null) {
            this.commentArea.getTextComponent().setCaret(new DefaultCaret());
        }
    }

    public JTree getTree() {
        return this.tree;
    }

    public Dimension getPreferredSize() {
        if (this.pageFormat == null) {
            return super.getPreferredSize();
        }
        return super.getPreferredSize();
    }

    public void finishEditing() {
        // Focus leaves the tree before editing stops, and the comment's edit is ended too, so
        // pending text is stored before the content is printed.
        this.tree.transferFocusUpCycle();
        this.tree.stopEditing();
        if (this.commentArea != null) {
            this.commentArea.stopEditing();
        }
    }

    private void layoutContent() {
        // Every node is expanded before layout so that the measured height covers the whole list.
        expandAll();
        this.tree.putClientProperty("JTree.lineStyle", "None");
        this.tree.setOpaque(false);
        this.content = new PrintContentPanel(this, this.tree, true);
        this.content.setBackground(Color.white);
        this.content.setOpaque(true);
        if (this.commentArea != null) {
            int i = 5;
            JPanel jPanel = new JPanel();
            jPanel.setOpaque(false);
            jPanel.setFocusable(true);
            // An empty focusable panel goes in row 4 and the comment in row 5, below the tree in
            // row 3.
            this.content.addComponent(jPanel, 0, i - 1, 1, 1, 0, 0, 1.0d, 0.0d, 0, 17);
            this.content.addComponent(this.commentArea, 0, i, 1, 1, 0, 0, 1.0d, 0.0d, 0, 17);
        }
        this.content.addCell(this.tree, 0, 3, 1, 1, 0, 0, 1.0d, 0.0d, 1);
        JPanel jPanel2 = new JPanel();
        jPanel2.setOpaque(false);
        this.content.addCell(jPanel2, 0, 4, 1, 1, 0, 0, 0.0d, 1.0d, 1);
        setViewportView(this.content);
        getViewport().setBackground(Color.white);
        getViewport().setOpaque(true);
        // The 10-pixel left border applies to the preview only; computePageBreaks removes it
        // before measuring.
        setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        getViewport().setViewPosition(new Point(0, 0));
    }

    private void computePageBreaks() {
        this.pageWidth = (int) Math.floor(this.pageFormat.getImageableWidth());
        // 30 points at the bottom of each page are reserved for the footer, so an imageable height
        // of 630 gives 600 per slice.
        this.pageHeight = ((int) Math.floor(this.pageFormat.getImageableHeight())) - 30;
        // 21 and 31 turn off both scroll bars for the print layout.
        setVerticalScrollBarPolicy(21);
        setHorizontalScrollBarPolicy(31);
        setBorder(BorderFactory.createEmptyBorder());
        // The content leaves the viewport and is packed in an offscreen window, so its size is its
        // natural laid-out size rather than the visible pane's.
        setViewportView(null);
        this.measureWindow = new JWindow();
        this.measureWindow.getContentPane().add(this.content, "Center");
        this.measureWindow.pack();
        // Invalidating and packing again lets the comment and tree settle at their final width
        // before their heights are read.
        if (this.commentArea != null) {
            this.commentArea.invalidate();
        }
        this.content.invalidate();
        this.measureWindow.validate();
        this.measureWindow.pack();
        // Must run after the packing above; before that the tree's size does not reflect the full
        // layout.
        this.treeHeight = this.tree.getSize().height;
        if (this.commentArea != null) {
            this.topOffset = 0;
            this.commentHeight = this.commentArea.getSize().height;
        } else {
            this.topOffset = 0;
            this.commentHeight = 0;
        }
        // countPages walks the breaks once only to size the arrays; the loop below computes the
        // same breaks again to fill them.
        this.pageStarts = new int[countPages(this.pageHeight)];
        this.pageHeights = new int[this.pageStarts.length];
        this.pageStarts[0] = 0;
        for (int i = 1; i < this.pageStarts.length; i = i + 1) {
            if (i == 2 && ShoppingList.getProperty("twoColumnsPrint").equals("true")) {
                this.pageStarts[i] = nextBreak(this.pageStarts[i - 1], this.pageHeight);
            } else {
                this.pageStarts[i] = nextBreak(this.pageStarts[i - 1], this.pageHeight);
            }
            // Each slice's height is the gap to the next start; for example starts 0 and 590 give
            // 590 for the first slice.
            this.pageHeights[i - 1] = this.pageStarts[i] - this.pageStarts[i - 1];
        }
        // The last slice runs to the end of the content: with a tree of 1000 and no comment, a
        // last start of 590 gives 410.
        this.pageHeights[this.pageStarts.length - 1] = ((this.topOffset + this.treeHeight) + this.commentHeight) - this.pageStarts[this.pageStarts.length - 1];
    }

    /**
     * Counts slices by calling nextBreak until it sets measuring. Example: tree 1000, no comment,
     * page 600, a row spanning 590 to 610. Calls return 590, then 1190, then 1790, the last one
     * setting the flag; the counter ends at 2, giving slices starting at 0 and 590.
     */
    private int countPages(int i) {
        this.measuring = false;
        int i2 = 0;
        int i3 = -1;
        while (!this.measuring) {
            if (i3 == 0 && ShoppingList.getProperty("twoColumnsPrint").equals("true")) {
                i2 = nextBreak(i2, i);
            } else {
                i2 = nextBreak(i2, i);
            }
            i3++;
        }
        return i3;
    }

    // Returns the next page break after position i, avoiding a cut through a row or the comment.
    private int nextBreak(int i, int i2) {
        // Sets the stop flag as a side effect but still returns a position, which countPages
        // counts one step past the last real slice.
        if (i >= (this.topOffset + this.treeHeight) + this.commentHeight) {
            this.measuring = true;
        }
        // The plain break is the start plus one page height.
        int i3 = (i - this.topOffset) + i2;
        int i4 = i3 + this.topOffset;
        if (i3 >= this.treeHeight) {
            // A break landing inside the comment moves up to the end of the tree, so the comment
            // starts a new page, but only when the whole comment fits on one page.
            if (i3 < this.treeHeight + this.commentHeight && this.commentHeight <= i2) {
                i4 = this.treeHeight + this.topOffset;
            }
        } else if (i3 > 0) {
            // A break landing inside a row moves up to that row's top, unless the row is taller
            // than a page, in which case the row is cut.
            TreePath closestPathForLocation = this.tree.getClosestPathForLocation(0, i3);
            Rectangle pathBounds = this.tree.getPathBounds(closestPathForLocation);
            if (pathBounds.y < i3 && pathBounds.y + pathBounds.height >= i3 && pathBounds.height <= i2) {
                i4 = pathBounds.y + this.topOffset;
            }
        }
        return i4;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int i) {
        // The printer's page number is kept for the footer, because i is doubled below in
        // two-column mode.
        int pageIndex = i;
        int drawnHeight;
        if (this.pageStarts == null) {
            computePageBreaks();
        }
        if (i >= getNumberOfPages()) {
            // 1 is Printable.NO_SUCH_PAGE, which ends the print job.
            return 1;
        }
        Graphics2D g2 = (Graphics2D) graphics;
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2.setColor(Color.white);
        // The page, footer band included, is cleared to white before the content is drawn.
        g2.fillRect(0, 0, this.pageWidth, this.pageHeight + 30);
        g2.setColor(Color.black);
        if (ShoppingList.getProperty("twoColumnsPrint").equals("false")) {
            // Shifting up by the slice start and clipping to the slice height draws only this
            // slice at the top of the page.
            g2.translate(0, -this.pageStarts[i]);
            g2.setClip(new Rectangle(0, this.pageStarts[i], this.pageWidth, this.pageHeights[i]));
            this.content.printAll(g2);
            drawnHeight = this.pageHeights[i];
        } else {
            // Page n holds slices 2n (left) and 2n+1 (right).
            i *= 2;
            g2.translate(0, -this.pageStarts[i]);
            g2.setClip(new Rectangle(0, this.pageStarts[i], this.pageWidth, this.pageHeights[i]));
            this.content.printAll(g2);
            drawnHeight = this.pageHeights[i];
            // With an odd number of slices, the last page holds only the left column.
            if (this.pageStarts.length > i + 1) {
                if (i + 1 == 1) {
                    // Translating by minus the first slice's height puts the origin at minus the
                    // next slice's start, so the second slice also begins at the top, in the right
                    // half.
                    g2.translate(this.pageWidth / 2, -drawnHeight);
                    g2.setClip(new Rectangle(0, this.pageStarts[i + 1], this.pageWidth / 2, this.pageHeights[i + 1]));
                    this.content.printAll(g2);
                    g2.translate(-(this.pageWidth / 2), drawnHeight);
                    if (this.pageHeights[i + 1] > drawnHeight) {
                        // The drawn height becomes the taller of the two columns, so the white
                        // fill below covers only space beneath both.
                        drawnHeight = this.pageHeights[i + 1];
                    }
                } else {
                    g2.translate(this.pageWidth / 2, -drawnHeight);
                    g2.setClip(new Rectangle(0, this.pageStarts[i + 1], this.pageWidth / 2, this.pageHeights[i + 1]));
                    this.content.printAll(g2);
                    g2.translate(-(this.pageWidth / 2), drawnHeight);
                    if (this.pageHeights[i + 1] > drawnHeight) {
                        drawnHeight = this.pageHeights[i + 1];
                    }
                }
            }
        }
        // The clip is widened again so that the fill and footer can reach below the slice.
        g2.setClip(new Rectangle(-5, this.pageStarts[i] - 5, this.pageWidth + 10, ((this.pageHeight + 30) + 10) + this.pageHeight));
        g2.setColor(Color.white);
        // Whatever lies below the drawn slices is painted white.
        g2.fillRect(0, this.pageStarts[i] + drawnHeight, this.pageWidth, this.pageHeight + 30);
        g2.setColor(Color.black);
        String footer = new StringBuffer().append(ShoppingList.appName).append(", ").append(DateFormat.getDateInstance().format(new Date())).append(", ").append(Messages.getString("page")).append(String.valueOf(pageIndex + 1)).toString();
        // Style 2 is Font.ITALIC, at 9 points.
        g2.setFont(g2.getFont().deriveFont(2, 9.0f));
        FontMetrics fontMetrics = g2.getFontMetrics();
        // The footer is right-aligned, with its descent resting on the bottom of the reserved
        // 30-point band.
        g2.drawString(footer, this.pageWidth - fontMetrics.stringWidth(footer), ((this.pageStarts[i] + this.pageHeight) + 30) - fontMetrics.getDescent());
        // 0 is Printable.PAGE_EXISTS.
        return 0;
    }

    public int getNumberOfPages() {
        if (this.pageStarts == null) {
            computePageBreaks();
        }
        if (ShoppingList.getProperty("twoColumnsPrint").equals("false")) {
            return this.pageStarts.length;
        }
        // Two slices per page, rounded up: 3 slices give 3 / 2 + 3 % 2 = 2 pages.
        return (this.pageStarts.length / 2) + (this.pageStarts.length % 2);
    }

    /**
     * Every page uses the PageFormat given at construction, which may be null for the preview.
     */
    public PageFormat getPageFormat(int i) {
        return this.pageFormat;
    }

    public Printable getPrintable(int i) {
        return this;
    }

    public void expandCategory(Object obj) {
        if (obj == null) {
            expandAll();
            return;
        }
        // Only top-level category nodes are affected.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((ShoppingTreeModel) this.tree.getModel()).getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
            // The match is by reference identity, not equals, so the caller must pass the very
            // object stored in the node.
            if (child.getUserObject() == obj) {
                this.tree.expandPath(new TreePath(child.getPath()));
            } else {
                this.tree.collapsePath(new TreePath(child.getPath()));
            }
        }
    }

    public void expandAll() {
        (new Object[2])[0] = this.model;
        // Breadth-first order expands each parent before its children.
        Enumeration breadthFirstEnumeration = ((DefaultMutableTreeNode) ((DefaultTreeModel) this.tree.getModel()).getRoot()).breadthFirstEnumeration();
        while (breadthFirstEnumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) breadthFirstEnumeration.nextElement();
            this.tree.expandPath(new TreePath(node.getPath()));
        }
    }

    /**
     * Shows only the items bought in the supermarket or, with null, those of the main supermarket
     * (the items the list buys in none).
     */
    public void showSupermarket(ItemCatalog supermarket) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.tree.getModel().getRoot();
        // Children are removed from the end so that removing one does not shift the indexes still
        // to be visited.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            Object group = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
            // An ItemSnapshot group survives only when a supermarket is given and its key matches;
            // any other group survives only when the argument is null.
            if (group instanceof ItemSnapshot ? supermarket == null || !((ItemSnapshot) group).getKey().equals(supermarket.getKey()) : supermarket != null)
                root.remove(i);
        }
        ((DefaultTreeModel) this.tree.getModel()).reload();
        // reload rebuilds the tree's view, so expansion is applied again.
        expandAll();
    }

    public void releaseResources() {
        // Each resource may not exist: the window only after page breaks were computed, the editor
        // renderer only in the preview.
        if (this.measureWindow != null) {
            this.measureWindow.dispose();
        }
        if (this.itemPrinter != null) {
            this.itemPrinter.release();
        }
        if (this.categoryPrinter != null) {
            this.categoryPrinter.release();
        }
        if (this.editorPrinter != null) {
            this.editorPrinter.release();
        }
    }
}
