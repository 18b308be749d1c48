/*
 * Read-only pair of an area name and its apps, used as the element type of the list LocalAction
 * parses.
 */
package net.dravator.main.entitiy;

import java.util.List;

/**地区及其应用列表*/
public class LocalItemEntity {

	private String areaName;
	private List<LocalAppEntity> appList;

	public String getAreaName() {
		return areaName;
	}

	public List<LocalAppEntity> getAppList() {
		return appList;
	}
}
