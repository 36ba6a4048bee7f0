// Stand-in for the LoadingLayout library (ezy.ui.layout): a frame around its XML content child that
// switches between content, empty and error views; the last two are built in code.
package ezy.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {

    private View content;
    private View emptyView;
    private View errorView;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Built on first use, so that the XML child is already in place as the content. */
    private void ensureViews() {
        if (emptyView != null) {
            return;
        }
        content = getChildCount() > 0 ? getChildAt(0) : null;
        emptyView = addState(new ImageView(getContext()), "暂无数据");
        errorView = addState(new ImageView(getContext()), "加载失败");
    }

    private View addState(View top, String text) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(top);
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        box.addView(label);
        box.setVisibility(GONE);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return box;
    }

    /** Uses the app layout layoutId as the empty view in place of the built one. */
    public LoadingLayout setEmpty(int layoutId) {
        ensureViews();
        boolean shown = emptyView.getVisibility() == VISIBLE;
        removeView(emptyView);
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        emptyView.setVisibility(shown ? VISIBLE : GONE);
        addView(emptyView);
        return this;
    }

    /** Sets the first TextView of the empty view. */
    public LoadingLayout setEmptyText(String text) {
        ensureViews();
        TextView label = first(emptyView, TextView.class);
        if (label != null) {
            label.setText(text);
        }
        return this;
    }

    /** Sets the first ImageView of the empty view: a drawable resource id, or else a colour value. */
    public LoadingLayout setEmptyImage(int resIdOrColor) {
        ensureViews();
        ImageView image = first(emptyView, ImageView.class);
        if (image != null) {
            try {
                image.setImageDrawable(getResources().getDrawable(resIdOrColor, getContext().getTheme()));
            } catch (Resources.NotFoundException notAResource) {
                image.setImageDrawable(new ColorDrawable(resIdOrColor));
            }
        }
        return this;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void showContent() {
        show(0);
    }

    public void showEmpty() {
        show(1);
    }

    public void showError() {
        show(2);
    }

    /** Makes exactly one of content (0), empty (1), error (2) visible. */
    private void show(int which) {
        ensureViews();
        View[] all = {content, emptyView, errorView};
        for (int i = 0; i < all.length; i++) {
            if (all[i] != null) {
                all[i].setVisibility(i == which ? VISIBLE : GONE);
            }
        }
    }
}
