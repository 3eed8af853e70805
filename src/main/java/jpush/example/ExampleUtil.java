/*
 * Checks push tag and alias strings against one precompiled pattern. Null is rejected before
 * matching.
 */
package jpush.example;

import java.util.regex.Pattern;

public class ExampleUtil {

	/** 别名/标签：非空，只含字母、数字、汉字和 _+-.@#! */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_+\\-.@#!]+$");

	public static boolean isValidTagAndAlias(String s) {
		return s != null && TAG_ALIAS.matcher(s).matches();
	}
}
