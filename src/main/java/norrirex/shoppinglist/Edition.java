/*
 * Build settings: a sorted table of enabled edition numbers, parallel product name and code
 * tables, and build flags that are fixed to false.
 */
package norrirex.shoppinglist;

import java.util.Arrays;

public class Edition {
	/**
	 * Must stay sorted ascending, because both edition checks use binary search.
	 */
	public static final int[] editions = {
		1, 3, 5
	};
	
	public static final String[] productNames = {
		"Reader", "Pro", "Pro beta", "Menu", "Menu beta", "Home", "Home beta"
	};
	
	/**
	 * Parallel to productNames: entry i is the code of product i.
	 */
	public static final String[] productCodes = {
		"R", "P", "P", "M", "M", "H", "H"
	};
	
	/**
	 * A trial build is signalled by -1 being listed in editions; with {1, 3, 5} this is false.
	 */
	public static final boolean isTrialEdition() { return Arrays.binarySearch(editions, -1)>=0; }
	
	public static final boolean isEdition(int edition) { return Arrays.binarySearch(editions, edition)>=0; }
	
	public static boolean isDemoBuild() {
		return false;
	}
	
	public static boolean isPrivateBuild() {
		return false;
	}

    public static boolean isKioskBuild() {
        return false;
    }
	
	/**
	 * Both getters take entry 0, here "Reader" and "R".
	 */
	public static String getProductName() { return productNames[0]; }
	public static String getProductCode() { return productCodes[0]; }
}
