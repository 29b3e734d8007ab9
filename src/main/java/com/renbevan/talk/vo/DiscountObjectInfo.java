/*
 * Pairs an index and a title with an object of any type, settable through the full constructor or
 * through the setters. The no-argument constructor leaves title and object null and index 0.
 */
package com.renbevan.talk.vo;

public class DiscountObjectInfo {
	private String title;
	/**
	 * Kept as Object, so getObject's result has to be cast before type-specific use.
	 */
	private Object object;
	private int index;
	
	public DiscountObjectInfo() {
	}
	
	public DiscountObjectInfo(int index, String title, Object object) {
		this.index = index;
		this.title = title;
		this.object = object;
	}


	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setObject(Object object) {
		this.object = object;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getTitle() {
		return title;
	}
	
	public Object getObject() {
		return object;
	}
	
}
