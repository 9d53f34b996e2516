/*
 * Serializable holder for a list of picture path strings, held in a public field.
 */
package com.syrorex.homework.dohomework.picture;

import java.io.Serializable;
import java.util.ArrayList;

public class PicturePaths implements Serializable {  
	private static final long serialVersionUID = -2659428994714919299L;
	public ArrayList<String> paths;  
}
