/*
 * Plain holder for five text details of one listed app. It is filled through setters after the
 * no-argument constructor and read back through getters, and no value is checked or derived.
 */
package com.ixvetec.wedding.frame.model;

public class DataAppList {
	String App_Name;
	String App_Package;
	String App_Link;
	String App_ImageLink;
	String App_AccountLink;
	/**
	 * Leaves every field null until its setter is called.
	 */
	public DataAppList() 
	{            
	}
	public String getApp_Name() 
	{
		return this.App_Name;
	}
 
	public void setApp_Name(String app_Name) 
	{
		this.App_Name = app_Name;
	}
 
	public String getApp_Package() 
	{
		return this.App_Package;
	}
 
	public void setApp_Package(String app_Package) 
	{
		this.App_Package = app_Package;
	}
	public String getApp_Link() 
	{
		return this.App_Link;
	}

	public void setApp_Link(String app_Link)
	{
		this.App_Link = app_Link;
	}

	public String getApp_ImageLink()
	{
		return this.App_ImageLink;
	}

	public void setApp_ImageLink(String app_ImageLink)
	{
		this.App_ImageLink = app_ImageLink;
	}

	public String getApp_AccountLink()
	{
		return this.App_AccountLink;
	}

	public void setApp_AccountLink(String app_AccountLink)
	{
		this.App_AccountLink = app_AccountLink;
	}
}
