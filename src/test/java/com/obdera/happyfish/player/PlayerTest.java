package com.obdera.happyfish.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.player.view.PlayerActivity;
import com.obdera.happyfish.player.view2.ReplayPlayerManager;
import com.obdera.happyfish.study.view.CourseDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayerTest extends AppTest {

    private static View shown(View root, String text) {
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

    /** Opens course C101's sessions and taps one, as a learner would; returns the player it starts. */
    private static PlayerActivity play(String session) throws Exception {
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid("50001");
        LoginPrefs.getInstance().setMemberId("M50001");
        LoginPrefs.getInstance().setOrganizeId("1001");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseID", "C101")).setup().get();
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> shown(root, session) != null);
        View v = shown(root, session);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return next(PlayerActivity.class);
    }

    @Test
    public void aReplayLogsInAndPlaysOnTheSurface() throws Exception {
        PlayerActivity player = play("开班导学");
        TextureView texture = player.findViewById(R.id.player_video_container);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        waitUntil(() -> ReplayPlayerManager.getInstance().getReplayPlayer() != null
                && ReplayPlayerManager.getInstance().getReplayPlayer().isPlaying());
        assertEquals("CCROOM101/CCREC105", ReplayPlayerManager.getInstance().getReplayPlayer().getDataSource());
    }
}
