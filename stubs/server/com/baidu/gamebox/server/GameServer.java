// Stand-in for the game servers the app calls (portal, search, suggest, reviews, feedback and update, CDN): one HTTP server on 127.0.0.1:80, answers computed from games.json.
package com.baidu.gamebox.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * One HTTP server for every host in the hosts file next to this file; requests are told apart by
 * the Host header and the path. Lists page by pn/rn, posted comments, feedback, records and coin
 * trades are kept in memory for the life of the process.
 *
 * Start: {@code java stubs/server/com/baidu/gamebox/server/GameServer.java} (port 80 needs root);
 * the data file is {@code stubs/server/games.json}, or the system property gamebox.server.data.
 */
public final class GameServer {

    public static final int PORT = 80;
    static final String CDN = "http://cdn.example/";
    static final String IMG = "http://app.images.example/";

    private static HttpServer server;
    private static Map<String, Object> data;
    private static List<Map<String, Object>> games;
    /** Kept requests, by kind (mobilerecord, feedback, userreg, register, rprecord, play, setup). */
    private static final Map<String, List<Map<String, String>>> records = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private static final Map<String, int[]> gold = new ConcurrentHashMap<>(); // cuid -> {today, current}
    private static final List<Map<String, Object>> trades = new CopyOnWriteArrayList<>();

    private GameServer() {
    }

    public static void main(String[] args) throws IOException {
        start();
        if (server == null) {
            System.err.println("port " + PORT + " on 127.0.0.1 is already in use");
            System.exit(1);
        }
        System.out.println("GameServer on 127.0.0.1:" + PORT + ", " + games.size() + " games");
    }

    /** Starts the server once; later calls, and a call while the port is already served, do nothing. */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        String file = System.getProperty("gamebox.server.data", "stubs/server/games.json");
        data = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(file)),
                StandardCharsets.UTF_8)).value();
        games = (List<Map<String, Object>>) data.get("games");
        for (Map<String, Object> g : games) {
            List<Map<String, Object>> list = new CopyOnWriteArrayList<>();
            if (g.get("comments") != null) {
                list.addAll((List<Map<String, Object>>) g.get("comments"));
            }
            comments.put(str(g, "id"), list);
        }
        HttpServer s;
        try {
            // The server listens on the loopback address only, unlike the public hosts it answers
            // for. The app reaches it only from this machine, with the host names sent in the Host
            // header, for example through a hosts file.
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            // already served: by the start command, or by a copy of this class in another class loader of this JVM
            return;
        }
        s.createContext("/", GameServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "GameServer");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The requests of one kind received so far, oldest first. */
    public static List<Map<String, String>> received(String kind) {
        List<Map<String, String>> list = records.get(kind);
        return list != null ? list : Collections.<Map<String, String>>emptyList();
    }

    // ---- dispatch ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (host.equals("cdn.example")) {
                download(ex, path);
                return;
            }
            if ((host.equals("app.images.example") || host.equals("app.image.example"))
                    && (path.startsWith("/img/") || path.equals("/timg"))) {
                image(ex, path, p);
                return;
            }
            Object body = route(host, path.endsWith("/") && path.length() > 1
                    ? path.substring(0, path.length() - 1) : path, p);
            if (body == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (body instanceof Reply) {
                send(ex, ((Reply) body).code, "application/json;charset=utf-8",
                        Json.write(((Reply) body).body).getBytes(StandardCharsets.UTF_8));
            } else if (body instanceof String) {
                send(ex, 200, "text/plain;charset=utf-8", ((String) body).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Object route(String host, String path, Map<String, String> p) {
        switch (host) {
            case "portal.example":
                if (!path.startsWith("/gamebox/")) {
                    return null;
                }
                return portal(path.substring("/gamebox/".length()), p);
            case "gamesearch.example":
                return path.equals("/g") ? search(p) : null;
            case "suggest.example":
                return path.equals("/su") ? suggest(p) : null;
            case "reviews.example":
                return reviews(path, p);
            case "app.image.example":
            case "app.images.example":
                if (path.equals("/feedback.php")) {
                    keep("feedback", p);
                    return envelope(0, "ok");
                }
                if (path.equals("/getversion.php") || path.equals("/photos/LOGIC/misc/recommendapp.php")) {
                    return version();
                }
                return null;
            default:
                return null;
        }
    }

    private static Object portal(String api, Map<String, String> p) {
        switch (api) {
            case "mobilereclist":
                return recommendList(p);
            case "mobilerank":
                return rankList(p);
            case "mobilecate":
                return categoryList(p);
            case "mobilelevel":
                return levelList(p);
            case "mobileinfo":
                return detail(p);
            case "tips":
                return tip(p);
            case "mobilecheckupdate":
                keep("mobilecheckupdate", p);
                return checkUpdate(p);
            case "mobileupdate":
                return topGames();
            case "mobilerecord":
                keep("mobilerecord", p);
                return envelope(0, "ok");
            case "gameopen":
                return gameServers(p);
            case "userreg":
                keep("userreg", p);
                return envelope(0, "ok");
            case "messenger/register.php":
                keep("register", p);
                return envelope(0, "ok");
            case "misc/setup.php":
                keep("setup", p);
                return envelope(0, "ok");
            case "mobilehotword":
                return hotWords(p);
            case "mobileheaderinfo":
                Map<String, Object> r = envelope(0, "");
                r.put("head", head());
                return r;
            case "coininfo":
                return coinInfo(p);
            case "attaincoin":
                return attainCoin(p);
            case "giftshop":
                return giftShop(p);
            case "giftlist":
                return giftList(p);
            case "gifttrade":
                return giftTrade(p);
            case "update/version":
            case "update/check":
                return version();
            case "rprecord":
                keep("rprecord", p);
                return envelope(0, "ok");
            default:
                return null;
        }
    }

    // ---- game server lists ----

    private static Map<String, Object> recommendList(Map<String, String> p) {
        if (p.containsKey("data")) {
            keep("play", p);
        }
        List<Map<String, Object>> rec = new ArrayList<>();
        for (Map<String, Object> g : games) {
            if (num(g, "rec") > 0) {
                rec.add(g);
            }
        }
        rec.sort(Comparator.comparingLong(g -> num(g, "rec")));
        Map<String, Object> r = pagedItems(rec, p);
        List<Object> lunbo = new ArrayList<>();
        for (Map<String, Object> g : rec) {
            if (Boolean.TRUE.equals(g.get("banner"))) {
                Map<String, Object> item = item(g);
                item.put("lunbo_icon_url", IMG + "img/" + str(g, "id") + "/banner.png");
                lunbo.add(item);
            }
        }
        r.put("lunbo_list", list(lunbo, false));
        List<Object> cats = new ArrayList<>();
        List<Object> slider = new ArrayList<>();
        for (Map<String, Object> c : categories()) {
            cats.add(Json.write(category(c)));
            slider.add(obj("value", c.get("sign"), "title", c.get("name"), "type", "category"));
        }
        // carousel, categories and slider come with every page, as the loader re-reads them each time
        r.put("z", obj("data", cats));
        slider.addAll((List<?>) data.get("slider"));
        r.put("focus_slider", slider);
        return r;
    }

    /** type 0: most downloaded; 1: newest; 2: rising (most downloaded this week). */
    private static Map<String, Object> rankList(Map<String, String> p) {
        final long type = num(p, "type");
        List<Map<String, Object>> list = new ArrayList<>(games);
        list.sort((a, b) -> type == 1 ? str(b, "updated").compareTo(str(a, "updated"))
                : Long.compare(num(b, type == 2 ? "weekly" : "downloads"), num(a, type == 2 ? "weekly" : "downloads")));
        return pagedItems(list, p);
    }

    private static Map<String, Object> categoryList(Map<String, String> p) {
        List<Object> cats = new ArrayList<>();
        for (Map<String, Object> c : categories()) {
            cats.add(Json.write(category(c)));
        }
        Map<String, Object> r = envelope(0, "");
        r.put("head", head());
        r.put("game_item_list", page(cats, p, false));
        return r;
    }

    /** Games of a category (blocksign is a category's or a sub-category's sign), most downloaded first. */
    private static Map<String, Object> levelList(Map<String, String> p) {
        String sign = p.getOrDefault("blocksign", "");
        List<String> signs = new ArrayList<>();
        signs.add(sign);
        for (Map<String, Object> c : categories()) {
            if (sign.equals(c.get("sign"))) {
                for (Map<String, Object> s : subs(c)) {
                    signs.add(str(s, "sign"));
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : games) {
            if (signs.contains(str(g, "category"))) {
                list.add(g);
            }
        }
        list.sort((a, b) -> Long.compare(num(b, "downloads"), num(a, "downloads")));
        Map<String, Object> r = pagedItems(list, p);
        if (num(p, "pn") == 0 && !list.isEmpty()) {
            r.put("banner_list", list(Collections.<Object>singletonList(item(list.get(0))), false));
        }
        return r;
    }

    private static Map<String, Object> hotWords(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>(games);
        list.sort((a, b) -> Long.compare(num(b, "weekly"), num(a, "weekly")));
        List<Object> words = new ArrayList<>();
        for (Map<String, Object> g : list) {
            words.add(obj("name", g.get("name"), "download_url", downUrl(g)));
        }
        Map<String, Object> r = envelope(0, "");
        r.put("game_item_list", page(words, p, true));
        return r;
    }

    private static Map<String, Object> gameServers(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        int n = 0;
        for (Map<String, Object> g : games) {
            if (g.get("servers") == null) {
                continue;
            }
            for (Object o : (List<?>) g.get("servers")) {
                Map<?, ?> s = (Map<?, ?>) o;
                list.add(obj("id", ++n, "game_id", str(g, "id"), "game_name", g.get("name"),
                        "appvercode_required", str(g, "version_code"), "server_name", s.get("name"),
                        "open_time", str(s, "open"), "status", s.get("status"), "app", item(g)));
            }
        }
        list.sort((a, b) -> Long.compare(num(asMap(b), "open_time"), num(asMap(a), "open_time")));
        Map<String, Object> r = envelope(0, "");
        r.put("head", head());
        r.put("game_item_list", page(list, p, false));
        return r;
    }

    // ---- one game ----

    private static Map<String, Object> detail(Map<String, String> p) {
        Map<String, Object> g = find(p.get("game_id"), p.get("package_name"));
        if (g == null) {
            return envelope(1, "game not found");
        }
        Map<String, Object> app = item(g);
        app.put("logo", obj("w", 96, "h", 96, "src", app.get("logo_url")));
        List<Object> imgs = new ArrayList<>();
        for (String shot : shots(g)) {
            imgs.add(obj("w", 480, "h", 800, "src", shot));
        }
        app.put("img_list", imgs);
        List<Object> recommend = new ArrayList<>();
        for (Map<String, Object> o : games) {
            if (o != g && str(o, "category").equals(str(g, "category"))) {
                recommend.add(item(o));
            }
        }
        app.put("recommend", recommend);
        List<Object> tips = new ArrayList<>();
        for (Map<String, Object> t : tips(g)) {
            tips.add(obj("title", t.get("title"), "tipid", t.get("id"), "time", t.get("time"),
                    "haspic", Boolean.TRUE.equals(t.get("pic")) ? "1" : "0"));
        }
        app.put("tips", tips);
        Map<String, Object> r = envelope(0, "");
        r.put("head", head());
        r.put("game_item_list", obj("data_num", 1, "data", Collections.singletonList(app)));
        return r;
    }

    private static Map<String, Object> tip(Map<String, String> p) {
        for (Map<String, Object> g : games) {
            for (Map<String, Object> t : tips(g)) {
                if (str(t, "id").equals(p.get("tipid"))) {
                    Map<String, Object> r = envelope(0, "");
                    r.putAll(obj("tipid", t.get("id"), "title", t.get("title"), "time", t.get("time"),
                            "content", "<html><body><h3>" + t.get("title") + "</h3><p>" + t.get("content")
                                    + "</p></body></html>"));
                    return r;
                }
            }
        }
        return envelope(1, "tip not found");
    }

    /** Posted either as data=[{package_name, version_code...}] or as name=pkg1;pkg2. */
    private static Map<String, Object> checkUpdate(Map<String, String> p) {
        List<String> packages = new ArrayList<>();
        if (p.get("data") != null) {
            for (Object o : (List<?>) new Json(p.get("data")).value()) {
                packages.add(String.valueOf(((Map<?, ?>) o).get("package_name")));
            }
        } else if (p.get("name") != null) {
            Collections.addAll(packages, p.get("name").split(";"));
        }
        List<Object> found = new ArrayList<>();
        for (String pkg : packages) {
            Map<String, Object> g = find(null, pkg);
            if (g != null) {
                found.add(item(g));
            }
        }
        Map<String, Object> r = envelope(0, "");
        r.put("game_item_list", obj("data_num", found.size(), "hasmore", false, "data", found));
        return r;
    }

    /** Lines "package;version;rank" of the known games, most downloaded first. */
    private static String topGames() {
        List<Map<String, Object>> list = new ArrayList<>(games);
        list.sort((a, b) -> Long.compare(num(b, "downloads"), num(a, "downloads")));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(str(list.get(i), "package")).append(';').append(str(list.get(i), "version_code"))
                    .append(';').append(i + 1).append('\n');
        }
        return sb.toString();
    }

    // ---- search and suggestions ----

    private static Map<String, Object> search(Map<String, String> p) {
        String word = p.getOrDefault("word", "").trim().toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : games) {
            String text = (str(g, "name") + " " + str(g, "package") + " " + subName(str(g, "category"))
                    + " " + str(g, "info")).toLowerCase();
            if (!word.isEmpty() && text.contains(word)) {
                found.add(g);
            }
        }
        found.sort((a, b) -> Long.compare(num(b, "downloads"), num(a, "downloads")));
        int pn = (int) num(p, "pn");
        int rn = p.containsKey("rn") ? (int) num(p, "rn") : 20;
        List<Object> ald = new ArrayList<>();
        for (int i = pn; i < found.size() && i < pn + rn; i++) {
            Map<String, Object> g = found.get(i);
            ald.add(obj("json", Json.write(obj("id", str(g, "id"), "apk_id", str(g, "apkid"),
                    "name", g.get("name"), "appname", g.get("name"), "apkname", g.get("package"),
                    "rating", str(g, "rating"), "rating_num", String.valueOf(comments.get(str(g, "id")).size()),
                    "update_time", g.get("updated"), "edit", g.get("info"), "intro", g.get("description"),
                    "download_url", downUrl(g), "platform", "android", "versionname", g.get("version_name"),
                    "versioncode", num(g, "version_code"), "download_nums", num(g, "downloads"),
                    "logo", logo(g), "type", subName(str(g, "category")), "size", str(g, "size"),
                    "apksize", num(g, "size"), "min_sdk_version", str(g, "min_sdk"),
                    "reserved1", labels(g)))));
        }
        Map<String, Object> r = envelope(0, "");
        r.put("ald_num", found.size());
        r.put("ald_json", ald);
        return r;
    }

    private static Map<String, Object> suggest(Map<String, String> p) {
        String wd = p.getOrDefault("wd", "").trim();
        List<Object> s = new ArrayList<>();
        for (Map<String, Object> g : games) {
            if (!wd.isEmpty() && str(g, "name").toLowerCase().contains(wd.toLowerCase())) {
                s.add(g.get("name"));
            }
        }
        Map<String, Object> r = envelope(0, "");
        r.put("q", wd);
        r.put("s", s);
        return r;
    }

    // ---- reviews ----

    private static Object reviews(String path, Map<String, String> p) {
        if (path.equals("/users/create")) {
            String uid = "u" + (users.size() + 1);
            Map<String, Object> user = obj("uid", uid, "token", md5((uid + p.get("suid")).getBytes(StandardCharsets.UTF_8)),
                    "display_name", p.getOrDefault("display_name", uid));
            users.put(uid, user);
            return new Reply(201, obj("data", user));
        }
        if (path.equals("/comments/submit")) {
            Map<String, Object> user = users.get(p.getOrDefault("uid", ""));
            if (user == null || !str(user, "token").equals(p.get("token"))) {
                return new Reply(401, obj("msg", "bad uid or token"));
            }
            List<Map<String, Object>> list = comments.get(p.getOrDefault("topic_id", ""));
            if (list == null) {
                return new Reply(404, obj("msg", "no such topic"));
            }
            // content is the JSON text of {text, device, location, rate}, sent with its quotes escaped
            String content = p.getOrDefault("content", "");
            Map<String, Object> c = asMap(new Json(content.startsWith("{\\\"")
                    ? (String) new Json("\"" + content + "\"").value() : content).value());
            Map<String, Object> comment = obj("user", user.get("display_name"), "rate", c.get("rate"),
                    "time", System.currentTimeMillis() / 1000, "device", c.get("device"),
                    "location", c.get("location"), "text", c.get("text"));
            list.add(0, comment);
            return new Reply(201, obj("result", "ok", "data", comment));
        }
        if (path.equals("/comments/list")) {
            List<Map<String, Object>> list = comments.get(p.getOrDefault("topic_id", ""));
            if (list == null) {
                return new Reply(404, obj("msg", "no such topic"));
            }
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : list) {
                items.add(obj("text", c.get("text"), "device", c.get("device"), "location",
                        c.containsKey("location") ? c.get("location") : "", "rate", c.get("rate"),
                        "ctime", c.get("time"), "display_name", c.get("user")));
            }
            Map<String, Object> r = envelope(0, "");
            r.put("total", items.size());
            r.putAll(page(items, p, false));
            return r;
        }
        return null;
    }

    // ---- self update ----

    @SuppressWarnings("unchecked")
    /** The app's newest version, with one game offered as an extra download. */
    private static Map<String, Object> version() {
        Map<String, Object> self = (Map<String, Object>) data.get("self");
        Map<String, Object> r = obj("retcode", "0", "version", self.get("version_name"),
                "buildid", str(self, "version_code"), "isforce", str(self, "force"),
                "note", self.get("note"), "period", str(self, "period"), "appurl", downUrl(self));
        List<Map<String, Object>> list = new ArrayList<>(games);
        list.sort((a, b) -> Long.compare(num(b, "weekly"), num(a, "weekly")));
        Map<String, Object> g = list.get(0);
        r.putAll(obj("attach_download", true, "ad_package_name", g.get("package"), "ad_app_name",
                g.get("name"), "ad_package_des", g.get("info"), "ad_package_url", downUrl(g),
                "ad_filter_channel", ""));
        return r;
    }

    // ---- coins ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> coins() {
        return (Map<String, Object>) data.get("coins");
    }

    private static int[] wallet(Map<String, String> p) {
        return gold.computeIfAbsent(p.getOrDefault("cuid", ""), k -> new int[] {
                0, (int) num(coins(), "start_gold") });
    }

    private static Map<String, Object> coinInfo(Map<String, String> p) {
        int[] w = wallet(p);
        List<Object> actions = new ArrayList<>();
        for (Object o : (List<?>) coins().get("actions")) {
            Map<?, ?> a = (Map<?, ?>) o;
            actions.add(obj("aid", a.get("aid"), "action", a.get("action"), "action_cn", a.get("action_cn"),
                    "series_days", "1", "gold_num", a.get("gold")));
        }
        Map<String, Object> r = envelope(0, "");
        r.put("header", head());
        r.put("max_coin_daily", coins().get("max_daily"));
        r.put("rule_url", coins().get("rule_url"));
        r.put("userinfo", obj("total_gold", w[1], "cur_gold_num", w[0], "action_gold", actions));
        return r;
    }

    private static Map<String, Object> attainCoin(Map<String, String> p) {
        for (Object o : (List<?>) coins().get("actions")) {
            Map<?, ?> a = (Map<?, ?>) o;
            if (str(a, "aid").equals(p.get("aid")) || str(a, "action").equals(p.get("action"))) {
                int[] w = wallet(p);
                int n = ((Number) a.get("gold")).intValue();
                w[0] += n;
                w[1] += n;
                Map<String, Object> r = envelope(0, "");
                r.putAll(obj("send_coin_num", n, "userTotalCoinNum", w[1], "series_time", 1));
                return r;
            }
        }
        return envelope(1, "no such action");
    }

    private static Map<String, Object> giftShop(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Object o : (List<?>) coins().get("gifts")) {
            Map<?, ?> g = (Map<?, ?>) o;
            list.add(gift(g));
        }
        Map<String, Object> r = envelope(0, "");
        r.put("header", head());
        r.put("total_gold", wallet(p)[1]);
        r.putAll(page(list, p, false));
        return r;
    }

    private static Map<String, Object> giftList(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : trades) {
            if (t.get("cuid").equals(p.getOrDefault("cuid", ""))) {
                Map<String, Object> h = new LinkedHashMap<>(t);
                h.remove("cuid");
                list.add(0, h);
            }
        }
        Map<String, Object> r = envelope(0, "");
        r.put("header", head());
        r.put("contact", coins().get("contact"));
        r.putAll(page(list, p, false));
        return r;
    }

    private static synchronized Map<String, Object> giftTrade(Map<String, String> p) {
        for (Object o : (List<?>) coins().get("gifts")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> g = (Map<String, Object>) o;
            if (!str(g, "gid").equals(p.get("gid"))) {
                continue;
            }
            int[] w = wallet(p);
            int need = (int) num(g, "need_gold");
            if (num(g, "left") <= 0) {
                return envelope(2, "gift sold out");
            }
            if (w[1] < need) {
                return envelope(3, "not enough gold");
            }
            w[1] -= need;
            g.put("left", num(g, "left") - 1);
            Map<String, Object> t = gift(g);
            t.putAll(obj("cuid", p.getOrDefault("cuid", ""), "gtid", String.valueOf(trades.size() + 1),
                    "gid", str(g, "gid"), "gift_value", str(g, "value"), "uid", p.getOrDefault("cuid", ""),
                    "spend_gold", String.valueOf(need), "address", p.getOrDefault("addr", ""),
                    "phonenumber", p.getOrDefault("phone", ""), "num", "1",
                    "action_time", String.valueOf(System.currentTimeMillis() / 1000), "status", "0"));
            trades.add(t);
            return envelope(0, "ok");
        }
        return envelope(1, "no such gift");
    }

    private static Map<String, Object> gift(Map<?, ?> g) {
        return obj("gid", g.get("gid"), "gift_name", g.get("name"), "gift_intro", g.get("intro"),
                "gift_value", g.get("value"), "need_gold", g.get("need_gold"), "gift_left_num", g.get("left"),
                "type", g.get("type"), "gift_sum", g.get("sum"), "start_time", g.get("start"),
                "expire_time", g.get("expire"), "img_url", IMG + "img/gift" + g.get("gid") + ".png",
                "width", 160, "height", 160, "desc", g.get("intro"), "avalible", num(g, "left") > 0 ? 1 : 0);
    }

    // ---- files ----

    /** /game/<package>-<version>.apk and /app/<package>-<version>.apk: generated bytes of the stated size. */
    @SuppressWarnings("unchecked")
    private static void download(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        List<Map<String, Object>> all = new ArrayList<>(games);
        all.add((Map<String, Object>) data.get("self"));
        for (Map<String, Object> g : all) {
            if (downUrl(g).equals(CDN + path.substring(1))) {
                // The package sent back is pseudo-random bytes seeded from the game's id and
                // version code, not an installable APK as a store's download server would send.
                // The same game and version always give the same bytes, so the apk_md5 that item()
                // reports matches what is downloaded.
                byte[] bytes = apk(g);
                int from = 0;
                int to = bytes.length - 1;
                String range = ex.getRequestHeaders().getFirst("Range");
                int code = 200;
                if (range != null && range.matches("bytes=\\d*-\\d*")) {
                    String[] r = range.substring(6).split("-", -1);
                    from = r[0].isEmpty() ? Math.max(0, bytes.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
                    to = r[0].isEmpty() || r[1].isEmpty() ? to : Math.min(to, Integer.parseInt(r[1]));
                    if (from > to) {
                        ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                        send(ex, 416, "text/plain", new byte[0]);
                        return;
                    }
                    code = 206;
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                }
                ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
                byte[] part = new byte[to - from + 1];
                System.arraycopy(bytes, from, part, 0, part.length);
                send(ex, code, "application/vnd.android.package-archive", part);
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A solid square, its colour taken from the image path or src, its width from size=wN. */
    private static void image(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String key = p.containsKey("src") ? p.get("src") : path;
        String size = p.getOrDefault("size", "w96");
        int w = size.matches("w\\d+") ? Math.max(8, Math.min(800, Integer.parseInt(size.substring(1)))) : 96;
        BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
        // Every image path or src gets a picture here, a square of one colour whose hue comes from
        // the low 8 bits of the key's hash. An image host would instead send the stored picture
        // for that path.
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    static byte[] apk(Map<String, Object> g) {
        // The array is as long as the game's size field, and the bytes are seeded by id * 31 +
        // version_code, so no file is stored. A size of 0 gives an empty body, where a download
        // server would send the package's actual bytes.
        byte[] bytes = new byte[(int) num(g, "size")];
        new Random(num(g, "id") * 31 + num(g, "version_code")).nextBytes(bytes);
        return bytes;
    }

    // ---- shapes ----

    private static Map<String, Object> head() {
        return obj("time", System.currentTimeMillis() / 1000, "img_domain", Collections.singletonList(IMG + "timg?"),
                // the CDN host the header lists: the system property gamebox.server.cdn names another one
                "cdn_domain", Collections.singletonList(System.getProperty("gamebox.server.cdn", CDN)),
                "cdn_domain_pattern", Collections.singletonList(CDN));
    }

    private static Map<String, Object> envelope(int status, String desc) {
        return obj("status", status, "desc", desc);
    }

    private static Map<String, Object> pagedItems(List<Map<String, Object>> list, Map<String, String> p) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> g : list) {
            items.add(item(g));
        }
        Map<String, Object> r = envelope(0, "");
        r.put("head", head());
        r.put("game_item_list", page(items, p, false));
        return r;
    }

    /** {data_num, hasmore, data}: rn items from offset pn (rn 20 when absent). */
    private static Map<String, Object> page(List<Object> all, Map<String, String> p, boolean total) {
        int pn = (int) Math.max(0, num(p, "pn"));
        int rn = p.containsKey("rn") ? (int) num(p, "rn") : 20;
        List<Object> data = new ArrayList<>();
        for (int i = pn; i < all.size() && i < pn + rn; i++) {
            data.add(all.get(i));
        }
        return obj("data_num", total ? all.size() : data.size(), "hasmore", pn + rn < all.size(), "data", data);
    }

    private static Map<String, Object> list(List<Object> items, boolean hasMore) {
        return obj("data_num", items.size(), "hasmore", hasMore, "data", items);
    }

    /** The list/detail item shape read by AppListParser and JSONAppBase. */
    private static Map<String, Object> item(Map<String, Object> g) {
        List<String> shots = shots(g);
        return obj("id", str(g, "id"), "apkid", str(g, "apkid"), "name", g.get("name"), "appname", g.get("name"),
                "fingerprint", "", "package_name", g.get("package"), "version_name", g.get("version_name"),
                "version_code", str(g, "version_code"), "logo_url", logo(g), "size", num(g, "size"),
                "down_url", downUrl(g), "download_times", num(g, "downloads"), "rating", num(g, "rating"),
                "info", g.get("info"), "shortdescription", g.get("info"), "description", g.get("description"),
                "apk_md5", md5(apk(g)), "category", subName(str(g, "category")), "language", "English",
                "last_update", g.get("updated"), "thumbnail", String.join(";", shots), "source", "GameBox",
                "extra_flag", "0", "min_sdk_version", str(g, "min_sdk"), "reserved1", labels(g));
    }

    private static List<Object> labels(Map<String, Object> g) {
        List<Object> labels = new ArrayList<>();
        if (g.get("labels") != null) {
            for (Object o : (List<?>) g.get("labels")) {
                Map<?, ?> l = (Map<?, ?>) o;
                labels.add(obj("info", l.get("info"), "status", str(l, "status")));
            }
        }
        return labels;
    }

    private static Map<String, Object> category(Map<String, Object> c) {
        List<Object> subs = new ArrayList<>();
        subs.add(obj("name", "All", "category", c.get("sign"), "default", true));
        StringBuilder info = new StringBuilder();
        long count = 0;
        long downloads = 0;
        for (Map<String, Object> s : subs(c)) {
            subs.add(obj("name", s.get("name"), "category", s.get("sign")));
            info.append(info.length() > 0 ? " " : "").append(s.get("name"));
            for (Map<String, Object> g : games) {
                if (str(g, "category").equals(str(s, "sign"))) {
                    count++;
                    downloads += num(g, "downloads");
                }
            }
        }
        return obj("name", c.get("name"), "logo_url", IMG + "img/cat/" + c.get("sign") + ".png",
                "logo_small_url", IMG + "img/cat/" + c.get("sign") + "_s.png", "total_game_num", count,
                "total_download_num", downloads, "categories", obj("data", subs), "category", c.get("sign"),
                "info", info.toString(), "num", count);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> categories() {
        return (List<Map<String, Object>>) data.get("categories");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> subs(Map<String, Object> c) {
        return (List<Map<String, Object>>) c.get("subs");
    }

    private static String subName(String sign) {
        for (Map<String, Object> c : categories()) {
            for (Map<String, Object> s : subs(c)) {
                if (sign.equals(s.get("sign"))) {
                    return str(s, "name");
                }
            }
        }
        return sign;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tips(Map<String, Object> g) {
        return g.get("tips") != null ? (List<Map<String, Object>>) g.get("tips")
                : Collections.<Map<String, Object>>emptyList();
    }

    private static List<String> shots(Map<String, Object> g) {
        List<String> shots = new ArrayList<>();
        if (g.get("screenshots") != null) {
            for (Object o : (List<?>) g.get("screenshots")) {
                shots.add(IMG + "img/" + str(g, "id") + "/" + o);
            }
        }
        return shots;
    }

    private static String logo(Map<String, Object> g) {
        return IMG + "img/" + str(g, "id") + "/logo.png";
    }

    private static String downUrl(Map<String, Object> g) {
        return CDN + (g == data.get("self") ? "app/" : "game/") + g.get("package") + "-" + str(g, "version_code") + ".apk";
    }

    private static Map<String, Object> find(String id, String pkg) {
        for (Map<String, Object> g : games) {
            if (id != null && !id.isEmpty() ? str(g, "id").equals(id) : str(g, "package").equals(pkg)) {
                return g;
            }
        }
        return null;
    }

    // ---- plumbing ----

    private static void keep(String kind, Map<String, String> p) {
        records.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(p);
    }

    /** Query and url-encoded form parameters; a form value wins over a query value. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.size() > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parse(body.toString("UTF-8"), p);
            }
        }
        return p;
    }

    private static void parse(String query, Map<String, String> p) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                p.put(pair, "");
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    private static String str(Map<?, ?> m, String key) {
        Object v = m.get(key);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : String.valueOf(v);
    }

    private static long num(Map<?, ?> m, String key) {
        try {
            return (long) Double.parseDouble(str(m, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Reply {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** A small JSON reader (numbers as Double) and writer for maps, lists, strings, numbers and booleans. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                for (skip(); s.charAt(i) != '}'; skip()) {
                    String key = (String) value();
                    skip();
                    i++; // ':'
                    m.put(key, value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                for (skip(); s.charAt(i) != ']'; skip()) {
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
                        }
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE
                    : word.equals("null") ? null : (Object) Double.valueOf(word);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        private static void write(Object o, StringBuilder sb) {
            if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    sb.append(first ? "" : ",");
                    first = false;
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object v : (List<?>) o) {
                    sb.append(first ? "" : ",");
                    first = false;
                    write(v, sb);
                }
                sb.append(']');
            } else if (o instanceof String) {
                sb.append('"');
                for (char c : ((String) o).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
                sb.append(((Double) o).longValue());
            } else {
                sb.append(o);
            }
        }
    }
}
