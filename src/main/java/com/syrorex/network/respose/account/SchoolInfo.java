/*
 * One school entry: its id, its name and its first-letter key.
 */
package com.syrorex.network.respose.account;

public class SchoolInfo {
    public String firstLetter;
    public String name;
    public String schoolId;
}
