package com.renbevan.talk.view.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.error.NullResponseError;
import com.renbevan.talk.error.ServiceError;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.manager.LoginSession;
import com.renbevan.talk.network.BaseDaoHelper;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.IBase;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.IBaseResult;
import com.renbevan.talk.network.dao.login.AutoLoginDao;
import com.renbevan.talk.network.dao.login.LoginDao;
import com.renbevan.talk.ui.airpot.AirportBusActivity;
import com.renbevan.talk.ui.booking.main.MainBookingActivity;
import com.renbevan.talk.ui.dialog.LoadingDialog;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.ticket.TicketHistoryListActivity;
import com.renbevan.talk.ui.ticketList.IntegrationTicketActivity;
import com.renbevan.talk.util.Crypto;
import com.renbevan.talk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: each layout is laid into a drawer, its title bar (titleTxt, backBtn,
 * menuBtn) is wired by initBaseLayout, and initNavigationMenu fills the drawer with the top-level
 * screens. Server calls run through executeDao: off the main thread with a progress dialog, their
 * results sorted into onReceive and onReceiveError; a call that needs a login logs in with the
 * stored login and runs again.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements View.OnClickListener, IBase, IBaseResult {
    /**
     * Server message code checked in onIntegrationResult to park a call until the automatic login.
     */
    private static final String LOGIN_REQUIRED = "P058";
    /**
     * Screens of the drawer, in the order of R.array.drawer_menu.
     */
    private static final Class<?>[] DRAWER_SCREENS = {MainBookingActivity.class, IntegrationTicketActivity.class, TicketHistoryListActivity.class,
            AirportBusActivity.class};

    /**
     * Null until setContentView(int) runs; onBackPressed checks for that.
     */
    private DrawerLayout drawerLayout;
    private BaseDaoHelper daoHelper;
    /**
     * The calls answered "login required", run again after the automatic login.
     */
    private final List<IBaseDao> retryDaos = new ArrayList<>();
    /**
     * Calls started and not yet answered; the loading dialog is hidden when it drops to zero.
     */
    private int runningDaoCount;

    @Override
    public void setContentView(int layoutResID) {
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.base_drawer, null);
        // Locked shut so screens without a drawer can't swipe one open; initNavigationMenu unlocks
        // it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The screen's layout goes inside baseContent, so findViewById reaches both its views and
        // the title bar.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) drawerLayout.findViewById(R.id.baseContent), true);
        super.setContentView(drawerLayout);
    }

    public void setAppTitle(int resId) {
        setAppTitle(getString(resId));
    }

    public void setAppTitle(String title) {
        ((TextView) findViewById(R.id.titleTxt)).setText(title);
        // Setting the title also wires back and menu.
        initBaseLayout();
    }

    /**
     * Back closes the screen and menu opens the drawer.
     */
    public void initBaseLayout() {
        View backBtn = findViewById(R.id.backBtn);
        // Each button is optional, since a layout may lack it.
        if (backBtn != null) {
            backBtn.setOnClickListener(this);
        }
        View menuBtn = findViewById(R.id.menuBtn);
        if (menuBtn != null) {
            menuBtn.setOnClickListener(this);
        }
    }

    /**
     * The title bar with the drawer.
     */
    public void initLayout() {
        initNavigationMenu();
        initBaseLayout();
    }

    /**
     * The title bar without the network: no drawer, whose screens all need it.
     */
    public void initOfflineLayout() {
        // Unlike initBaseLayout, this throws if the layout has no backBtn.
        findViewById(R.id.backBtn).setVisibility(View.VISIBLE);
        initBaseLayout();
    }

    /**
     * Fills the drawer and shows the menu button that opens it.
     */
    public void initNavigationMenu() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        findViewById(R.id.menuBtn).setVisibility(View.VISIBLE);
        ListView menuList = (ListView) findViewById(R.id.drawerList);
        menuList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_menu)));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // position indexes DRAWER_SCREENS, so a menu array longer than it throws.
                Intent intent = new Intent(BaseActivity2.this, DRAWER_SCREENS[position]);
                // If the screen is already in the task, the screens above it close and that
                // instance is reused instead of a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * The title bar of a ticket screen reached from a ticket: back and the drawer's menu.
     */
    public void initTicketMenu() {
        // The drawer stays locked, and the menu button isn't made visible here.
        findViewById(R.id.backBtn).setVisibility(View.VISIBLE);
        initBaseLayout();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.menuBtn:
                openDrawer();
                break;
        }
    }

    /**
     * The screens keep no guard against rapid clicks, so there is none to lift from the view.
     */
    public void RemoveAntiRapidClickFromClickEvent(View view) {
    }

    public void replaceTransaction(int containerId, BaseFragment fragment, String tag) {
        // commit runs later, and throws if called after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    public void onRefresh() {
    }

    /**
     * Runs the call; its result goes to the screen, or to the fragment that set itself as base.
     */
    public void executeDao(IBaseDao dao) {
        // A fragment sets itself before calling here, so only an unset base falls back to this
        // screen.
        if (dao.getBase() == null) {
            dao.setBase(this);
        }
        // Every result comes to this screen first, even a fragment's; onIntegrationResult forwards
        // it through getBase.
        dao.setINetworkResult(this);
        if (daoHelper == null) {
            // Made again after onCancelDao drops it.
            daoHelper = new BaseDaoHelper(this);
        }
        if (!dao.isPending() && !dao.isNotShowDialog()) {
            LoadingDialog.getInstance(this).show();
        }
        // Counted for every call, dialog or not, so each result's decrement pairs with it.
        runningDaoCount++;
        daoHelper.executeDao(dao);
    }

    /**
     * Runs every call that asked for a login again, as after a login.
     */
    public void executeRetryDao() {
        for (IBaseDao dao : retryDaos) {
            executeDao(dao);
        }
        // Cleared only after every parked call has been started again.
        retryDaos.clear();
    }

    public void onCancelDao() {
        if (daoHelper != null) {
            daoHelper.onDestroy();
            daoHelper = null;
        }
        // Results still coming from calls already out take the count below zero; the check in
        // onIntegrationResult allows for that.
        runningDaoCount = 0;
        LoadingDialog.getInstance(this).dismiss();
    }

    @Override
    protected void onDestroy() {
        onCancelDao();
        super.onDestroy();
    }

    @Override
    public void onIntegrationResult(IBaseDao dao, ServiceError error) {
        // Decremented before the retry branch because the retry's executeDao counts the call
        // again.
        if (--runningDaoCount <= 0) {
            LoadingDialog.getInstance(this).dismiss();
        }
        if (error == null) {
            BaseResponse response = dao.getResponse();
            if (response == null) {
                // A call with no error and no response is reported as NullResponseError.
                error = new NullResponseError();
            } else if (LOGIN_REQUIRED.equals(response.gethMsgCd()) && AgreementManager.isAutoLogin()) {
                // Parked without a report: the screen hears nothing of this call until the login
                // ends and the call runs again.
                retryDaos.add(dao);
                autoLogin();
                return;
            } else if ("WRC000288".equals(response.gethMsgCd())) {
                // This code is an error whatever strResult says; its text is shown unchanged.
                error = new ServiceError(response.gethMsgTxt());
            } else if (KTConst.FAIL.equals(response.getStrResult())) {
                // Blank text falls back to the generic message, and <br> becomes a line break for
                // the dialog.
                error = new ServiceError(StringUtil.isNull(response.gethMsgTxt()) ? getString(R.string.msg_unknown_error) : response.gethMsgTxt().replaceAll("<br>", "\n"));
            }
        }
        if (error == null) {
            dao.getBase().onReceive(dao);
        } else {
            dao.getBase().onReceiveError(dao, error);
        }
    }

    private void autoLogin() {
        AutoLoginDao dao = new AutoLoginDao();
        LoginDao.LoginRequest request = dao.new LoginRequest();
        // The stored login is kept encrypted and decrypted only for this request.
        request.setLoginId(Crypto.decrypt(AgreementManager.getLoginId()));
        request.setLoginPw(Crypto.decrypt(AgreementManager.getLoginPw()));
        request.setLoginType(AgreementManager.getLoginType());
        dao.setRequest(request);
        // Runs with this screen as base, so its result comes back to onReceive or onReceiveError
        // here.
        executeDao(dao);
    }

    public void onReceive(IBaseDao dao) {
        // A subclass overriding this must call super, or the parked calls never run again.
        if (dao.getId() == R.id.dao_auto_login) {
            LoginSession.getInstance().setLogin(((AutoLoginDao) dao).getResponse());
            onLoginSuccess();
        }
    }

    /**
     * Shows the message; a call that asked for it closes the screen after.
     */
    public void onReceiveError(final IBaseDao dao, ServiceError e) {
        if (dao.getId() == R.id.dao_auto_login) {
            // The parked calls stay in retryDaos when the login fails.
            onLoginFail();
        }
        MessageDialog.show(this, getString(R.string.dialog_title), e.getMessage(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only after the user confirms the message.
                if (dao.isFinishView()) {
                    finish();
                }
            }
        });
    }

    public void onLoginSuccess() {
        executeRetryDao();
    }

    public void onLoginFail() {
    }

    public Context getContext() {
        return this;
    }

    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String getInputText(EditText editText) {
        // Trimmed, unlike getRadioButtonText.
        return editText.getText().toString().trim();
    }

    public String getRadioButtonText(RadioButton radioButton) {
        return radioButton.getText().toString();
    }
}
