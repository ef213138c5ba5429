/*
 * Carries a photo's file path and, in memory only, its drawable; parcelling writes just the path,
 * and subclasses read it back through readFromParcel on an instance they create.
 */
package com.lantano.gs.vo;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片：文件路径与显示用的图像（图像不随 Parcel 传递）
 */
public class PhotoBase implements Parcelable {
	public String imgPath;
	public transient Drawable image;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imgPath);
	}

	/**
	 * Fills and returns the caller's instance so each subclass keeps its own type; the read must
	 * match the single string written by writeToParcel.
	 */
	protected static <T extends PhotoBase> T readFromParcel(Parcel in, T photo) {
		photo.imgPath = in.readString();
		return photo;
	}
}
