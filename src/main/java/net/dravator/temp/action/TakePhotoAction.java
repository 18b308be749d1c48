/*
 * Builds and parses a paged image list request: getConventientlyShoot fills a RequestpPara with
 * the column id and the grid page size, and the callback turns the reply's data array into an
 * ArrayList of ImgModel.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.TempHttpParams;

/**
 * 拍客列表（News/GetAtlasList），按页，每页 PAGE_GIRD_SIZE 条，结果为 ArrayList&lt;ImgModel&gt;。
 */
public class TakePhotoAction extends RequestAction {

	public TakePhotoAction(Context context) {
		super(context);
		setIndepenAnalysis(new IndepenAnalysis() {
			@Override
			public Object parseData(String jsonResult) {
				try {
					JsonElement data = JsonParser.parseString(jsonResult).getAsJsonObject().get("data");
					// data must already be an array. An object makes Gson throw, which the catch
					// turns into null; a missing member also yields null. Either way the page
					// counts as unparsed.
					return new Gson().fromJson(data, new TypeToken<ArrayList<ImgModel>>() {
					}.getType());
				} catch (Exception e) {
					return null;
				}
			}
		});
	}

	/** 设置栏目id，随后由调用方 execute */
	public void getConventientlyShoot(String mid) {
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", TempHttpParams.ACTION_PAIKE);
		para.getPara().put("mid", mid);
		// Putting pageSize in the params makes RequestAction page by PAGE_GIRD_SIZE instead of
		// PAGE_SIZE.
		para.getPara().put("pageSize", TempHttpParams.PAGE_GIRD_SIZE);
		para.isPage = true;
		para.isIndepenAnalysis = true;
		setRequestpPara(para);
	}

	public boolean hasGirdViewNextPage(int countOfThisPage) {
		// Once a request from this action has run, this gives the same answer as hasNextPage,
		// because that request set pageSize from PAGE_GIRD_SIZE.
		return countOfThisPage >= Integer.parseInt(TempHttpParams.PAGE_GIRD_SIZE);
	}
}
