/*
 * Holds one intro page: a pager title, a heading, a drawable resource ID and body text, plus an
 * integer Id. It is Serializable so IntroFragment can pass it inside a Bundle. The int-only
 * constructor sets just Id and leaves every other field null.
 */
package com.v1.v1golf2.library;

import java.io.Serializable;

public class Intro implements Serializable
{
	private String pagerTitle;
	private String title;
	/**
	 * Boxed, so it stays null until set. IntroFragment unboxes it as a drawable resource ID, so
	 * any page it shows needs this set.
	 */
	private Integer imageID;
	private String description;
	private int Id;
	
	public Intro() 
	{
	
	}
	
	public Intro(int value) 
	{
		Id = value;
	}
	
	public Intro(String pagerTitle, String title, Integer imageID, String description) 
	{
		this.pagerTitle = pagerTitle;
		this.title = title;
		this.imageID = imageID;
		this.description = description;
	}
	
	public String getPagerTitle() 
	{
		return pagerTitle;
	}
	
	public void setPagerTitle(String pagerTitle) 
	{
		this.pagerTitle = pagerTitle;
	}
	
	public String getTitle() 
	{
		return title;
	}
	
	public void setTitle(String incomingTitle) 
	{
		this.title = incomingTitle;
	}
	
	public Integer getImageID() 
	{
		return imageID;
	}
	
	public void setImageID(Integer incomingImageID) 
	{
		this.imageID = incomingImageID;
	}
	
	public String getDescription() 
	{
		return description;
	}
	
	public void setDescription(String editDescription) 
	{
		this.description = editDescription;
	}
	
	public int getId() 
	{
		return Id;
	}
	
	public void setId(int Id) 
	{
		this.Id = Id;
	}
}
