/*
 * Reply wrapper whose data field holds a single NewsDetailModel, not a list.
 */
package net.dravator.temp.bean;

/**新闻详情返回实体*/
public class NewsDetailModelList {

	private NewsDetailModel data;

	public NewsDetailModel getData() {
		return data;
	}
}
