/*
 * Validates strings with regular expressions; a null argument throws.
 */
package net.dravator.temp.common;

/** 输入校验 */
public class ValidateInputUtil {

	/** 11 位手机号 */
	public static boolean checkMobile(String mobile) {
		// Example: 13812345678 passes; 12812345678 fails on its second digit.
		return mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 昵称只能包含中文、字母、数字和下划线 */
	public static boolean checkUserName(String userName) {
		return userName.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");
	}
}
