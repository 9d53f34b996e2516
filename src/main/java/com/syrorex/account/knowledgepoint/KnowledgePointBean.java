/*
 * Serializable holder for a list of KnowledgePointSubject entries; the setter stores and the
 * getter returns that same list reference.
 */
package com.syrorex.account.knowledgepoint;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgePointBean implements Serializable {

	private static final long serialVersionUID = 1342755567370107388L;

	private ArrayList<KnowledgePointSubject> knowledge;

	public ArrayList<KnowledgePointSubject> getKnowledge() {
		return knowledge;
	}

	public void setKnowledge(ArrayList<KnowledgePointSubject> knowledge) {
		this.knowledge = knowledge;
	}

}
