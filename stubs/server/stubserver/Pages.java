package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The app's web pages (task centre, medals, member centre, wallet, shop, help and feedback, share pages),
 * made from the current state. Buttons call the app's JS bridges by their handler names: pages in a
 * BridgeWebView (TaskWebViewActivity, IncomeFragment) through window.WebViewJavascriptBridge, pages in
 * CustomWebViewActivity through prompt() (JsInvokeJavaScope).
 */
final class Pages {

    /** call(name, data): whichever bridge the page's WebView has. */
    private static final String BRIDGE = "function call(n,d){d=d||{};"
            + "if(window.WebViewJavascriptBridge){WebViewJavascriptBridge.callHandler(n,JSON.stringify(d),function(){});}"
            + "else{prompt(JSON.stringify({method:n,data:d}));}}"
            + "function onBridge(f){if(window.WebViewJavascriptBridge){f(WebViewJavascriptBridge);}"
            + "else{document.addEventListener('WebViewJavascriptBridgeReady',function(){f(WebViewJavascriptBridge);});}}";

    private final Api api;

    Pages(Api api) {
        this.api = api;
    }

    /** The page at path, or null when there is none. */
    String render(Req r) {
        String path = r.path;
        Api.User user = api.userByToken(r.str("token"));
        if (user == null) {
            user = api.userByUid(r.str("uid"));
        }
        switch (path) {
            case "task/index.html": return task(user);
            case "medal/index.html": return medals(user);
            case "mc/index.html": return memberCentre(user);
            case "wallet/index.html": return wallet(user);
            case "wallet/detail.html": return walletDetail(user);
            case "shop/index.html": return shop(user);
            case "cs_feedback.html": return feedback();
            case "share_video.html": return shareVideo(r.str("vid"));
            case "share_theme.html": return shareTheme(r.str("id"));
            default:
                if (path.endsWith(".html")) {
                    String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".html".length());
                    JsonObject text = api.obj("pages").getAsJsonObject(name);
                    if (text != null) {
                        return help(name, Api.s(text, "title"), Api.s(text, "text"));
                    }
                }
                return null;
        }
    }

    private String task(Api.User user) {
        if (user == null) {
            return page("做任务赚金币", "<p>登录后签到、做任务领金币。</p>" + button("登录", "login", null), "");
        }
        JsonObject sign = api.signInfo(user);
        StringBuilder body = new StringBuilder();
        body.append("<p>我的金币：<b id=\"score\">").append(user.score).append("</b>（约 ")
                .append(String.format("%.2f", api.money(user))).append(" 元）</p><div id=\"days\">");
        int today = 0;
        JsonArray days = sign.getAsJsonArray("signList");
        for (int k = 0; k < days.size(); k++) {
            JsonObject d = days.get(k).getAsJsonObject();
            boolean done = d.get("isSign").getAsBoolean();
            if (done) {
                today = k + 1;
            }
            body.append("<span class=\"day").append(done ? " done" : "").append("\">第").append(k + 1).append("天<br>+")
                    .append(Api.i(d, "score")).append("</span>");
        }
        body.append("</div>");
        boolean signed = sign.get("userIsSign").getAsBoolean();
        int next = Api.i(days.get(signed ? Math.max(0, today - 1) : today % days.size()).getAsJsonObject(), "score");
        if (signed) {
            body.append("<p>今天已签到</p>");
        } else {
            JsonObject d = new JsonObject();
            d.addProperty("score", String.valueOf(next));
            d.addProperty("desc", "看完视频即可签到，领取" + next + "金币");
            body.append(button("签到领" + next + "金币", "singninToshowAd", d));
        }
        body.append("<h4>每日任务</h4>");
        for (JsonElement e : Api.arr(api.data, "tasks")) {
            JsonObject t = e.getAsJsonObject();
            String type = Api.s(t, "type");
            String handler = "advert".equals(type) ? "lookAdAchieveGold" : "comment".equals(type) ? "goodAppraiseAchieveGold"
                    : "share".equals(type) ? "shareVideoAchieveGold" : null;
            if (handler == null) {
                continue;
            }
            int done = "comment".equals(type) ? sign.get("comment").getAsInt() : Api.i(sign, type);
            int max = t.has("perDay") ? Api.i(t, "perDay") : 1;
            body.append("<p>").append(Api.s(t, "name")).append(" +").append(Api.i(t, "score")).append("金币 （")
                    .append(done).append("/").append(max).append("）");
            body.append(done < max ? button("去完成", handler, null) : "已完成").append("</p>");
        }
        body.append(button("邀请微信好友", "inviteWeixinFriendAchieveGold", null))
                .append(button("邀请QQ好友", "inviteQQFriendAchieveGold", null))
                .append(button("常见问题", "skipToCommonProblem", null))
                .append(button("修复工具", "goCheckAuthority", null));
        String script = "onBridge(function(b){b.registerHandler('updateUserScoreInfoCall',function(d){"
                + "try{var o=JSON.parse(d);if(o&&o.userScore!=null){document.getElementById('score').textContent=o.userScore;}}catch(e){}});});";
        return page("做任务赚金币", body.toString(), script);
    }

    private String medals(Api.User user) {
        if (user == null) {
            return page("我的勋章", "<p>登录后查看勋章。</p>" + button("登录", "login", null), "");
        }
        JsonArray list = api.medalList(user);
        StringBuilder body = new StringBuilder();
        for (JsonElement e : list) {
            JsonObject m = e.getAsJsonObject();
            body.append("<p><b>").append(Api.s(m, "name")).append("</b> ").append(Api.i(m, "currentCount")).append("/")
                    .append(Api.i(m, "targetCount")).append(" 奖励").append(Api.i(m, "score")).append("金币 ");
            int status = Api.i(m, "status");
            if (status == 1) {
                JsonObject d = new JsonObject();
                d.addProperty("type", Api.s(m, "type"));
                d.add("waitList", list);
                body.append(button("领取", "getMedal", d));
            } else {
                body.append(status == 2 ? "已领取" : "未达成");
            }
            body.append("</p>");
        }
        return page("我的勋章", body.toString(), "");
    }

    private String memberCentre(Api.User user) {
        StringBuilder body = new StringBuilder();
        if (user == null) {
            body.append("<p>登录后领取新人金币。</p>").append(button("登录", "login", null));
        } else {
            body.append("<p>").append(esc(user.nick)).append("，你有 ").append(user.score).append(" 金币</p>");
        }
        body.append(button("分享视频赚金币", "shareVideoAchieveGold", null))
                .append(button("邀请微信好友", "inviteWeixinFriendAchieveGold", null))
                .append(button("邀请QQ好友", "inviteQQFriendAchieveGold", null))
                .append(button("给个好评", "goodAppraiseAchieveGold", null))
                .append(button("加入QQ群", "addqqQun", null))
                .append(button("常见问题", "skipToCommonProblem", null));
        return page("会员中心", body.toString(), "");
    }

    private String wallet(Api.User user) {
        if (user == null) {
            return page("我的钱包", button("登录", "login", null), "");
        }
        return page("我的钱包", "<p>金币：" + user.score + "</p><p>折合：" + String.format("%.2f", api.money(user)) + " 元</p>"
                + "<p><a href=\"detail.html?token=" + user.token + "\">金币明细</a></p>" + button("去商城", "goShopList", null), "");
    }

    private String walletDetail(Api.User user) {
        if (user == null) {
            return page("金币明细", button("登录", "login", null), "");
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        StringBuilder body = new StringBuilder("<table>");
        List<JsonObject> log = user.scoreLog;
        for (int k = log.size() - 1; k >= 0; k--) {
            JsonObject e = log.get(k);
            body.append("<tr><td>").append(format.format(new Date(e.get("time").getAsLong()))).append("</td><td>")
                    .append(esc(Api.s(e, "reason"))).append("</td><td>").append(Api.i(e, "score") > 0 ? "+" : "")
                    .append(Api.i(e, "score")).append("</td></tr>");
        }
        body.append("</table>");
        return page("金币明细", log.isEmpty() ? "<p>还没有金币记录</p>" : body.toString(), "");
    }

    private String shop(Api.User user) {
        StringBuilder body = new StringBuilder("<p>金币可以解锁：</p>");
        String[][] lists = {{"themes", "来电主题"}, {"groups", "来电组合"}, {"avatars", "来电头像"}, {"callButtons", "接听按钮"}};
        for (String[] list : lists) {
            body.append("<h4>").append(list[1]).append("</h4>");
            for (JsonElement e : Api.arr(api.data, list[0])) {
                JsonObject item = e.getAsJsonObject();
                if (Api.i(item, "score") > 0) {
                    body.append("<p>").append(esc(Api.s(item, "title").isEmpty() ? Api.s(item, "name") : Api.s(item, "title")))
                            .append(" ").append(Api.i(item, "score")).append("金币</p>");
                }
            }
        }
        if (user != null) {
            body.insert(0, "<p>我的金币：" + user.score + "</p>");
        }
        return page("金币商城", body.toString(), "");
    }

    private String feedback() {
        String body = "<textarea id=\"text\" rows=\"6\" style=\"width:100%\"></textarea>"
                + "<p><button onclick=\"send()\">提交</button></p><p id=\"tip\"></p>";
        String script = "function send(){var t=document.getElementById('text').value;"
                + "var x=new XMLHttpRequest();x.open('POST','/feedback');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var o=JSON.parse(x.responseText);"
                + "if(o.code==200){call('feedSuccess');}else{document.getElementById('tip').textContent=o.msg;}};"
                + "x.send('text='+encodeURIComponent(t));}";
        return page("留言反馈", body, script);
    }

    private String help(String name, String title, String text) {
        String body = "<p>" + esc(text) + "</p>";
        if (name.startsWith("cs_q")) {
            body += "<p><a href=\"/cs_feedback.html\">没有解决？留言反馈</a></p>" + button("修复工具", "goCheckAuthority", null);
        }
        return page(title, body, "");
    }

    private String shareVideo(String vid) {
        JsonObject v = api.findVideo(vid);
        if (v == null) {
            return page("来电秀", "<p>视频不存在</p>", "");
        }
        JsonObject bean = api.video(v);
        return page(Api.s(bean, "title"), "<p><img src=\"" + Api.s(bean, "img") + "\" width=\"180\"></p><p>"
                + esc(Api.s(bean, "nick")) + " · " + Api.s(bean, "likeCount") + " 赞</p><p>下载来电秀，把它设为你的来电视频</p>", "");
    }

    private String shareTheme(String id) {
        JsonObject t = api.item("themes", id);
        if (t == null) {
            return page("来电秀", "<p>主题不存在</p>", "");
        }
        return page(Api.s(t, "title"), "<p><img src=\"" + api.base + "media/img/theme-" + id + ".jpg\" width=\"180\"></p>"
                + "<p>下载来电秀，使用「" + esc(Api.s(t, "title")) + "」来电主题</p>", "");
    }

    private static String button(String text, String handler, JsonObject data) {
        String arg = data == null ? "" : "," + data.toString().replace("\"", "&quot;");
        return "<button onclick=\"call('" + handler + "'" + arg + ")\">" + esc(text) + "</button> ";
    }

    private static String page(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#333}button{margin:4px 0;padding:6px 12px}"
                + ".day{display:inline-block;width:13%;text-align:center;font-size:12px;border:1px solid #ddd;margin:1px}"
                + ".done{background:#ffe082}</style></head><body><h3>" + esc(title) + "</h3>" + body
                + "<script>" + BRIDGE + script + "</script></body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
