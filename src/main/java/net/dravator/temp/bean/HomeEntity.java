/*
 * Pairs an int key with an untyped list; readers must cast each element to the type that the key
 * implies.
 */
package net.dravator.temp.bean;

import java.util.ArrayList;

/**首页列表项：key 为 TempHttpParams.HOME_*，data 为对应类型的对象*/
public class HomeEntity {

	private int key;
	private ArrayList<Object> data;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public ArrayList<Object> getData() {
		return data;
	}

	public void setData(ArrayList<Object> data) {
		this.data = data;
	}
}
