/*
 * Checks a 28-digit registration key. It cleans the text, reads it as seven base-8192 digits,
 * raises the result to the public exponent modulo the modulus, and cuts the 27-digit decimal
 * result into fields that checkKey turns into a sum of state flags. register must follow checkKey:
 * it acts on those flags, shows dialogs, and saves registration properties after an online check.
 * The static helpers compare timestamps stored in ShoppingList properties with launchTime to
 * decide whether a trial window is still open.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class RegistrationChecker {
	protected BigInteger modulus, publicExponent;
	/**
	 * The value is -1 until checkKey runs, and afterwards a sum of flags: 2 trial, 4 later
	 * version, 8 other edition, 16 upgrade expired, 32 beta expired, 64 name mismatch, 256 low
	 * serial, 512 bad date, 1024 zero extra code, 2048 bad format.
	 */
	protected int state = -1;	// correctness state
	protected String serial = null, versionNumber = null, editionCode = null, extraCode = null, yearsValid = null, checkHash = null;
	/**
	 * key holds the cleaned digits, while userName keeps the name as passed and is normalized only
	 * for hashing.
	 */
	protected String key = "", userName = "";	// normalized versions
	protected GregorianCalendar expiryDate = null;

	public final static int radix = (int) Math.floor(Math.E);	// = 2
	public final static BigInteger radixBig = new BigInteger(String.valueOf(radix));
	public final static int[] groupWidths = {4};

	/**
	 * The time is read once, when the class loads, so every trial check compares against the start
	 * of the program and not the current moment.
	 */
	public final static long launchTime = new Date().getTime();
	
	protected RegistrationChecker(String mod, String exp) {
		modulus = new BigInteger(mod);
		publicExponent = new BigInteger(exp);
	}
	
	/**
	 * The method returns the digits or throws NumberFormatException, and " oooI-..." becomes
	 * "0001...".
	 */
	private static String normalizeKey(String format) {
		// turn possible O to zeros, eliminate possible -'s and whitespace,
		// turn possible I's, l's, and i's to ones
		format = format.replaceAll("-", "");
		format = format.replaceAll("\\s", "");
		format = format.replaceAll("[Oo]", "0");
		format = format.replaceAll("[Iil]", "1");
		int keyWidth = 28;
		if (!format.matches("\\d{"+String.valueOf(keyWidth)+"}")) throw new NumberFormatException("Incorrect format for key");
		if (format.length() != keyWidth) throw new NumberFormatException("Incorrect format for key");
		for (int group = 0; group < 7; group++) {
			// Each group is one base-2^13 digit, so it must be below 8192: "8191" passes and
			// "8192" throws.
			if (Integer.parseInt(format.substring(group * 4, (group + 1) * 4)) >= Math.pow(radix, 13)) {
				throw new NumberFormatException("Incorrect format for key");
			}
		}
		return format;
	}
	
	/**
	 * For example, "A. B-C" becomes "abc".
	 */
	protected static String normalizeName(String name) {
		// get rid of non-word characters (including spaces) and lower-case
		return name.replaceAll("\\W","").toLowerCase();
	}

	/**
	 * The key is cleaned first, so bad input throws here too, and then regrouped as seven
	 * hyphen-joined groups of four.
	 */
	protected static String formatKey(String key) {
		key = normalizeKey(key);
		String formattedKey = key.substring(0, 4);
		for (int i = 1; i < 7; i++) {
			formattedKey += "-" + key.substring(i * 4, (i + 1) * 4);
		}
		return formattedKey;
	}
	
	/**
	 * The last group is the least significant digit, and group i is weighted 8192^(6-i). A key
	 * that is all zeros except a last group of "0003" gives 3, and a sixth group of "0001" alone
	 * gives 8192.
	 */
	private BigInteger decodeKey(String key) {
		// return BigInteger key, assuming key is 28 digits long as string
		BigInteger place = new BigInteger("1");
		BigInteger rKey = new BigInteger("0");
		BigInteger placeShiftBy = radixBig.pow(13);
		for (int i = 6; i >= 0; i--) {
			rKey = rKey.add(place.multiply(new BigInteger(key.substring(i * 4, (i + 1) * 4))));
			place = placeShiftBy.multiply(place);
		}
		return rKey;
	}
	
	public void reset() {
		state = -1;
		serial = null;
		versionNumber = null;
		editionCode = null;
		extraCode = null;
		yearsValid = null;
		expiryDate = null;
		checkHash = null;
		key = "";
		userName = "";
	}
	
	/**
	 * As side effects the method sets key, userName and the decoded fields that register and the
	 * trial checks read later.
	 */
	protected int checkKey(String key, String name, boolean allowTrial) {
		// return the state flags: 0 for a valid key, 2 for a trial key
		try {
			state = 0;
			this.key = normalizeKey(key);
			userName = name;
			String factorizedKey = decodeKey(this.key).modPow(publicExponent, modulus).toString();
			// Padding to 27 digits lets the fixed offsets below work, so a 25-digit result gets
			// two leading zeros.
			while (factorizedKey.length() < 27) {
				factorizedKey = "0" + factorizedKey;
			}
			// Layout: digits 0-7 serial, 8-9 version, 10-11 edition, 12-14 extra code, 15 years
			// valid, 16-21 year/month/day, 22-26 check hash.
			serial = factorizedKey.substring(0, 8);
			versionNumber = factorizedKey.substring(8, 10);
			editionCode = factorizedKey.substring(10, 12);
			extraCode = factorizedKey.substring(12, 15);
			yearsValid = factorizedKey.substring(15, 16);
			expiryDate = new GregorianCalendar();
			expiryDate.setLenient(true);
			int expYear = expiryDate.get(Calendar.YEAR);
			// The two year digits are added to the current century, so "07" means year 07 of this
			// century. The month is reduced by 1 because Calendar months start at 0, and leniency
			// rolls values out of range over instead of rejecting them.
			expYear = (expYear/100) * 100;	// round down to hundreds
			try {
				expiryDate.set(expYear + Integer.parseInt(factorizedKey.substring(16, 18)), Integer.parseInt(factorizedKey.substring(18, 20)) - 1, Integer.parseInt(factorizedKey.substring(20, 22)));
			} catch (Exception e) {
				state += 512;
			}
			checkHash = factorizedKey.substring(22, 27);
			// The serial is compared as a number: below the first bound it is invalid, and at or
			// above the second it marks a trial key.
			if (new BigInteger(serial).compareTo(new BigInteger("01023000")) < 0) state += 256;	// invalid serial
			if (new BigInteger(serial).compareTo(new BigInteger("51023000")) >= 0) state += 2;	// trial key
			if (Integer.parseInt(versionNumber) > 4) state += 4;	// for later version, prompt user to download current version if not using it yet
			if (4 != Integer.parseInt(editionCode)) state += 8;	// key is for another edition
			if (Integer.parseInt(extraCode) == 0) state += 1024;
			// Long literals keep the sum from overflowing int, since 366 days is 31,622,400,000
			// ms. With yearsValid 2, upgrades stay covered until 732 days after the key date.
			if (4 > Integer.parseInt(versionNumber) && expiryDate.getTime().getTime() + Integer.parseInt(yearsValid) * 366l * 1000l * 60l * 60l * 24l < ShoppingList.releaseDate) {
				state += 16;	// upgrade expired, prompt user
			}
			if (allowTrial && ReleaseInfo.isPremium() && ReleaseInfo.isEdition(Integer.parseInt(editionCode)) && new BigInteger(serial).compareTo(new BigInteger("51023000")) < 0 && expiryDate.getTime().getTime() < launchTime) {
				state += 32;	// beta key expired
			}
			// A key passes if its hash matches either the normalized name or an empty name.
			if (!matchesHash(checkHash, factorizedKey, normalizeName(userName))
				&& !matchesHash(checkHash, factorizedKey, "")) {
				// invalid name (keys made for an empty name are accepted too)
				state += 64;
			}
		} catch (NumberFormatException y) {
			// A format error adds its flag on top of any flags already added, and fields set
			// before the failure keep their values.
			state += 2048;
		}
		// report keys that are neither valid nor trial keys
		if (state != 0 && state != 2) System.out.println("Invalid key, state: "+state);
		return state;
	}
	
	private MessageDigest md5Digest = null;
	/**
	 * The method hashes the key digits that come before the check hash, plus the name, and
	 * compares the first 5 decimal digits of the digest with checkHash. It is synchronized because
	 * one digest instance is reused across calls.
	 */
	private synchronized boolean matchesHash(String checkHash, String factorizedKey, String name) {
		try {
			if (md5Digest == null) md5Digest = MessageDigest.getInstance("MD5");
			md5Digest.reset();
			String sha1To = factorizedKey.substring(0, factorizedKey.length() - checkHash.length()) + name;
			byte[] digest = md5Digest.digest(sha1To.getBytes("UTF-8"));
			// The signum of 1 reads the digest bytes as a positive number, so the decimal string
			// has no minus sign.
			return checkHash.equals((new BigInteger(1, digest)).toString().substring(0, 5));
		} catch (UnsupportedEncodingException x) {
			x.printStackTrace();
			return true;
		} catch (NoSuchAlgorithmException y) {
			y.printStackTrace();
			return true;
		}
	}
	
	/**
	 * This needs checkKey to have set expiryDate.
	 */
	private long getExpiryMillis() {
		return expiryDate.getTime().getTime();
	}
	
	protected String getDaysOffset() {
		// Parsing drops leading zeros, so "007" gives "7".
		return String.valueOf(Integer.parseInt(extraCode));
	}
	
	private boolean isValidState() {
		// This is true only for a bare trial key with no other flag.
		return state == 2;
	}
	
	protected boolean isTrialActive() {
		// A full key with state 0 is always active. A bare trial key (state 2) is active only when
		// its date lies within the window on either side of trialDate, the program did not start
		// more than a day before trialDate, and it started before the window ends after the key
		// date or after trialDate.
		if (state == 0) return true;
		long trialDate = Long.parseLong(ShoppingList.getProperty("trialDate"));
		if (state == 2 && (launchTime < getExpiryMillis()+3974400000L || launchTime < trialDate+3974400000L) && launchTime > trialDate-24*60*60*1000 && trialDate-3974400000L < getExpiryMillis() && trialDate+3974400000L > getExpiryMillis()) return true;
		return false;
	}
	
	public static int getTrialDaysLeft() {
		// Integer division truncates, and the result turns negative once the window after
		// trialDate has passed.
		return (int) ((Long.parseLong(ShoppingList.getProperty("trialDate"))+3974400000L-launchTime)/(24*60*60*1000));
	}
	
	public static boolean isTrialExpired() {
		return isOutsideTrial(Long.parseLong(ShoppingList.getProperty("trialDate")));
	}
	
	public static boolean isOutsideTrial(long date) {
		// With a stored key, the stricter registration-date check decides. Without one, a date is
		// outside the trial if it comes before trialDate, if its window has ended before launch,
		// or if it lies more than a day after launch.
		if (!ShoppingList.getProperty("rNum").equals("")) return isRegistrationDateInvalid(date);
		return date < Long.parseLong(ShoppingList.getProperty("trialDate"))
					 || date+3974400000L < launchTime
					 || date > launchTime + 24*60*60*1000;
	}
	
	public static int compareVersions(String v1, String v2) {
		try {
			// The "Version " prefix is removed and only the first two dotted numbers are compared
			// as integers. "Version 4.10" against "Version 4.2" gives 8, and malformed input
			// counts as equal.
			String[] v1Nums = FileUtils.split(v1.substring("Version ".length()), '.');
			String[] v2Nums = FileUtils.split(v2.substring("Version ".length()), '.');
			int diff;
			for (int i = 0; i < 2; i++) {	// major version and sub version
				diff = Integer.parseInt(v1Nums[i]) - Integer.parseInt(v2Nums[i]);
				if (diff != 0) return diff;
			}
			return 0;
		} catch (Exception ex) {	// if strings are not in correct format, this will throw an exception and return 0
			return 0;
		}
	}

	public static boolean isRegistrationDateInvalid(long date) {
		// The method returns true if any listed condition holds, and reads both trialDate and
		// trialKeyDate from the properties.
		long trialDate = Long.parseLong(ShoppingList.getProperty("trialDate"));
		long trialKeyDate = Long.parseLong(ShoppingList.getProperty("trialKeyDate"));
		if (date < trialDate
				|| trialKeyDate > trialDate + 3974400000L + 24*60*60*1000	// trial key used to activate later than allowed
				|| trialKeyDate < trialDate - 3974400000L - 24*60*60*1000	// trial key date too early
				|| (date > trialDate + 3974400000L
						&& date > trialKeyDate + 3974400000L)	// registration used after validity date of trial
				|| (launchTime > trialDate + 3974400000L
						&& launchTime > trialKeyDate + 3974400000L)	// current time beyond possible licence validity time
				|| launchTime < trialDate - 2*24*60*60*1000)	// current time before trial start
		{ 
			return true;
		}
		return false;
	}
	
	public static boolean isUnregisteredExpired(String appVersion, String isRegistered) {
		// the trial is only checked starting with version 4.0
		if (compareVersions(appVersion,"Version 4.0") < 0) return false;
		if (!ShoppingList.isRegistered() && isRegistered.startsWith("UNREGISTERED")) {
			// The digits after the "UNREGISTERED" prefix are read as a timestamp and checked
			// against the trial window.
			long date = Long.parseLong(isRegistered.substring("UNREGISTERED".length(), isRegistered.length()));
			return isOutsideTrial(date);
		}
		return false;
	}
	
	public static String getRegistrationStatus(String appVersion, String isRegistered) {
		// an earlier unregister date is only kept starting with version 4.0
		long unregisterDate;
		if (ShoppingList.isRegistered()) return "REGISTERED";
		else if (isRegistered != null && isRegistered.startsWith("UNREGISTERED")) {
			unregisterDate = Long.parseLong(isRegistered.substring("UNREGISTERED".length(), isRegistered.length()));
			// An earlier marker is kept only from version 4.0 on: "UNREGISTERED100" with a
			// trialDate of 200 is returned unchanged, and any other case gets a fresh marker.
			if (compareVersions(appVersion,"Version 4.0") >= 0 && unregisterDate < Long.parseLong(ShoppingList.getProperty("trialDate"))) return isRegistered;
		}
		// otherwise unregister with the trial date
		return "UNREGISTERED"+ShoppingList.getProperty("trialDate");
	}
	
	/**
	 * The method returns 1 once a registration is saved and 0 after any warning. A bare trial key
	 * is saved with isRegistered set to false. The final branch is reached only with state 0,
	 * because state 2 takes the first branch and isTrialActive is true for any other state only
	 * when it is 0.
	 */
	public int register() {
		if (state == -1) {
			System.err.println("RegistrationChecker, process new key: not correctly initialized.");
			FileUtils.showWarning(AppInstaller.getLocalizedString("registrationNumberInvalidWarning"));
			return 0;
		}

		if (isValidState()) {
			if (!ShoppingList.isRegistered()) {
				// the trial key's date must lie within the trial period around the
				// trial date, and the trial period must not be over yet
				long trialDate = Long.parseLong(ShoppingList.getProperty("trialDate"));
				// The key date must fall within the window on either side of trialDate, and the
				// launch must be no earlier than a day before trialDate and not past the end of
				// either window.
				if (getExpiryMillis() >= trialDate - 3974400000L && getExpiryMillis() <= trialDate + 3974400000L
						&& (launchTime >= trialDate - 24*60*60*1000)
						&& (launchTime <= trialDate + 3974400000L || launchTime <= getExpiryMillis() + 3974400000L)
						)
				{
					if (verifyOnline()) {
						ShoppingList.setProperty("isRegistered", "false");
						ShoppingList.setProperty("rName", userName);
						ShoppingList.setProperty("rNum", key);
						// The key's date is stored so that isRegistrationDateInvalid can later
						// check it against trialDate.
						ShoppingList.setProperty("trialKeyDate", String.valueOf(getExpiryMillis()));
						ShoppingList.saveProperties();
						return 1;
					} else {
						FileUtils.showWarning(AppInstaller.getLocalizedString("registrationNumberInvalidWarning"));	// online check rejected the key
						return 0;
					}
				} else {
					FileUtils.showWarning(AppInstaller.getLocalizedString("trialKeyNotAllowedMss"));
					return 0;
				}
			} else {
				FileUtils.showWarning(AppInstaller.getLocalizedString("trialKeyNotAllowedMss"));
				return 0;
			}
		} else if (!isTrialActive()) {
			// Flags are tested from the largest down, so the most serious flag picks the message:
			// state 72 (64 + 8) shows the wrong-name warning.
			if (state >= 256) {
				FileUtils.showWarning(AppInstaller.getLocalizedString("registrationNumberInvalidWarning"));
				return 0;
			} else if (state >= 64) {
				FileUtils.showWarning(AppInstaller.getLocalizedString("registrationNumberWrongNameWarning"));
				return 0;
			} else if (state >= 32) {
				try {
					FileUtils.showLinkDialog(null, AppInstaller.getLocalizedString("registrationNumberBetaVersionExpired"), null
							, AppInstaller.getLocalizedString("requestNewBetaKeyButton")
							, "http://www.vendor.example/beta/index.html?regNum="+URLEncoder.encode(key, "UTF-8")
							, "Beta key validity expired: error opening browser");
				} catch (UnsupportedEncodingException e) {e.printStackTrace();}
				return 0;
			} else if (state >= 16) {
				try {
					FileUtils.showLinkDialog(null, AppInstaller.getLocalizedString("registrationNumberUpgradeProtectionExpired"), null
							, AppInstaller.getLocalizedString("goToUpgradeCenterButton")
							, ShoppingList.websiteUrl + "/" + "upgrade.html" + "?regNum="+URLEncoder.encode(key, "UTF-8")
							, "Upgrade protection expired: error opening browser");
				} catch (UnsupportedEncodingException e) {e.printStackTrace();}
				return 0;
			} else if (state >= 8) {	// wrong edition
				try {
					String message;	// 0 message
					String button;		// 1 button text
					String linkURL;		// 2 URL
					String logMessage;	// 3 log message (debug mode output)
					// determine correct message and how to resolve
					if (ReleaseInfo.isPremium() && ReleaseInfo.isEdition(Integer.parseInt(editionCode))) {
						message = AppInstaller.getLocalizedString("registrationNumberBetaVersionWrongEdition");
						button = AppInstaller.getLocalizedString("requestNewBetaKeyButton");
						linkURL = "http://www.vendor.example/beta/index.html?regNum="+URLEncoder.encode(key, "UTF-8");
						logMessage = "Wrong edition for beta key: error opening browser";
					} else if (ReleaseInfo.isPremium() && !ReleaseInfo.isEdition(Integer.parseInt(editionCode))) {
						message = AppInstaller.getLocalizedString("registrationNumberNotBetaVersion");
						button = AppInstaller.getLocalizedString("requestNewBetaKeyButton");
						linkURL = "http://www.vendor.example/beta/index.html?regNum="+URLEncoder.encode(key, "UTF-8");
						logMessage = "Not beta license key for beta version: error opening browser";
					} else if (!ReleaseInfo.isPremium() && ReleaseInfo.isEdition(Integer.parseInt(editionCode))) {
						message = AppInstaller.getLocalizedString("betaRegistrationNumberWarning");
						button = AppInstaller.getLocalizedString("goToUpgradeCenterButton");
						linkURL = ShoppingList.websiteUrl + "/" + "upgrade.html" + "?regNum="+URLEncoder.encode(key, "UTF-8");
						logMessage = "Beta license key for not beta version: error opening browser";
					} else {
						message = AppInstaller.getLocalizedString("registrationNumberWrongEditionMessage");
						button = AppInstaller.getLocalizedString("goToDownloadPageButton");
						linkURL = ShoppingList.websiteUrl + "/" + "downloadNow.html";
						logMessage = "Wrong software edition: error opening browser";
					}
					// finally, actually pop up messages
					FileUtils.showLinkDialog(null, message, null, button, linkURL, logMessage);
				} catch (UnsupportedEncodingException e) {e.printStackTrace();}
				return 0;
			} else if (state >= 4) {	// later version with same number may be available
				FileUtils.showLinkDialog(null, AppInstaller.getLocalizedString("registrationNumberLaterVersionMessage")
						, null
						, AppInstaller.getLocalizedString("goToDownloadPageButton")
						, ShoppingList.websiteUrl + "/" + "downloadNow.html"
						, "Download later version: error opening browser");
				return 0;
			} else {
				FileUtils.showWarning(AppInstaller.getLocalizedString("registrationNumberInvalidWarning"));
				return 0;
			}
		} else {
			if (verifyOnline()) {
				ShoppingList.setProperty("isRegistered", "true");
				ShoppingList.setProperty("rName", userName);
				ShoppingList.setProperty("rNum", key);
				// A full registration removes the trial-related properties.
				ShoppingList.removeProperty("trialKeyDate");
				ShoppingList.removeProperty("trialDate");
				ShoppingList.removeProperty("version");
				ShoppingList.saveProperties();
				return 1;
			} else {
				FileUtils.showWarning(AppInstaller.getLocalizedString("registrationNumberInvalidWarning"));	// online check rejected the key
				return 0;
			}
		}
	}

	protected boolean verifyOnline() {
		try {
			String keyCheckerURL = "http://www.keyserver.example/keyCheckerURL.txt";
			HttpPageFetcher http = new HttpPageFetcher();
			// The key and the stored computer id are posted, and the time of the attempt is saved
			// whatever the answer.
			String response = http.post(http.toHttpUrl(keyCheckerURL), "key="+URLEncoder.encode(key, "UTF-8")+"&computerId="+URLEncoder.encode(ShoppingList.getProperty("computerId")));
			ShoppingList.setProperty("didCheckRegOnline", String.valueOf(new Date().getTime()));
			ShoppingList.saveProperties();
			if (response != null && response.equals("valid")) {
				// also look at the computer id it responded
				String computerId = new BufferedReader(new StringReader(http.getBody())).readLine();
				if (computerId == null) computerId = "";
				ShoppingList.setProperty("computerId", computerId);
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			// in case there is an internet problem, assume the registration number is acceptable
			ex.printStackTrace();
			return true;
		}
	}
}
