/*
 * Posts the parameters of a RequestpPara to appConfing[0] plus the action value in the background,
 * then hands the result to update. The reply is parsed by the IndepenAnalysis callback when the
 * para asks for it, otherwise by Gson into targetClass, otherwise passed on as the raw string.
 * pageIndex and pageSize persist across calls, so hasNextPage reflects the last paged request. A
 * para must be set before execute.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.help.ACache;

import org.apache.http.message.BasicNameValuePair;

/**
 * 通用请求：按 RequestpPara 把参数 POST 到 appConfing[0] + action。
 * 结果交给 IndepenAnalysis 或按 targetClass 解析，解析失败时返回原始字符串；
 * 请求失败且有缓存时使用缓存的答复。
 */
public class RequestAction extends BaseAction {

	public interface IndepenAnalysis {
		Object parseData(String jsonResult);
	}

	private RequestpPara requestpPara;
	private IndepenAnalysis indepenAnalysis;
	/** 最后一次成功加载的页码 */
	private int pageIndex = 0;
	/**
	 * Starts at PAGE_SIZE and is overwritten by each paged request, so hasNextPage compares
	 * against the size actually requested.
	 */
	private int pageSize = Integer.parseInt(TempHttpParams.PAGE_SIZE);

	public RequestAction(Context context) {
		super(context);
	}

	public void setRequestpPara(RequestpPara requestpPara) {
		this.requestpPara = requestpPara;
	}

	public RequestpPara getRequestpPara() {
		return requestpPara;
	}

	/** 列表类 action 直接传参数（含 "action"） */
	public void setRequestParams(HashMap<String, Object> params) {
		RequestpPara para = new RequestpPara();
		para.getPara().putAll(params);
		this.requestpPara = para;
	}

	public void setIndepenAnalysis(IndepenAnalysis indepenAnalysis) {
		this.indepenAnalysis = indepenAnalysis;
	}

	/** 本页条数不少于每页条数时还有下一页 */
	public boolean hasNextPage(int countOfThisPage) {
		return countOfThisPage >= pageSize;
	}

	@Override
	protected void doInbackground() {
		RequestpPara para = requestpPara;
		// Copied so that the pageIndex and pageSize added below never enter the caller's map.
		Map<String, Object> params = new HashMap<String, Object>(para.getPara());
		String url = TempHttpParams.appConfing[0] + params.get("action");
		String cacheKey = null;
		// The key is the custom cache key or the action, followed by the parameter values in key
		// order. It is built before the paging fields are added, so all pages of one list share a
		// key. For example, action News/X with newsId 5 gives News/X[News/X, 5].
		if (para.isCache) {
			cacheKey = (para.getCacheKey() != null ? para.getCacheKey() : String.valueOf(params.get("action")))
					+ new TreeMap<String, Object>(params).values();
		}
		int page = 0;
		if (para.isPage) {
			// A refresh always asks for page 1; otherwise it asks for the page after the last one
			// that parsed, so pageIndex 2 gives page 3.
			page = isRefresh ? 1 : pageIndex + 1;
			params.put("pageIndex", page);
			if (!params.containsKey("pageSize")) {
				params.put("pageSize", TempHttpParams.PAGE_SIZE);
			}
			// The value may be a string or a number, so it goes through String.valueOf before
			// parseInt; a non-numeric value throws here.
			pageSize = Integer.parseInt(String.valueOf(params.get("pageSize")));
		}
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
		}
		String json = HttpPostHeader.getInstance().doPost(pairs, url);
		ACache cache = UIApplication.application.getCacheManager();
		boolean fromCache = false;
		// The cached reply is used only when the post returns nothing and caching is on; fromCache
		// stops it from being stored again or from moving the page.
		if (TextUtils.isEmpty(json) && cacheKey != null) {
			// 没有网络时使用缓存的数据
			json = cache.getAsString(cacheKey);
			fromCache = true;
		}
		// With no reply and no cache, update receives null and nothing is cached or paged.
		if (TextUtils.isEmpty(json)) {
			update(null);
			return;
		}
		Object result;
		boolean parsed;
		if (para.isIndepenAnalysis && indepenAnalysis != null) {
			result = indepenAnalysis.parseData(json);
			parsed = result != null;
		} else if (para.getTargetClass() != null) {
			try {
				result = new Gson().fromJson(json, para.getTargetClass());
				parsed = result != null;
			} catch (Exception e) {
				// A Gson failure passes the raw string on, so callers must check the result type
				// before casting.
				result = json;
				parsed = false;
			}
		} else {
			result = json;
			parsed = true;
		}
		// The cache is written and pageIndex advances only after a live reply parses, so a failed
		// page is requested again next time.
		if (parsed && !fromCache) {
			if (cacheKey != null) {
				cache.put(cacheKey, json);
			}
			if (para.isPage) {
				pageIndex = page;
			}
		}
		update(result);
	}
}
