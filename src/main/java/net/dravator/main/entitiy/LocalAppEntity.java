/*
 * Read-only holder for one local app entry: its name, switch-or-open flag, package name, store
 * link and app sign, each exposed through a getter; nothing in this class sets the fields.
 */
package net.dravator.main.entitiy;

/**地方应用实体类，AppName 保留大写A以对应数据key*/
public class LocalAppEntity {

	private String AppName;
	/**0 切换到该地方站点，其它 打开/下载应用*/
	private int isTurn;
	/**应用包名*/
	private String bundleAndroid;
	private String androidStoreUrl;
	private String appSign;

	public String getAppName() {
		return AppName;
	}

	public int getIsTurn() {
		return isTurn;
	}

	public String getBundleAndroid() {
		return bundleAndroid;
	}

	public String getAndroidStoreUrl() {
		return androidStoreUrl;
	}

	public String getAppSign() {
		return appSign;
	}
}
