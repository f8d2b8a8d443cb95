/*
 * Serializable match record with getters and some derived values. getStatusStr maps the status
 * code to text, and isNotOpen and isNotInPlay test it. The two ResId getters pick the collect
 * icons from attented, and getShowTime formats the start time. copy overwrites this instance in
 * place from another one, and attented is the only field with its own setter.
 */
package com.zendeno.live.model.entity;

import com.zendeno.live.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 赛事; time is in seconds. Kotlin callers read attented both as isAttented and through
 * isAttented()/setAttented().
 */
public class MatchList implements Serializable {
    private String id;
    private Matchevent matchevent;
    private long time;
    /**
     * 0 比赛异常 1 未开赛 2 上半场 3 中场 4 下半场 5、6 加时赛 7 点球决战 8 完场 9 推迟 10 中断 11 腰斩 12 取消
     * 13 待定
     */
    private String status;
    private Team hometeam;
    private Team awayteam;
    private int home_score;
    private int away_score;
    private int home_halfscore;
    private int away_halfscore;
    private int home_corner;
    private int away_corner;
    private int home_yellowcard;
    private int away_yellowcard;
    private int home_redcard;
    private int away_redcard;
    private List<UserRegist> anchors = new ArrayList<>();
    private HotLive live;
    /**
     * "1" 已收藏
     */
    private String attented;

    /**
     * Indexed by status code, so position n names code n. Codes 5 and 6 both map to 加时赛, and the
     * 14 entries cover codes 0 to 13.
     */
    private static final List<String> STATUS_NAMES = Arrays.asList("比赛异常", "未开赛", "上半场", "中场",
            "下半场", "加时赛", "加时赛", "点球决战", "完场", "推迟", "中断", "腰斩", "取消", "待定");

    public String getId() {
        return id;
    }

    public Matchevent getMatchevent() {
        return matchevent;
    }

    public long getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public Team getHometeam() {
        return hometeam;
    }

    public Team getAwayteam() {
        return awayteam;
    }

    public int getHome_score() {
        return home_score;
    }

    public int getAway_score() {
        return away_score;
    }

    public int getHome_halfscore() {
        return home_halfscore;
    }

    public int getAway_halfscore() {
        return away_halfscore;
    }

    public int getHome_corner() {
        return home_corner;
    }

    public int getAway_corner() {
        return away_corner;
    }

    public int getHome_yellowcard() {
        return home_yellowcard;
    }

    public int getAway_yellowcard() {
        return away_yellowcard;
    }

    public int getHome_redcard() {
        return home_redcard;
    }

    public int getAway_redcard() {
        return away_redcard;
    }

    public List<UserRegist> getAnchors() {
        return anchors;
    }

    public HotLive getLive() {
        return live;
    }

    public String getAttented() {
        return attented;
    }

    public void setAttented(String attented) {
        this.attented = attented;
    }

    public boolean isAttented() {
        return "1".equals(attented);
    }

    /**
     * 状态文字, e.g. "8" gives 完场; an unknown status shows as it is.
     */
    public String getStatusStr() {
        // Starts at -1 so a failed parse skips the lookup. "abc" is returned as is, and null
        // (parseInt throws on null as well) gives "". "20" lies past the 14 names and is returned
        // as "20".
        int index = -1;
        try {
            index = Integer.parseInt(status);
        } catch (NumberFormatException ignored) {
        }
        if (index >= 0 && index < STATUS_NAMES.size()) {
            return STATUS_NAMES.get(index);
        }
        return status == null ? "" : status;
    }

    public boolean isNotOpen() {
        return "1".equals(status);
    }

    /**
     * 未开赛、完场、推迟、中断、腰斩、取消、待定: the match is not being played.
     */
    public boolean isNotInPlay() {
        // This is an exact string match, so null, "0" and "2" to "7" give false.
        return Arrays.asList("1", "8", "9", "10", "11", "12", "13").contains(status);
    }

    public int getAttentedResId() {
        // Both icon getters follow isAttented, which is true only for the exact string "1"; null
        // or "0" picks the not-collected icon.
        return isAttented() ? R.mipmap.ic_yishoucang_match : R.mipmap.ic_shoucang_match;
    }

    public int getAttentedBtnResId() {
        return isAttented() ? R.mipmap.btn_yishoucang : R.mipmap.btn_shoucang;
    }

    /**
     * 开赛时间, e.g. "05-20 19:30".
     */
    public String getShowTime() {
        // time is a long, so time * 1000 turns seconds into milliseconds in long arithmetic. The
        // result is formatted in the default time zone.
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time * 1000));
    }

    /**
     * Takes every field of the given match, so holders of this object see the newer data.
     */
    public void copy(MatchList data) {
        // References are assigned, not cloned. Afterwards anchors, live, the teams and matchevent
        // are the same objects as in data, so a change made through either match shows in both.
        id = data.id;
        matchevent = data.matchevent;
        time = data.time;
        status = data.status;
        hometeam = data.hometeam;
        awayteam = data.awayteam;
        home_score = data.home_score;
        away_score = data.away_score;
        home_halfscore = data.home_halfscore;
        away_halfscore = data.away_halfscore;
        home_corner = data.home_corner;
        away_corner = data.away_corner;
        home_yellowcard = data.home_yellowcard;
        away_yellowcard = data.away_yellowcard;
        home_redcard = data.home_redcard;
        away_redcard = data.away_redcard;
        anchors = data.anchors;
        live = data.live;
        attented = data.attented;
    }
}
