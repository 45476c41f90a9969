/*
 * Static build settings: which editions this build includes, and the edition name and code it
 * reports.
 */
package norrirex.shoppinglist;

public class ReleaseInfo
{
  /**
   * Must stay sorted in ascending order, because isPremium and isEdition use binarySearch.
   */
  public static final int[] EDITIONS = { 1, 3, 5 };
  public static final String[] EDITION_NAMES = { "Reader", "Pro", "Pro beta", "Menu", "Menu beta", "Home", "Home beta" };
  
  public static final String[] EDITION_CODES = { "R", "P", "P", "M", "M", "H", "H" };
  
  public static boolean isPremium()
  {
    // 4 is not in EDITIONS, so this returns false.
    return java.util.Arrays.binarySearch(EDITIONS, 4) >= 0;
  }
  
  public static boolean isEdition(int edition)
  {
    return java.util.Arrays.binarySearch(EDITIONS, edition) >= 0;
  }
  
  public static boolean isTestBuild()
  {
    return false;
  }
  
  public static boolean isOfflineBuild()
  {
    return false;
  }
  
  public static boolean isFreeBuild()
  {
    return true;
  }
  
  public static String getEditionName()
  {
    // Index 5 gives Home here, and H in getEditionCode.
    return EDITION_NAMES[5];
  }
  
  public static String getEditionCode()
  {
    return EDITION_CODES[5];
  }
}
