package com.renbevan.talk.view.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments, hosted by a BaseActivity2 through replaceTransaction.
 */
public class BaseFragment extends Fragment {

    protected BaseActivity2 getBaseActivity() {
        return (BaseActivity2) getActivity();
    }
}
