/*
 * Base class for result fragments that take checked-homework details from a local broadcast. Each
 * instance registers its receiver in onCreate and unregisters it in onDestroy, so it hears
 * broadcasts only while it exists. When a matching broadcast arrives, the
 * TeacherCheckedHomeworkDetailVo stored under key "data" in the Bundle extra "data" is passed to
 * the subclass's dataReceivedAction.
 */
package com.syrorex.classes.homework.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.base.BaseFragment;
import com.syrorex.classes.beans.TeacherCheckedHomeworkDetailVo;

public abstract class BaseResultFragment extends BaseFragment {
    /**
     * Senders must put a Bundle under the extra "data" that holds the value object under the key
     * "data", or the cast in onReceive fails.
     */
    public static final String STATISTICS_DATA_RECEIVED = "statistics_data_received";
    private BroadcastReceiver dataReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(STATISTICS_DATA_RECEIVED)) {
                    Bundle bundle = intent.getBundleExtra("data");
                    TeacherCheckedHomeworkDetailVo vo = (TeacherCheckedHomeworkDetailVo) bundle.get("data");
                    dataReceivedAction(vo);
                }
            }
        };
        // Calls getActivity here, so the fragment must already be attached when onCreate runs.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataReceiver, new IntentFilter(STATISTICS_DATA_RECEIVED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy; afterwards no further dataReceivedAction calls reach
        // this instance.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataReceiver);
        dataReceiver = null;
    }

    protected abstract void dataReceivedAction(TeacherCheckedHomeworkDetailVo vo);
}
