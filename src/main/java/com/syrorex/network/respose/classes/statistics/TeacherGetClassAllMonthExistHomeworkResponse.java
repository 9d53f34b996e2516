/*
 * Reply with homework months: Response plus an ExistHomeworkMonths in data.
 */
package com.syrorex.network.respose.classes.statistics;

import com.syrorex.network.respose.Response;

public class TeacherGetClassAllMonthExistHomeworkResponse extends Response {

	public ExistHomeworkMonths data;
}
