package norrirex.shoppinglist;

import java.io.File;

/**
 * Folders of the data folder that the meal planner keeps its files in.
 */
public class AppDirs {

	/** The menus by date: menuRoot/<year>/<yyyyMMdd>.scb (see MenuDay). */
	public static final File menuRoot = new File(Messages.getDataFolderPrefix() + "Menus");
}
