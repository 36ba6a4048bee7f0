/*
 * Lays out workbench entries in a three-column vlayout grid with a 10dp top margin. Each cell
 * shows an entry's title and an icon loaded from its URL. A null entry renders as a blank,
 * disabled cell. Cell taps go to the listener set on SimpleAdapter, together with the entry last
 * bound to that cell.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.CommonImageConfigImpl;
import com.brarilio.agent.mvp.model.entity.WorkBenchEntity;

import me.jessyan.art.di.component.AppComponent;
import me.jessyan.art.http.imageloader.ImageLoader;
import me.jessyan.art.utils.ArtUtils;

public class WorkbenchAdapter extends SimpleAdapter<WorkBenchEntity> {

    private AppComponent appComponent;
    private ImageLoader imageLoader;

    public WorkbenchAdapter() {
        // The image loader is fetched once from the app component here and shared by all holders,
        // so the application context must exist before the adapter is built.
        appComponent = ArtUtils.obtainAppComponentFromContext(AppLifecyclesImpl.getApplicaionContext());
        imageLoader = appComponent.imageLoader();
    }

    @Override
    public BaseHolder<WorkBenchEntity> getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Gives the same count as the base class: the list size, or 0 without a list.
        return super.getItemCount();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_workbench;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        // Without auto-expand, cells in a short last row keep their one-third width instead of
        // stretching to fill the row.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setMargin(0, ArtUtils.dip2px(AppLifecyclesImpl.getApplicaionContext(), 10), 0, 0);
        return gridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell reports type 2, which onClicks passes on as the view type.
        return 2;
    }

    public class ViewHolder extends BaseHolder<WorkBenchEntity> {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.item_layout)
        ConstraintLayout itemLayout;
        private WorkBenchEntity data;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(WorkBenchEntity data, int position) {
            this.data = data;
            // A null entry clears the text and both images and disables the layout, so a recycled
            // cell shows nothing from its previous entry and cannot be tapped.
            if (data == null) {
                tvName.setText("");
                ivLogo.setBackgroundResource(0);
                ivLogo.setImageDrawable(null);
                itemLayout.setClickable(false);
                itemLayout.setEnabled(false);
            } else {
                // Re-enables a cell that an earlier null bind disabled, before filling it.
                itemLayout.setClickable(true);
                itemLayout.setEnabled(true);
                tvName.setText(data.title);
                imageLoader.loadImage(AppLifecyclesImpl.getApplicaionContext(), CommonImageConfigImpl.builder().url(data.icon).isCrossFade(true).imageView(ivLogo).build());
            }
        }

        @OnClick(R.id.item_layout)
        public void onClicks(View view) {
            // The position is read at click time, and data is the entry from the latest setData.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, WorkbenchAdapter.this.getItemViewType(getAdapterPosition()), data, getAdapterPosition());
            }
        }
    }
}
