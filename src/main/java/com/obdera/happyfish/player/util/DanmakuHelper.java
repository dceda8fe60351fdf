/*
 * Drives a DanmakuView that shows scrolling chat text. The constructor stores the context, the
 * config map and the view, and builds a parser factory. setup() installs the view callback, builds
 * danmakuContext with fixed settings plus the config map, and binds both to the view. addDanmaku
 * builds an item from text with emoji images and hands it to the view, but only after the view's
 * ready callback has set prepared. release drops the references. The order of calls is
 * constructor, setup, any number of addDanmaku calls, then release.
 */
package com.obdera.happyfish.player.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;

import java.util.HashMap;

import master.flame.danmaku.b.a.a.k;
import master.flame.danmaku.b.a.l;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * [弹幕动画和屏蔽]
 * <p/>
 */
public class DanmakuHelper {

    private Context context;
    private DanmakuView danmakuView;
    private master.flame.danmaku.b.a.a.d_2 danmakuContext;
    private master.flame.danmaku.b.b.a_2 parserFactory;
    private HashMap<Integer, Boolean> typeEnabled;
    private HashMap config;
    /**
     * Stays false until the no-argument callback in setup fires; until then addDanmaku builds
     * items and discards them.
     */
    private boolean prepared;

    public DanmakuHelper(Context context, HashMap config, DanmakuView danmakuView) {
        this.context = context;
        this.config = config;
        this.danmakuView = danmakuView;
        // The anonymous subclass returns a new parser object each time its factory method is
        // called.
        parserFactory = new master.flame.danmaku.b.b.a_2() {
            @Override
            protected l a() {
                return new master.flame.danmaku.b.a.a.f_2();
            }
        };
        typeEnabled = new HashMap<>();
        typeEnabled.put(6, true);
        typeEnabled.put(4, true);
    }

    /**
     * 弹幕设置
     */
    public void setup() {
        // Of the four callback methods, only the no-argument one changes state here.
        danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {

            @Override
            public void a(master.flame.danmaku.b.a.f_2 timer) {
            }

            @Override
            public void a(master.flame.danmaku.b.a.d_2 danmaku) {
            }

            @Override
            public void a() {
                // Set before the view call that follows, so addDanmaku calls from then on reach
                // the view.
                prepared = true;
                danmakuView.j();
            }

            @Override
            public void b() {
            }
        });
        danmakuView.b(true);
        // danmakuContext is first assigned here, so addDanmaku before setup dereferences null.
        danmakuContext = master.flame.danmaku.b.a.a.d_2.a();
        danmakuContext.a(1, new float[]{3.0f});
        danmakuContext.a(true);
        danmakuContext.a(1.2f);
        // The listener passed here is a field whose initializer runs before the constructor body,
        // so it is never null at this point.
        danmakuContext.a(new k(), danmakuListener);
        // The caller's config map is applied after the fixed values above.
        danmakuContext.a(config);
        danmakuView.a(parserFactory, danmakuContext);
        danmakuView.a(false);
    }

    /**
     * 新增弹幕
     *
     * @param content   弹幕内容
     * @param isSelf    是否自己
     */
    public void addDanmaku(String content, boolean isSelf) {
        SpannableString spannableString = new SpannableString(content);
        // Emoji tags such as [em2_05] become image spans before the text goes into the item.
        spannableString = EmojiUtils.applyEmojiSpans(context, spannableString);
        master.flame.danmaku.b.a.d_2 danmaku = danmakuContext.t.a(1);
        danmaku.b = spannableString;
        danmaku.m = 5;

        // 15 dp converted to pixels for the current display density, truncated to an int.
        danmaku.k = DisplayUtils.dpToPx(context, 15);
        danmaku.f = -1;
        danmaku.i = Color.BLACK;

        danmaku.d(danmakuView.getCurrentTime());

        // isSelf changes only this one field, to Color.GREEN; other items leave it unset.
        if (isSelf) {
            danmaku.l = Color.GREEN;
        }
        // Items made before the ready callback are dropped, not queued.
        if (prepared) {
            danmakuView.a(danmaku);
        }
    }

    private master.flame.danmaku.b.a.a.b_2.a_2 danmakuListener = new master.flame.danmaku.b.a.a.b_2.a_2() {
        @Override
        public void a(master.flame.danmaku.b.a.d_2 danmaku) {
        }

        @Override
        public void a(master.flame.danmaku.b.a.d_2 danmaku, boolean fromWorkerThread) {
        }
    };

    /**
     * After release, danmakuView and danmakuContext are null, so a later setup or addDanmaku
     * dereferences null.
     */
    public void release() {
        if (danmakuContext != null) {
            danmakuContext = null;
        }
        if (parserFactory != null) {
            parserFactory.f();
            parserFactory = null;
        }
        if (context != null) {
            context = null;
        }
        if (danmakuView != null) {
            danmakuView.e();
            danmakuView = null;
        }
    }
}
