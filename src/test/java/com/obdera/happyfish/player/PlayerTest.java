/*
 * Exercises the course player on replay and live sessions, with rooms and recordings registered
 * through DWLiveEngine before the course detail screen opens. play opens course C101, taps a
 * session by its shown title and builds the PlayerActivity from the intent that tap started; the
 * controller is kept in a field so leave can tear it down after each test. Tests cover playback
 * and its controls, touch gestures for seeking, brightness and volume, live chat and room status,
 * release on destroy, and the formatting, speed-bound and gesture rules checked directly.
 */
package com.obdera.happyfish.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.player.model.LoginType;
import com.obdera.happyfish.player.model.PlayInfo;
import com.obdera.happyfish.player.util.AudioFocusHelper;
import com.obdera.happyfish.player.util.TimeFormatter;
import com.obdera.happyfish.player.util.TouchEventHandler;
import com.obdera.happyfish.player.view.PlayerActivity;
import com.obdera.happyfish.player.view2.ReplayPlayerManager;
import com.obdera.happyfish.player.widget.VideoPlayerView;
import com.obdera.happyfish.study.view.CourseDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {

    /**
     * The room description; seeing it on screen shows the room info reached the intro tab.
     */
    private static final String DESC = "会计基础直播课堂，陈老师主讲。";
    /**
     * One hour in milliseconds, so the seek bar's maximum is 3600000 and the duration reads 60:00.
     */
    private static final long LENGTH = 3600000;

    /**
     * Set by launch; null when a test never builds a player.
     */
    private ActivityController<PlayerActivity> controller;

    @After
    public void leave() {
        // Tests that destroy the player themselves are skipped here by the isDestroyed check.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens course C101's sessions and taps one, as a learner does; builds the player it starts. */
    private PlayerActivity play(String session) throws Exception {
        // Registers the room and its recording so the session played below finds them.
        DWLiveEngine.putRoom("CCROOM101", "会计基础直播间", DESC);
        DWLiveEngine.putRecording("CCROOM101", "CCREC105", LENGTH);
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid("50001");
        LoginPrefs.getInstance().setMemberId("M50001");
        LoginPrefs.getInstance().setOrganizeId("1001");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseID", "C101")).setup().get();
        // The session list loads asynchronously, so the title is polled until it is shown.
        waitUntil(() -> shown(root(detail), session) != null);
        tap(detail, session);
        return launch();
    }

    private PlayerActivity launch() throws Exception {
        // A one-element array lets the lambda keep the intent it took off the queue; the
        // assignment inside the condition stores it once it is non-null.
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PlayerActivity.class.getName(), started[0].getComponent().getClassName());
        // The controller is kept in the field so later steps can drive the lifecycle and leave can
        // end it.
        controller = Robolectric.buildActivity(PlayerActivity.class, started[0]).setup();
        return controller.get();
    }

    /**
     * Null before a replay starts and after the player has been released.
     */
    private static DWReplayPlayer replayer() {
        return ReplayPlayerManager.getInstance().getReplayPlayer();
    }

    private static void waitForReplay(PlayerActivity player) throws Exception {
        // Playback is ready once the replayer plays and the duration label shows 60:00, which is
        // LENGTH formatted.
        waitUntil(() -> replayer() != null && replayer().isPlaying() && "60:00".equals(text(player, R.id.player_replay_duration)));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown TextView holding exactly this text, or null. */
    private static View shown(View root, String text) {
        // Only views actually shown count, so text on hidden tabs or layouts is skipped.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the nearest clickable ancestor of the shown text. */
    private static void tap(Activity activity, String text) {
        View v = shown(root(activity), text);
        // Climbs parents until one has a click listener; the text must be shown, because a null v
        // fails here.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, as for a single event.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger put down at (x, y) on the view, moved to (toX, toY) and lifted. */
    private static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        // Idling runs the work the gesture posted to the main looper before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String popupText(int id) {
        // Gesture feedback appears in a popup, so the latest popup's content view holds the value
        // to read.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    /** The SDK's listener of the live room, as the SDK stand-in holds it. */
    private static DWLiveListener liveListener() throws Exception {
        // The listener is a private field of DWLive, read by reflection so the test can call its
        // callbacks as the room would.
        Field f = DWLive.class.getDeclaredField("liveListener");
        f.setAccessible(true);
        return (DWLiveListener) f.get(DWLive.getInstance());
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void aReplayLogsInAndPlaysWithTheRoomsDescription() throws Exception {
        PlayerActivity player = play("开班导学");
        TextureView texture = player.findViewById(R.id.player_video_container);
        // Hands the texture view a 320 by 220 surface by calling its listener directly, as when
        // the view becomes ready.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 220);
        waitForReplay(player);
        // A replay's data source is the room id and recording id joined by a slash.
        assertEquals("CCROOM101/CCREC105", replayer().getDataSource());
        waitUntil(() -> shown(root(player), DESC) != null);
        assertEquals("会计基础直播间", text(player, R.id.player_live_title));
        assertNotNull(shown(root(player), "简介"));
        // A replay has the intro tab but no chat tab.
        assertNull(shown(root(player), "聊天"));
    }

    @Test
    public void theReplayControlsPlaySeekChangeSpeedGoFullScreenAndClose() throws Exception {
        PlayerActivity player = play("开班导学");
        waitForReplay(player);
        // the controls hide after 3 s; a tap shows them again
        waitUntil(() -> !player.findViewById(R.id.player_live_bottom_layout).isShown());
        // A tap on the overlay shows the hidden controls again.
        player.findViewById(R.id.player_replay_room_layout).performClick();
        assertTrue(player.findViewById(R.id.player_live_bottom_layout).isShown());

        View play = player.findViewById(R.id.player_btn_play);
        // The play button toggles, pausing and then resuming the replayer.
        play.performClick();
        assertFalse(replayer().isPlaying());
        play.performClick();
        assertTrue(replayer().isPlaying());

        SeekBar seekBar = player.findViewById(R.id.player_replay_progressbar);
        assertEquals(LENGTH, seekBar.getMax());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Starting a touch and moving the bar to 30 minutes by hand acts as the user's drag.
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 1800000, true);
        // a progress tick while the finger is down does not move the seek
        int ticked = seekBar.getProgress();
        // ticked holds the value right after the drag; the wait ends when a tick changes the bar
        // while the finger is still down.
        waitUntil(() -> seekBar.getProgress() != ticked);
        drag.onStopTrackingTouch(seekBar);
        // On release the replayer seeks to 1800000 ms, which formats as 30:0 followed by a seconds
        // digit.
        waitUntil(() -> text(player, R.id.player_replay_current_time).startsWith("30:0"));

        player.findViewById(R.id.player_replay_speed).performClick();
        assertTrue(player.findViewById(R.id.player_speed_layout).isShown());
        // Each step changes the speed by 0.2: one step forward from 1.0 gives 1.2, and two steps
        // back give 0.8.
        player.findViewById(R.id.player_speed_forward).performClick();
        assertEquals(1.2f, DWLiveReplay.getInstance().getSpeed(), 0.01f);
        assertEquals("1.2", text(player, R.id.player_speed_value));
        player.findViewById(R.id.player_speed_back).performClick();
        player.findViewById(R.id.player_speed_back).performClick();
        assertEquals("0.8", text(player, R.id.player_speed_value));

        View videoView = player.findViewById(R.id.play_view);
        player.findViewById(R.id.player_live_full).performClick();
        // Requesting landscape only records the wish; the qualifier change and configurationChange
        // make the layout respond.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().height);
        player.findViewById(R.id.player_live_full).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Back in portrait the video view gets a fixed positive height instead of MATCH_PARENT.
        assertTrue(videoView.getLayoutParams().height > 0);

        player.findViewById(R.id.player_live_close).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.player_exit_replay),
                ((TextView) exit.findViewById(R.id.player_exit_dialog_title)).getText().toString());
        // Confirming the exit dialog finishes the player.
        exit.findViewById(R.id.player_exit_dialog_confirm).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void dragsSeekAndSetTheBrightnessAndTheVolume() throws Exception {
        PlayerActivity player = play("开班导学");
        waitForReplay(player);
        View overlay = player.findViewById(R.id.player_replay_room_layout);
        int w = overlay.getWidth();
        int h = overlay.getHeight();
        // A width that is a multiple of 8 keeps w / 8 and w * 3 / 8 exact integers.
        assertEquals(0, w % 8);

        // across half of three quarters of the width: half the recording forward
        long before = replayer().getCurrentPosition();
        touch(overlay, MotionEvent.ACTION_DOWN, w / 8, h * 0.7f);
        // A horizontal drag's full scale is three quarters of the width, so 3w/8 is 0.5 of it;
        // half of 3600000 ms is 1800000 ms, shown as +1800 seconds.
        touch(overlay, MotionEvent.ACTION_MOVE, w / 8 + w * 3 / 8, h * 0.7f);
        assertEquals("+1800" + player.getString(R.string.player_dialog_progress_second),
                popupText(R.id.player_dialog_progress_delta));
        SeekBar seekBar = player.findViewById(R.id.player_replay_progressbar);
        // The bar follows the drag while the finger is down, within one second.
        assertEquals(before + 1800000, seekBar.getProgress(), 1000);
        touch(overlay, MotionEvent.ACTION_UP, w / 8 + w * 3 / 8, h * 0.7f);
        shadowOf(Looper.getMainLooper()).idle();
        long after = replayer().getCurrentPosition();
        // After release the replayer has seeked forward by half the recording, with up to five
        // seconds allowed for playback carrying on.
        assertTrue(before + " -> " + after, after >= before + 1800000 && after < before + 1805000);

        // up the left side: the window's brightness, from the system's 51 of 255
        Settings.System.putInt(player.getContentResolver(), "screen_brightness", 51);
        // Vertical full scale is three quarters of the height, so 0.375h is 0.5; 51 + 0.5 × 255 =
        // 178.5 gives 178, and 178 / 255 is 69.8 percent, shown as 69.
        drag(overlay, w * 0.1f, h * 0.7f, w * 0.1f, h * 0.7f - h * 0.375f);
        assertEquals("69", popupText(R.id.player_dialog_brightness_value));
        assertEquals(178 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001f);

        // up the right side: the music stream's volume
        AudioManager audio = AudioFocusHelper.getInstance(player).getAudioManager();
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // The same half-scale drag on the right adds max / 2 steps to the starting volume of 2,
        // and the popup shows the result as a whole percentage of max.
        drag(overlay, w * 0.9f, h * 0.7f, w * 0.9f, h * 0.7f - h * 0.375f);
        assertEquals(max / 2 + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf(100 * (max / 2 + 2) / max), popupText(R.id.player_dialog_volume_value));
    }

    @Test
    public void aLivePlaysWithChatAndFollowsTheRoomsStatus() throws Exception {
        PlayerActivity player = play("会计凭证精讲");
        VideoPlayerView video = player.findViewById(R.id.play_view);
        // A live session plays through the view's own media player, whose data source is the room
        // id alone.
        waitUntil(() -> video.mediaPlayer.isPlaying());
        assertEquals("CCROOM101", video.mediaPlayer.getDataSource());
        waitUntil(() -> shown(root(player), DESC) != null);

        DWLiveListener room = liveListener();
        // Feeds two history messages through the room listener, as the room would on joining.
        room.onHistoryChatMessage(new ArrayList<>(Arrays.asList(
                new ChatMessage("u1", "王同学", "老师好"), new ChatMessage("u2", "李同学", "开始了吗"))));
        tap(player, "聊天");
        waitUntil(() -> shown(root(player), "开始了吗") != null && shown(root(player), "王同学") != null);
        ((EditText) player.findViewById(R.id.player_chat_input)).setText("听懂了");
        player.findViewById(R.id.player_chat_send).performClick();
        waitUntil(() -> shown(root(player), "听懂了") != null);

        // The not-started text is expected to show today's date with a fixed 10:00:00 start time.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        room.onLiveStatus(DWLive.PlayStatus.PREPARING);
        waitUntil(() -> shown(root(player), player.getString(R.string.player_room_unstart) + "\n"
                + player.getString(R.string.player_room_start_time) + " " + day + " 10:00:00") != null);
        // When the room starts playing, the no-play tip is hidden; banning and ending the stream
        // then each show their own message.
        room.onLiveStatus(DWLive.PlayStatus.PLAYING);
        waitUntil(() -> !player.findViewById(R.id.player_video_no_play_tip).isShown());
        room.onBanStream("违规");
        waitUntil(() -> shown(root(player), player.getString(R.string.player_room_ban)) != null);
        room.onStreamEnd(true);
        waitUntil(() -> shown(root(player), player.getString(R.string.player_room_end)) != null);
    }

    @Test
    public void stoppingPausesResumingPlaysAndLeavingReleases() throws Exception {
        PlayerActivity player = play("开班导学");
        waitForReplay(player);
        DWReplayPlayer media = replayer();
        // Stopping pauses the replayer and resuming plays it again; the same player object is
        // reused.
        controller.pause().stop();
        assertFalse(media.isPlaying());
        controller.restart().start().resume();
        assertTrue(media.isPlaying());

        View overlay = player.findViewById(R.id.player_replay_room_layout);
        // Destroying releases everything: the shared replay player is cleared, the media can no
        // longer play and has no source, the room info is gone and the overlay's timer is null.
        controller.pause().stop().destroy();
        assertNull(ReplayPlayerManager.getInstance().getReplayPlayer());
        assertFalse(media.isPlayable());
        assertNull(media.getDataSource());
        assertNull(DWLiveReplay.getInstance().getRoomInfo());
        // timer is a private field of the overlay's class, read by reflection.
        Field timer = overlay.getClass().getDeclaredField("timer");
        timer.setAccessible(true);
        assertNull(timer.get(overlay));
    }

    @Test
    public void aLoginTheSdkRefusesShowsItsMessageAndClosesTheScreen() throws Exception {
        // Login info with a user id but no room id, which the SDK refuses.
        PlayInfo noRoom = new PlayInfo();
        noRoom.setUserId("CCUSER1001");
        // Starts the player from a plain activity with an empty last argument, outside the course
        // flow.
        PlayerActivity.start(Robolectric.setupActivity(Activity.class), LoginType.LIVE, noRoom, "");
        PlayerActivity player = launch();
        waitUntil(player::isFinishing);
        // The SDK's message is shown as is before the player closes.
        assertEquals("login info lacks a room id or a user id", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void seeksStayWithinTheRecordingAndSpeedWithin08And20() throws Exception {
        PlayerActivity player = play("开班导学");
        waitForReplay(player);
        View overlay = player.findViewById(R.id.player_replay_room_layout);
        int w = overlay.getWidth();
        int h = overlay.getHeight();
        // A drag across nearly the whole width asks for more than the recording, so the position
        // stops at LENGTH; dragging back stops at the start.
        drag(overlay, w * 0.05f, h * 0.7f, w * 0.95f, h * 0.7f);
        assertEquals(LENGTH, replayer().getCurrentPosition());
        drag(overlay, w * 0.95f, h * 0.7f, w * 0.05f, h * 0.7f);
        assertTrue(replayer().getCurrentPosition() < 1000);

        // speeds read the same where the decimal mark is a comma
        Locale.setDefault(Locale.GERMANY);
        View faster = player.findViewById(R.id.player_speed_forward);
        View slower = player.findViewById(R.id.player_speed_back);
        // The bounds 0.8 and 2.0 are six steps of 0.2 apart, so eight clicks reach the cap from
        // any speed in range and the extra clicks are ignored.
        for (int i = 0; i < 8; i++) {
            faster.performClick();
        }
        assertEquals(2.0f, DWLiveReplay.getInstance().getSpeed(), 0.01f);
        assertEquals("2.0", text(player, R.id.player_speed_value));
        for (int i = 0; i < 8; i++) {
            slower.performClick();
        }
        assertEquals(0.8f, DWLiveReplay.getInstance().getSpeed(), 0.01f);
        assertEquals("0.8", text(player, R.id.player_speed_value));
        // Restores the default locale so later tests in the same JVM are unaffected.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void timesAreMinutesAndSeconds() {
        // Partial seconds are dropped: 999 ms is 00:00 and 61499 ms is 61 s, or 01:01; 3725000 ms
        // is 3725 s, or 62 minutes 5 seconds, since minutes do not roll over into hours.
        assertEquals("00:00", TimeFormatter.formatTime(999));
        assertEquals("01:01", TimeFormatter.formatTime(61499));
        assertEquals("62:05", TimeFormatter.formatTime(3725000));
        // A negative duration is shown as 00:00.
        assertEquals("00:00", TimeFormatter.formatDuration(-5));
        assertEquals("10:00", TimeFormatter.formatDuration(600000));
    }

    @Test
    public void theGestureDecoderTellsDragsByDirectionAndSide() {
        final List<String> events = new ArrayList<>();
        // Records each callback as a string so whole sequences can be compared.
        TouchEventHandler decoder = new TouchEventHandler(new TouchEventHandler.GestureCallback() {
            @Override
            public void onGestureStart(int type) {
                events.add("start " + type);
            }

            @Override
            public void onProgressChanged(int type, float progress) {
                events.add(type + " " + progress);
            }

            @Override
            public void onGestureEnd(int type, float value) {
                events.add("end " + type + " " + value);
            }
        });
        View view = new View(RuntimeEnvironment.getApplication());
        // Gives the view a 1000 by 400 layout; idling lets it be measured before gestures use its
        // size.
        Robolectric.setupActivity(Activity.class).setContentView(view, new ViewGroup.LayoutParams(1000, 400));
        shadowOf(Looper.getMainLooper()).idle();
        // right by 375 of 1000: progress 375 / 750
        gesture(decoder, view, 100, 200, 475, 200);
        // Type 1 is the horizontal seek; start, progress and end all report 0.5.
        assertEquals(Arrays.asList("start 1", "1 0.5", "end 1 0.5"), events);
        events.clear();
        // up the left quarter by the whole height: brightness, clamped to 1
        gesture(decoder, view, 200, 395, 200, 60);
        assertEquals(Arrays.asList("start 2", "2 1.0", "end 2 1.0"), events);
        events.clear();
        // down the right quarter: volume, negative
        gesture(decoder, view, 800, 100, 800, 250);
        assertEquals(Arrays.asList("start 3", "3 -0.5", "end 3 -0.5"), events);
        events.clear();
        // vertical in the middle half starts nothing and ends as a tap; from the top band, nothing
        gesture(decoder, view, 500, 100, 500, 390);
        gesture(decoder, view, 100, 5, 600, 5);
        // Only the middle vertical drag gives an event, the tap type 5 with 0.0; the drag along
        // the top band gives nothing at all.
        assertEquals(Arrays.asList("end 5 0.0"), events);
    }

    /**
     * Down, move and up are 100 ms apart, and 300 ms of idling runs any delayed callbacks.
     */
    private static void gesture(TouchEventHandler decoder, View view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        decoder.onTouchEvent(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decoder.onTouchEvent(view, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        decoder.onTouchEvent(view, MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
