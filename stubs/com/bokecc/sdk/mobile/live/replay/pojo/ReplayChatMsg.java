// Stand-in for the CC live SDK's ReplayChatMsg; the app receives it in listener calls but reads nothing from it.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayChatMsg {
}
