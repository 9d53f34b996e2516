/*
 * Holds one class entry's name, add date and id; the constructor leaves the id null.
 */
package com.syrorex.classes.mainpage;

public class ClassItem {
    public String className;
    public String addDate;
    public String classId;
    public ClassItem(String name,String date){
        this.addDate=date;
        this.className=name;
    }
}
