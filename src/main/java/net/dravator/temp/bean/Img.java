/*
 * Holds an uploaded image's relative url and pixel size; width and height stay 0 until they are
 * set.
 */
package net.dravator.temp.bean;

/**已上传图片信息*/
public class Img {

	/**相对上传目录的路径*/
	private String url;
	private int width;
	private int height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
