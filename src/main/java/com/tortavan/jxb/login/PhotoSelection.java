/*
 * Holds one picked photo with its path and a remark. The constructor sets only path and photo, so
 * remark starts empty.
 */
package com.tortavan.jxb.login;

import com.tortavan.jxb.common.photopick.PhotoItem;

import java.io.Serializable;

public class PhotoSelection implements Serializable {

	public PhotoItem photo;
	public String path = "";
	public String remark = "";

	public PhotoSelection(String path, PhotoItem photo) {
		this.path = path;
		this.photo = photo;
	}
}
