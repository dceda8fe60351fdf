/*
 * Holds one exam attempt's result: question counts, score, accuracy rate, time spent, paper name
 * and id, and full marks. It implements Parcelable so the result can be passed between Android
 * components. writeToParcel and the Parcel constructor must read and write the fields in the same
 * order.
 */
package com.obdera.happyfish.newexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdera.base.common.util.StringUtils;

public class ExamResultBean implements Parcelable {
	private int totalQuesCount;
	private int doneQuesCount;
	private int rightAnswerCount;
	private int wrongAnswerCount;
	private float examScore;
	/**
	 * The rate is stored as given; it is not recalculated from the right and total counts when
	 * those change.
	 */
	private double rightRate; // 正确率
	private String totalScore;
	/**
	 * Time spent is in whole seconds.
	 */
	private int spendTimeSecond;// 花费时间
	private String paperName;
	private String paperId;

	public ExamResultBean() {
		super();
	}

	/**
	 * 总分
	 * 
	 * @return
	 */
	public String getTotalScore() {
		// An unset or empty total is replaced with "100" and written back into the field. After
		// the first call, a later writeToParcel therefore sends "100" and not the original value.
		if (StringUtils.isEmpty(totalScore)) {
			totalScore = "100";
		}
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	/**
	 * 完成总数
	 * 
	 * @return
	 */
	public int getDoneQuesCount() {
		return doneQuesCount;
	}

	public void setDoneQuesCount(int doneQuesCount) {
		this.doneQuesCount = doneQuesCount;
	}

	/**
	 * 考试成绩
	 * 
	 * @return
	 */
	public float getExamScore() {
		return examScore;
	}

	public void setExamScore(float examScore) {
		this.examScore = examScore;
	}

	/**
	 * 试卷ID
	 * 
	 * @return
	 */
	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	/**
	 * 试卷名称
	 * 
	 * @return
	 */
	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	/**
	 * 正确个数
	 * 
	 * @return
	 */
	public int getRightAnswerCount() {
		return rightAnswerCount;
	}

	public void setRightAnswerCount(int rightAnswerCount) {
		this.rightAnswerCount = rightAnswerCount;
	}

	/**
	 * 正确率
	 * 
	 * @return
	 */
	public double getRightRate() {
		return rightRate;
	}

	public void setRightRate(double rightRate) {
		this.rightRate = rightRate;
	}

	/**
	 * 花费时间
	 * 
	 * @return
	 */
	public int getSpendTimeSecond() {
		return spendTimeSecond;
	}

	public void setSpendTimeSecond(int spendTimeSecond) {
		this.spendTimeSecond = spendTimeSecond;
	}

	/**
	 * 题目总数
	 * 
	 * @return
	 */
	public int getTotalQuesCount() {
		return totalQuesCount;
	}

	public void setTotalQuesCount(int totalQuesCount) {
		this.totalQuesCount = totalQuesCount;
	}

	/**
	 * 错误的个数
	 * 
	 * @return
	 */
	public int getWrongAnswerCount() {
		return wrongAnswerCount;
	}

	public void setWrongAnswerCount(int wrongAnswerCount) {
		this.wrongAnswerCount = wrongAnswerCount;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(totalQuesCount);
		dest.writeInt(doneQuesCount);
		dest.writeInt(rightAnswerCount);
		dest.writeInt(wrongAnswerCount);
		dest.writeFloat(examScore);
		// rightRate is written as a double, so the reader must use readDouble; readFloat would
		// misalign every later field.
		dest.writeDouble(rightRate);
		dest.writeInt(spendTimeSecond);
		dest.writeString(paperName);
		dest.writeString(paperId);
		// totalScore is written raw, so null survives the round trip and only the getter turns it
		// into "100".
		dest.writeString(totalScore);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Rebuilds the object in exactly the order writeToParcel wrote it.
	 */
	protected ExamResultBean(Parcel in) {
		totalQuesCount = in.readInt();
		doneQuesCount = in.readInt();
		rightAnswerCount = in.readInt();
		wrongAnswerCount = in.readInt();
		examScore = in.readFloat();
		rightRate = in.readDouble();
		spendTimeSecond = in.readInt();
		paperName = in.readString();
		paperId = in.readString();
		totalScore = in.readString();
	}

	/**
	 * Android finds this public static CREATOR field by name to turn parcels back into objects and
	 * to allocate typed arrays.
	 */
	public static final Creator<ExamResultBean> CREATOR = new Creator<ExamResultBean>() {
		@Override
		public ExamResultBean createFromParcel(Parcel in) {
			return new ExamResultBean(in);
		}

		@Override
		public ExamResultBean[] newArray(int size) {
			return new ExamResultBean[size];
		}
	};

}
