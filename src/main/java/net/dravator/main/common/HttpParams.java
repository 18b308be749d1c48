package net.dravator.main.common;

/** 本应用的接口配置（temp 层通过反射读取） */
public class HttpParams {

	/** 配置服务器地址（不带末尾 /），后接 /Main/GetServerParam?appSign= */
	public static String ACTION_CONFIG_INIT = "http://localhost:8089";

	/** 应用标识 */
	public static String APPSING = "d3001";

	/** 默认皮肤（配置请求失败时使用） */
	public static int SKIN_INDEX = 8;
}
