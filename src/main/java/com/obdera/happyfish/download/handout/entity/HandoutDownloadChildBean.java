/*
 * Identifies one handout file by parentPath and fileName, and is Serializable and Comparable.
 * equals, hashCode and compareTo all treat a null field as the empty string. A null path and an
 * empty path therefore match in hash sets and sort identically.
 */
package com.obdera.happyfish.download.handout.entity;

import com.obdera.base.common.util.StringUtils;

import java.io.File;
import java.io.Serializable;

public class HandoutDownloadChildBean implements Serializable, Comparable {

    private String fileName;
    private String parentPath;

    @Override
    public int hashCode() {
        // Joins the two fields with the platform separator, so parentPath "notes" and fileName
        // "a.pdf" hash the string "notes/a.pdf" on a "/" system; equal beans always build the same
        // string.
        String path = StringUtils.nullToEmpty(parentPath) + File.separator + StringUtils.nullToEmpty(fileName);
        return path.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        // Any argument that is not a HandoutDownloadChildBean, including null, yields false.
        if (null != obj && obj instanceof HandoutDownloadChildBean) {
            HandoutDownloadChildBean childBean = (HandoutDownloadChildBean) obj;
            equals = StringUtils.nullToEmpty(parentPath).equals(StringUtils.nullToEmpty(childBean.parentPath)) &&
                    StringUtils.nullToEmpty(fileName).equals(StringUtils.nullToEmpty(childBean.fileName));
        }
        return equals;
    }

    @Override
    public int compareTo(Object o) {
        // A null or foreign argument returns 1, which places this bean after it.
        int compare = 1;
        if (null != o && o instanceof HandoutDownloadChildBean) {
            HandoutDownloadChildBean childBean = (HandoutDownloadChildBean) o;
            // Orders by parentPath first and then by fileName, so ("a","z") sorts before
            // ("b","a").
            if (StringUtils.nullToEmpty(parentPath).equals(StringUtils.nullToEmpty(childBean.parentPath))) {
                compare = StringUtils.nullToEmpty(fileName).compareTo(StringUtils.nullToEmpty(childBean.fileName));
            } else {
                compare = StringUtils.nullToEmpty(parentPath).compareTo(StringUtils.nullToEmpty(childBean.parentPath));
            }
        }
        return compare;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    @Override
    public String toString() {
        return "HandoutDownloadChildBean{" +
                "fileName='" + fileName + '\'' +
                ", parentPath='" + parentPath + '\'' +
                '}';
    }
}
