/*
 * Counts the people in a booking by category in six int fields, each with a getter and setter, and
 * sums them in getTotalCount. The setters accept any int with no range check, and every count
 * starts at 0, so a new instance totals 0.
 */
package com.renbevan.talk.vo;

/**
 * 인원 정보 클래스
 *
 */
public class PersonNumberInfo {
	private int adult;
	private int child;
	private int childAccompany;
	private int senior;
	private int highDisable;
	private int lowDisable;
	
	public int getAdult() {
		return adult;
	}
	public void setAdult(int adult) {
		this.adult = adult;
	}
	public int getChild() {
		return child;
	}
	public void setChild(int child) {
		this.child = child;
	}
	public int getChildAccompany() {
		return childAccompany;
	}
	public void setChildAccompany(int childAccompany) {
		this.childAccompany = childAccompany;
	}
	public int getSenior() {
		return senior;
	}
	public void setSenior(int senior) {
		this.senior = senior;
	}
	public int getHighDisable() {
		return highDisable;
	}
	public void setHighDisable(int highDisable) {
		this.highDisable = highDisable;
	}
	public int getLowDisable() {
		return lowDisable;
	}
	public void setLowDisable(int lowDisable) {
		this.lowDisable = lowDisable;
	}
	
	/**
	 * Adds all six categories. For example, 2 adults, 1 child and 1 senior give 4.
	 */
	public int getTotalCount() {
		return adult + child + childAccompany + senior + highDisable + lowDisable;
	}
}
