// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard): pager adapter over the pages of every added
// page set; each page is a GridView with the adapter its set's factory makes.
package sj.keyboard.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.data.EmoticonPageSetEntity;

/**
 * Each page here is a bare GridView with only its column count set, while the library builds each
 * page view through the page set's own view hook.
 */
public class PageSetAdapter extends PagerAdapter {

    private final List<EmoticonPageSetEntity> mPageSetEntityList = new ArrayList<>();

    public void add(EmoticonPageSetEntity pageSetEntity) {
        mPageSetEntityList.add(pageSetEntity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (EmoticonPageSetEntity set : mPageSetEntityList) {
            count += set.getPageEntityList().size();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        for (EmoticonPageSetEntity set : mPageSetEntityList) {
            List<?> pages = set.getPageEntityList();
            if (position < pages.size()) {
                EmoticonPageEntity page = (EmoticonPageEntity) pages.get(position);
                GridView gridView = new GridView(container.getContext());
                gridView.setNumColumns(page.getRow());
                gridView.setAdapter(set.getAdapterFactory().create(container.getContext(), page));
                container.addView(gridView);
                return gridView;
            }
            position -= pages.size();
        }
        throw new IndexOutOfBoundsException("no emoticon page " + position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
