/*
 * Holds one name string, set once through the constructor.
 */
package com.syrorex.account.person.info;

public class Item {
	String name;
	public Item(String name){
		this.name = name;
	}
}
