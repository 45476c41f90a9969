/*
 * Turns a read-only JEditorPane into a small HTML browser driven by a host that shows status and
 * address and takes downloads. openLink, the link listener, goBack, goForward and reload update
 * currentPage and the two history stacks, then call setPage, which routes to loadUrl. loadUrl
 * hands downloadable URLs to the host or loads the page, on a PageLoader thread when threaded,
 * else through PageSetter on the event thread. getStream records redirects for the loaders to
 * follow, and loads end in finishLoading, which queues LoadFinisher.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Stack;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class Browser extends JEditorPane implements AdjustmentListener {

   /**
    * Pages left, newest on top; entries are absolute URL strings from openLink or HyperlinkEvents
    * from the link listener, and navigation branches on that type.
    */
   Stack backStack = new Stack();
   /**
    * Pages left by goBack; cleared whenever a new link is followed.
    */
   Stack forwardStack = new Stack();
   /**
    * The page shown, in the same form as stack entries; while it is null, nothing is pushed.
    */
   Object currentPage = null;
   BrowserHost host;
   /**
    * Sent as the referer header; the link listener sets it to the page left, while openLink,
    * goBack and goForward clear it.
    */
   String referrer;
   private InputStream stream;
   /**
    * False from the start of a page load until finishLoading runs.
    */
   private boolean done = true;
   private HTMLEditorKit kit;                   // editor kit of the pane
   private URL baseUrl = null;                   // current base url
   /**
    * Set by getStream when a 3xx Location differs from the requested URL, with the resolved target
    * in redirectUrl; getStream resets both first.
    */
   boolean redirected = false;
   URL redirectUrl = null;
   /**
    * Non-null only while a threaded load runs; loadUrl starts a thread only when it is null.
    */
   Thread loadThread = null;  // loads pages in background when threaded
   boolean threaded; 

   public Browser(BrowserHost host, boolean threaded, boolean jdk12) {
      this.host = host;
      this.threaded = threaded;
      kit = new BrowserEditorKit(jdk12);
      setEditorKit(kit);
      setEditable(false);
      addHyperlinkListener(new LinkListener(this));
      addCaretListener(new BrowserCaretListener(this));
      setContentType("text/html");
   }

   /**
    * Returns the minimum size supplied by the host.
    */
   public Dimension getMinimumSize() {
      return host.getMinimumBrowserSize();
   }

   /**
    * Returns the larger of the minimum size and the editor's own preferred size.
    */
   public Dimension getPreferredSize() {
      // Width and height are maximized independently: minimum 400x300 and editor preference
      // 600x200 give 600x300. If the editor's computation throws, the minimum is returned.
      int w = getMinimumSize().width;
      int h = getMinimumSize().height;
      try {
         if (super.getPreferredSize().width > w) {
            w = super.getPreferredSize().width;
         }
         if (super.getPreferredSize().height > h) {
            h = super.getPreferredSize().height;
         }
      } catch (Exception ex) {
         System.out.println("Exception caught");
         ex.printStackTrace();
      }
      return new Dimension(w, h);
   }

   public void adjustmentValueChanged(AdjustmentEvent e) {
      repaint();
   }

   /**
    * Keeps the pane from tracking the viewport width, so lines are not wrapped to it.
    */
   public boolean getScrollableTracksViewportWidth() {
      return false;
   }

   public URL getBaseUrl() { return baseUrl; }

   /**
    * Overrides the stream hook that the editor's own setPage uses; the URL goes into the
    * document's stream property and charset meta tags are ignored.
    */
   public InputStream getStream(URL u) throws IOException {
      redirected = false;
      redirectUrl = null;
      URLConnection uc = null;
      Document doc = getDocument();
      doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
      doc.putProperty("stream", u);
      try {
         uc = u.openConnection();
         // Connect and read timeouts of 10 and 20 seconds, skipped when the runtime reports
         // specification 1.4.
         if (!System.getProperty("java.specification.version").equals("1.4")) {
            uc.setConnectTimeout(10000);
            uc.setReadTimeout(20000);
         }
         // The connection does not follow redirects, so a 3xx body is returned here and its
         // Location only recorded.
         if (uc instanceof HttpURLConnection) {
            ((HttpURLConnection) uc).setInstanceFollowRedirects(false);
         }
         if (referrer != null) {
            uc.setRequestProperty("referer", referrer);
         }
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException ioe) {
            }
         }
         stream = uc.getInputStream();
         host.showStatus(Messages.getString("browserLoading1Mss") + u.toString() + Messages.getString("browserLoading2Mss"));
         if (uc instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) uc).getResponseCode();
            // A relative Location is resolved against u.
            if ((code >= 300) && (code < 400)) {
               String loc = uc.getHeaderField("Location");
               if (loc != null) {
                  URL nu = new URL(u, loc);
                  if (!u.equals(nu)) {
                     redirected = true;
                     redirectUrl = nu;
                  }
               }
            }
         }
      } catch (IOException ioe) {
         // An HTTP error status makes getInputStream throw; the server's error body is then
         // returned and shown as the page, and the exception propagates only when there is none.
         if (uc instanceof HttpURLConnection) {
            if (stream != null) {
               try {
                  stream.close();
               } catch (IOException ioe2) {
               }
            }
            stream = ((HttpURLConnection) uc).getErrorStream();
            if (stream != null) {
               return stream;
            } else {
               throw ioe;
            }
         } else {
            throw ioe;
         }
      }
      return stream;
   }

   /**
    * Check canGoBack first, since popping an empty stack throws. The page shown moves to the
    * forward stack.
    */
   public void goBack() {
      Object prev = backStack.pop();
      if (currentPage != null) {
         forwardStack.push(currentPage);
      }
      currentPage = prev;
      referrer = null;
      // A frame link is replayed into the current frameset document instead of loading a page;
      // without a thread nothing else ends the load, so finishLoading is called here.
      if (prev instanceof HTMLFrameHyperlinkEvent) {
         HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) prev;
         ((HTMLDocument) getDocument()).processHTMLFrameHyperlinkEvent(evt);
         if (!threaded) {
            this.finishLoading();
         }         
      } else {
         // A fresh empty document makes the editor load the URL anew rather than keep the current
         // one.
         setDocument(getEditorKit().createDefaultDocument());
         try {
            if (prev instanceof HyperlinkEvent) {
               setPage(((HyperlinkEvent) prev).getURL());
               host.showAddress(((HyperlinkEvent) prev).getURL().toString());
            } else {
               setPage((String) prev);
               host.showAddress((String) prev);
            }
         } catch (Throwable ex) {
            ex.printStackTrace();
         }
      }
   }

   /**
    * Mirror of goBack; check canGoForward first.
    */
   public void goForward() {
      Object next = forwardStack.pop();
      if (currentPage != null) {
         backStack.push(currentPage);
      }
      currentPage = next;
      referrer = null;
      if (next instanceof HTMLFrameHyperlinkEvent) {
         HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) next;
         ((HTMLDocument) getDocument()).processHTMLFrameHyperlinkEvent(evt);
         if (!threaded) {
            this.finishLoading();
         }         
      } else {
         setDocument(getEditorKit().createDefaultDocument());
         try {
            if (next instanceof HyperlinkEvent) {
               setPage(((HyperlinkEvent) next).getURL());
               host.showAddress(((HyperlinkEvent) next).getURL().toString());
            } else {
               setPage((String) next);
               host.showAddress((String) next);
            }
         } catch (Throwable ex) {
            ex.printStackTrace();
         }
      }
   }

   /**
    * Loads currentPage again with goBack's branching, leaving both stacks unchanged.
    */
   public void reload() {
      if (currentPage instanceof HTMLFrameHyperlinkEvent) {
         HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) currentPage;
         ((HTMLDocument) getDocument()).processHTMLFrameHyperlinkEvent(evt);
         if (!threaded) {
            this.finishLoading();
         }         
      } else {
         setDocument(getEditorKit().createDefaultDocument());
         try {
            if (currentPage instanceof HyperlinkEvent) {
               setPage(((HyperlinkEvent) currentPage).getURL());
               host.showAddress(((HyperlinkEvent) currentPage).getURL().toString());
            } else {
               setPage((String) currentPage);
               host.showAddress((String) currentPage);
            }
         } catch (Throwable ex) {
            ex.printStackTrace();
         }
      }
   }

   /**
    * Case-sensitive suffix test on the whole string: list.zip matches, while list.ZIP and
    * list.zip?x=1 do not.
    */
   public boolean isDownloadable(String url) {
      return url.endsWith(".scx") || url.endsWith(".mm") || url.endsWith(".mmf") || url.endsWith(".mxp") || url.endsWith(".mx2") || url.endsWith(".txt") || url.endsWith(".zip") || url.endsWith(".scb");
   }

   void loadUrl(URL url) {
      // Set first, downloads included, so later relative links resolve against this URL.
      baseUrl = url;
      if (isDownloadable(url.toString())) {
         host.download(url);
      } else {
         host.showStatus(Messages.getString("browserConnecting1Mss") + url.toString() + Messages.getString("browserConnecting2Mss"));
         host.showAddress(url.toString());
         // A request while a thread runs takes the invokeLater branch; PageLoader follows
         // redirects this way, as its own thread is still loadThread.
         if (loadThread == null && threaded) {
            loadThread = new Thread(new PageLoader(this, url));
            loadThread.start();
            done = false;
            host.updateButtons();
         } else {
            SwingUtilities.invokeLater(new PageSetter(this, url));
            done = false;
            if (!threaded) {
               System.out.println("do finish loading");
               // finishLoading queues LoadFinisher behind the PageSetter queued above, so it runs
               // after the page is set.
               this.finishLoading();
            }
         }
      }
      // Without a thread, a recorded redirect is followed by recursion, stopping when the target
      // equals the URL just requested.
      if (!threaded) {
         if (redirected && !redirectUrl.equals(url)) {
            loadUrl(redirectUrl);
         }    
      }
   }

   /**
    * Page loads through this override go via loadUrl, after any running thread is stopped.
    */
   public void setPage(URL url) {
      if (loadThread != null) {
         stopLoading();
      }
      loadUrl(url);
   }

   public void setPage(String url) throws MalformedURLException {
      if (baseUrl != null) {
         setPage(new URL(baseUrl, url));
      } else {
         setPage(new URL(url));
      }
   }

   // loads the page with the editor pane's own setPage, bypassing the browser's handling
   void setPageDirectly(URL url) throws IOException {
      super.setPage(url);
   }

   public void openLink(String url) {
      URL tmp = null;
      try {
         if (baseUrl != null) {
            tmp = new URL(baseUrl, url);
         } else {
            tmp = new URL(url);
         }
         // Tested on the raw string, not the resolved URL.
         if (isDownloadable(url)) {
            host.download(tmp);
         } else {
            if (currentPage != null) {
               backStack.push(currentPage);
            }
            referrer = null;
            currentPage = tmp.toString();
            forwardStack.clear();
            setDocument(getEditorKit().createDefaultDocument());
            setPage(tmp);
         }
      } catch (Exception ex) {
         if (tmp == null) {
            host.showStatus(Messages.getString("browserLoadFailed1Mss") + url + Messages.getString("browserLoadFailed2Mss"));
         } else {
            host.showStatus(Messages.getString("browserLoadFailed1Mss") + tmp.toString() + Messages.getString("browserLoadFailed2Mss"));
         }
      }
   }

   /**
    * loadThread is cleared before the stop so isLoading reports false at once; the stopped thread
    * does not reach finishLoading.
    */
   public void stopLoading() {
      if (loadThread != null) {
         Thread oldThread = loadThread;
         loadThread = null;
         oldThread.stop();
         host.showStatus(Messages.getString("browserStopMss"));
      }
   }

   public boolean canGoBack() { return !backStack.empty(); }

   public boolean canGoForward() { return !forwardStack.empty(); }

   public boolean isFinished() { return done; }

   public boolean isLoading() { return (loadThread != null); }

   public boolean hasSelectedText() {
      String sel = getSelectedText();
      return (sel != null) && !sel.equals("");
   }

   /**
    * Depth-first walk. A FORM element starts a new QueryBuilder that is passed only to its
    * descendants; INPUT, SELECT and TEXTAREA elements join the nearest enclosing builder with
    * their Swing form model, and are skipped when no FORM encloses them.
    */
   final void collectForms(Element el, QueryBuilder cur) {
      AttributeSet attr = el.getAttributes();
      Object elName = attr.getAttribute(StyleConstants.NameAttribute);
      if (elName == HTML.Tag.FORM) {
         cur = new QueryBuilder(this,
                 (String) attr.getAttribute(HTML.Attribute.NAME),
                 (String) attr.getAttribute(HTML.Attribute.ACTION),
                 (String) attr.getAttribute(HTML.Attribute.METHOD));
      } else if ((elName == HTML.Tag.INPUT) && (cur != null)) {
         cur.addInput((String) attr.getAttribute(HTML.Attribute.NAME),
                 (String) attr.getAttribute(HTML.Attribute.TYPE),
                 (String) attr.getAttribute(HTML.Attribute.VALUE),
                 attr.getAttribute(StyleConstants.ModelAttribute));
      } else if ((elName == HTML.Tag.SELECT) && (cur != null)) {
         cur.addHiddenParameter((String) attr.getAttribute(HTML.Attribute.NAME),
                 attr.getAttribute(StyleConstants.ModelAttribute));
      } else if ((elName == HTML.Tag.TEXTAREA) && (cur != null)) {
         cur.addParameter((String) attr.getAttribute(HTML.Attribute.NAME),
                 attr.getAttribute(StyleConstants.ModelAttribute));
      }
      int cnt = el.getElementCount();
      for (int i = 0; i < cnt; i++) {
         collectForms(el.getElement(i), cur);
      }
   }

   /**
    * The loading state changes at once on the calling thread; the GUI work runs later on the event
    * thread.
    */
   final void finishLoading() {
      loadThread = null;
      done = true;
      SwingUtilities.invokeLater(new LoadFinisher(this));
   }

   // The browser as HyperlinkNavigator, PageLoaderTask and PageLoaderTask2 reach it (the copies of
   // LinkListener, PageLoader and PageSetter): host, referrer, history, loader thread and redirect.
   static BrowserHost getLinkHandler(Browser b) { return b.host; }
   static BrowserHost getStatusView(Browser b) { return b.host; }
   static BrowserHost getStatusBar(Browser b) { return b.host; }
   static Object getCurrent(Browser b) { return b.currentPage; }
   static void setCurrentEvent(Browser b, HyperlinkEvent e) { b.currentPage = e; }
   static void setCurrent(Browser b, String referrer) { b.referrer = referrer; } // the page left
   static Stack getHistory(Browser b) { return b.backStack; }
   static Stack getForward(Browser b) { return b.forwardStack; }
   static boolean isFrameActive(Browser b) { return b.threaded; }
   static Thread getFrameTarget(Browser b) { return b.loadThread; }
   static void setLoaderThread(Browser b, Thread t) { b.loadThread = t; }
   static boolean hasNewUrl(Browser b) { return b.redirected; }
   static URL getCurrentUrl(Browser b) { return b.redirectUrl; }
   static void loadUrl(Browser b, URL url) { b.loadUrl(url); }
   /**
    * loadPage reaches the editor's own setPage, bypassing loadUrl.
    */
   static void loadPage(Browser b, URL url) throws IOException { b.setPageDirectly(url); }
   static void showPage(Browser b) { b.finishLoading(); }
   static void loadingDone(Browser b) { b.finishLoading(); }
   static void finishLoading(Browser b) { b.finishLoading(); }
}
