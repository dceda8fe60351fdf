/*
 * Describes the subject tabs of a feed screen. The outer class binds BaseBean's type parameter to
 * a list of tab items. Each item carries a subject id, subject name, type and a separate
 * selected-subject name.
 */
package com.obdera.happyfish.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class FeedsTabCourseInfo extends BaseBean<List<FeedsTabCourseInfo.FeedsTabCourseInfoItem>> {

    /**
     * Serializable, so the items can travel through Java serialization along with the list.
     */
    public static class FeedsTabCourseInfoItem implements Serializable {

        private int eduSubjectId;
        private String eduSubjectName;
        /**
         * type is an int that defaults to 0; its values are decided outside this class.
         */
        private int type;

        /**
         * Kept separate from eduSubjectName and never derived from it here; each must be set on
         * its own.
         */
        private String selEduSubjectName;

        public int getEduSubjectId() {
            return eduSubjectId;
        }

        public void setEduSubjectId(int eduSubjectId) {
            this.eduSubjectId = eduSubjectId;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public void setEduSubjectName(String eduSubjectName) {
            this.eduSubjectName = eduSubjectName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        public void setSelEduSubjectName(String selEduSubjectName) {
            this.selEduSubjectName = selEduSubjectName;
        }

        public String getSelEduSubjectName() {
            return selEduSubjectName;
        }
    }
}
