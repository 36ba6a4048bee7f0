// Stand-in for the MVPArt library (me.jessyan.art): the presenter side of MVP.
package me.jessyan.art.mvp;

public interface IPresenter {
    void onDestroy();
}
