/*
 * Both getters return the stored field unchanged, so a response without data or without newsList
 * yields null at that level.
 */
package net.dravator.main.entitiy;

import java.util.ArrayList;

import net.dravator.temp.bean.NewsModel;

/**栏目新闻列表返回实体：data.newsList*/
public class GSWNewsMainEntity {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private ArrayList<NewsModel> newsList;

		public ArrayList<NewsModel> getNewsList() {
			return newsList;
		}
	}
}
