/*
 * Holds one contact's portrait, id and name fields and inherits the first letter used for
 * indexing.
 */
package com.syrorex.classes.contactsview;

public class ContactsItem extends ContactsListViewBaseItem{

	public String portrait;
	public String portraitSmall;
	public String wyId;
	public String name;
	public int state = -1;
	public String userId;
	
}
