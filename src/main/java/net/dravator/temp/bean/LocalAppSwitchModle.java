/*
 * Reply wrapper that carries the LocalAppSwitchEntiy payload in its data field.
 */
package net.dravator.temp.bean;

/** 本地服务开关答复（General/GetLocalAppSwitch） */
public class LocalAppSwitchModle {
	private LocalAppSwitchEntiy data;

	public LocalAppSwitchEntiy getData() {
		return data;
	}
}
