/*
 * Holds a search response's status code and its data list of local apps, both exposed read-only.
 */
package net.dravator.main.entitiy;

import java.util.ArrayList;

/**地方应用搜索返回实体*/
public class LocalSearchAppEntity {

	private int status;
	private ArrayList<LocalAppEntity> data;

	public int getStatus() {
		return status;
	}

	public ArrayList<LocalAppEntity> getData() {
		return data;
	}
}
