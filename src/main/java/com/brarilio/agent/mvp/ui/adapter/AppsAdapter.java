/*
 * Backs a list widget with AppBean entries, each shown as an icon and a name, where a tap shows a
 * toast of the name. getView reuses recycled rows through a ViewHolder kept in the view's tag and
 * rebinds the text, icon and click listener on every call.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarilio.agent.R;
import com.brarilio.agent.mvp.model.entity.AppBean;

import java.util.ArrayList;

public class AppsAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private Context mContext;
  /**
   * Starts empty so a null list passed to the constructor still gives a count of zero.
   */
  private ArrayList<AppBean> mDdata = new ArrayList<>();

  public AppsAdapter(Context context, ArrayList<AppBean> data) {
    mContext = context;
    inflater = LayoutInflater.from(context);
    if (data != null) {
      // The caller's list is held, not copied, so later changes to it show once the adapter is
      // notified.
      mDdata = data;
    }
  }

  @Override
  public int getCount() {
    return mDdata.size();
  }

  @Override
  public Object getItem(int position) {
    return mDdata.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids shift when entries are inserted or removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;

    if (convertView == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.item_app, null);
      holder.iv_icon = convertView.findViewById(R.id.iv_icon);
      holder.tv_name = convertView.findViewById(R.id.tv_name);
      convertView.setTag(holder);
    } else {
      // A recycled row takes its holder from the tag, avoiding repeated findViewById calls.
      holder = (ViewHolder) convertView.getTag();
    }

    final AppBean appBean = mDdata.get(position);

    // For a null entry the row is returned untouched, so a recycled row keeps its earlier icon,
    // name and click listener.
    if (appBean != null) {
      // getIcon is used as a drawable resource id and set as the background.
      holder.iv_icon.setBackgroundResource(appBean.getIcon());
      holder.tv_name.setText(appBean.getFuncName());

      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Toast.makeText(mContext, appBean.getFuncName(), Toast.LENGTH_SHORT).show();
        }
      });
    }


    return convertView;
  }

  class ViewHolder {
    public ImageView iv_icon;
    public TextView tv_name;
  }
}
