/*
 * Read-only photo-wall record; WatherFlowAdapter sizes each tile from width and height and treats
 * 0 as unknown, which gives a square tile.
 */
package net.dravator.temp.bean;

/**拍客图片实体类*/
public class ImgModel {

	private int id;
	private String title;
	private String imgUrl;
	private int width;
	private int height;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
