package stubserver;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.config.Constants;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every request of the app's ApiService (app.call.core.net.ApiService), answered from data.json and from
 * what the user did so far, kept in memory: one device (likes, favourites, uploads, black list, number
 * marks, download quota) and its users (profile, score, sign-in, tasks, medals, unlocks), the current one
 * being the last that logged in (a guest before that). Callers hold the lock of this object.
 */
final class Api {

    final JsonObject data;
    final String base;
    final Media media;
    final Map<String, Function<Req, Answer>> routes = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final long startTime = System.currentTimeMillis();

    final Map<String, User> users = new LinkedHashMap<>();
    User user = new User();
    private final Map<String, long[]> codes = new HashMap<>();
    private final Map<String, Integer> inviteUsed = new HashMap<>();

    private final LinkedHashSet<String> liked = new LinkedHashSet<>();
    private final Set<String> adUnlocked = new HashSet<>();
    private final Set<String> shared = new HashSet<>();
    private final Map<String, Integer> shareCounts = new HashMap<>();
    private final Map<String, Integer> playCounts = new HashMap<>();
    private final Map<String, Integer> groupSets = new HashMap<>();
    private final List<JsonObject> uploads = new ArrayList<>();
    private final LinkedHashMap<String, JsonObject> blacklist = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> marks = new HashMap<>();
    private LocalDate downloadDay;
    private int downloadsLeft;
    int downloadsTotal;
    int sharesTotal;
    private int uploadSeq;
    private int userSeq;
    /** Ads off for the channel the app last named in app/adStatus (ads.offChannels). */
    private boolean adsOff;
    final List<Map<String, String>> events = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();

    /** A user: profile, score and what the score bought, sign-in, tasks and medals. */
    static final class User {
        String uid = "";
        String token = "";
        String phone = "";
        String nick = "";
        String icon = "";
        String gender = "";
        String year = "";
        String signature = "";
        long regTime;
        int score;
        LocalDate lastSign;
        LocalDate adRewardDay;
        int signStreak;
        int signDays;
        LocalDate taskDay;
        final Map<String, Integer> tasksToday = new HashMap<>();
        final Set<String> tasksDone = new HashSet<>();
        final Set<String> medals = new HashSet<>();
        final Map<String, Set<String>> unlocked = new HashMap<>();
        String invitedBy;
        final List<JsonObject> scoreLog = new ArrayList<>();
    }

    Api(JsonObject data, String base, Media media) throws IOException {
        this.data = data;
        this.base = base;
        this.media = media;
        user.score = i(obj("user"), "startScore");
        for (JsonElement e : arr(obj("user"), "inviteCodes")) {
            inviteUsed.put(s(e.getAsJsonObject(), "code"), i(e.getAsJsonObject(), "used"));
        }
        makeFiles();
        register();
    }

    private void register() {
        // app start and settings
        routes.put("app/adStatus", this::adStatus);
        routes.put("app/settings", r -> settings());
        routes.put("app/splash", r -> splash());
        routes.put("user/register", r -> {
            events.add(Map.of("funId", "register", "actionTime", String.valueOf(System.currentTimeMillis())));
            return Answer.ok(null);
        });
        routes.put("app/homePopup", r -> homePopup());
        routes.put("app/adConfig", r -> Answer.ok(arr(obj("ads"), "positions")));
        routes.put("app/version", this::version);
        routes.put("app/phoneArea", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", base + "media/phonearea/");
            o.addProperty("version", i(obj("phoneArea"), "version"));
            return Answer.ok(o);
        });
        routes.put("permission/romIndex", r -> ruleFile("media/rules/rom_info_data.json", "romIndexVersion"));
        routes.put("permission/rule", r -> ruleFile("media/rules/permission_rule-" + r.num("romId", 0) + ".json", "ruleVersion"));
        routes.put("app/extendHeader", r -> iconList("extendHeaders", "header-"));
        routes.put("find/buttons", r -> iconList("findButtons", "find-"));
        // videos
        routes.put("video/info", this::videoInfo);
        routes.put("video/hot", r -> feedPage(sorted(Comparator.comparingInt(this::hotness).reversed()), r, true));
        routes.put("video/new", r -> feedPage(sorted(Comparator.comparing((JsonObject v) -> s(v, "time")).reversed()), r, true));
        routes.put("video/search", r -> videoPage(search(r.str("key")), r));
        routes.put("video/recommend", r -> recommend());
        routes.put("video/list", r -> videoPage(myUploads(r.num("type", 124) == 125), r));
        routes.put("video/parse", this::parseLink);
        routes.put("video/like", this::like);
        routes.put("video/unlike", this::unlike);
        routes.put("video/unlock", this::unlockVideo);
        routes.put("share/report", this::share);
        routes.put("download/count", r -> {
            resetDownloads();
            return Answer.ok(downloadsLeft);
        });
        routes.put("download/increase", r -> {
            resetDownloads();
            downloadsLeft += i(obj("user"), "downloadsPerAd");
            return Answer.ok(null);
        });
        routes.put("download/record", this::download);
        // channels, tags and search
        routes.put("channel/list", r -> channels());
        routes.put("channel/videos", r -> feedPage(filter(v -> i(v, "channel") == r.num("channel", 0),
                sorted(Comparator.comparing((JsonObject v) -> s(v, "time")).reversed())), r,
                contains(arr(obj("settings"), "advertChannel"), r.str("channel"))));
        routes.put("channel/specialVideos", r -> feedPage(filter(v -> i(v, "channel") == r.num("channel", 0),
                sorted(Comparator.comparingInt(this::hotness).reversed())), r,
                contains(arr(obj("settings"), "advertChannel"), r.str("channel"))));
        routes.put("tag/videos", r -> videoPage(filter(v -> hasTag(v, r.num("tagId", 0)),
                sorted(Comparator.comparingInt(this::hotness).reversed())), r));
        routes.put("search/hotWords", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement word : arr(data, "hotWords")) {
                list.add(one("title", word.getAsString()));
            }
            return Answer.ok(list);
        });
        routes.put("search/suggest", this::suggest);
        routes.put("search/tags", this::searchTags);
        // favourites and own uploads
        routes.put("collect/list", r -> collectPage(likedVideos(), r));
        routes.put("collect/delete", r -> {
            for (String vid : r.str("ids").split(",")) {
                liked.remove(vid.trim());
            }
            return Answer.ok(new JsonObject());
        });
        routes.put("collect/count", r -> Answer.ok(one("count", liked.size())));
        routes.put("upload/list", r -> collectPage(myUploads(r.num("type", 1) == 2), r));
        routes.put("upload/delete", this::deleteUploads);
        routes.put("upload/count", r -> Answer.ok(one("count", myUploads(false).size())));
        routes.put("upload/key", r -> uploadKey());
        // themes, groups, edge flash, avatars, answer styles, call buttons
        routes.put("theme/list", r -> Answer.ok(page(beans("themes", t -> theme(t, user)), r.num("page", 1), r.num("limit", 10))));
        routes.put("theme/detail", this::themeDetail);
        routes.put("group/list", r -> Answer.ok(page(beans("groups", this::group), r.num("page", 1), r.num("limit", 10))));
        routes.put("group/set", this::groupSet);
        routes.put("flash/list", r -> Answer.ok(page(beans("flashes", this::flash), r.num("page", 1), r.num("limit", 10))));
        routes.put("avatar/list", r -> Answer.ok(page(beans("avatars", a -> avatar(a, "head", "avatar-")),
                r.num("page", 1), r.num("size", 10))));
        routes.put("answerStyle/list", r -> Answer.ok(beans("answerStyles", a -> avatar(a, "phone", "style-"))));
        routes.put("callBtn/list", r -> Answer.ok(page(beans("callButtons", this::callButton), r.num("page", 1), r.num("size", 10))));
        // score, tasks, medals
        routes.put("score/unlock", this::unlockByScore);
        routes.put("score/signInfo", r -> Answer.ok(signInfo(user)));
        routes.put("score/signInAdReward", this::signInAdReward);
        routes.put("task/complete", this::completeTask);
        routes.put("medal/get", this::medal);
        routes.put("medal/switch", r -> Answer.ok(String.valueOf(data.get("medalSwitch").getAsBoolean())));
        // phone numbers and black list
        routes.put("phone/info", this::phoneInfo);
        routes.put("phone/mark", this::mark);
        routes.put("black/list", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> entries = new ArrayList<>(blacklist.values());
            for (int k = entries.size() - 1; k >= 0; k--) {
                list.add(entries.get(k));
            }
            return Answer.ok(list);
        });
        routes.put("black/add", this::blackAdd);
        routes.put("black/delete", this::blackDelete);
        // user
        routes.put("user/sendCode", this::sendCode);
        routes.put("user/login", this::login);
        routes.put("user/info", r -> {
            User u = userByUid(r.str("uid"));
            return u == null ? Answer.fail(404, "用户不存在") : Answer.ok(loginEntity(u));
        });
        routes.put("user/update", this::updateUser);
        routes.put("user/inviteCode", this::inviteCode);
        routes.put("me/banners", r -> banners());
        // events the app uploads and feedback from the web page
        routes.put("event/upload", r -> {
            events.add(new LinkedHashMap<>(r.params));
            return Answer.ok(null);
        });
        routes.put("feedback", r -> {
            if (r.str("text").isEmpty()) {
                return Answer.fail(400, "请填写反馈内容");
            }
            feedback.add(r.str("text"));
            return Answer.ok(null);
        });
    }

    // ---- app start and settings

    private Answer adStatus(Req r) {
        boolean off = contains(arr(obj("ads"), "offChannels"), r.str("channel"));
        adsOff = off;
        return Answer.ok(String.valueOf(!off));
    }

    private Answer settings() {
        JsonObject settings = obj("settings").deepCopy();
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("regTime", user.regTime);
        settings.add("userInfo", userInfo);
        return Answer.ok(settings);
    }

    private Answer splash() {
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(data, "splash")) {
            JsonObject s = e.getAsJsonObject();
            long start = day(s(s, "start"));
            long end = day(s(s, "end"));
            if (i(s, "status") == 1 && i(s, "isDelete") == 0 && start <= now && now < end) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(s, "id"));
                o.addProperty("title", s(s, "title"));
                o.addProperty("startDate", start);
                o.addProperty("endDate", end);
                o.addProperty("pictureUrl", base + "media/img/splash-" + s(s, "id") + ".jpg");
                o.addProperty("status", 1);
                o.addProperty("isDelete", 0);
                o.addProperty("createTime", start);
                return Answer.ok(o);
            }
        }
        return Answer.ok(null);
    }

    /** img, url and title are URL-encoded: the app reads them through VidUtils.decode (Uri.decode). */
    private Answer homePopup() {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(data, "homePopups")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("tab", s(p, "tab"));
            o.addProperty("img", Uri.encode(base + "media/img/popup-" + s(p, "tab") + ".jpg"));
            o.addProperty("url", Uri.encode(base + s(p, "page")));
            o.addProperty("title", Uri.encode(s(p, "title")));
            o.addProperty("create_time", startTime);
            o.addProperty("end_time", startTime + i(p, "days") * 86400000L);
            o.addProperty("click_count", i(p, "click_count"));
            o.addProperty("show_count", i(p, "show_count"));
            list.add(o);
        }
        return Answer.ok(list);
    }

    private Answer version(Req r) {
        JsonObject v = obj("version").deepCopy();
        boolean newer = r.num("verCode", 0) < i(v, "verCode");
        v.addProperty("url", newer ? base + "media/apk/ailaidian-" + s(v, "versionName") + ".apk" : "");
        return Answer.ok(v);
    }

    private Answer ruleFile(String path, String versionKey) {
        if (media.get(path) == null) {
            media.put(path, placeholderRule());
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", base + path);
        o.addProperty("version", s(obj("rules"), versionKey));
        return Answer.ok(o);
    }

    private Answer iconList(String key, String iconPrefix) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(data, key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("icon", base + "media/icon/" + iconPrefix + s(o, "id") + ".png");
            list.add(o);
        }
        return Answer.ok(list);
    }

    // ---- videos

    private Answer videoInfo(Req r) {
        JsonObject v = findVideo(r.str("vid"));
        if (v == null) {
            return Answer.fail(404, "视频不存在");
        }
        playCounts.merge(s(v, "vid"), 1, Integer::sum);
        return Answer.ok(video(v));
    }

    private Answer recommend() {
        Set<Integer> tags = new HashSet<>();
        for (JsonObject v : likedVideos()) {
            for (JsonElement t : arr(v, "tags")) {
                tags.add(t.getAsInt());
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : sorted(Comparator.comparingInt(this::hotness).reversed())) {
            boolean related = tags.isEmpty();
            for (int tag : tags) {
                related |= hasTag(v, tag);
            }
            if (related && !liked.contains(s(v, "vid")) && list.size() < 6) {
                list.add(v);
            }
        }
        return Answer.ok(videos(list));
    }

    /** A pasted share text or link of a known video site: the video the server keeps for it. */
    private Answer parseLink(Req r) {
        Matcher m = Pattern.compile("https?://[^\\s\"'<>]+").matcher(r.str("url"));
        if (!m.find()) {
            return Answer.fail(400, "没有找到视频链接");
        }
        String link = m.group();
        URI uri;
        try {
            uri = URI.create(link);
        } catch (IllegalArgumentException e) {
            return Answer.fail(400, "链接无法解析");
        }
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        for (JsonElement e : arr(data, "linkSources")) {
            JsonObject src = e.getAsJsonObject();
            if (host.equals(s(src, "host")) || host.endsWith("." + s(src, "host"))) {
                String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
                String id = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9]", "");
                if (id.isEmpty()) {
                    id = Integer.toHexString(link.hashCode());
                }
                String vid = s(src, "source") + "_" + id;
                JsonObject o = new JsonObject();
                o.addProperty("vid", vid);
                o.addProperty("title", s(src, "sourceName") + "视频 " + id);
                o.addProperty("img", base + "media/img/net-" + vid + ".jpg");
                o.addProperty("videoUrl", base + "media/video/net-" + vid + ".mp4");
                o.addProperty("author", s(src, "sourceName") + "用户");
                o.addProperty("source", s(src, "source"));
                o.addProperty("sourceName", s(src, "sourceName"));
                o.addProperty("icon", base + "media/icon/source-" + s(src, "source") + ".png");
                o.addProperty("shareUrl", link);
                return Answer.ok(o);
            }
        }
        return Answer.fail(404, "暂不支持该链接");
    }

    private Answer like(Req r) {
        JsonObject v = findVideo(r.str("vid"));
        if (v == null) {
            return Answer.fail(404, "视频不存在");
        }
        liked.remove(s(v, "vid"));
        liked.add(s(v, "vid"));
        return Answer.ok(null);
    }

    private Answer unlike(Req r) {
        return liked.remove(r.str("vid")) ? Answer.ok(null) : Answer.fail(404, "没有收藏这个视频");
    }

    private Answer unlockVideo(Req r) {
        JsonObject v = findVideo(r.str("vid"));
        if (v == null) {
            return Answer.fail(404, "视频不存在");
        }
        adUnlocked.add(s(v, "vid"));
        return Answer.ok(1);
    }

    /** vtype 1 = a video, 2 = a theme. A shared video loses its share lock; shares count for the share task. */
    private Answer share(Req r) {
        String id = r.str("vid");
        if (r.num("vtype", 1) == 2 ? item("themes", id) == null : findVideo(id) == null) {
            return Answer.fail(404, "内容不存在");
        }
        if (r.num("vtype", 1) != 2) {
            shared.add(id);
        }
        shareCounts.merge(id, 1, Integer::sum);
        sharesTotal++;
        JsonObject task = item("tasks", "type", "share");
        if (task != null) {
            newDay(user);
            if (user.tasksToday.getOrDefault("share", 0) < i(task, "perDay")) {
                user.tasksToday.merge("share", 1, Integer::sum);
                addScore(user, i(task, "score"), s(task, "name"));
            }
        }
        return Answer.ok(null);
    }

    private Answer download(Req r) {
        resetDownloads();
        if (findVideo(r.str("vid")) == null) {
            return Answer.fail(404, "视频不存在");
        }
        if (downloadsLeft <= 0) {
            return Answer.fail(450, "今日免费下载次数已用完");
        }
        downloadsLeft--;
        downloadsTotal++;
        return Answer.ok(null);
    }

    private void resetDownloads() {
        if (!LocalDate.now().equals(downloadDay)) {
            downloadDay = LocalDate.now();
            downloadsLeft = i(obj("user"), "dailyDownloads");
        }
    }

    // ---- channels, tags, search

    private Answer channels() {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(data, "channels")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("channel", i(c, "channel"));
            o.addProperty("channelName", s(c, "channelName"));
            o.addProperty("icon", abs(s(c, "icon")));
            // the card's gradient: two colours the app parses with Color.parseColor
            o.add("cover", c.get("cover"));
            list.add(o);
        }
        return Answer.ok(list);
    }

    private List<JsonObject> search(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return new ArrayList<>();
        }
        return filter(v -> {
            StringBuilder text = new StringBuilder(s(v, "title")).append(' ').append(s(v, "nick"));
            for (JsonElement t : arr(v, "tags")) {
                JsonObject tag = item("tags", "tagId", t.getAsString());
                text.append(' ').append(tag == null ? "" : s(tag, "tagName"));
            }
            JsonObject channel = item("channels", "channel", s(v, "channel"));
            text.append(' ').append(channel == null ? "" : s(channel, "channelName"));
            return text.toString().toLowerCase(Locale.ROOT).contains(k);
        }, sorted(Comparator.comparingInt(this::hotness).reversed()));
    }

    private Answer suggest(Req r) {
        String k = r.str("key").toLowerCase(Locale.ROOT);
        LinkedHashSet<String> texts = new LinkedHashSet<>();
        if (!k.isEmpty()) {
            for (JsonElement w : arr(data, "hotWords")) {
                texts.add(w.getAsString());
            }
            for (JsonElement t : arr(data, "tags")) {
                texts.add(s(t.getAsJsonObject(), "tagName"));
            }
            for (JsonObject v : sorted(Comparator.comparingInt(this::hotness).reversed())) {
                texts.add(s(v, "title"));
            }
            texts.removeIf(t -> !t.toLowerCase(Locale.ROOT).contains(k));
        }
        JsonArray list = new JsonArray();
        for (String t : page(new ArrayList<>(texts), r.num("page", 1), r.num("limit", 16))) {
            list.add(one("text", t));
        }
        return Answer.ok(list);
    }

    private Answer searchTags(Req r) {
        List<JsonObject> tags = new ArrayList<>();
        for (JsonElement e : arr(data, "tags")) {
            JsonObject t = e.getAsJsonObject();
            List<JsonObject> tagged = filter(v -> hasTag(v, i(t, "tagId")), sorted(Comparator.comparingInt(this::hotness).reversed()));
            JsonObject o = new JsonObject();
            o.addProperty("tagId", i(t, "tagId"));
            o.addProperty("tagName", s(t, "tagName"));
            o.addProperty("count", String.valueOf(tagged.size()));
            o.add("videos", videos(tagged.subList(0, Math.min(3, tagged.size()))));
            tags.add(o);
        }
        tags.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(s(o, "count"))).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject o : page(tags, r.num("page", 1), r.num("size", 10))) {
            list.add(o);
        }
        return Answer.ok(list);
    }

    // ---- favourites and uploads

    private List<JsonObject> likedVideos() {
        List<JsonObject> list = new ArrayList<>();
        for (String vid : liked) {
            JsonObject v = findVideo(vid);
            if (v != null) {
                list.add(0, v);
            }
        }
        return list;
    }

    /** {count, list}: the list from "old" (the items the app already has) on, limit items. */
    private Answer collectPage(List<JsonObject> all, Req r) {
        int old = Math.max(0, r.num("old", 0));
        int limit = Math.max(1, r.num("limit", 10));
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.add("list", videos(all.subList(Math.min(old, all.size()), Math.min(old + limit, all.size()))));
        return Answer.ok(o);
    }

    /** Uploads of the device, newest first: all that arrived whole, or only those through review. */
    private List<JsonObject> myUploads(boolean publishedOnly) {
        long review = i(obj("user"), "uploadReviewSeconds") * 1000L;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : uploads) {
            long created = u.get("created").getAsLong();
            if (created > 0 && (!publishedOnly || System.currentTimeMillis() - created >= review)) {
                list.add(0, u);
            }
        }
        return list;
    }

    /** All or nothing: published uploads can't be deleted, and the app drops every selected item on 200. */
    private Answer deleteUploads(Req r) {
        List<JsonObject> published = myUploads(true);
        List<JsonObject> doomed = new ArrayList<>();
        for (String vid : r.str("ids").split(",")) {
            JsonObject u = findUpload(vid.trim());
            if (u != null && published.contains(u)) {
                return Answer.fail(403, "已发布的作品暂时不支持删除");
            }
            if (u != null) {
                doomed.add(u);
            }
        }
        for (JsonObject u : doomed) {
            uploads.remove(u);
            liked.remove(s(u, "vid"));
            media.remove(s(u, "url"));
            media.remove(s(u, "img"));
        }
        return Answer.ok(new JsonObject());
    }

    /** Keys and tokens for one upload (video + cover) in the Qiniu form the app uses. */
    private Answer uploadKey() {
        String vid = "u" + (1001 + uploadSeq++);
        String secret = Long.toHexString(random.nextLong());
        JsonObject u = new JsonObject();
        u.addProperty("vid", vid);
        u.addProperty("title", "");
        u.addProperty("nick", user.nick.isEmpty() ? "我" : user.nick);
        u.addProperty("url", "media/ugc/" + vid + ".mp4");
        u.addProperty("img", "media/ugc/" + vid + ".jpg");
        u.addProperty("imgGif", "");
        u.addProperty("musicUrl", "");
        u.addProperty("width", 720);
        u.addProperty("height", 1280);
        u.addProperty("created", 0L);
        u.addProperty("token", secret);
        u.addProperty("hasVideo", false);
        u.addProperty("hasCover", false);
        uploads.add(u);
        JsonObject o = new JsonObject();
        o.addProperty("vid", vid);
        o.addProperty("videoKey", "ugc/" + vid + ".mp4");
        o.addProperty("videoToken", uploadToken(vid, "video", secret, "ugc/" + vid + ".mp4"));
        o.addProperty("imgKey", "ugc/" + vid + ".jpg");
        o.addProperty("imgToken", uploadToken(vid, "img", secret, "ugc/" + vid + ".jpg"));
        o.addProperty("videoDomain", base + "media/");
        o.addProperty("imgDomain", base + "media/");
        return Answer.ok(o);
    }

    /** Shaped like a Qiniu upload token ("key:sign:policy", policy = URL-safe Base64 of {scope, deadline}). */
    private static String uploadToken(String vid, String kind, String secret, String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "ugc:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        return vid + ":" + kind + "." + secret + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A file posted the way the Qiniu SDK does a form upload (fields token, key, file, x:title): kept
     * under media/<key>. The upload shows in the lists once its video and cover are both in.
     * Returns Qiniu's own answer (not the app protocol), or null for a refused token.
     */
    JsonObject receiveUpload(Req r) {
        String[] token = r.str("token").split(":");
        String[] grant = token.length == 3 ? token[1].split("\\.") : new String[0];
        JsonObject u = grant.length == 2 ? findUpload(token[0]) : null;
        byte[] file = r.files.get("file");
        if (u == null || !s(u, "token").equals(grant[1]) || file == null) {
            return null;
        }
        boolean video = "video".equals(grant[0]);
        String key = video ? s(u, "url").substring("media/".length()) : s(u, "img").substring("media/".length());
        media.put("media/" + key, file);
        u.addProperty(video ? "hasVideo" : "hasCover", true);
        if (!r.str("x:title").isEmpty()) {
            u.addProperty("title", r.str("x:title"));
        }
        if (u.get("hasVideo").getAsBoolean() && u.get("hasCover").getAsBoolean() && u.get("created").getAsLong() == 0) {
            u.addProperty("created", System.currentTimeMillis());
        }
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        return o;
    }

    // ---- themes, groups, edge flash, avatars, answer styles, call buttons

    private JsonObject theme(JsonObject t, User viewer) {
        String id = s(t, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", s(t, "title"));
        o.addProperty("img", base + "media/img/theme-" + id + ".jpg");
        o.addProperty("url", s(t, "name").isEmpty() ? "" : base + "media/theme/" + s(t, "name") + ".zip");
        o.addProperty("composeUrl", base + "media/video/theme-" + id + ".mp4");
        o.addProperty("version", s(t, "version"));
        o.addProperty("lock", lock(viewer, "theme", t));
        o.addProperty("score", i(t, "score"));
        o.addProperty("shareTitle", s(t, "title"));
        o.addProperty("shareDesc", "我正在用「" + s(t, "title") + "」来电主题");
        o.addProperty("shareIcon", base + "media/img/theme-" + id + ".jpg");
        o.addProperty("shareUrl", base + "share_theme.html?id=" + id);
        return o;
    }

    private Answer themeDetail(Req r) {
        JsonObject t = item("themes", r.str("id"));
        if (t == null) {
            return Answer.fail(404, "主题不存在");
        }
        User asked = userByToken(r.str("token"));
        return Answer.ok(theme(t, asked == null ? user : asked));
    }

    private JsonObject group(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(g, "id"));
        o.addProperty("title", s(g, "title"));
        o.addProperty("setCount", i(g, "setCount") + groupSets.getOrDefault(s(g, "id"), 0));
        o.addProperty("musicUrl", abs(s(g, "music")));
        o.addProperty("imgGif", abs(s(g, "gif")));
        o.addProperty("score", i(g, "score"));
        o.addProperty("lock", lock("showgroup", g));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement vid : arr(g, "vids")) {
            JsonObject v = findVideo(vid.getAsString());
            if (v != null) {
                list.add(v);
            }
        }
        o.add("videos", videos(list));
        return o;
    }

    private Answer groupSet(Req r) {
        if (item("groups", r.str("id")) == null) {
            return Answer.fail(404, "来电组合不存在");
        }
        groupSets.merge(r.str("id"), 1, Integer::sum);
        return Answer.ok(null);
    }

    private JsonObject flash(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(f, "id"));
        o.addProperty("img", base + "media/img/flash-" + s(f, "id") + ".jpg");
        o.addProperty("url", base + "media/flash/" + s(f, "id") + ".zip");
        o.addProperty("lock", lock("frameFlicker", f));
        o.addProperty("score", i(f, "score"));
        return o;
    }

    private JsonObject avatar(JsonObject a, String type, String prefix) {
        String id = s(a, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", s(a, "name"));
        o.addProperty("score", i(a, "score"));
        o.addProperty("lock", lock(type, a));
        o.addProperty("icon", base + "media/icon/" + prefix + id + ".png");
        o.addProperty("head", base + "media/icon/" + prefix + id + "-head.png");
        o.addProperty("preview", base + "media/img/" + prefix + id + "-preview.jpg");
        return o;
    }

    private JsonObject callButton(JsonObject b) {
        String icon = base + "media/icon/button/" + s(b, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", s(b, "id"));
        o.addProperty("name", s(b, "name"));
        o.addProperty("preview", icon + ".png");
        o.addProperty("previewNew", icon + "-new.png");
        o.addProperty("ringup", icon + "-up.png");
        o.addProperty("ringoff", icon + "-off.png");
        o.addProperty("score", i(b, "score"));
        o.addProperty("lock", lock("button", b));
        return o;
    }

    private int lock(String type, JsonObject item) {
        return lock(user, type, item);
    }

    private static int lock(User u, String type, JsonObject item) {
        return i(item, "score") > 0 && !u.unlocked.getOrDefault(type, new HashSet<>()).contains(s(item, "id")) ? 1 : 0;
    }

    // ---- score, tasks, medals

    private static final Map<String, String> UNLOCK_TYPES = Map.of("theme", "themes", "showgroup", "groups",
            "frameFlicker", "flashes", "head", "avatars", "phone", "answerStyles", "button", "callButtons");

    private Answer unlockByScore(Req r) {
        String list = UNLOCK_TYPES.get(r.str("type"));
        if (list == null) {
            return Answer.fail(400, "未知的解锁类型");
        }
        JsonObject item = item(list, r.str("id"));
        if (item == null) {
            return Answer.fail(404, "内容不存在");
        }
        int price = i(item, "score");
        int paid = 0;
        if (lock(r.str("type"), item) == 1) {
            if (user.score < price) {
                return Answer.fail(450, "金币不足");
            }
            addScore(user, -price, "解锁 " + (s(item, "title").isEmpty() ? s(item, "name") : s(item, "title")));
            paid = price;
        }
        user.unlocked.computeIfAbsent(r.str("type"), k -> new HashSet<>()).add(r.str("id"));
        return Answer.ok(scoreBean(-paid));
    }

    JsonObject signInfo(User u) {
        newDay(u);
        LocalDate today = LocalDate.now();
        boolean running = today.equals(u.lastSign) || today.minusDays(1).equals(u.lastSign);
        JsonObject o = new JsonObject();
        o.addProperty("share", u.tasksToday.getOrDefault("share", 0));
        o.addProperty("advert", u.tasksToday.getOrDefault("advert", 0));
        o.addProperty("comment", u.tasksDone.contains("comment") ? 1 : 0);
        o.addProperty("nick", u.nick);
        o.addProperty("icon", u.icon);
        o.addProperty("userIsSign", today.equals(u.lastSign));
        o.addProperty("userScore", u.score);
        JsonArray list = new JsonArray();
        JsonArray scores = arr(data, "signScores");
        for (int k = 0; k < scores.size(); k++) {
            JsonObject day = new JsonObject();
            day.addProperty("score", scores.get(k).getAsInt());
            day.addProperty("isSign", running && k < u.signStreak);
            list.add(day);
        }
        o.add("signList", list);
        return o;
    }

    /** Once a day after signing in: the day's sign-in score again (the reward ad of the sign-in). */
    private Answer signInAdReward(Req r) {
        User u = userByToken(r.str("token"));
        if (u == null) {
            u = user;
        }
        if (!LocalDate.now().equals(u.lastSign)) {
            return Answer.fail(450, "请先签到");
        }
        if (LocalDate.now().equals(u.adRewardDay)) {
            return Answer.fail(450, "今天已经领取过了");
        }
        u.adRewardDay = LocalDate.now();
        int add = arr(data, "signScores").get(u.signStreak - 1).getAsInt();
        addScore(u, add, "签到奖励翻倍");
        return Answer.ok("获得" + add + "金币", scoreBean(u, add));
    }

    private Answer completeTask(Req r) {
        String type = r.str("type");
        JsonObject task = item("tasks", "type", type);
        if (task == null) {
            return Answer.fail(404, "未知任务");
        }
        newDay(user);
        int add;
        if ("signtimes".equals(type)) {
            LocalDate today = LocalDate.now();
            if (today.equals(user.lastSign)) {
                return Answer.fail(450, "今天已经签到过了");
            }
            int days = arr(data, "signScores").size();
            user.signStreak = today.minusDays(1).equals(user.lastSign) ? user.signStreak % days + 1 : 1;
            user.lastSign = today;
            user.signDays++;
            add = arr(data, "signScores").get(user.signStreak - 1).getAsInt();
        } else {
            if (task.has("once") && task.get("once").getAsBoolean() && user.tasksDone.contains(type)) {
                return Answer.fail(450, "这个任务已经完成了");
            }
            if (task.has("perDay") && user.tasksToday.getOrDefault(type, 0) >= i(task, "perDay")) {
                return Answer.fail(450, "今天的次数已用完，明天再来吧");
            }
            add = i(task, "score");
        }
        user.tasksToday.merge(type, 1, Integer::sum);
        user.tasksDone.add(type);
        addScore(user, add, s(task, "name"));
        return Answer.ok("获得" + add + "金币", scoreBean(add));
    }

    /** The medals with the user's progress, as the medal page hands them to the app (MedalBean.waitList). */
    JsonArray medalList(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(data, "medals")) {
            JsonObject m = e.getAsJsonObject();
            int current = Math.min(progress(u, s(m, "metric")), i(m, "target"));
            boolean taken = u.medals.contains(s(m, "type"));
            JsonObject o = new JsonObject();
            o.addProperty("type", s(m, "type"));
            o.addProperty("name", s(m, "name"));
            o.addProperty("score", i(m, "score"));
            o.addProperty("currentCount", current);
            o.addProperty("targetCount", i(m, "target"));
            o.addProperty("isTake", taken);
            o.addProperty("status", taken ? 2 : current >= i(m, "target") ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    private int progress(User u, String metric) {
        switch (metric) {
            case "likes": return liked.size();
            case "signDays": return u.signDays;
            case "downloads": return downloadsTotal;
            case "shares": return sharesTotal;
            default: return 0;
        }
    }

    private Answer medal(Req r) {
        JsonObject m = item("medals", "type", r.str("type"));
        if (m == null) {
            return Answer.fail(404, "勋章不存在");
        }
        if (user.medals.contains(s(m, "type"))) {
            return Answer.fail(450, "这个勋章已经领取过了");
        }
        if (progress(user, s(m, "metric")) < i(m, "target")) {
            return Answer.fail(450, "还没有达成这个勋章");
        }
        user.medals.add(s(m, "type"));
        addScore(user, i(m, "score"), "勋章 " + s(m, "name"));
        JsonObject o = new JsonObject();
        o.addProperty("score", i(m, "score"));
        o.addProperty("countScore", user.score);
        return Answer.ok(o);
    }

    private void newDay(User u) {
        if (!LocalDate.now().equals(u.taskDay)) {
            u.taskDay = LocalDate.now();
            u.tasksToday.clear();
        }
    }

    private void addScore(User u, int add, String reason) {
        u.score += add;
        JsonObject entry = new JsonObject();
        entry.addProperty("time", System.currentTimeMillis());
        entry.addProperty("score", add);
        entry.addProperty("reason", reason);
        u.scoreLog.add(entry);
    }

    private JsonObject scoreBean(int add) {
        return scoreBean(user, add);
    }

    private JsonObject scoreBean(User u, int add) {
        JsonObject o = new JsonObject();
        o.addProperty("score", u.score);
        o.addProperty("addScore", add);
        o.addProperty("money", money(u));
        return o;
    }

    float money(User u) {
        return u.score / (float) i(obj("user"), "scorePerYuan");
    }

    // ---- phone numbers and black list

    private Answer phoneInfo(Req r) {
        String phone = phone(r.str("phone"));
        if (phone == null) {
            return Answer.fail(400, "号码无效");
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        JsonObject area = area(phone);
        o.addProperty("prov", area == null ? "" : s(area, "prov"));
        o.addProperty("city", area == null ? "" : s(area, "city"));
        o.addProperty("isp", area == null ? "" : s(area, "isp"));
        o.addProperty("black", blacklist.containsKey(phone) ? "1" : "0");
        Map<String, Integer> counts = new HashMap<>(marks.getOrDefault(phone, new HashMap<>()));
        for (JsonElement e : arr(data, "phoneMarks")) {
            JsonObject m = e.getAsJsonObject();
            if (phone.equals(s(m, "phone"))) {
                counts.merge(s(m, "markType"), i(m, "count"), Integer::sum);
            }
        }
        String top = "";
        int total = 0;
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            total += c.getValue();
            if (top.isEmpty() || c.getValue() > counts.get(top)) {
                top = c.getKey();
            }
        }
        JsonObject labels = obj("markTypes");
        o.addProperty("markType", labels.has(top) ? labels.get(top).getAsString() : top);
        o.addProperty("markCount", total);
        return Answer.ok(o);
    }

    private Answer mark(Req r) {
        String phone = phone(r.str("phone"));
        if (phone == null || r.str("markType").isEmpty()) {
            return Answer.fail(400, "号码无效");
        }
        marks.computeIfAbsent(phone, k -> new HashMap<>()).merge(r.str("markType"), 1, Integer::sum);
        return Answer.ok(null);
    }

    private Answer blackAdd(Req r) {
        String phone = phone(r.str("phone"));
        if (phone == null) {
            return Answer.fail(400, "号码无效");
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("name", r.str("name"));
        o.addProperty("markType", r.str("markType"));
        blacklist.remove(phone);
        blacklist.put(phone, o);
        return Answer.ok(null);
    }

    private Answer blackDelete(Req r) {
        String text = decrypt(r.str("phone"));
        if (text == null) {
            return Answer.fail(400, "号码无效");
        }
        int removed = 0;
        for (String p : text.split(",")) {
            String phone = digits(p);
            if (phone != null && blacklist.remove(phone) != null) {
                removed++;
            }
        }
        return removed > 0 ? Answer.ok(null) : Answer.fail(404, "号码不在黑名单里");
    }

    /** The number sent encrypted with the app's Constants.ENCRYPT_KEY, as digits; null when it is none. */
    private String phone(String encrypted) {
        String text = decrypt(encrypted);
        return text == null ? null : digits(text);
    }

    private static String decrypt(String encrypted) {
        if (encrypted.isEmpty()) {
            return null;
        }
        try {
            return SecurityUtil.decrypt(encrypted, Constants.ENCRYPT_KEY);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String digits(String text) {
        String d = text.replaceAll("[\\s-]", "");
        if (d.startsWith("+86")) {
            d = d.substring(3);
        }
        return d.matches("\\d{3,20}") ? d : null;
    }

    /** Region of a number: the 3- or 4-digit area code of a fixed line, the first 7 digits of a mobile. */
    private JsonObject area(String phone) {
        String prefix;
        if (phone.startsWith("0")) {
            prefix = phone.startsWith("010") || phone.matches("^02\\d+$") ? phone.substring(0, 3)
                    : phone.substring(0, Math.min(4, phone.length()));
        } else {
            prefix = phone.substring(0, Math.min(7, phone.length()));
        }
        return item("phoneAreas", "prefix", prefix);
    }

    // ---- user

    private Answer sendCode(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) {
            return Answer.fail(400, "请输入正确的手机号");
        }
        long now = System.currentTimeMillis();
        long[] sent = codes.get(phone);
        if (sent != null && now - sent[1] < i(obj("user"), "resendSeconds") * 1000L) {
            return Answer.fail(429, "操作频繁，请稍后重试！");
        }
        int code = random.nextInt(10000);
        codes.put(phone, new long[]{code, now});
        System.out.println(String.format("[stub-server] verify code for %s: %04d", phone, code));
        System.out.flush();
        return Answer.ok("验证码已发送", null);
    }

    private Answer login(Req r) {
        String phone = r.str("phone");
        long[] sent = codes.get(phone);
        boolean valid = sent != null && System.currentTimeMillis() - sent[1] < i(obj("user"), "codeSeconds") * 1000L
                && String.format("%04d", sent[0]).equals(r.str("code"));
        if (!valid) {
            return Answer.fail(401, "验证码错误");
        }
        codes.remove(phone);
        User u = users.get(phone);
        if (u == null) {
            u = new User();
            u.uid = String.valueOf(100001 + userSeq++);
            u.phone = phone;
            u.nick = s(obj("user"), "nickPrefix") + phone.substring(7);
            u.icon = base + "media/icon/avatar-default.png";
            u.regTime = System.currentTimeMillis();
            u.score = i(obj("user"), "startScore");
            users.put(phone, u);
        }
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        user = u;
        return Answer.ok("登录成功", loginEntity(u));
    }

    private JsonObject loginEntity(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("token", u.token);
        o.addProperty("accessToken", u.token);
        o.addProperty("refreshToken", Integer.toHexString(u.token.hashCode()));
        o.addProperty("expiresIn", "2592000");
        o.addProperty("nick", u.nick);
        o.addProperty("icon", u.icon);
        o.addProperty("gender", u.gender);
        o.addProperty("year", u.year);
        o.addProperty("signature", u.signature);
        o.addProperty("phoneNum", u.phone);
        return o;
    }

    /** Multipart profile change; 501 with the reason when refused (the app shows it). */
    private Answer updateUser(Req r) {
        User u = userByToken(r.str("token"));
        if (u == null) {
            return Answer.fail(501, "登录已失效，请重新登录");
        }
        String nick = r.str("nick");
        if (nick.isEmpty()) {
            return Answer.fail(501, "昵称不能为空");
        }
        if (nick.length() > i(obj("user"), "nickMaxLength")) {
            return Answer.fail(501, "昵称最多" + i(obj("user"), "nickMaxLength") + "个字");
        }
        for (JsonElement word : arr(obj("user"), "bannedWords")) {
            if (nick.contains(word.getAsString())) {
                return Answer.fail(501, "昵称包含敏感词，请修改");
            }
        }
        u.nick = nick;
        u.gender = r.str("gender");
        u.year = r.str("year");
        u.signature = r.str("signature");
        byte[] icon = r.files.get("iconFile");
        if (icon != null && icon.length > 0) {
            String name = r.fileNames.getOrDefault("iconFile", "icon.jpg");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "jpg";
            String path = "media/avatar/" + u.uid + "-" + System.currentTimeMillis() + "." + ext;
            media.put(path, icon);
            u.icon = base + path;
        }
        return Answer.ok("保存成功", null);
    }

    private Answer inviteCode(Req r) {
        String code = r.str("code").toUpperCase(Locale.ROOT);
        if (user.invitedBy != null) {
            return Answer.fail(409, "你已经填写过邀请码了");
        }
        JsonObject invite = item(arr(obj("user"), "inviteCodes"), "code", code);
        if (invite == null) {
            return Answer.fail(404, "邀请码不存在");
        }
        if (inviteUsed.get(code) >= i(invite, "limit")) {
            return Answer.fail(450, "该邀请码的邀请人数已达上限");
        }
        inviteUsed.merge(code, 1, Integer::sum);
        user.invitedBy = code;
        int reward = i(obj("user"), "inviteReward");
        addScore(user, reward, "填写邀请码");
        return Answer.ok("绑定成功，获得" + reward + "金币", null);
    }

    private Answer banners() {
        JsonArray list = new JsonArray();
        int k = 0;
        for (JsonElement e : arr(data, "banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("image", base + "media/img/banner-" + (++k) + ".jpg");
            o.addProperty("url", base + s(b, "page"));
            o.addProperty("title", s(b, "title"));
            list.add(o);
        }
        return Answer.ok(list);
    }

    User userByToken(String token) {
        for (User u : users.values()) {
            if (!token.isEmpty() && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    User userByUid(String uid) {
        for (User u : users.values()) {
            if (!uid.isEmpty() && uid.equals(u.uid)) {
                return u;
            }
        }
        return null;
    }

    // ---- files made at start

    /**
     * The phone-area zips the app downloads: phone-areainfo-<v>-all.zip holds every prefix up to version v,
     * phone-areainfo-<n>.zip the prefixes added in version n; each holds phone-areainfo-<name>.txt with one
     * "prefix,province,city,operator" line per prefix.
     */
    private void makeFiles() throws IOException {
        int latest = i(obj("phoneArea"), "version");
        for (int v = 1; v <= latest; v++) {
            StringBuilder all = new StringBuilder();
            StringBuilder added = new StringBuilder();
            for (JsonElement e : arr(data, "phoneAreas")) {
                JsonObject a = e.getAsJsonObject();
                String line = s(a, "prefix") + "," + s(a, "prov") + "," + s(a, "city") + "," + s(a, "isp") + "\n";
                if (i(a, "version") <= v) {
                    all.append(line);
                }
                if (i(a, "version") == v) {
                    added.append(line);
                }
            }
            putZip("media/phonearea/phone-areainfo-" + v + "-all", all.toString());
            putZip("media/phonearea/phone-areainfo-" + v, added.toString());
        }
        media.put("media/rules/rom_info_data.json", placeholderRule());
    }

    private void putZip(String path, String text) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        media.put(path + ".zip", Media.zip(new String[]{name + ".txt"}, new byte[][]{text.getBytes(StandardCharsets.UTF_8)}));
    }

    /** The app fetches the accessibility rule files encrypted; the server has none, so it serves bytes nothing decodes. */
    private byte[] placeholderRule() {
        byte[] bytes = new byte[64];
        random.nextBytes(bytes);
        return SecurityUtil.byte2hex(bytes).getBytes(StandardCharsets.US_ASCII);
    }

    // ---- video beans and lists

    JsonObject video(JsonObject v) {
        String vid = s(v, "vid");
        boolean like = liked.contains(vid);
        int plays = i(v, "plays") + playCounts.getOrDefault(vid, 0);
        JsonObject o = new JsonObject();
        o.addProperty("vid", vid);
        o.addProperty("title", s(v, "title"));
        o.addProperty("url", abs(s(v, "url")));
        o.addProperty("img", abs(s(v, "img")));
        o.addProperty("img1", abs(s(v, "img")));
        o.addProperty("imgGif", abs(s(v, "imgGif")));
        o.addProperty("musicUrl", abs(s(v, "musicUrl")));
        o.addProperty("dura", i(v, "dura"));
        o.addProperty("nick", s(v, "nick"));
        o.addProperty("isLike", like ? 1 : 0);
        o.addProperty("likeCount", i(v, "likes") + (like ? 1 : 0));
        o.addProperty("shareCount", i(v, "shares") + shareCounts.getOrDefault(vid, 0));
        o.addProperty("playCount", plays >= 10000 ? String.format(Locale.ROOT, "%.1f万", plays / 10000f) : String.valueOf(plays));
        o.addProperty("width", i(v, "width"));
        o.addProperty("height", i(v, "height"));
        o.addProperty("videoSize", media.size(s(v, "url")));
        o.addProperty("cameraType", false);
        o.addProperty("adLock", i(v, "adLock") == 1 && !adUnlocked.contains(vid) ? 1 : 0);
        o.addProperty("shareLock", i(v, "shareLock") == 1 && !shared.contains(vid) ? 1 : 0);
        o.addProperty("ad", false);
        o.addProperty("upload", v.has("created"));
        o.addProperty("itemType", 140);
        return o;
    }

    private JsonArray videos(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject v : list) {
            array.add(video(v));
        }
        return array;
    }

    private Answer videoPage(List<JsonObject> list, Req r) {
        return Answer.ok(videos(page(list, r.num("page", 1), r.num("limit", 10))));
    }

    /**
     * A page of a feed with its draw-ad items (ad true, the ad row type 145; the player shows the draw ad on
     * them): the first ads stand at the list indexes of settings.advertVideoControl, after the last of them
     * one follows every advertVideoNumber videos. An ad stands only before a video. None while ads are off
     * for the app's channel, nor in lists without ads (a channel not in settings.advertChannel).
     */
    private Answer feedPage(List<JsonObject> list, Req r, boolean withAds) {
        JsonObject settings = obj("settings");
        List<Integer> slots = new ArrayList<>();
        arr(settings, "advertVideoControl").forEach(e -> slots.add(e.getAsInt()));
        int every = i(settings, "advertVideoNumber");
        int last = slots.isEmpty() ? -1 : Collections.max(slots);
        JsonArray feed = new JsonArray();
        for (JsonObject v : list) {
            int at = feed.size();
            if (withAds && !adsOff && (slots.contains(at) || every > 0 && at > last && (at - last) % (every + 1) == 0)) {
                JsonObject ad = one("vid", "ad-" + at);
                ad.addProperty("ad", true);
                ad.addProperty("itemType", 145);
                feed.add(ad);
            }
            feed.add(video(v));
        }
        return Answer.ok(page(feed, r.num("page", 1), r.num("limit", 10)));
    }

    private int hotness(JsonObject v) {
        return i(v, "likes") + (liked.contains(s(v, "vid")) ? 1 : 0) + (i(v, "plays") + playCounts.getOrDefault(s(v, "vid"), 0)) / 100;
    }

    private List<JsonObject> sorted(Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(data, "videos")) {
            list.add(e.getAsJsonObject());
        }
        list.sort(order);
        return list;
    }

    private static List<JsonObject> filter(java.util.function.Predicate<JsonObject> keep, List<JsonObject> list) {
        list.removeIf(keep.negate());
        return list;
    }

    private boolean hasTag(JsonObject v, int tagId) {
        for (JsonElement t : arr(v, "tags")) {
            if (t.getAsInt() == tagId) {
                return true;
            }
        }
        return false;
    }

    JsonObject findVideo(String vid) {
        JsonObject v = item(arr(data, "videos"), "vid", vid);
        return v != null ? v : findUpload(vid);
    }

    private JsonObject findUpload(String vid) {
        for (JsonObject u : uploads) {
            if (s(u, "vid").equals(vid)) {
                return u;
            }
        }
        return null;
    }

    /** Page (from 1) of limit items. */
    static <T> List<T> page(List<T> list, int page, int limit) {
        int size = Math.max(1, limit);
        int from = Math.max(0, page - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    private JsonArray page(JsonArray array, int page, int limit) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        JsonArray out = new JsonArray();
        page(list, page, limit).forEach(out::add);
        return out;
    }

    private JsonArray beans(String key, Function<JsonObject, JsonObject> bean) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(data, key)) {
            list.add(bean.apply(e.getAsJsonObject()));
        }
        return list;
    }

    // ---- data access

    String abs(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    JsonObject obj(String key) {
        return data.getAsJsonObject(key);
    }

    JsonObject item(String list, String id) {
        return item(list, "id", id);
    }

    JsonObject item(String list, String field, String value) {
        return item(arr(data, list), field, value);
    }

    private static JsonObject item(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int i(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private static long day(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
