/*
 * Hosts the personal info screens in one frame. initView adds a PersonInfoFragment, and
 * onFragmentChange swaps in other fragments with slide animations, pushing each swap onto the back
 * stack. Edited values come back through onPersonInfoSubmit, which routes each value by its
 * SUBMIT_TYPE code to the matching setter on that first fragment.
 */
package com.syrorex.account.person.info;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.syrorex.R;
import com.syrorex.account.person.OnFragmentChangeListener;
import com.syrorex.base.BaseFragmentActivity;

public class PersonInfoActivity extends BaseFragmentActivity implements
										 SubmitFragment.OnPersonInfoSubmitListener,OnFragmentChangeListener
{
	/**
	 * Created with the activity and kept, so submitted values reach the same instance that
	 * initView added, even while another fragment replaces it in the frame.
	 */
	private PersonInfoFragment mPersonInfoFragment = new PersonInfoFragment();

	/**
	 * Codes for the type argument of onPersonInfoSubmit; any other code is ignored.
	 */
	public static final int SUBMIT_TYPE_NICKNAME = 1;
	public static final int SUBMIT_TYPE_SCHOOL = 2;
	public static final int SUBMIT_TYPE_SUBJECT = 3;
	public static final int SUBMIT_TYPE_GENDER = 4;
	public static final int SUBMIT_TYPE_WUYOUHAO = 5;
	@Override
	public void onBackPressed()
	{
       // With five or more back stack entries, Back closes the whole activity instead of popping
       // one fragment.
       if(getSupportFragmentManager().getBackStackEntryCount() >= 5){
    	   finish();
       }else {
		super.onBackPressed();
	}
	}

	@Override
	protected void findViewById()
	{
	}

	@Override
	protected void initView()
	{
		getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_ENTER_MASK)
		.add(R.id.personinfo_frame_lt, mPersonInfoFragment).commit();
	}


	@Override
	protected int getContentLayout()
	{
		return R.layout.activity_person_info;
	}

	@Override
	public void onPersonInfoSubmit(int type, String value)
	{
		// A null or empty value is dropped, so no field is cleared by an empty submit.
		if(value != null && !"".equals(value)){
			switch (type){
		    case SUBMIT_TYPE_NICKNAME:
		    	mPersonInfoFragment.setNickName(value);
		    	break;
		    case SUBMIT_TYPE_SCHOOL:
		    	mPersonInfoFragment.setSchool(value);
			    break;
		    case SUBMIT_TYPE_SUBJECT:
		    	mPersonInfoFragment.setSubject(value);
			    break;
		    case SUBMIT_TYPE_GENDER:
		    	mPersonInfoFragment.setGender(value);
		    	break;
		    case SUBMIT_TYPE_WUYOUHAO:
		    	mPersonInfoFragment.setWyID(value);
		        break;
		    default:
		    	break;
			}
		}
		
	}

	@Override
	public void onFragmentChange(Fragment fragment)
	{
		// The four animations are enter, exit, pop-enter and pop-exit in that order. Each call
		// adds one back stack entry named "area", and onBackPressed counts those entries.
		getSupportFragmentManager()
		.beginTransaction()
		.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK)
		.setCustomAnimations(R.anim.slide_fragment_horizontal_right_in, R.anim.slide_fragment_horizontal_left_out,
				R.anim.slide_fragment_horizontal_left_in, R.anim.slide_fragment_horizontal_right_out)
		    .addToBackStack("area")
		    .replace(R.id.personinfo_frame_lt, fragment)
		    .commit();
	}
	
}
