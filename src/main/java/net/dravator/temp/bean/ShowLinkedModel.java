/*
 * Read-only column or link entry; it implements Serializable, so it can travel in Intent extras or
 * Bundles.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**栏目/链接项实体类*/
public class ShowLinkedModel implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * PagerFragmentAdapter shows this as the tab title.
	 */
	private String title;
	private String imgUrl;
	/**关联数据id*/
	private int linkedDataId;
	/**0 免费 1 VIP*/
	private int vip;
	/**1 默认显示*/
	private int isDefault;
	/**模板id(TemplateDef)*/
	private String showModuleType;
	/**外链地址(wap模板)*/
	private String linkUrl;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getLinkedDataId() {
		return linkedDataId;
	}

	public int getVip() {
		return vip;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public String getShowModuleType() {
		return showModuleType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
