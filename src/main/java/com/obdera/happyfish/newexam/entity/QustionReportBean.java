package com.obdera.happyfish.newexam.entity;

/**
 * The report of a submitted paper; its points show how the mastery of each point changed.
 */
public class QustionReportBean {
    public static class ReportDataBean {
        public static class PointsReportBean {
            private String pointName;
            private String beforeRate;
            private String afterRate;

            public String getPointName() {
                return pointName;
            }

            public String getBeforeRate() {
                return beforeRate;
            }

            public String getAfterRate() {
                return afterRate;
            }
        }
    }
}
