package com.syrorex.account.knowledgepoint;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One subject of the knowledge-point file, with its top-level knowledge points.
 */
public class KnowledgePointSubject implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * The subject's top-level points, each holding its own subtree; null until setSub is called.
	 */
	private ArrayList<KnowledgePointItem> sub;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ArrayList<KnowledgePointItem> getSub() {
		return sub;
	}

	public void setSub(ArrayList<KnowledgePointItem> sub) {
		this.sub = sub;
	}
}
