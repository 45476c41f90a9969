/*
 * Runnable that opens its URL through the URL handler that MainWindow3.getUrlHandler returns for
 * the given window.
 */
package norrirex.shoppinglist;

import java.net.URL;

class OpenUrlTask implements Runnable {
    private final URL url;
    private final MainWindow3 frame;

    OpenUrlTask(MainWindow3 mainWindow3, URL url) {
        this.frame = mainWindow3;
        this.url = url;
    }

    public void run() {
        MainWindow3.getUrlHandler(this.frame).openUrl(this.url);
    }
}
