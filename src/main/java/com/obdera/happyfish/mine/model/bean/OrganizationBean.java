/*
 * Holds one organization's ids, name, logo, user and service phone, each read-only, next to a flag
 * the list toggles.
 */
package com.obdera.happyfish.mine.model.bean;

/**
 * One organization of the user; selected is the list's local choice state.
 */
public class OrganizationBean {
    private String organizeID;
    private String organizeName;
    private String logoUrl;
    private String userID;
    private String userName;
    private String servicePhone;
    /**
     * Starts false; setSelected is the only method here that changes it.
     */
    private boolean selected;

    public String getOrganizeID() {
        return organizeID;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
