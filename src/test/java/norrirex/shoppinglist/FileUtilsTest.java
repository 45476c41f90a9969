package norrirex.shoppinglist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;

public class FileUtilsTest {

    /** Shopping list comments keep their empty '|' fields; an empty comment has none. */
    @Test
    public void splitKeepsEmptyFields() {
        assertArrayEquals(new String[] { "1 kg", "", "2 l" }, FileUtils.split("1 kg||2 l", '|'));
        assertEquals(0, FileUtils.split("", '|').length);
    }

    /** The '$' and "$1" placeholders of the messages take paths and names literally. */
    @Test
    public void replaceIsLiteral() {
        assertEquals("C:\\my$data exists", FileUtils.replace("$ exists", '$', "C:\\my$data"));
        assertEquals("3 recipes, 3 found", FileUtils.replace("$1 recipes, $1 found", "$1", "3"));
    }

    @Test
    public void searchWordsAndLocalesAreNormalized() {
        assertEquals("creme brulee", FileUtils.normalize("Crème Brûlée"));
        assertEquals(Locale.US, FileUtils.parseLocale(Locale.US.toString()));
    }

    /** Saving into a folder that does not exist yet makes the folder first. */
    @Test
    public void copyToFileMakesMissingFolders() throws Exception {
        File dir = Files.createTempDirectory("fileutils").toFile();
        File target = new File(dir, "Index/new/fullTextIndex.dat");
        FileUtils.copyToFile(new ByteArrayInputStream("abc".getBytes("UTF-8")), target);
        File copy = new File(dir, "copy.dat");
        FileUtils.copyFile(target, copy);
        assertEquals("abc", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }

    @Test
    public void iconsComeFromTheImagesFolder() {
        assertEquals(24, FileUtils.loadIcon("smallPlus.png", 24, 24).getIconWidth());
    }
}
