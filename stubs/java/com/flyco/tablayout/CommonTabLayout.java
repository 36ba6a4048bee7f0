// Stand-in for the FlycoTabLayout library (com.flyco.tablayout): a row of tabs built in code from
// CustomTabEntity items, each an icon over a title with a message badge, one of them selected.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * No selection indicator is drawn in this stub, unlike FlycoTabLayout, which draws an indicator
 * for the current tab.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int TITLE_SELECTED = Color.parseColor("#2F7CF6");
    private static final int TITLE_NORMAL = Color.parseColor("#999999");

    private final List<CustomTabEntity> tabs = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    /** Badge counts by position, kept so that a count given before setTabData still shows. */
    private final SparseIntArray msgCounts = new SparseIntArray();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        // XML attributes are ignored here, and title colours and sizes are fixed in code, unlike
        // FlycoTabLayout, which reads its tl_ attributes.
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces all tabs with one per entity; the current position stays if it still exists. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // An empty list leaves a row with no tabs in this stub, unlike FlycoTabLayout, which
        // throws IllegalStateException for a null or empty list.
        removeAllViews();
        tabs.clear();
        icons.clear();
        titles.clear();
        badges.clear();
        tabs.addAll(tabEntities);
        for (int i = 0; i < tabs.size(); i++) {
            addView(createTab(i, tabs.get(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            int count = msgCounts.get(i, 0);
            if (count > 0) {
                showMsg(i, count);
            }
        }
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    private View createTab(int position, CustomTabEntity entity) {
        FrameLayout tab = new FrameLayout(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        column.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(entity.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        column.addView(title);
        tab.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.parseColor("#F43530"));
        red.setCornerRadius(dp(8));
        badge.setBackground(red);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(24);
        badgeParams.topMargin = dp(2);
        tab.addView(badge, badgeParams);

        tab.setOnClickListener(v -> {
            if (position == currentTab) {
                if (listener != null) {
                    listener.onTabReselect(position);
                }
            } else {
                setCurrentTab(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            }
        });
        icons.add(icon);
        titles.add(title);
        badges.add(badge);
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabs.get(i);
            icons.get(i).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            titles.get(i).setTextColor(selected ? TITLE_SELECTED : TITLE_NORMAL);
            getChildAt(i).setSelected(selected);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a tab without calling the listener. */
    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    /** Shows num on the tab's badge, "99+" above 99. */
    public void showMsg(int position, int num) {
        msgCounts.put(position, num);
        if (position < badges.size()) {
            TextView badge = badges.get(position);
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            badge.setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        msgCounts.delete(position);
        if (position < badges.size()) {
            badges.get(position).setVisibility(GONE);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
