/*
 * Reply wrapper; getData returns the SystemMsgMOdel list, or null if it was not filled.
 */
package net.dravator.temp.bean;

import java.util.List;

/**积分记录列表返回实体*/
public class SystemMsgListModel {

	private List<SystemMsgMOdel> data;

	public List<SystemMsgMOdel> getData() {
		return data;
	}
}
