/*
 * Base activity for dashboard screens, where subclasses decide whether the action bar is hidden
 * and whether an ad is shown. On creation it either hides the action bar or finds this activity's
 * position in the list of activity class names. It then adds an ad when asked and prepares ads in
 * every case. It also adds a share item to the options menu and routes other item selections
 * through MenuActions before the default handling.
 */
package com.mivorio.dev648834.app771315;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {
    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowAd();

    // Properties
    private ImageView headerImage;

    /**
     * Position of this activity in getActivityClassNames(), or -1 when not found or not yet
     * computed; it stays -1 when the action bar is hidden.
     */
    int navIndex = -1;

    // Public Methods
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (navIndex == -1) {
            // Find this activity's position among the listed activity classes
            final String[] items = getActivityClassNames();
            final String current_class = this.getClass().getName();
            int index = -1;

            final String package_prefix = this.getPackageName() + ".";
            final int len = items.length;
            for (int i = 0; i < len; i++) {
                final String item = items[i];

                // Listed names are relative to the app package, so they are prefixed before
                // comparing. Example: package a.b and item Foo match the class a.b.Foo.
                if (current_class.equals(package_prefix + item)) {
                    index = i;
                    break;
                }
            }

            navIndex = index;
        }

        // Should the ad be visible?
        if (shouldShowAd()) {
            AdHelper.addAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
        }

        AdHelper.prepareAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            //noinspection deprecation
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();

        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Add share option
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.share:
                startActivity(DeviceCapabilities.createShareIntent(this));
                break;

            default:
                // MenuActions gets the first chance; super sees the item only when MenuActions
                // reports it unhandled, and handled items return true.
                if (!MenuActions.handleItem(this, item)) {
                    result = super.onOptionsItemSelected(item);
                }

                break;
        }

        return result;
    }
}
