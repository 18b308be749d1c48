/*
 * Holds one search-history text, with a getter and setter and no other logic.
 */
package net.dravator.temp.bean;

/**搜索历史实体类*/
public class NewsHistoryModel {

	private String history;

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}
}
