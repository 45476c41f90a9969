package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class MessagesTest {

    /** The start-up sequence (AppStartup) shows this text when the data folder cannot be made. */
    @Test
    public void startupTextComesFromTheStringsBundle() throws Exception {
        Properties strings = new Properties();
        strings.load(getClass().getResourceAsStream("/Properties/ShoppingListstrings.properties"));
        assertEquals(strings.getProperty("appSupportFolderCreationFailedMss"),
                Messages.getString("appSupportFolderCreationFailedMss"));
    }
}
