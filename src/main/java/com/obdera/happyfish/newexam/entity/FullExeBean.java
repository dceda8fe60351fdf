/*
 * Models a column list response: a numeric code plus a list of center entries. Each entry holds
 * ids, images, a name, a column type and purchase-related int flags. Both classes are Serializable
 * so the whole list can be passed through Java serialization.
 */
package com.obdera.happyfish.newexam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目bean
 */

public class FullExeBean implements Serializable {

	private int code;
	/**
	 * Null until set; every element must be Serializable for the outer object to serialize.
	 */
	private List<CenterListBean> centerList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<CenterListBean> getCenterList() {
		return centerList;
	}

	public void setCenterList(List<CenterListBean> centerList) {
		this.centerList = centerList;
	}

	/**
	 * One column entry. It is static and Serializable so it can be serialized on its own.
	 */
	public static class CenterListBean implements Serializable {

		private int centerID;
		private String centerImg;// 背景
		private String centerName;

		private int boardID; // 版块id
		/**
		 * subjectID and eduSubjectID are stored separately, even though both comments read
		 * "subject id". Nothing here keeps them equal, so callers must pick the one their data
		 * provides.
		 */
		private int subjectID; // 科目id
		/**
		 * The column type is free text; any branching on it happens outside this class.
		 */
		private String columnType; // 栏目类型
		private String idenImg;// 栏目logo
		private int eduSubjectID; // 科目id

		// 专项练习
		private int goldCnt;

		/**
		 * isAllow, isBuy and isFree are int flags that default to 0 when unset; the meaning of
		 * each value is decided outside this class.
		 */
		private int isAllow;
		private int isBuy; // 是否购买
		private int isFree; // 是否是免费的栏目

		public int getBoardID() {
			return boardID;
		}

		public void setBoardID(int boardID) {
			this.boardID = boardID;
		}

		public int getSubjectID() {
			return subjectID;
		}

		public void setSubjectID(int subjectID) {
			this.subjectID = subjectID;
		}

		public String getColumnType() {
			return columnType;
		}

		public void setColumnType(String columnType) {
			this.columnType = columnType;
		}

		public String getIdenImg() {
			return idenImg;
		}

		public void setIdenImg(String idenImg) {
			this.idenImg = idenImg;
		}

		public int getEduSubjectID() {
			return eduSubjectID;
		}

		public void setEduSubjectID(int eduSubjectID) {
			this.eduSubjectID = eduSubjectID;
		}

		public int getCenterID() {
			return centerID;
		}

		public void setCenterID(int centerID) {
			this.centerID = centerID;
		}

		/**
		 * 背景
		 * 
		 * @return
		 */
		public String getCenterImg() {
			return centerImg;
		}

		public void setCenterImg(String centerImg) {
			this.centerImg = centerImg;
		}

		public String getCenterName() {
			return centerName;
		}

		public void setCenterName(String centerName) {
			this.centerName = centerName;
		}

		/**
		 * 专项练习
		 * 
		 * @return
		 */
		public int getGoldCnt() {
			return goldCnt;
		}

		public void setGoldCnt(int goldCnt) {
			this.goldCnt = goldCnt;
		}

		public int getIsAllow() {
			return isAllow;
		}

		public void setIsAllow(int isAllow) {
			this.isAllow = isAllow;
		}

		public int getIsBuy() {
			return isBuy;
		}

		public void setIsBuy(int isBuy) {
			this.isBuy = isBuy;
		}

		public int getIsFree() {
			return isFree;
		}

		public void setIsFree(int isFree) {
			this.isFree = isFree;
		}
	}
}
