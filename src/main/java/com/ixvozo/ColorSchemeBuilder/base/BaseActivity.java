/*
 * Base for the app's screens that puts a layout's toolbar in as the action bar and makes the Up
 * button act as back. Subclasses supply getLayoutResId and set the content view themselves. They
 * call setupToolbar or setupToolbarNoLogo afterwards, since both look the toolbar up in the
 * inflated layout.
 */
package com.ixvozo.ColorSchemeBuilder.base;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixvozo.ColorSchemeBuilder.R;

/**
 * Base of the app's activities: the layout each one shows and its toolbar as action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until setupToolbar runs.
     */
    protected ActionBar actionBar;
    protected Toolbar toolbar;

    protected abstract int getLayoutResId();

    /**
     * Uses the layout's toolbar as the action bar.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
    }

    public void setupToolbarNoLogo() {
        setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen as back does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void hideSoftInput() {
        // Only a focused view gives a window token to close the keyboard against; with nothing
        // focused, nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
