package com.brarilio.agent.app;

import me.jessyan.art.mvp.IView;

/**
 * A list view that pages: besides loading it shows empty and error states and the end of the data.
 */
public interface ILoadMoreView extends IView {

    void startLoadMore();

    void endLoadMore();

    void noMoreData();

    void showEmpty();

    void showError();
}
