/*
 * Holds the app-wide constants shared between components: integer codes for play mode and play
 * state, action strings for playback, progress, live, chapter and contest events, and the
 * extra-key names that go with them. Sender and receiver must use the same constant, because only
 * the string or number values have to match.
 */
package com.solvito.newer.tiku.tools;

/**
 * 全局静态常量放在该类中
 */
public class GlobalConsts {
    /**
     * The three play-mode codes 0, 1 and 2 are distinct, so a receiver can switch on the value
     * read with EXTRA_PLAY_MODE.
     */
    public static final int PLAY_MODE_LOOP = 0;
    public static final int PLAY_MODE_RAND = 1;
    public static final int PLAY_MODE_single = 2;
    public static final String ACTION_CHAPTER_NOTIFYLIST = "com.solvito.kuaijicy.tiku.chapter.folder.notifyKJlist";//章节-更新目录
    public static final String ACTION_PLAY = "com.solvito.kuaijicy.tiku.action.PLAY";
    public static final String ACTION_STOP = "com.solvito.kuaijicy.tiku.action.STOP";
    public static final String ACTION_PAUSE = "com.solvito.kuaijicy.tiku.action.PAUSE";
    public static final String ACTION_SEEKTO = "com.solvito.kuaijicy.tiku.action.SEEKTO";
    public static final String ACTION_STOP_SERVICE = "com.solvito.kuaijicy.tiku.action.PLAY_STOP_SERVICE";
    public static final String ACTION_MoKao_Match = "com.solvito.kuaijicy.tiku.MoKao_Match";//模考大赛

    public static final String ACTION_LIVE = "com.solvito.kuaijicy.tiku.live.live";//直播
    public static final String ACTION_LIVE_ADD = "com.solvito.kuaijicy.tiku.live.vod.add";//直播添加
    public static final String ACTION_LIVE_DELETE = "com.solvito.kuaijicy.tiku.live.vod.delete";//直播删除
    public static final String ACTION_LIVE_NOTIFYLIST = "com.solvito.kuaijicy.tiku.live.vod.notifyWTKlist";//直播-更新列表
    /**
     * Differs from ACTION_LIVE_NOTIFYLIST only in its string value, so the two are separate
     * actions even though they carry the same comment.
     */
    public static final String ACTION_LIVE_NOTIFYLIST_SERVICE = "com.solvito.kuaijicy.tiku.live.vod.notifylist.service";//直播-更新列表
    public static final String ACTION_LIVE_BEGIN = "com.solvito.kuaijicy.tiku.live.vod.begin";//直播开始
    public static final String ACTION_LIVE_STOP = "com.solvito.kuaijicy.tiku.live.vod.stop";//直播结束



    public static final String ACTION_UPDATE_PROGRESS = "com.solvito.kuaijicy.tiku.action.PLAY_UPDATE_PROGRESS";
    public static final String ACTION_ACTIVITY_STARTED = "com.solvito.kuaijicy.tiku.action.ACTIVITY_STARTED";
    public static final String ACTION_ACTIVITY_STOP = "com.solvito.kuaijicy.tiku.action.ACTIVITY_STOP";
    /**
     * Extra key names; a reader must look up exactly these strings, because a mismatched key finds
     * no value.
     */
    public static final String EXTRA_CURRENT_PROGRESS = "currentProgress";
    public static final String EXTRA_CURRENT_SECONDARYPROGRESS = "secondaryProgress";
    public static final String EXTRA_PLAY_DURATION = "playduration";
    public static final String EXTRA_PLAY_STARTMILLS = "playstartmills";

    public static final String ACTION_PLAY_STATE = "com.solvito.kuaijicy.tiku.action.PLAY_STATE";
    public static final String EXTRA_PLAY_STATE = "playState";
    /**
     * State codes start at 1, so 0 matches none of them and can be told apart from any real state.
     */
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_OTHERS = 3;
    public static final int STATE_OVER = 4;
    public static final String EXTRA_NEW_MEDIA = "newmedia";
    public static final String EXTRA_NEW_MEDIAPATH = "newmediapath";
    public static final String EXTRA_PLAY_MODE = "playMode";
    public static final String ACTION_CURRENT_MUSIC_CHANGED = "com.solvito.kuaijicy.tiku.action.CURRENT_MUSIC_CHANGED";

    public static final String EXTRA_FROM_ANALY = "fromanaly";//查看解析
}
