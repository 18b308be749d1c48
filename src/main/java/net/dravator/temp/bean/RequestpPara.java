/*
 * Describes one request: its form parameters, a cache key and the class the reply is parsed into,
 * plus three public flags that callers read directly.
 */
package net.dravator.temp.bean;

import java.util.HashMap;
import java.util.Map;

/** RequestAction 的请求描述：表单参数（含 "action"）与解析方式 */
public class RequestpPara {

	/**
	 * Final and returned directly by getPara, so callers put parameters into this same map; it
	 * cannot be swapped for another map.
	 */
	private final Map<String, Object> para = new HashMap<String, Object>();
	private String cacheKey;
	private Class<?> targetClass;
	/** 由 RequestAction.IndepenAnalysis 自行解析 */
	public boolean isIndepenAnalysis;
	/** 答复写入缓存，请求失败时使用缓存 */
	public boolean isCache;
	/** 分页请求 */
	public boolean isPage;

	public Map<String, Object> getPara() {
		return para;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}
}
