/*
 * Converts the app's grade and subject numbers into the ids the server expects. Both methods
 * return -1 for any input they do not map.
 */
package com.syrorex.common;

public class SubjectId4Server {
	/**
	 * 获取服务器的年级ID
	 */
	public static int getGradeId(int localGradeId) {
		// Grades 1 to 3 map to themselves; anything else stays -1.
		int serverGradeId = -1;
		
		switch(localGradeId) {
			case 1:
				serverGradeId = 1;
				break;
			case 2:
				serverGradeId = 2;
				break;
			case 3:
				serverGradeId = 3;
				break;
			default:
				break;
		}
		
		return serverGradeId;
	}
	
	/**
	 * 获取服务器的subject Id
	 */
	public static int getSubjectId(int gradeId, int localSubjectId) {
		// The result depends on the grade: local 11 gives 3 for grade 1, 6 for grade 2 and 17 for
		// grade 3. Grade 1 yields ids 1 to 5, grade 2 yields 6 to 16 and grade 3 yields 17 to 25,
		// so the three ranges never overlap.
		int serverSubjectId = -1;
		
		// Because getGradeId maps 1 to 3 to themselves, either a local or a server grade id
		// selects the same branch here.
		if(gradeId == 1) {
			switch(localSubjectId) {
				case 20:
					serverSubjectId = 1;
					break;
				case 21:
					serverSubjectId = 2;
					break;
				case 11:
					serverSubjectId = 3;
					break;
				case 12:
					serverSubjectId = 4;
					break;
				case 13:
					serverSubjectId = 5;
					break;
				default:
					break;
			}
		} else if(gradeId == 2) {
			// Grade 2 maps eleven subjects and is the only grade that accepts local 14 through 18
			// and 22 together with 19.
			switch(localSubjectId) {
				case 20:
					serverSubjectId = 12;
					break;
				case 19:
					serverSubjectId = 11;
					break;
				case 11:
					serverSubjectId = 6;
					break;
				case 12:
					serverSubjectId = 7;
					break;
				case 13:
					serverSubjectId = 8;
					break;
				case 14:
					serverSubjectId = 9;
					break;
				case 22:
					serverSubjectId = 10;
					break;
				case 15:
					serverSubjectId = 13;
					break;
				case 16:
					serverSubjectId = 14;
					break;
				case 17:
					serverSubjectId = 15;
					break;
				case 18:
					serverSubjectId = 16;
					break;
				default:
					break;
			}
		} else if(gradeId == 3) {
			switch(localSubjectId) {
				case 15:
					serverSubjectId = 23;
					break;
				case 22:
					serverSubjectId = 21;
					break;
				case 14:
					serverSubjectId = 20;
					break;
				case 17:
					serverSubjectId = 25;
					break;
				case 11:
					serverSubjectId = 17;
					break;
				case 12:
					serverSubjectId = 18;
					break;
				case 19:
					serverSubjectId = 22;
					break;
				case 16:
					serverSubjectId = 24;
					break;
				case 13:
					serverSubjectId = 19;
					break;
				default:
					break;
			}
		}
		
		return serverSubjectId;
	}
}
