/*
 * The launcher screen. After the base onCreate applies the theme and initActivity shows the layout
 * and title, it reads the parallel class-name and title arrays and fills a RecyclerView grid with
 * one text entry per screen. A tap resolves the entry's class name inside the app's package and
 * hands the intent to Navigator, so an interstitial can run first. isCustomized returning false
 * makes MivorioActivity pick AppTheme.
 */
package com.mivorio.dev648834.app771315;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The launcher: one entry for each other screen in activity_000_classes, labelled from
 * activity_000_titles.
 */
public class Dashboard extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAd() {
        return true;
    }

    @Override
    protected boolean isAdEnabled() {
        return true;
    }

    @Override
    protected boolean isCustomized() {
        return false;
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getSectionName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void showLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate and come before findViewById: showLayout sets dashboard_main,
        // which holds the grid, so without it the lookup below finds nothing.
        initActivity();

        final String[] classes = getActivityClassNames();
        // Titles must line up with classes index by index and be at least as long, or binding an
        // entry throws.
        final String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        final RecyclerView dashboard = findViewById(R.id.dashboard);
        // ColumnGridLayoutManager takes 3 as the column count at the reference width and can pick
        // another count for the real width, e.g. 6 at 600 px in the tests.
        dashboard.setLayoutManager(new ColumnGridLayoutManager(this, 3));
        dashboard.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // One slot fewer when navIndex is set: with two classes and navIndex 0 the count
                // is 1, and position 0 binds classes[1] and titles[1].
                return classes.length - (navIndex == -1 ? 0 : 1);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                // ViewHolder is abstract, hence the empty subclass; the dashboard_entry root must
                // be a TextView because binding casts itemView to one.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                // This screen's own entry is skipped.
                final int index = navIndex != -1 && position >= navIndex ? position + 1 : position;
                ((TextView) holder.itemView).setText(titles[index]);
                // A recycled holder gets a new listener on every bind, so the captured index
                // always matches the title just set.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Entries are relative to the package, so an entry "Gallery138684" becomes
                        // the package name plus ".Gallery138684".
                        Navigator.launch(Dashboard.this, new Intent().setClassName(Dashboard.this, getPackageName() + "." + classes[index]));
                    }
                });
            }
        });
    }
}
