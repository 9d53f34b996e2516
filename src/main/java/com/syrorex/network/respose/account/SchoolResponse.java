/*
 * A reply whose data is a SchoolsWraper holding the list of schools.
 */
package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

public class SchoolResponse extends Response {
    public SchoolsWraper data;
}
