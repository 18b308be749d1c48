/*
 * Parses the home page reply into a map holding a slideshow list and a list of typed sections.
 * AdvRotationParse takes the reply's data object and converts the flash array into link models. It
 * hands the section array to IndexListParse, which builds one HomeEntity per supported section
 * key. Any malformed part, including a bad section, makes AdvRotationParse return null.
 */
package net.dravator.temp.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dravator.temp.bean.HomeEntity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;

/** 首页数据解析（general/GetIndexStyle） */
public class HomeListParse {

	/**
	 * 返回 Map：IndexFlash → ArrayList&lt;ShowLinkedModel&gt;（轮播），IndexList → ArrayList&lt;Object&gt;
	 * （HomeEntity 列表）；答复无法解析时返回 null
	 */
	public static Object AdvRotationParse(String json) {
		try {
			// A missing data member leaves data null, so the next call throws and the catch below
			// returns null.
			JsonObject data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
			Map<String, Object> map = new HashMap<String, Object>();
			Gson gson = new Gson();
			// Either key may be absent. Callers must expect the map to lack it, or to be empty
			// when both are missing.
			if (data.has(TempHttpParams.HOME_ADVROTATION_KEY)) {
				ArrayList<ShowLinkedModel> flash = new ArrayList<ShowLinkedModel>();
				for (JsonElement item : data.getAsJsonArray(TempHttpParams.HOME_ADVROTATION_KEY)) {
					flash.add(gson.fromJson(item, ShowLinkedModel.class));
				}
				map.put(TempHttpParams.HOME_ADVROTATION_KEY, flash);
			}
			if (data.has(TempHttpParams.HOME_DTATA_KEY)) {
				map.put(TempHttpParams.HOME_DTATA_KEY, IndexListParse(data.getAsJsonArray(TempHttpParams.HOME_DTATA_KEY)));
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 首页列表：每项 {key, data[]}，data 按 key 解析为 NewsModel（50001）或 ShowLinkedModel（50003），
	 * 50006 无数据；首页适配器不支持的其它 key 丢弃
	 */
	public static ArrayList<Object> IndexListParse(JsonArray array) {
		Gson gson = new Gson();
		ArrayList<Object> list = new ArrayList<Object>();
		for (JsonElement element : array) {
			JsonObject item = element.getAsJsonObject();
			// A section without a numeric key throws here, which fails the whole parse.
			int key = item.get("key").getAsInt();
			Class<?> itemClass;
			if (key == TempHttpParams.HOME_TXT_NEWS) {
				itemClass = NewsModel.class;
			} else if (key == TempHttpParams.HOME_ADVERT) {
				itemClass = ShowLinkedModel.class;
			} else if (key == TempHttpParams.HOME_MORE_COLUMN) {
				// This section type carries no items, so its list stays empty.
				itemClass = null;
			} else {
				continue;
			}
			// Example: a HOME_TXT_NEWS section with two items gives an entity with that key and
			// two NewsModel objects.
			ArrayList<Object> data = new ArrayList<Object>();
			JsonElement items = item.get("data");
			// A missing or non-array data member gives the section an empty list rather than
			// failing.
			if (itemClass != null && items != null && items.isJsonArray()) {
				for (JsonElement one : items.getAsJsonArray()) {
					data.add(gson.fromJson(one, itemClass));
				}
			}
			HomeEntity entity = new HomeEntity();
			entity.setKey(key);
			entity.setData(data);
			list.add(entity);
		}
		return list;
	}
}
