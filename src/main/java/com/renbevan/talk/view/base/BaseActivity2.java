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
import com.renbevan.talk.ui.booking.main.MainBookingActivity;

/**
 * Base of the app's screens: each layout is laid into a drawer, its title bar (titleTxt, backBtn,
 * menuBtn) is wired by initBaseLayout, and initNavigationMenu fills the drawer with the top-level
 * screens.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Screens of the drawer, in the order of R.array.drawer_menu.
     */
    private static final Class<?>[] DRAWER_SCREENS = {MainBookingActivity.class};

    private DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.base_drawer, null);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) drawerLayout.findViewById(R.id.baseContent), true);
        super.setContentView(drawerLayout);
    }

    public void setAppTitle(int resId) {
        setAppTitle(getString(resId));
    }

    public void setAppTitle(String title) {
        ((TextView) findViewById(R.id.titleTxt)).setText(title);
        initBaseLayout();
    }

    /**
     * Back closes the screen and menu opens the drawer.
     */
    public void initBaseLayout() {
        View backBtn = findViewById(R.id.backBtn);
        if (backBtn != null) {
            backBtn.setOnClickListener(this);
        }
        View menuBtn = findViewById(R.id.menuBtn);
        if (menuBtn != null) {
            menuBtn.setOnClickListener(this);
        }
    }

    public void initNavigationMenu() {
        ListView menuList = (ListView) findViewById(R.id.drawerList);
        menuList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_menu)));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(BaseActivity2.this, DRAWER_SCREENS[position]);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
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

    public void replaceTransaction(int containerId, BaseFragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    public void onRefresh() {
    }

    public Context getContext() {
        return this;
    }

    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String getInputText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public String getRadioButtonText(RadioButton radioButton) {
        return radioButton.getText().toString();
    }
}
