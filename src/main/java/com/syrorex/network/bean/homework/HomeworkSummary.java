package com.syrorex.network.bean.homework;

import com.alibaba.fastjson.JSON;

/**
 * The summary part of an arrangement: title, deadline and the classes it goes to. Its JSON is
 * what HomeworkArrangeBean puts into the homework field.
 */
public class HomeworkSummary {

    private String title;

    /** 截止时间，epoch 毫秒 */
    private long deadline;

    /** 布置到的班级 id；未选中的位置是 0 */
    private int[] classIds;

    public HomeworkSummary() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDeadline() {
        return deadline;
    }

    /**
     * Milliseconds, not seconds. The toString example shows 1411737021000, which has 13 digits.
     */
    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    /**
     * Zero entries mark unselected slots and are kept, so the array length is the number of slots,
     * not of chosen classes.
     */
    public int[] getClassIds() {
        return classIds;
    }

    public void setClassIds(int[] classIds) {
        this.classIds = classIds;
    }

    /**
     * fastjson builds the keys from the getters, so renaming a getter renames its JSON key.
     */
    @Override
    public String toString() {
        // e.g. {"classIds":[12,0,15],"deadline":1411737021000,"title":"..."}
        return JSON.toJSONString(this);
    }
}
