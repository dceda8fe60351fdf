/*
 * Response model for the privacy-settings request. The BaseBean result is a list of ResultBean
 * entries, and each entry carries rule, authType, ruleUrl, authInfo and itemType through plain
 * getters and setters. PrivacySettingActivity gets it from the network call or parses it from
 * cached JSON, checks getSuccess, and hands getResult to its adapter.
 */
package com.obdera.happyfish.privacy.bean;

import com.obdera.happyfish.newexam.entity.BaseBean;

import java.util.List;

public class PrivacyBean extends BaseBean<List<PrivacyBean.ResultBean>> {

    public static class ResultBean {

        private String rule;
        private String authType;
        private String ruleUrl;
        private String authInfo;
        /**
         * This is a primitive int, so it reads 0 until it is set.
         */
        private int itemType;

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getAuthType() {
            return authType;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public String getRuleUrl() {
            return ruleUrl;
        }

        public void setRuleUrl(String ruleUrl) {
            this.ruleUrl = ruleUrl;
        }

        public String getAuthInfo() {
            return authInfo;
        }

        public void setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
