/*
 * A serializable tree node: each item carries an id, a name and a level, and its children sit in
 * sub, so a whole subtree serializes along with its root.
 */
package com.syrorex.account.knowledgepoint;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One knowledge point, at its level of the tree, with the points below it.
 */
public class KnowledgePointItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int level;
	/**
	 * Stays null until setSub is called, so code that walks the tree checks it first.
	 */
	private ArrayList<KnowledgePointItem> sub;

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

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public ArrayList<KnowledgePointItem> getSub() {
		return sub;
	}

	public void setSub(ArrayList<KnowledgePointItem> sub) {
		this.sub = sub;
	}
}
