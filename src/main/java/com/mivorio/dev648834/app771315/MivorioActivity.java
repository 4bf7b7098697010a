/*
 * A shared base for the screens. onCreate applies the theme that isCustomized selects before the
 * window exists. initActivity then shows the layout, sets the title and logs a view event under
 * the section name. Subclasses supply each of these through the abstract hooks.
 */
package com.mivorio.dev648834.app771315;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base for the app's screens. Subclasses call initActivity() from onCreate, after super.onCreate.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    protected abstract boolean isAdEnabled();
    protected abstract boolean isCustomized();
    public abstract String[] getActivityClassNames();
    protected abstract String getSectionName();
    protected abstract String getActivityTitle();
    protected abstract void showLayout();

    public int getThemeResId() {
        return isCustomized() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The theme must be set before the window is created.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void initActivity() {
        final String title = getActivityTitle();
        // The layout is shown before the title is set and the event is logged.
        showLayout();
        setTitle(title);
        // Logged with the section name, the fixed action "View" and the title.
        Analytics.logEvent(getSectionName(), "View", title);
    }
}
