/*
 * Reply wrapper that carries the InitEntity payload in its data field.
 */
package net.dravator.temp.bean;

/** 初始化配置答复（Main/GetServerParam） */
public class InitListEntity {
	private InitEntity data;

	public InitEntity getData() {
		return data;
	}
}
