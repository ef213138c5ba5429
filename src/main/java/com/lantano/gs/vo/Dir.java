/*
 * Data holder that adds public length, name and isRecent fields to PhotoBase.
 */
package com.lantano.gs.vo;

public class Dir extends PhotoBase {
	public int length;
	public String name;
	public boolean isRecent;
}
