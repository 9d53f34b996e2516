/*
 * Carries a recommended-answer string array between Android components as a Parcelable:
 * writeToParcel writes only the array, and CREATOR rebuilds an instance by reading it back with
 * createStringArray, so both sides must keep that single-field order.
 */
package com.syrorex.student.statistics.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerRecommand implements Parcelable {

    public String[] recommandAnswer;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(recommandAnswer);
    }

    public static final Creator<AnswerRecommand> CREATOR = new Creator<AnswerRecommand>() {
        @Override
        public AnswerRecommand createFromParcel(Parcel source) {
            AnswerRecommand answerRecommand = new AnswerRecommand();
            answerRecommand.recommandAnswer = source.createStringArray();
            return answerRecommand;
        }

        @Override
        public AnswerRecommand[] newArray(int size) {
            return new AnswerRecommand[size];
        }
    };
}
