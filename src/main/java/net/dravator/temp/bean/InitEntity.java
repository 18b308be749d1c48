/*
 * Plain data holder for the app's start-up settings: identifiers, a colour value, a site id, a key
 * and a set of service and download URLs. Each field has a getter and setter with no checks,
 * conversion or defaults beyond Java's own. UIApplication.getInitInfo obtains one from an
 * InitListEntity parsed out of the stored initInfo string and returns it through getData.
 */
package net.dravator.temp.bean;

/**
 * Has no constructor, so it relies on the implicit no-argument one, which leaves every field at
 * its default.
 */
public class InitEntity {
	/**
	 * String fields stay null until set, so callers reading an unset URL or key get null.
	 */
	private String appSign;
	private int appId;
	/**
	 * Int fields read as 0 when never set, so a 0 cannot be told apart from a missing value.
	 */
	private int appColor;
	//关于页Url地址
	private String urlAbout;
	//接口请求地址
	private String urlInterface;
	//天气url地址
	private String urlWeather;
	//天气城市编码
	private String weatherCityCode;
	//百度地图Key
	private String baiduMapKey;
	//下载页ios地址
	private String urlIos;
	//下载页Android地址
	private String urlAdnroid;
	//下载页地址
	private String urlDownload;
	/**
	 * Separate from the static UIApplication.isHasVer; neither class assigns the other.
	 */
	private int isHasVer;
	//注册地址
	private String urlRegistr;
	
	private String zgwsSiteId;
	private String urlWeiXin;
	private String weiXinAppId;
	
	
	private String urlSinaWeiBo;

	/**
	 * Held as free text; nothing here limits it to known values.
	 */
	private String registrType;

	//ic号
	private String icskey;
	
	private String urlUserScore;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getUrlAbout() {
		return urlAbout;
	}

	public void setUrlAbout(String urlAbout) {
		this.urlAbout = urlAbout;
	}

	public String getUrlInterface() {
		return urlInterface;
	}

	public void setUrlInterface(String urlInterface) {
		this.urlInterface = urlInterface;
	}

	public String getUrlWeather() {
		return urlWeather;
	}

	public void setUrlWeather(String urlWeather) {
		this.urlWeather = urlWeather;
	}

	public String getWeatherCityCode() {
		return weatherCityCode;
	}

	public void setWeatherCityCode(String weatherCityCode) {
		this.weatherCityCode = weatherCityCode;
	}

	public String getBaiduMapKey() {
		return baiduMapKey;
	}

	public void setBaiduMapKey(String baiduMapKey) {
		this.baiduMapKey = baiduMapKey;
	}

	public String getUrlIos() {
		return urlIos;
	}

	public void setUrlIos(String urlIos) {
		this.urlIos = urlIos;
	}

	public String getUrlAdnroid() {
		return urlAdnroid;
	}

	public void setUrlAdnroid(String urlAdnroid) {
		this.urlAdnroid = urlAdnroid;
	}

	public String getUrlDownload() {
		return urlDownload;
	}

	public void setUrlDownload(String urlDownload) {
		this.urlDownload = urlDownload;
	}

	public int getIsHasVer() {
		return isHasVer;
	}

	public void setIsHasVer(int isHasVer) {
		this.isHasVer = isHasVer;
	}

	public String getUrlRegistr() {
		return urlRegistr;
	}

	public void setUrlRegistr(String urlRegistr) {
		this.urlRegistr = urlRegistr;
	}

	public String getZgwsSiteId() {
		return zgwsSiteId;
	}

	public void setZgwsSiteId(String zgwsSiteId) {
		this.zgwsSiteId = zgwsSiteId;
	}

	public String getWeiXinAppId() {
		return weiXinAppId;
	}

	public void setWeiXinAppId(String weiXinAppId) {
		this.weiXinAppId = weiXinAppId;
	}

	public String getUrlWeiXin() {
		return urlWeiXin;
	}

	public void setUrlWeiXin(String urlWeiXin) {
		this.urlWeiXin = urlWeiXin;
	}

	public String getUrlSinaWeiBo() {
		return urlSinaWeiBo;
	}

	public void setUrlSinaWeiBo(String urlSinaWeiBo) {
		this.urlSinaWeiBo = urlSinaWeiBo;
	}

	public String getRegistrType() {
		return registrType;
	}

	public void setRegistrType(String registrType) {
		this.registrType = registrType;
	}

	public String getIcskey() {
		return icskey;
	}

	public void setIcskey(String icskey) {
		this.icskey = icskey;
	}

	public int getAppColor() {
		return appColor;
	}

	public void setAppColor(int appColor) {
		this.appColor = appColor;
	}

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public String getUrlUserScore() {
		return urlUserScore;
	}

	public void setUrlUserScore(String urlUserScore) {
		this.urlUserScore = urlUserScore;
	}
	
}
