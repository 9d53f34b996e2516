/*
 * Holds a list of ContactsItem students, null until assigned.
 */
package com.syrorex.network.respose.classes.student;

import com.syrorex.classes.contactsview.ContactsItem;

import java.util.List;

public class GetStudentList {
	public List<ContactsItem> students;
}
