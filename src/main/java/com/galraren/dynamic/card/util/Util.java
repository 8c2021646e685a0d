package com.galraren.dynamic.card.util;

import com.galraren.dynamic.card.date.AdvancedDate;
import com.galraren.dynamic.card.frame.file.core.AdvancedFile;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

import org.apache.commons.beanutils.BeanUtils;

import java.util.Base64;

/**
 * <p>
 * For the convenience of the daily development of the tool class
 * <p>
 *
 */
public class Util {

	private static String otherLine = "\r\n";

	private static String letter = "Mr Johnson had never been up in an aerophane before and he had read a lot about air accidents so one day when a friend offered to take him for a ride in his own small phane Mr Johnson was very worried about accepting Finally however his friend persuaded him that it was very safe and Mr Johnson boarded the planeHis friend started the engine and began to taxi onto the runway of the airport Mr Johnson had heard that the most dangerous part of a flight were the take-off and the landing so he was extremely frightened and closed his eyes";

	private static String charSet = "UTF-8";


	//The transformation is 0-9 to 00-09

	public static String format10(Integer t) {
		// Values of 9 or less, including negatives, get one leading zero: 7 gives "07" and 12
		// gives "12".
		if (t <= 9) {
			return "0" + t;
		} else {
			return String.valueOf(t);
		}
	}

	/**
	 * <p>
	 * For the length < string of formatStringLen
	 * Fill the length of the space
 *
	 *
	 */
	public static String formatStringLen(String string,Integer length ){

		// Pads on the right with spaces. Longer strings are returned unchanged, not cut: "ab" with
		// 5 gives "ab   ".
		Integer len = length-string.length();
		if(len>0){
			for(int i = 1;i<=len;i++){
				string=string+" ";
			}
		}
		return string;
	}

	public static String randomLetter(){
		// Picks one word of the sample text at random. Words are split on single spaces, so a
		// hyphenated word stays whole.
		String[] ss= letter.split(" ");
		Random r = new Random();
		return ss[r.nextInt(ss.length)];
	}

	/**
	 * <p>
	 * base64 encoding
	 * </p>
	 *
	 */

	public static Object encode(String str) {
		if(isEmpty(str)) return "";
		// Bytes are taken in the platform default charset, while decode reads them with
		// defaultCharset(). Null and "" both give "".
		return Base64.getMimeEncoder().encodeToString(str.getBytes());
	}

	/**
	 * <p>
	 * base64 decoding
	 * </p>
	 *
	 */
	public static Object decode(String str) {
		if(isEmpty(str)) return "";
		String ret = null;
		byte[] bt = null;
		try {
			bt = Base64.getMimeDecoder().decode(str);
			ret = new String(bt,Util.defaultCharset());
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This is reached only when decoding throws.
		return null;
	}
	/**
	 *
	 * encoding
	 *
	 */
	public static String defaultCharset(){
		// Falls back to UTF-8 when file.encoding is unset or empty.
		if(Util.isEmpty(System.getProperty("file.encoding"))){
			return "UTF-8";
		}else{
			return System.getProperty("file.encoding");
		}
	}

	/**
	 * <p>
	 * Check if the object is empty
	 *
	 * @param object
	 * @return
	 */
	public static boolean isEmpty(Object object) {
		// Only null and the empty String count as empty. Whitespace or empty collections do not.
		if (object == null || object.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <p>
	 * Gets the current path of the project and determines if the file exists,
	 * If the current path does not exist, get the path to the application.
	 * If there are still no, there is no such file.
	 *
	 * @param path
	 * @return
	 */
	public static String configFilePath(String path) {
		String tempPath = path;
		// Absolute paths are returned unchanged. Relative ones are tried against the working
		// directory first.
		if (!new File(path).isAbsolute()) {
			// Current user path
			tempPath = getCurrentPath() + File.separator + path;
			File file = new File(tempPath);
			// If it is not a directory and its parent path exists, it is directly returned
			if (file.isDirectory() || !new File(file.getParent()).exists()) {
				if (!file.exists()) {
					// Get the path after the program is entered
					URL url = Thread.currentThread().getContextClassLoader().getResource("");
					if (!Util.isEmpty(url)) {
						path = url.getFile() + path;
					}
				} else {
					path = tempPath;
				}
			}else{
				return tempPath;
			}
		}
		return path;
	}

	/**
	 * <p>
	 * Gets the current path of the project and determines if the file exists,
	 * If the current path does not exist, get the path of the class path object
	 * If there are still no, there is no such file.
 *
	 * @param path
	 * @return
	 */
	public static String configFilePath(Class<?> clazz,String path) {
		String tempPath = path;
		if (!new File(path).isAbsolute()) {
			// Current user path
			tempPath = getCurrentPath() + File.separator + path;
			File file = new File(tempPath);
			// If it is not a directory and its parent path exists, it is directly returned
			if (file.exists() && !file.isDirectory() && new File(file.getParent()).exists()) {
				return tempPath;
			}else{
				if (!file.exists()) {
					// Get the path after the program is entered
					URL url =  clazz.getResource("/"+path);
					if (!Util.isEmpty(url)) {
						tempPath = url.getFile() ;
						path=tempPath;
					}
				} else {
					path = tempPath;
				}
			}
		}
		// The leading "/" of a URL file with a drive, such as "/C:/app/a.txt", is removed, giving
		// "C:/app/a.txt".
		return path.matches("/[A-Za-z]:.*")?path.substring(1):path;
	}


	/**
	 * <p>
	 * Remove special characters from strings
	 *
	 * @param data
	 * @return
	 */
	public static String replaceAllSpecialLetter(String data) {
		// Removes whitespace and the listed punctuation characters. Letters and digits are kept.
		String regEx = "[\\s~\u00b7`!\uff01@#\uffe5$%^\u2026\u2026&*\uff08()\uff09\\-\u2014\u2014\\-_=+\u3010\\[\\]\u3011\uff5b{}\uff5d\\|\u3001\\\\\uff1b;\uff1a:\u2018'\u201c\u201d\"\uff0c,\u300a<\u3002.\u300b>\u3001/\uff1f?]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(data);
		return m.replaceAll("");
	}
	/**
	 *<p>
	 *** Randomly generate a decimal * **
	 * <p>
	 *
	 * @param style
	 * @param max
	 * @return String
	 */
	public static String randomDouble(String style, Integer max) {
		Random rand = new Random();
		double doubleNum = rand.nextDouble() * max;
		DecimalFormat df = new DecimalFormat(style);
		String num = df.format(doubleNum);
		// The value lies in [0, max). Patterns such as "#.00" render values below 1 as ".37", and
		// the prefix makes that "0.37".
		if (num.startsWith(".")) {
			num = "0" + num;
		}
		return num;
	}



	public static void sleep(Number time) {
		try {
			// An interrupt ends the sleep early and is printed, and the method returns normally.
			Thread.sleep(time.longValue());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * <p>
	 * Get the current user path
	 * <p>
	 *
	 * @return
	 */
	public static String getCurrentPath() {
		String currentPath = System.getProperty("user.dir");
		if (currentPath == null) {
			currentPath = new File("").getAbsolutePath();
		}
		return currentPath;
	}

	/**
	 *
	 * <p>
	 * Utility function to print text content
	 * <p>
	 *
	 * @param intro
	 * @return
	 */
	public static String formatPrint(String intro) {
		return formatPrint(intro, "*", 120);
	}

	/**
	 *
	 * <p>
	 * The utility method replaces 0-9 with 00-09, 0 prefix
	 * <p>
	 *
	 * @param num
	 * @return
	 */
	public static String replace(Integer num) {

		// This follows the same rule as format10: 5 gives "05" and 10 gives "10".
		if (num > 9) {
			return String.valueOf(num);
		} else {
			return "0" + num;
		}
	}

	/**
	 *
	 * <p>
	 * Utility function
	 * <p>
	 * length default   120
	 *
	 * @param intro
	 * @return
	 */
	public static String formatPrint(String intro, String s, int length) {
		// A null text prints as "Loading".
		if (intro == null) {
			intro = "Loading";
		}
		// The width is made even so the padding splits equally. With the default 120 and "Loading"
		// (7 chars), linkLength = (120 - 7) / 2 = 56.
		if (length % 2 != 0) {
			length++;
		}
		int introLength = intro.length()+2;
		if (introLength % 2 != 0) {
			introLength++;
		}
		// The frame grows to fit the text plus its two border characters, rounded up to even.
		if (length < introLength) {
			length = introLength;
		}
		int linkLength = (length - intro.length()) / 2;
		String upString = "";
		String downString = "";
		String returnStr = "";
		// The border holds length + 1 copies of s, so the default frame is 121 characters wide.
		for (int i = 0; i <= length; i++) {
			upString += s;
		}
		// Starting at 2 gives linkLength - 1 spaces on each side, 55 in the default example.
		for (int i = 2; i <= linkLength; i++) {
			downString += " ";
		}
		// One trailing space for even-length text and two for odd keep the middle line as wide as
		// the border: 1 + 55 + 7 + 55 + 2 + 1 = 121 for the default example.
		if (intro.length() % 2 == 0) {
			returnStr = otherLine + upString + otherLine + s + downString + intro + downString + " " + s + otherLine
					+ upString;
		} else {
			returnStr = otherLine + upString + otherLine + s + downString + intro + downString + "  " + s + otherLine
					+ upString;
		}
		return returnStr;
	}

	/**
	 *
	 * <p>
	 * Get the local host name
	 * <p>
	 *
	 * @return
	 */
	public static String getHostName() {
		String userName;
		try {
			userName = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			userName = "Unknow Host";
		}
		return userName;
	}

	/**
	 * <p>
	 * Builds the path of a folder under the current path
	 * <p>
	 *
	 * @param fileType
	 * @return
	 */
	public static String createFileSystem(String fileType) {
		String content = getCurrentPath();
		content = new AdvancedFile().formatFilePath(content);
		// The result always ends with "/": "/home/app" with "logs" gives "/home/app/logs/".
		content = content.endsWith("/")?content:content+ "/";
		content += fileType  + "/";
		return content;
	}

	/**
	 *
	 *
	 * <p>
	 * The utility method formats the date as a string
	 * <p>
	 *
	 * @param format
	 * @param date
	 * @return
	 */
	public static String formateDate(String format, Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		String dateString = dateFormat.format(date.getTime());
		return dateString;
	}

	/**
	 *
	 *
	 * <p>
	 * The utility function moves n levels up the current file path
	 * <p>
	 *
	 * @param forward
	 * @param fileType
	 * @return
	 */
	public static String obtainCurrentPaths(int forward, String fileType) {
		String filePath = getCurrentPath();
		filePath = new AdvancedFile().formatFilePath(filePath);
		if (filePath != null && !"".equals(filePath)) {
			for (int i = 1; i <= forward; i++) {
				// Each step drops the last "/" segment: "/a/b/c" with forward 1 and "logs" gives
				// "/a/b/logs/". Once no "/" remains, substring throws
				// StringIndexOutOfBoundsException.
				filePath = filePath.substring(0, filePath.lastIndexOf("/"));
			}
		}
		return filePath + "/" + fileType + "/";
	}

	/**
	 *
	 * <p>
	 * Iterate backwards to a certain path
	 *
	 * @param forward
	 * @return
	 */
	public static String obtainCurrentPath(int forward,String filePath) {
		filePath = new AdvancedFile().formatFilePath(filePath);
		if (filePath != null && !"".equals(filePath))
		for (int i = 1; i <= forward; i++) {
			// This is the same trimming as obtainCurrentPaths, but on the given path and with
			// nothing appended.
			filePath = filePath.substring(0, filePath.lastIndexOf("/"));
		}
		return filePath;
	}

	/**
	 *
	 * <p>
	 * Adds days to a yyyy-MM-dd date
 *
	 *
	 */
	public static String afterDays(String date, int days) {
		AdvancedDate ad = new AdvancedDate();
		Date now = ad.formatter("yyyy-MM-dd", date);
		Date resDate = ad.addDay(now, days);
		return ad.formatter(resDate, "yyyy-MM-dd");
	}

	/**
	 * <p>
	 * Get the config folder under javafx style path
	 * <p>
	 *
	 * @param filePath
	 * @return
	 */
	public static String getFXPath(String filePath) {
		String path = new File(getCurrentPath(), "config/" + filePath).toURI().toString();
		return path;
	}

	/**
	 * <p>
	 * Get the file under the config from the ordinary path
	 * <p>
	 *
	 * @param filePath
	 * @return
	 */
	public static String getFXPath2(String filePath) {
		String path = getCurrentPath() + File.separator + "config/"  + filePath;
		return path;
	}

	/**
	 * <p>
	 * Format file size
	 * <p>
	 *
	 * @param fileS
	 * @return
	 */
	public static String formetFileSize(long fileS) {// Format file size
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Units step by 1024: 512 gives "512.00B" and 1536 gives "1.50K". The "#.00" pattern has
		// no leading zero, so 0 gives ".00B".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * <p>
	 * Gets the formatted free space of the disk
	 * <p>
	 *
	 * @param sysRoot
	 * @return
	 */
	public static String getLocalDiskSize(String sysRoot) {

		return Util.formetFileSize(new File(sysRoot).getFreeSpace());
	}

	/**
	 * <p>
	 * Gets the system disk (disk with C Users Admin... )
	 * <p>
	 *
	 * @return
	 */
	public static String getLocalDisk() {
		File[] files = File.listRoots();
		for (int i = 0; i < files.length; i++) {
			String absolutePath = files[i].getAbsolutePath();
			if (!Util.isEmpty(absolutePath)) {
				String currentPath = getCurrentPath();
				// Picks the root that holds the working directory and returns root + "Program
				// Files" if any entry names that folder, e.g. "C:\Program Files". Otherwise it
				// returns "".
				if (currentPath.startsWith(absolutePath)) {
					File sysDisk = files[i];
					File[] diskFiles = sysDisk.listFiles();
					for (File diskFile : diskFiles) {
						if (diskFile.getAbsolutePath().contains("Program Files")) {
							return absolutePath + "Program Files";
						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * <p>
	 * To get the default installation path, or an empty string if none is found
	 * <p>
	 *
	 * @return
	 */
	public static String getInstallDefaultPath() {
		String rootPath = getLocalDisk();
		if (Util.isEmpty(rootPath)) {
			return "";
		}
		if (rootPath.contains(":")) {
			// Keeps the drive up to its last ':' and prefers "Program Files (x86)" when that
			// exists. Roots without ':' give "".
			String defaultPath = rootPath.substring(0, rootPath.lastIndexOf(":") + 1) + File.separator
					+ "Program Files (x86)";
			if (!new File(defaultPath).exists()) {
				return rootPath;
			}
			return defaultPath;
		}
		return "";
	}

	/**
	 * <p>
	 * Map转Bean
	 * <p>
	 *
	 * @param map
	 * @param beanClass
	 * @return
	 */
	public static <T> T mapToObject(Map<String, Object> map, Class<? extends T> beanClass ) {
		if (map == null)
			return null;
		try {
			// This needs an accessible no-argument constructor. Any failure during creation or
			// populate returns null.
			T obj = beanClass.newInstance();
			BeanUtils.populate(obj, map);
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * <p>
	 * Just digits.
	 * <p>
	 *
	 * @param str
	 * @return
	 */
	public static boolean match(String str) {
		Pattern pattern = Pattern.compile("^\\d+$");// Match strings
		// Matches only when the whole string is one or more digits, so "" gives false.
		Matcher matcher = pattern.matcher(str);// Filter numbers
		return matcher.find();
	}

	/**
	 * <p>
	 * A bean to map
	 * <p>
	 *
	 * @param obj
	 * @return
	 */
	public static Map<String, Object> objectToMap(Object obj) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (obj == null)
			return map;

		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			for (PropertyDescriptor property : propertyDescriptors) {
				String key = property.getName();
				// The "class" property comes from getClass() on every bean and is skipped.
				if (key.compareToIgnoreCase("class") == 0) {
					continue;
				}
				Method getter = property.getReadMethod();
				Object value = getter != null ? getter.invoke(obj) : null;
				// Properties whose value is null are left out. On an exception the entries
				// gathered so far are returned.
				if(value != null) {
					map.put(key, value);
				}
			}
			return map;
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return map;
	}

	/**
	 * object 2 map
	 * @param object
	 * @return
	 */
	public static Map<String, Object> object2Map(Object object) {
		Map<String, Object> result = new HashMap<String, Object>();
		List<Field> fields = getAllField(object.getClass());
		Iterator<Field> it = fields.iterator();
		Field field;
		while (it.hasNext()) {
			field = it.next();
			// Private and static fields are read, and null values are kept, unlike objectToMap.
			// Child fields come last, so a child field named like a superclass field replaces it.
			field.setAccessible(true);
			try {
				result.put(field.getName(), field.get(object));
			} catch (IllegalArgumentException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * <p>
	 * java All fields including fields inherited from the parent class
	 * <p>
	 *
	 * @param clazz
	 * @return
	 */
	public static List<Field> getAllField(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Only the class itself and its direct superclass are read. Fields of further ancestors
		// are left out.
		Field[] superFields = clazz.getSuperclass().getDeclaredFields();
		Field[] childfields = clazz.getDeclaredFields();

		for (Field f : superFields) {
			fields.add(f);
		}
		for (Field f : childfields) {
			fields.add(f);
		}

		return fields;
	}

	/**
	 * <p>
	 * Gets the Start Menu path, or an empty string if none is found
	 * <p>
	 *
	 * @return
	 */
	public static String install2ApplicationList() {
		String rootPath = getLocalDisk();
		if (Util.isEmpty(rootPath)) {
			return "";
		}
		if (rootPath.contains(":")) {
			String userName = System.getProperty("user.name");
			if (!Util.isEmpty(userName)) {
				// The per-user Start Menu is used when user.name is set, the shared one otherwise.
				return rootPath.substring(0, rootPath.lastIndexOf(":") + 1) + File.separator + "Users\\" + userName
						+ "\\AppData\\Roaming\\Microsoft\\Windows\\Start Menu" + File.separator;
			} else {
				return rootPath.substring(0, rootPath.lastIndexOf(":") + 1) + File.separator
						+ "ProgramData\\Microsoft\\Windows\\Start Menu\\Programs" + File.separator;
			}

		}
		return "";
	}

	/**
	 * <p>
	 * Gets the local desktop path
	 * <p>
	 *
	 * @return
	 */
	public static String getLocalDiskDesktop() {
		String rootPath = getLocalDisk();
		if (Util.isEmpty(rootPath)) {
			return "";
		}
		if (rootPath.contains(":")) {
			String userName = System.getProperty("user.name");
			if (!Util.isEmpty(userName)) {
				return rootPath.substring(0, rootPath.lastIndexOf(":") + 1) + File.separator + "Users\\"
						+ System.getProperty("user.name") + "\\Desktop" + File.separator;
			} else {
				return rootPath.substring(0, rootPath.lastIndexOf(":") + 1) + File.separator + "Users\\Public\\Desktop"
						+ File.separator;
			}

		}
		return "";
	}

	/**
	 * <p>
	 * To keep two decimal places
	 * <p>
	 *
	 * @param number
	 * @return
	 */
	public static Double format(String number) {
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		// The result passes back through Double, so trailing zeros are dropped: "3.14159" gives
		// 3.14 and "0.5" gives 0.5, not 0.50.
		Double result = Double.valueOf(decimalFormat.format(Double.valueOf(number)));
		return result;
	}

	/**
	 * <p>
	 * To keep two decimal places
	 * <p>
	 *
	 * @param number
	 * @return
	 */
	public static Double format(Double number) {
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		Double result = Double.valueOf(decimalFormat.format(number));
		return result;
	}

	/**
	 * <p>
	 * Decimal reserved
	 * <p>
	 *
	 * @param number
	 * @return
	 */
	public static Double format(Double number, String pattern) {
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		Double result = Double.valueOf(decimalFormat.format(number));
		return result;
	}

	/**
	 * <p>
	 * Decimal reserved
	 * <p>
	 *
	 * @param number
	 * @return
	 */
	public static Double format(String number, String pattern) {
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		Double result = Double.valueOf(decimalFormat.format(Double.valueOf(number)));
		return result;
	}

	/**
	 * <p>
	 * Decimal reserved
	 * <p>
	 *
	 * @param number
	 * @return
	 */
	public static String format2Str(String number, String pattern) {
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		String result = decimalFormat.format(Double.valueOf(number));
		// DecimalFormat leaves out the leading zero and BigDecimal adds it back: "0.00008" with
		// "#.0000" gives ".0001", returned as "0.0001".
		BigDecimal bg = new BigDecimal(result);
		return bg.toString();
	}

	/**
	 * <p>
	 * Decimal reserved
	 * <p>
	 *
	 * @param number
	 * @return
	 */
	public static String formatStr(Double number, String pattern) {
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		String result = decimalFormat.format(number);
		return result;
	}

	/**
	 * <p>
	 * Decimal reserved
	 * <p>
	 *
	 * @param number
	 * @return
	 */
	public static String formatStr(String number, String pattern) {
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		String result = decimalFormat.format(Double.valueOf(number));

		return result;
	}

	/**
	 * <p>
	 * Play the audio
	 * </p>
	 *
	 * @param filePath
	 * @return
	 */
	public static Player playAudio(String filePath) throws FileNotFoundException, JavaLayerException {
		Player player = new Player(new BufferedInputStream(new FileInputStream(new File(filePath))));
		// play() runs until the stream ends, so the calling thread waits for the whole track.
		player.play();
		return player;
	}

	/**
	 * <p>
	 * Converts each character to its hex code
	 * </p>
	 *
	 * @param s
	 * @return
	 */
	public static String strTo16(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = (int) s.charAt(i);
			// Codes are not zero-padded: "A\n" gives "41a", so the output cannot be split back
			// into characters. Each code is also printed.
			String s4 = Integer.toHexString(ch);
			str = str + s4;
			System.out.println(s4);
		}
		return str;
	}

	public static String sendGet(String url, String param) {
		String result = "";
		BufferedReader in = null;
		try {
			// Open and connect the URL
			String urlNameString =url+"?"+param;
			// With a null or empty param the URL is used as given, without "?".
			if(param ==null||"".equals(param)){
				urlNameString =url;
			}
			    URL realUrl = new URL(urlNameString);
			 
			    HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
			    connection.setRequestProperty("Accept-Charset", charSet);
			    connection.setRequestProperty("contentType",charSet);
			    connection.setRequestProperty("auth","<AUTH_TOKEN>");
			 
			    connection.connect();
			    if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
			        in = new BufferedReader(new InputStreamReader(
			                connection.getInputStream(), charSet));
			        String line;
			        while ((line = in.readLine()) != null) {
			            // Each line is decoded as charSet. Lines are joined without line breaks.
			            result += line;
			        }
			        return result;
			    }else {
			        // A non-200 status is returned as text, e.g. "404:Not Found", not thrown.
			        return connection.getResponseCode()+":"+connection.getResponseMessage();
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			}finally {
			    // Close the input stream
			    try {
			        if (in != null) {
			            in.close();
			        }
			    } catch (Exception e2) {
			        e2.printStackTrace();
			    }
			}

		// After an exception, whatever was read so far is returned, usually "".
		return result;
	}

	/**
	 * <p>
	 * Obtain the browser version number
	 * </p>
	 *
	 * @param agent
	 * @return
	 */
	public static String ie(String agent) {
		// Null or empty agents give "Unknown".
		String major = "Unknown";
		if (agent != null) {
			if (agent.length() < 1) {
				return "Unknown";
			}

		} else {
			return major;
		}
		// Maxthon and Opera are tested first, so an agent naming either of them and also MSIE
		// reports the former.
		if (agent.toLowerCase().indexOf("maxthon") != -1) {
			return "MAXTHON";
		} else if (agent.toLowerCase().indexOf("opera") != -1) {
			return "Opera";
		} else {
			int pos = agent.indexOf("MSIE");
			// Takes the digits between "MSIE " and the next dot: "MSIE 8.0;" gives "IE8".
			if (pos != -1 && agent.length() > pos + 6) {
				int semicolonPos = agent.indexOf(".", pos);
				String tmpMajor = agent.substring(pos + 5, semicolonPos);
				major = "IE" + tmpMajor;
			} else {
				int tpos = agent.indexOf("Trident");
				if(tpos != -1 && agent.indexOf("Windows NT")!=-1) {
					// Reads the digits after "rv:" up to the next dot: "rv:11.0" gives "IE11".
					int versionIndex =  agent.indexOf("rv");
					int semicolon = agent.indexOf(".",versionIndex);
					String tmpMajor = agent.substring(versionIndex+3,semicolon);
					major ="IE" + tmpMajor;
				} else if (agent.toLowerCase().indexOf("edge") != -1) {
					major = "IE11";
				} else if (agent.toLowerCase().indexOf("firefox") != -1) {
					return "Firefox";
				} else {
					if (agent.indexOf("rv:") > 0) {
						int index = agent.indexOf("rv:");
						String v = agent.substring(index, agent.length());
						if (v != null) {
							if (v.indexOf(")") > 0) {
								int x = v.indexOf("Netscape");
								if (!(x > 0)) {
									// Returns "Moz", the first three letters of "Mozilla".
									return "Mozilla".substring(0, 3);
								}
							}
						}
					}
					// Chrome is tested before Safari, so an agent containing both reports Chrome.
					if (agent.indexOf("WebKit") > 0 && agent.indexOf("Chrome") > 0) {
						return "Chrome";
					} else if (agent.indexOf("Safari") > 0) {
						return "Safari";
					} else if (agent.indexOf("Nav") != -1) {
						return "4";
					} else {
						String majorVer = "";
						if (agent.length() > 9) {
							// Index 8 is the character right after "Mozilla/", so "Mozilla/4.02"
							// yields "NAV4.02".
							majorVer = agent.substring(8, 9);
							if (majorVer.equals("4")) {
								if (agent.length() > 12 && agent.substring(8, 12).equals("4.02")) {
									return "NAV4.02";
								} else if (agent.length() > 11 && agent.substring(8, 11).equals("4.0")) {
									return "Nav4";
								} else {
									return "NAV4.5";
								}
							}

							if (majorVer.equals("5")) {
								return "NAV6";
							}
							return "NAV3";
						}
					}
				}

			}
		}
		return major;
	}

	public static void main(String[] args) throws Exception{
		System.out.println(Util.format2Str("0.00008", "#.0000"));
	}

}
