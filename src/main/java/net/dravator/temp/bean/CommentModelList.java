/*
 * Reply wrapper; getData returns the comment list, or null if it was not filled.
 */
package net.dravator.temp.bean;

import java.util.List;

/**评论列表返回实体*/
public class CommentModelList {

	private List<CommentModel> data;

	public List<CommentModel> getData() {
		return data;
	}
}
