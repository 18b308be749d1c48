/*
 * Stores collected news as a JSON list in shared preferences, with the newest items first; an
 * entry is identified by news id plus column name. Each public method sets its inputs and a
 * doType, then calls execute. doInbackground loads the whole list, applies the operation, rewrites
 * the list when it changes, and publishes a result whose type depends on doType. Listeners
 * therefore check getDoType before casting getData. Delete and save also send a collect log to the
 * server, and a failed log does not undo the local change.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.UtilsMethod;

/**
 * 本地收藏（SharedPreferences 中的 JSON 列表，按新闻id+栏目名区分），收藏/取消后上传日志。
 * doType：1 全部（ArrayList&lt;CollectionNewsModel&gt;），2 删除（Boolean），3 保存（提示文字），4 按id查询（Boolean）。
 */
public class CollectionNewsAction extends BaseAction {

	private static final String KEY_COLLECTION = "collectionNews";

	/**
	 * Chooses the branch in doInbackground and tells listeners how to read getData.
	 */
	private int doType;
	private String newsId;
	private String modilarTitle;
	private CollectionNewsModel model;

	public CollectionNewsAction(Context context) {
		super(context);
	}

	public int getDoType() {
		return doType;
	}

	public void findAll() {
		this.doType = 1;
		execute(true);
	}

	public void findById(String newsId, String modilarTitle) {
		this.newsId = newsId;
		this.modilarTitle = modilarTitle;
		this.doType = 4;
		execute(true);
	}

	public void del(String newsId, String modilarTitle) {
		this.newsId = newsId;
		this.modilarTitle = modilarTitle;
		this.doType = 2;
		execute(true);
	}

	public void save(CollectionNewsModel model) {
		this.model = model;
		this.doType = 3;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		ArrayList<CollectionNewsModel> list = load();
		switch (doType) {
		case 1:
			update(list);
			break;
		case 2:
			boolean deleted = remove(list, newsId, modilarTitle);
			// The list is stored before the log is sent, so a failed upload still leaves the item
			// removed.
			store(list);
			submitLog(newsId);
			update(deleted);
			break;
		case 3:
			// Dropping any earlier copy first keeps one entry per news id and type, and inserting
			// at index 0 keeps the newest first. The model's newsType is matched against the
			// column name here.
			remove(list, model.getNewsId(), model.getNewsType());
			list.add(0, model);
			store(list);
			String msg = submitLog(model.getNewsId());
			// The server's message is shown when there is one; an empty or null reply, including a
			// failed upload, falls back to the default success text.
			update(TextUtils.isEmpty(msg) ? "收藏成功" : msg);
			break;
		case 4:
			boolean found = false;
			// The whole list is scanned, and any match gives true.
			for (CollectionNewsModel item : list) {
				if (same(item, newsId, modilarTitle)) {
					found = true;
				}
			}
			update(found);
			break;
		}
	}

	private ArrayList<CollectionNewsModel> load() {
		String json = SharedPreferencesBase.getInstance(context).getStrParams(KEY_COLLECTION);
		// An empty stored string gives a new empty list instead of null, so every branch can
		// iterate and change the result.
		ArrayList<CollectionNewsModel> list = TextUtils.isEmpty(json) ? null
				: new Gson().<ArrayList<CollectionNewsModel>>fromJson(json, new TypeToken<ArrayList<CollectionNewsModel>>() {
				}.getType());
		return list == null ? new ArrayList<CollectionNewsModel>() : list;
	}

	private void store(ArrayList<CollectionNewsModel> list) {
		SharedPreferencesBase.getInstance(context).saveParams(KEY_COLLECTION, new Gson().toJson(list));
	}

	private boolean remove(ArrayList<CollectionNewsModel> list, String newsId, String modilarTitle) {
		boolean removed = false;
		// Going backwards lets remove(i) run without skipping the element that moves into slot i,
		// and it removes every matching duplicate.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (same(list.get(i), newsId, modilarTitle)) {
				list.remove(i);
				removed = true;
			}
		}
		return removed;
	}

	private static boolean same(CollectionNewsModel item, String newsId, String modilarTitle) {
		// TextUtils.equals treats two nulls as equal, so an item with null id and type matches a
		// query with null for both.
		return TextUtils.equals(item.getNewsId(), newsId) && TextUtils.equals(item.getNewsType(), modilarTitle);
	}

	/** 上传收藏日志，返回服务器提示；答复无法解析时 submitCollectLog 会抛出 */
	private String submitLog(String newsId) {
		try {
			return UtilsMethod.submitCollectLog(context, newsId);
		} catch (Exception e) {
			return null;
		}
	}
}
