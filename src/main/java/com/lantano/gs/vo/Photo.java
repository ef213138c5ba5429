/*
 * Photo entry identified by its imgPath: equality, hashing, name and file URI all derive from that
 * path. It is rebuilt from a Parcel through PhotoBase's reader.
 */
package com.lantano.gs.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo extends PhotoBase {

	/**
	 * The result keeps the slash, so "/sdcard/a.jpg" gives "/a.jpg". It is null when imgPath is
	 * null or has no slash.
	 */
	public String getName() {
		String name = null;
		if (imgPath != null) {
			int index = imgPath.lastIndexOf("/");
			if (index >= 0) {
				name = imgPath.substring(index);
			}
		}

		return name;
	}

	public String getImageUri() {
		return "file:///" + imgPath;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Photo photo = (Photo) o;
		// Photos are equal when their paths match; imgPath must be non-null here and in hashCode.
		return imgPath.equals(photo.imgPath);

	}

	@Override
	public int hashCode() {
		return imgPath.hashCode();
	}

	public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
		public Photo createFromParcel(Parcel in) {
			return readFromParcel(in, new Photo());
		}

		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};
}
