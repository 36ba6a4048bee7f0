package com.brarilio.agent.mvp.model.entity;

/**
 * One function of the chat keyboard's function panel: its icon and its name.
 */
public class AppBean {

    private int icon;
    private String funcName;

    public AppBean(int icon, String funcName) {
        this.icon = icon;
        this.funcName = funcName;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }
}
