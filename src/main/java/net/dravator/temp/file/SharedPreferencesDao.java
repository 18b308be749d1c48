/*
 * Stores and reads back the signed-in user's profile fields, a few UI flags, the font size and a
 * client id, each as one entry under a fixed key. Every method is static, takes a Context, obtains
 * SharedPreferencesBase.getInstance(context) afresh and makes one save or get call on it, so the
 * class keeps no state of its own. Most keys come from SharedPreferencesKey, while the mobile and
 * address entries use string literals written here. The remove methods keep the key and overwrite
 * its value rather than deleting it.
 */
package net.dravator.temp.file;

import android.content.Context;

public class SharedPreferencesDao {
	
	/**
	 * UID
	 * @param context
	 * @param userId
	 */
	public static void saveUserId(Context context ,int userId){
		// Stored as an int; getUserId reads it back with the one-argument getIntParams, so the
		// value returned when nothing was saved is whatever default that overload applies.
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_ID , userId);
	}

	public static int getUserId(Context context){
		return SharedPreferencesBase.getInstance(context).getIntParams(SharedPreferencesKey.USER_ID);
	}
	
	/**
	 * Mobile and address use the literal keys "user_mobile" and "user_address", which are separate
	 * from USER_PHONE ("phone"), so saveMobile and saveUserPhone write two different entries and
	 * neither getter sees the other's value.
	 */
	public static void saveMobile(Context context ,String phone){
		SharedPreferencesBase.getInstance(context).saveParams("user_mobile" , phone);
	}
	
	public static String getMobile(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams("user_mobile");
	}
	
	public static void saveAddress(Context context ,String address){
		SharedPreferencesBase.getInstance(context).saveParams("user_address" , address);
	}
	
	public static String getAddress(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams("user_address");
	}
	
	public static void removeUserId(Context context){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_ID , "");
	}
	
	/**
	 * 头像
	 * @param context
	 * @param userHead
	 */
	public static void saveUserHead(Context context ,String userHead){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_HEAD , userHead);
	}

	public static String getUserHead(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_HEAD);
	}
	
	public static void removeUserHead(Context context){
		// Removal stores an empty string under the key instead of deleting it, so a later
		// getUserHead yields "" rather than the getter's not-found default; the name, phone,
		// email, account and nickname removers below follow the same pattern.
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_HEAD , "");
	}
	
	/**
	 * 昵称
	 * @param context
	 * @param userName
	 */
	public static void saveUserName(Context context ,String userName){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_NAME , userName);
	}

	public static String getUserName(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_NAME);
	}
	
	public static void removeUserName(Context context){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_NAME , "");
	}
	
	/**
	 * 电话
	 * @param context
	 * @param userPhone
	 */
	public static void saveUserPhone(Context context ,String userPhone){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_PHONE , userPhone);
	}

	public static String getUserPhone(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_PHONE);
	}
	
	public static void removeUserPhone(Context context){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_PHONE , "");
	}
	
	/**
	 * 爆料等级
	 * @param context
	 * @param level
	 */
	public static void saveUserLevel(Context context ,int level){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_LEVEL , level);
	}

	public static int getUserLevel(Context context){
		// The explicit default -1 marks a level that was never saved; removeUserLevel writes that
		// same -1, so save 3, then remove, then get returns -1, just as if nothing had been saved.
		return SharedPreferencesBase.getInstance(context).getIntParams(SharedPreferencesKey.USER_LEVEL, -1);
	}
	
	public static void removeUserLevel(Context context){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_LEVEL , -1);
	}
	
	/**
	 * 邮箱
	 * @param context
	 * @param userEmail
	 */
	public static void saveUserEmail(Context context ,String userEmail){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_EMAIL , userEmail);
	}

	public static String getUserEmail(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_EMAIL);
	}
	
	public static void removeUserEmail(Context context){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_EMAIL , "");
	}
	
	/**
	 * 保存栏目状态
	 * @param context
	 */
	public static void saveColumnSatus(Context context){
		// Always writes true; this class has no method that writes false to COLUMN_STATE, so once
		// saved, getColumnSatus keeps returning true.
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.COLUMN_STATE , true);
	}
	
	/**
	 * 获取栏目状态
	 * @param context
	 * @return 未保存过时为 false
	 */
	public static boolean getColumnSatus(Context context){
		return SharedPreferencesBase.getInstance(context).getBooleanParams(SharedPreferencesKey.COLUMN_STATE, false);
	}
	
	/**
	 * account
	 * @param context
	 * @param account
	 */
	public static void saveUserAccount(Context context ,String account){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_ACCOUNT , account);
	}

	public static String getUserAccount(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_ACCOUNT);
	}
	
	public static void removeUserAccount(Context context){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_ACCOUNT , "");
	}
	
	/**
	 * 会员昵称
	 * @param context
	 * @param userNickName
	 */
	public static void saveUserNickName(Context context ,String userNickName){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_NICKNAME , userNickName);
	}

	public static String getUserNickName(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.USER_NICKNAME);
	}
	
	public static void removeUserNickName(Context context){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.USER_NICKNAME , "");
	}
	
	/**
	 * 当前选择的字号
	 * @param context
	 * @param fontSize
	 */
	public static void saveFontSize(Context context ,int fontSize){
		// Whatever int is passed is stored unchanged; no range is checked here.
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.FONT_SIZE , fontSize);
	}
	
	public static int getFontSize(Context context){
		// Returns 0 when no font size has been saved.
		return SharedPreferencesBase.getInstance(context).getIntParams(SharedPreferencesKey.FONT_SIZE,0);
	}
	
	public static boolean getNewHandLead(Context context){
		// The four lead flags use the one-argument getBooleanParams, so their value before the
		// first save comes from SharedPreferencesBase, unlike getColumnSatus, which passes false
		// explicitly.
		return SharedPreferencesBase.getInstance(context).getBooleanParams(SharedPreferencesKey.NEW_HAND_LEAD);
	}
	
	public static void saveNewHandLead(Context context ,boolean newHandLeadFlag){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.NEW_HAND_LEAD , newHandLeadFlag);
	}
	
	public static boolean getHomeLead(Context context){
		return SharedPreferencesBase.getInstance(context).getBooleanParams(SharedPreferencesKey.HOME_LEAD);
	}
	
	public static void saveHomeLead(Context context ,boolean homeLead){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.HOME_LEAD , homeLead);
	}
	
	public static boolean getShootLead(Context context){
		return SharedPreferencesBase.getInstance(context).getBooleanParams(SharedPreferencesKey.SHOOT_LEAD);
	}
	
	public static void saveShootLead(Context context ,boolean shootLead){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.SHOOT_LEAD , shootLead);
	}
	
	public static boolean getColumnLead(Context context){
		return SharedPreferencesBase.getInstance(context).getBooleanParams(SharedPreferencesKey.COLUMN_LEAD);
	}
	
	public static void saveColumnLead(Context context ,boolean columnLead){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.COLUMN_LEAD , columnLead);
	}
	
	/**
	 * 保存ClientId
	 */
	public static void saveClientId(Context context ,String clientId){
		SharedPreferencesBase.getInstance(context).saveParams(SharedPreferencesKey.CLIENT_ID , clientId);
	}

	public static String getClientId(Context context){
		return SharedPreferencesBase.getInstance(context).getStrParams(SharedPreferencesKey.CLIENT_ID);
	}
}
