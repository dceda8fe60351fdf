/*
 * Holds a mastery report as three lists of knowledge points: basic, skill and not mastered. Each
 * element carries the same four text fields: pointID, pointName, mastery and pointLevel. The outer
 * class and all three element classes implement Serializable, so the whole report can be written
 * into an Intent or Bundle. An element class without Serializable would make that fail once its
 * list held items. Only BasicMaterListBean has setters; the other two are read-only.
 */
package com.obdera.happyfish.newexam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 知识点掌握度：基础、技能和未掌握三组知识点。
 */
public class GraspAdvanceBean implements Serializable {

    /**
     * A list that is not set stays null, so callers check before iterating.
     */
    private List<BasicMaterListBean> basicMaterList;
    private List<SkillMaterListBean> skillMaterList;
    private List<NotMaterListBean> notMaterList;

    public List<BasicMaterListBean> getBasicMaterList() {
        return basicMaterList;
    }

    public List<SkillMaterListBean> getSkillMaterList() {
        return skillMaterList;
    }

    public List<NotMaterListBean> getNotMaterList() {
        return notMaterList;
    }

    public static class BasicMaterListBean implements Serializable {

        private String pointID;
        private String pointName;
        /**
         * mastery and pointLevel are kept as text, and turning them into numbers is left to the
         * reader.
         */
        private String mastery;
        private String pointLevel;

        public String getPointID() {
            return pointID;
        }

        public void setPointID(String pointID) {
            this.pointID = pointID;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public String getMastery() {
            return mastery;
        }

        public void setMastery(String mastery) {
            this.mastery = mastery;
        }

        public String getPointLevel() {
            return pointLevel;
        }

        public void setPointLevel(String pointLevel) {
            this.pointLevel = pointLevel;
        }
    }

    /**
     * Same fields as BasicMaterListBean, but with getters only.
     */
    public static class SkillMaterListBean implements Serializable {

        private String pointID;
        private String pointName;
        private String mastery;
        private String pointLevel;

        public String getPointID() {
            return pointID;
        }

        public String getPointName() {
            return pointName;
        }

        public String getMastery() {
            return mastery;
        }

        public String getPointLevel() {
            return pointLevel;
        }
    }

    public static class NotMaterListBean implements Serializable {

        private String pointID;
        private String pointName;
        private String mastery;
        private String pointLevel;

        public String getPointID() {
            return pointID;
        }

        public String getPointName() {
            return pointName;
        }

        public String getMastery() {
            return mastery;
        }

        public String getPointLevel() {
            return pointLevel;
        }
    }
}
