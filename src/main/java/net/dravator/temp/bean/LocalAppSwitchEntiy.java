/*
 * Wraps one int switch state for local services, read and written through its getter and setter.
 */
package net.dravator.temp.bean;

/**本地服务开关实体类*/
public class LocalAppSwitchEntiy{
	/**开启状态*/
	private int LocalAppSwitch;
	public void setLocalAppSwitch(int LocalAppSwitch) {
		this.LocalAppSwitch = LocalAppSwitch;
	}
	public int getLocalAppSwitch() {
		return LocalAppSwitch;
	}
}
