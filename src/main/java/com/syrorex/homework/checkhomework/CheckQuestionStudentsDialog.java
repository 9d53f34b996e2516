/*
 * Shows a bottom sheet listing the students from HomeworkCheckTempStorage. Tapping one reports its
 * user id to the listener and closes the sheet. The sheet's height is worked out once in the
 * constructor, from the given screen y to the bottom of the display, and applied with full width
 * each time show runs. Long presses do nothing.
 */
package com.syrorex.homework.checkhomework;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.syrorex.R;
import com.syrorex.classes.contactsview.ContactsItem;
import com.syrorex.classes.contactsview.ContactsView;

import java.util.List;

public class CheckQuestionStudentsDialog extends Dialog implements
        ContactsView.OnContactClickListener,
        ContactsView.OnContactLongClickListener {

    interface OnStudentSelectListener {
        void onStudentSelected(int usrId);
    }
    
    private ContactsView mContactView;
    private int mHeight;
    private OnStudentSelectListener mListener;

    public CheckQuestionStudentsDialog(Context context, int y, OnStudentSelectListener listener) {
        // Uses the bottomOutStyle theme, with the window anchored to the bottom edge.
        super(context, R.style.bottomOutStyle);
        this.getWindow().setGravity(Gravity.BOTTOM);

        init(context, y);

        mListener = listener;
    }

    private void init(Context context, int y) {
        this.setContentView(R.layout.activity_homework_studentslist);
        mContactView = (ContactsView) findViewById(R.id.lv_students);
        List<ContactsItem> contactList = HomeworkCheckTempStorage.getInstance().getContactsList();
        mContactView.setContactsData(contactList);
        mContactView.setContactListener(this, this); 
        // Computed once, so a later change of screen size does not resize the sheet.
        mHeight = calculateHeight(context, y);
    }
    
    private int calculateHeight(Context context, int y) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // For example, a 1920-pixel-high display with y at 300 gives a height of 1620.
        return screenHeight - y;
    }

    @Override
    public void show() {
        // The window size, gravity and animation are set before super.show, so the sheet opens at
        // the computed size.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = mHeight;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
        getWindow().setWindowAnimations(R.style.bottom_dialog_anim);
        super.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onContactClicked(ContactsItem contact) {
        if (null != mListener) {
            // The contact's userId string is parsed as an int, and a non-numeric value throws
            // NumberFormatException.
            int id = Integer.valueOf(contact.userId);
            mListener.onStudentSelected(id);
        }
        // The sheet closes even when there is no listener.
        dismiss();
    }

    @Override
    public void onContactLongClicked(ContactsItem contact) {
        
    }
}
