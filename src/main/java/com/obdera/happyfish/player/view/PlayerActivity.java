/*
 * Hosts playback of a live or replay session: a video view on top, and below it a tab pager with
 * an introduction tab plus a chat tab for live only. start packs the login type, start time and
 * play info (as JSON) into the launch intent. initWindow unpacks them, builds the views and tabs,
 * passes the type to the video view and asks the login presenter to log in. startPlay binds the
 * player and showLoginError closes the screen. Chat history, messages and errors arrive from the
 * video view and go to the two tabs.
 */
package com.obdera.happyfish.player.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.obdera.storage.ToastUtil;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorHelper;
import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.ColorBarBuilder;
import com.obdera.data.ApiException;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.common.view.activity.BaseMvpActivity;
import com.obdera.happyfish.player.adapter.PlayerPagerAdapter;
import com.obdera.happyfish.player.callback.ChatHistoryListener;
import com.obdera.happyfish.player.model.IPlayInfo;
import com.obdera.happyfish.player.model.LoginType;
import com.obdera.happyfish.player.model.PlayInfo;
import com.obdera.happyfish.player.presenter.VideoLoginPresenter;
import com.obdera.happyfish.player.util.DisplayUtils;
import com.obdera.happyfish.player.util.PlayInfoConverter;
import com.obdera.happyfish.player.widget.VideoPlayerView;
import com.obdera.mvp.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BaseMvpActivity implements ChatHistoryListener, PlayerView {
    VideoPlayerView playerView;
    RelativeLayout bottomLayout;
    ChatFragment chatFragment;
    IntroFragment introFragment;
    private ViewPager viewPager;
    private IndicatorHelper indicatorHelper;


    /**
     * Read from the intent; it sets the tab count and indicator width and goes to both the video
     * view and the login.
     */
    private LoginType loginType;
    /**
     * Pages for the bottom pager in tab order: introduction first, then chat when live.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Start time string carried unchanged from start to the video view's setLiveTime; it is null
     * if the extra is absent.
     */
    private String startTime;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The keys used here must match those read in parseIntent; the info is converted to a PlayInfo
     * and sent as a JSON string. Any exception while building or launching the intent is printed
     * and not rethrown.
     */
    public static <T extends IPlayInfo> void start(Context context, LoginType loginType, T info, String startTime) {
        try {
            Gson gson = new Gson();
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("loginType", loginType);
            intent.putExtra("info", gson.toJson(PlayInfoConverter.toPlayInfo(info)));
            intent.putExtra("startTime", startTime);
            IntentUtil.startActivitySafely(context, intent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected VideoLoginPresenter newPresenter() {
        return new VideoLoginPresenter();
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_player);
        // parseIntent must run before initPlayerViews, because initIndicator reads loginType. A
        // launch without these extras leaves it null.
        parseIntent();
        initPlayerViews();
        playerView.setLoginType(loginType);
        ((VideoLoginPresenter) presenter).login(loginType);
        // Given the raw string parsed from the intent, after the login request has been made.
        playerView.setLiveTime(startTime);
    }

    public void initPlayerViews() {
        playerView = findViewById(R.id.play_view);
        bottomLayout = findViewById(R.id.player_bottom_layout);
        viewPager = findViewById(R.id.player_bottom_content);
        initIndicator();
    }

    public void initIndicator(){
        FixedIndicatorView indicatorView = findViewById(R.id.player_bottom_tab);
        ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
        // Each tab gets a third of the screen width, so live with two tabs gets two thirds and
        // replay with one gets one third; on a 1080 px screen that is 720 px or 360 px.
        if (loginType.equals(LoginType.LIVE))
            lp.width = DisplayUtils.getScreenWidth(this)  * 2 / 3;
        else
            lp.width = DisplayUtils.getScreenWidth(this)  * 1 / 3;

        indicatorView.setLayoutParams(lp);
        ColorBar scrollBar = new ColorBar(this, getResources().getColor(R.color.main_color), 6);
        scrollBar.setWidth(DisplayUtils.dpToPx(this, 20.0F));
        indicatorView.setScrollBar(scrollBar);

        int selectColor = getResources().getColor(R.color.main_color);
        int unselectColor = getResources().getColor(R.color.black_333333);

        indicatorView.setOnTransitionListener(new ColorBarBuilder().setColor(selectColor,unselectColor));
        // Chat history, messages and errors from the video view come back to this activity's
        // ChatHistoryListener methods.
        playerView.setMessageListener(this);

        indicatorHelper = new IndicatorHelper(indicatorView, viewPager);
        introFragment = new IntroFragment();
        fragments.add(introFragment);
        // Only live sessions get a chat tab; in replay chatFragment stays null, so the chat
        // message callbacks do nothing.
        if (loginType.equals(LoginType.LIVE)){
            chatFragment = new ChatFragment();
            fragments.add(chatFragment);
        }

        indicatorHelper.setAdapter(new PlayerPagerAdapter(getSupportFragmentManager(), this, fragments));
    }

    public void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            loginType = (LoginType) intent.getSerializableExtra("loginType");
            startTime = intent.getStringExtra("startTime");
            Gson gson = new Gson();
            // The play info is parsed and handed to the presenter only when the presenter already
            // exists at this point.
            if (presenter != null){
                PlayInfo info =  gson.fromJson(intent.getStringExtra("info"), new TypeToken<PlayInfo>(){}.getType());
                ((VideoLoginPresenter) presenter).setPlayInfo(info);
            }
        }
    }

    @Override
    public void onError(ApiException e) {
    }

    @Override
    public void startPlay() {
        playerView.bindPlayer();
    }

    @Override
    public void showLoginError(final String message) {
        // Posted to the UI thread so it can be called from any thread; it shows the message and
        // then closes the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(PlayerActivity.this, message);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playerView is assigned only in initPlayerViews, so each lifecycle hook checks it before
        // use.
        if (playerView != null) playerView.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback pauses each time the screen stops being visible and resumes in onResume.
        if (playerView != null) playerView.pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) playerView.resumePlayback();
    }

    @Override
    public void onHistoryLoaded(List<ChatMessage> messages) {
        if (chatFragment != null)
            chatFragment.addChatMessages((ArrayList<ChatMessage>) messages);
    }

    @Override
    public void onMessage(ChatMessage message) {
        if (chatFragment != null)
            chatFragment.addChatMessage(message);
    }

    @Override
    public void onChatError(String message) {
        // Chat error text goes to the introduction tab, which exists for both session types.
        if (introFragment != null)
            introFragment.setIntroduction(message);
    }
}
