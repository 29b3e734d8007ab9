package com.renbevan.talk.view.base;

import android.support.v4.app.Fragment;

import com.renbevan.talk.error.ServiceError;
import com.renbevan.talk.network.IBase;
import com.renbevan.talk.network.IBaseDao;

/**
 * Base of the app's fragments, hosted by a BaseActivity2 through replaceTransaction. Its calls run
 * through the host's executeDao and come back to the fragment; errors show as the host shows them.
 */
public class BaseFragment extends Fragment implements IBase {

    protected BaseActivity2 getBaseActivity() {
        // Null while detached, and every call below then throws; a host that isn't a BaseActivity2
        // fails the cast.
        return (BaseActivity2) getActivity();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onReceive(IBaseDao dao) {
    }

    @Override
    public void onReceiveError(IBaseDao dao, ServiceError e) {
        // The host shows the message and closes itself if the call asks it to.
        getBaseActivity().onReceiveError(dao, e);
    }

    @Override
    public void executeDao(IBaseDao dao) {
        // Always overrides the base, so the host sends the result back here.
        dao.setBase(this);
        getBaseActivity().executeDao(dao);
    }

    @Override
    public void executeRetryDao() {
        getBaseActivity().executeRetryDao();
    }

    @Override
    public void onCancelDao() {
        getBaseActivity().onCancelDao();
    }

    @Override
    public boolean isFinishing() {
        // True while detached, so callers can skip updating views.
        return getActivity() == null || getActivity().isFinishing();
    }
}
