/*
 * Holds one producer as plain fields with unchecked get/set pairs, matching Business field for
 * field except that the last field is the int idCategory instead of the menu string. A new
 * instance has zeros for both ints and null for every string, and setters store what they are
 * given, null included. The fields are package-private, so code in the model package can use them
 * directly. With only ints and Strings as fields, the Serializable instance can be written whole
 * to an object stream.
 */
package com.talnetor.sidraysidrerias.model;

import java.io.Serializable;

/**
 * One row of the producer table; idCategory is the _id of its category.
 */
public class Producer implements Serializable {

	int id;
	String name;
	String description;
	String image;
	String imageMini;
	String history;
	String facebook;
	String twitter;
	String address;
	String contact;
	String contactUrl;
	String appiOsUrl;
	String appAndroidUrl;
	String webUrl;
	String news;
	/**
	 * Defaults to 0 until set. Nothing here checks that a category with that _id exists, and 0 is
	 * also the id of the empty Category that CategoryDataSource.getCategoryById returns when no
	 * row matches.
	 */
	int idCategory;

	// Constructor
	public Producer() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageMini() {
		return imageMini;
	}

	public void setImageMini(String imageMini) {
		this.imageMini = imageMini;
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContactUrl() {
		return contactUrl;
	}

	public void setContactUrl(String contactUrl) {
		this.contactUrl = contactUrl;
	}

	public String getAppiOsUrl() {
		return appiOsUrl;
	}

	public void setAppiOsUrl(String appiOsUrl) {
		this.appiOsUrl = appiOsUrl;
	}

	public String getAppAndroidUrl() {
		return appAndroidUrl;
	}

	public void setAppAndroidUrl(String appAndroidUrl) {
		this.appAndroidUrl = appAndroidUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public int getIdCategory() {
		return idCategory;
	}

	/**
	 * Takes any int; no lookup or range check happens here.
	 */
	public void setIdCategory(int idCategory) {
		this.idCategory = idCategory;
	}
}
