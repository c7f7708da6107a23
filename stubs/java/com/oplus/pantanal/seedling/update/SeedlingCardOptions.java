// Stand-in for the seedling SDK's SeedlingCardOptions, which cannot be had: how the host shows a card.
package com.oplus.pantanal.seedling.update;

import com.oplus.pantanal.seedling.bean.SeedlingHostEnum;

import java.util.Map;

public class SeedlingCardOptions {
    private String pageId;
    private boolean requestShowPanel;
    private boolean milestone;
    private int grade;
    private Map<SeedlingHostEnum, Boolean> lockScreenShowHostMap;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public boolean getRequestShowPanel() {
        return requestShowPanel;
    }

    public void setRequestShowPanel(boolean requestShowPanel) {
        this.requestShowPanel = requestShowPanel;
    }

    public boolean getMilestone() {
        return milestone;
    }

    public void setMilestone(boolean milestone) {
        this.milestone = milestone;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public Map<SeedlingHostEnum, Boolean> getLockScreenShowHostMap() {
        return lockScreenShowHostMap;
    }

    public void setLockScreenShowHostMap(Map<SeedlingHostEnum, Boolean> lockScreenShowHostMap) {
        this.lockScreenShowHostMap = lockScreenShowHostMap;
    }
}
