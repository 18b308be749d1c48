// Stand-in for the umeng share SDK's Config: plain settings fields.
package com.umeng.socialize;

public class Config {

	public static boolean IsToastTip = false;
	public static String REDIRECT_URL = "";
}
