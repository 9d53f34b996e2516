/*
 * Holds the first letter that ContactsView groups, indexes and headers its rows by.
 */
package com.syrorex.classes.contactsview;

public class ContactsListViewBaseItem {

	public String firstLetter;

}
