// Stand-in for the CC live SDK's QuestionnaireInfo; the app receives it in listener calls but reads nothing from it.
package com.bokecc.sdk.mobile.live.pojo;

public class QuestionnaireInfo {
}
