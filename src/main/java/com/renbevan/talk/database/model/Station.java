/*
 * Maps one station row through ORMLite. Each of the seven fields carries @DatabaseField, so every
 * value read or written through the getters and setters is a stored column, and the class holds no
 * logic beyond plain access.
 */
package com.renbevan.talk.database.model;

import com.j256.ormlite.field.DatabaseField;

public class Station
{
	/**
	 * Annotated without id or generatedId, so ORMLite treats this as an ordinary column rather
	 * than the table's key.
	 */
	@DatabaseField
	private int id;
	
	@DatabaseField
	private String stnCd;
	
	@DatabaseField
	private String stnNm;
	
	@DatabaseField
	private String longitude;
	
	@DatabaseField
	private String latitude;
	
	@DatabaseField
	private String group;
	
	@DatabaseField
	private String major;

	
	public int getId()
	{
		return id;
	}
	
	public String getStnCd()
	{
		return stnCd;
	}
	
	public String getStnNm()
	{
		return stnNm;
	}
	
	public String getLongitude()
	{
		return longitude;
	}
	
	public String getLatitude()
	{
		return latitude;
	}
	
	public String getGroup()
	{
		return group;
	}
	
	public String getMajor()
	{
		return major;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setStnCd(String stnCd)
	{
		this.stnCd = stnCd;
	}
	
	public void setStnNm(String stnNm)
	{
		this.stnNm = stnNm;
	}
	
	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}
	
	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}
	
	public void setGroup(String group)
	{
		this.group = group;
	}
	
	public void setMajor(String major)
	{
		this.major = major;
	}
}
