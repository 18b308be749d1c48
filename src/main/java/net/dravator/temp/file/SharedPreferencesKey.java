/*
 * String key names for the entries that SharedPreferencesDao reads and writes through
 * SharedPreferencesBase; as interface fields they are public, static and final whether or not
 * those modifiers are written.
 */
package net.dravator.temp.file;

public interface SharedPreferencesKey {
	static final String USER_ID = "userId";
	static final String USER_HEAD = "userHead";
	static final String USER_NAME = "userName";
	/**
	 * Holds "phone", a different entry from the "user_mobile" literal used by saveMobile.
	 */
	static final String USER_PHONE = "phone";
	static final String USER_LEVEL = "level";
	static final String USER_EMAIL = "userEmail";
	static final String USER_ACCOUNT = "userAccount";
	static final String USER_NICKNAME = "userNickName";
	static final String IS_THIRDLOG = "thirdLog";
	static final String INIT_INFO = "initInfo";
	/**
	 * 栏目状态
	 */
	static final String COLUMN_STATE = "column_save_state";
	static final String FONT_SIZE = "font_size";
	
	//新手引导
	public static final String NEW_HAND_LEAD = "new_hand_lead";
	
	public static final String HOME_LEAD = "home_lead";
	
	public static final String SHOOT_LEAD = "shoot_lead";
	
	public static final String COLUMN_LEAD = "column_lead";
	
	/**
	 * ClientId
	 */
	public static final String CLIENT_ID = "client_id";
	
}
