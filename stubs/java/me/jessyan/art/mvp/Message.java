// Stand-in for the MVPArt library (me.jessyan.art): a message from a presenter to its view.
package me.jessyan.art.mvp;

public final class Message {
    public int what;
    public Object obj;
}
