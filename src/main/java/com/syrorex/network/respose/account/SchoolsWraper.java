/*
 * Wraps a list of SchoolInfo entries in the field schools.
 */
package com.syrorex.network.respose.account;

import java.util.List;

public class SchoolsWraper {
    public List<SchoolInfo> schools;
}
