/*
 * A callback that receives an int position through skipToCurrent.
 */
package net.dravator.main.view;

public interface IColumnTopClickCallBack {
	public void skipToCurrent(int position);
}
