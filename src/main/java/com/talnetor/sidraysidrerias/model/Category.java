/*
 * Carries the four values that CategoryDataSource.cursorToCategory reads, _id, name, description
 * and image, in that order; getCategoryById hands back one with id 0 and null strings when no row
 * matches.
 */
package com.talnetor.sidraysidrerias.model;

import java.io.Serializable;

/**
 * One row of the categories table.
 */
public class Category implements Serializable {

	int id;
	String name;
	String description;
	String image;

	// Constructor
	public Category() {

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
}
