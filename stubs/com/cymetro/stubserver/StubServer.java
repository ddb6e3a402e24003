/*
 * Stands in for the app's backend (service.example and its other *.example hosts) and for its
 * SMS gateway: a small HTTP server on the JDK's com.sun.net.httpserver with Gson, serving every
 * path the app calls (matched by path, any host) on in-memory state loaded from seed.json beside
 * this file. Users are known by the "token" header. Payment is WeChat's and never completes here.
 */
package com.cymetro.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance owns all state, and every request runs inside the synchronized handle, so requests
 * are served one at a time and no map or list needs further locking. Replies may carry "{host}"
 * placeholders, which handle swaps for the caller's address just before sending.
 */
public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Used only for the six-digit SMS codes.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final long started = System.currentTimeMillis();
    /**
     * One counter for every record made at run time (notices, users, comments, uploaded file
     * names, order suffixes, addresses), so no two of them share an id.
     */
    private int nextId = 5000;

    /**
     * Keyed by ArticleId; insertion order keeps seed order, which is the order articleOf and vote
     * scan in.
     */
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> activities = new LinkedHashMap<>();
    /**
     * Sent back whole by splash/listad.
     */
    private final JsonObject splash;
    /** Notices; "To" is the user they are for, 0 = everyone (system notices). */
    private final List<JsonObject> notices = new ArrayList<>();
    /** Comments with CommentId, Type, RefId, ParentId, UserId, Content, Image, At (ms). */
    private final List<JsonObject> comments = new ArrayList<>();
    /**
     * Comment id → ids of users who liked it; a set, so a second like by the same user fails in
     * commentAction.
     */
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    /**
     * Comment id → ids of users who reported it; works the same way as likes.
     */
    private final Map<Integer, Set<Integer>> reports = new HashMap<>();
    /**
     * User id → user record; the record also holds the user's newest Token.
     */
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /**
     * Token → user id. Tokens are only ever added, so earlier tokens of a user keep working after
     * a new sign-in.
     */
    private final Map<String, Integer> tokens = new HashMap<>();
    /**
     * "Platform:OpenId" → user id, so the same social account always maps to the same user.
     */
    private final Map<String, Integer> socialUsers = new HashMap<>();
    /**
     * Last code sent per phone, kept after use so tests can read it through codeFor.
     */
    private final Map<String, String> sentCodes = new HashMap<>();
    /**
     * Codes not yet used; login removes a code once it matches, so each code signs in only once.
     */
    private final Map<String, String> pendingCodes = new HashMap<>();
    /** User id → (article id → time favourited). */
    private final Map<Integer, Map<Integer, Long>> favs = new HashMap<>();
    /** "voteId:userId" → chosen option id. */
    private final Map<String, Integer> votes = new HashMap<>();
    /**
     * Order id → UserId and ActivityId from order/preorder; payorder needs one of these before it
     * records an order.
     */
    private final Map<String, JsonObject> preorders = new HashMap<>();
    /**
     * Orders recorded by payorder, in the order made; taken sums their Num to count seats and
     * per-user use.
     */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /**
     * Uploaded file bytes by generated name, served under /files/.
     */
    private final Map<String, byte[]> files = new HashMap<>();

    /**
     * Loads the seed, fills the maps, then starts listening, so no request can arrive before state
     * is ready.
     */
    private StubServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            // Field initializers run before this body, so started is already set when dates turns
            // "@N" values into times relative to it.
            seed = dates(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            articles.put(e.getAsJsonObject().get("ArticleId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            activities.put(e.getAsJsonObject().get("ActivityId").getAsInt(), e.getAsJsonObject());
        }
        splash = seed.getAsJsonObject("splash");
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject notice = e.getAsJsonObject();
            // Every seed notice becomes a system notice (To 0) with a fresh id from the shared
            // counter.
            notice.addProperty("To", 0);
            notice.addProperty("Id", nextId++);
            notices.add(notice);
        }
        // Binds the loopback address only; a backlog of 0 leaves the queue length to the system
        // default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A single context on "/" sends every path to handle, which does its own routing.
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Turns an IOException, such as a port already in use, into an unchecked exception.
     */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the port actually bound, so starting on port 0 still gives a usable URL.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 closes the server without waiting for exchanges still running.
        http.stop(0);
    }

    /** The last SMS code made for the phone, or null. */
    public synchronized String codeFor(String phone) {
        return sentCodes.get(phone);
    }

    public static void main(String[] args) {
        // The first argument, if given, is the port; otherwise 8080.
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on " + server.url());
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        // Only the path is used for routing; the host part of the URL plays no role.
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        host = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
        // The body is read up front for every route, including file routes that ignore it.
        byte[] body = readAll(ex.getRequestBody());
        try {
            // File routes are served before the token is looked at, so they need no sign-in. Only
            // the last path segment is kept, so "/img/a/b.png" serves the resource "img/b.png".
            if (path.startsWith("/img/") || path.startsWith("/files/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                // /img/ reads class-path resources beside this class, while /files/ reads uploads;
                // a missing name gives null and so a 404.
                byte[] data = path.startsWith("/img/") ? resource("img/" + name) : files.get(name);
                // The type is guessed from the file extension, with application/octet-stream when
                // nothing is known.
                String type = URLConnection.guessContentTypeFromName(name);
                send(ex, data == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                        data == null ? "not found".getBytes(StandardCharsets.UTF_8) : data);
                return;
            }
            // An unknown token is treated like no token: uid stays null.
            String token = ex.getRequestHeaders().getFirst("token");
            Integer uid = token == null ? null : tokens.get(token);
            Object reply;
            // Matched by suffix, so any prefix before the upload file name is accepted.
            if (path.endsWith("/uploadimage.ashx") || path.endsWith("/uploadavatar.ashx")) {
                reply = upload(path, ex.getRequestHeaders().getFirst("Content-Type"), body, uid);
            } else if (path.endsWith("/detail.html")) {
                String query = ex.getRequestURI().getQuery();
                // Every non-digit of the query is dropped, so "id=12&x=3" becomes "123", not "12".
                send(ex, 200, "text/html; charset=utf-8", page(query == null ? "" : query.replaceAll("\\D", ""))
                        .replace("{host}", host).getBytes(StandardCharsets.UTF_8));
                return;
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                // Only a body starting with "{" is parsed; form or empty bodies give an empty
                // object, so every field reads as "" or 0.
                JsonObject in = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
                // The route is the part after the first "/api/", so "/v1/api/user/login" gives
                // "user/login".
                reply = api(path.substring(path.indexOf("/api/") + 5), in, uid);
            }
            // A null from api means no route matched, which gives a 404 with an isSuc false body.
            int status = reply == null ? 404 : 200;
            String json = reply == null ? "{\"isSuc\":false,\"message\":\"no such path\"}" : GSON.toJson(reply);
            // "{host}" is replaced across the whole JSON text, including URLs stored in state.
            send(ex, status, "application/json; charset=utf-8", json.replace("{host}", host).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String path, JsonObject in, Integer uid) {
        // Anyone may read a user by the id after "user/userinfo/" (14 characters); an id that is
        // not a number becomes 0 and matches no user.
        if (path.startsWith("user/userinfo/")) {
            JsonObject user = users.get(toInt(path.substring(14)));
            if (user == null) return fail("用户不存在");
            // Works on a deep copy so that removing Token for other callers leaves the stored
            // record unchanged.
            JsonObject copy = user.deepCopy();
            if (uid == null || copy.get("UserId").getAsInt() != uid) copy.remove("Token");
            return userReply("0", copy);
        }
        // Routes in this switch answer without a valid token; those that use uid treat null as
        // "nobody".
        switch (path) {
            case "user/sendcode": return sendCode(str(in, "phone"));
            case "user/login": return login(str(in, "phonenum"), str(in, "code"), uid);
            case "user/social/login": return socialLogin(obj(in, "socialuser"));
            case "splash/listad": return ok(splash);
            case "article/list": return articleList(in, uid);
            case "article/detail": {
                JsonObject article = articles.get(num(in, "articleid"));
                if (article == null) return fail("文章不存在");
                bump(article, "ViewCount", 1);
                return ok(articleView(article, uid));
            }
            case "activity/detail": {
                JsonObject activity = activities.get(num(in, "activityid"));
                return activity == null ? fail("活动不存在") : ok(activityView(activity, uid));
            }
            case "comment/list": return commentList(in, uid);
            case "order/state": return orderState(num(in, "indexsId"), uid);
            case "notice/list": return noticeList(in, uid);
            case "notice/new/system": return ok(countNotices(0, in));
            case "notice/new/user": return ok(uid == null ? 0 : countNotices(uid, in));
        }
        // Everything below needs a valid token. The 401 goes in the body's code, while the HTTP
        // status stays 200 because the reply is not null.
        if (uid == null) {
            return fail(401, "请先登录");
        }
        switch (path) {
            // Fields are taken from a "user" object when present, otherwise from the top level of
            // the body.
            case "user/update": return updateUser(in.has("user") ? obj(in, "user") : in, uid);
            case "vote/add": return vote(num(in, "voteid"), num(in, "votedetailid"), uid);
            case "action/add": return addFav(num(in, "refid"), uid);
            case "action/deletefav": {
                int refId = num(in, "refid");
                if (favsOf(uid).remove(refId) == null) return fail("未收藏");
                // The article exists, since addFav only stores favourites of articles that exist
                // and articles are never removed.
                bump(articles.get(refId), "FavCount", -1);
                return ok(null);
            }
            case "action/myfav": return myFavs(in, uid);
            case "comment/add": return addComment(obj(in, "comment"), uid);
            case "comment/delete": return deleteComment(num(in, "commentid"), uid);
            case "commentaction/add": return commentAction(likes, obj(in, "action"), uid, "您已经赞过了");
            case "commentaction/police": return commentAction(reports, obj(in, "action"), uid, "您已经举报过了");
            case "order/preorder": return preorder(num(in, "indexsId"), uid);
            case "order/payorder": return payorder(in, uid);
            case "activity/myactivity": return myActivities(uid);
            case "address/add": return addAddress(obj(in, "postAddress"), uid);
            case "address/edit": return editAddress(num(in, "postAddressID"), uid, false);
            case "address/del": return editAddress(num(in, "postAddressID"), uid, true);
            case "notice/userdel":
                // Removes only the caller's own notices; system notices (To 0) stay.
                notices.removeIf(n -> n.get("To").getAsInt() == uid);
                return ok(null);
        }
        // A signed-in caller on an unknown path also gets null and so a 404.
        return null;
    }

    // ---------------------------------------------------------------- users

    private Object sendCode(String phone) {
        // Only exactly eleven digits pass; spaces or a leading "+" fail.
        if (phone == null || !phone.matches("\\d{11}")) return fail("手机号有误");
        // Zero-padded to six digits, so 4821 gives "004821".
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sentCodes.put(phone, code);
        // A new code replaces any code still pending for that phone.
        pendingCodes.put(phone, code);
        // Printed so a person testing by hand can read the code.
        System.out.println("StubServer SMS to " + phone + ": 验证码 " + code);
        return ok(null);
    }

    private Object login(String phone, String code, Integer uid) {
        // A wrong code leaves the pending code in place, so the user may try again.
        if (phone == null || code == null || !code.equals(pendingCodes.get(phone))) return fail("验证码有误");
        pendingCodes.remove(phone);
        JsonObject user = userWithPhone(phone);
        String status = "0";
        // When no user has this phone but the caller is signed in as a user without a phone (from
        // a social sign-in), the phone is bound to that user instead of making a new one.
        if (user == null && uid != null && str(users.get(uid), "PhoneNum").isEmpty()) {
            user = users.get(uid);          // a social sign-in binding its phone
        }
        if (user == null) {
            // A new user is named from the last four digits, e.g. 13812345678 gives "用户5678"; code
            // "1000" tells the app this user is new.
            user = newUser("用户" + phone.substring(7), null);
            status = "1000";
        }
        // Set in every case; for an existing owner it is the same number again.
        user.addProperty("PhoneNum", phone);
        // Each sign-in makes a fresh token that is returned in the user record.
        return userReply(status, newToken(user));
    }

    private Object socialLogin(JsonObject social) {
        // For example, Platform "Wechat" and OpenId "abc" give the key "Wechat:abc".
        String key = str(social, "Platform") + ":" + str(social, "OpenId");
        // An empty OpenId is refused, so accounts without one never share a key.
        if (str(social, "OpenId").isEmpty()) return fail("授权信息有误");
        Integer id = socialUsers.get(key);
        // A known account gets the same user with a new token and code "0"; an unknown one gets a
        // new user and code "1000".
        if (id != null) return userReply("0", newToken(users.get(id)));
        JsonObject user = newUser(str(social, "NickName"), str(social, "Avatar"));
        socialUsers.put(key, user.get("UserId").getAsInt());
        return userReply("1000", newToken(user));
    }

    private JsonObject newUser(String nickName, String avatar) {
        JsonObject user = new JsonObject();
        int id = nextId++;
        user.addProperty("UserId", id);
        // An empty or missing nickname becomes "用户" plus the id, and an empty avatar becomes the
        // bundled green image.
        user.addProperty("NickName", nickName == null || nickName.isEmpty() ? "用户" + id : nickName);
        user.addProperty("Avatar", avatar == null || avatar.isEmpty() ? "{host}/img/green.png" : avatar);
        // These start as empty strings, so the fields are present and str reads them as "".
        for (String key : new String[]{"TrueName", "Sex", "Age", "Constellation", "PhoneNum"}) {
            user.addProperty(key, "");
        }
        user.addProperty("Points", "0");
        user.addProperty("Grade", "1");
        user.add("PostAddresses", new JsonArray());
        // The user is stored here; callers add the phone or social key afterwards.
        users.put(id, user);
        return user;
    }

    /** The user the phone number is stored for; null for none or an empty number. */
    private JsonObject userWithPhone(String phone) {
        for (JsonObject u : users.values()) {
            // A linear scan. An empty phone never matches, so users who have no phone are never
            // mixed up with each other.
            if (!phone.isEmpty() && phone.equals(str(u, "PhoneNum"))) return u;
        }
        return null;
    }

    private JsonObject newToken(JsonObject user) {
        // Earlier tokens of the user stay in tokens; only the Token field shows the newest.
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("UserId").getAsInt());
        user.addProperty("Token", token);
        return user;
    }

    /** Takes NickName, TrueName, Sex, Age, Constellation, PhoneNum and Avatar, whatever their key case. */
    private Object updateUser(JsonObject in, int uid) {
        JsonObject user = users.get(uid);
        // The first pass only checks for a phone owned by someone else, so a refused request
        // changes no field.
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            JsonObject owner = "PhoneNum".equalsIgnoreCase(e.getKey()) ? userWithPhone(str(in, e.getKey())) : null;
            if (owner != null && owner != user) return fail("手机号已被使用");
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            for (String key : new String[]{"NickName", "TrueName", "Sex", "Age", "Constellation", "PhoneNum", "Avatar"}) {
                // Keys match whatever their case and are stored under the spelling in the list;
                // values that are objects or arrays, and keys not in the list, are skipped.
                if (key.equalsIgnoreCase(e.getKey()) && e.getValue().isJsonPrimitive()) {
                    user.addProperty(key, e.getValue().getAsString());
                }
            }
        }
        // Returns the stored record, so the reply includes the caller's own Token.
        return userReply("0", user);
    }

    private Object upload(String path, String contentType, byte[] body, Integer uid) {
        // ISO-8859-1 maps each byte to one char and back, so binary file bytes survive the string
        // split unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The boundary is taken from Content-Type with or without quotes; no boundary means no
        // file.
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) return fail("没有文件");
        // Parts are split on "--boundary"; the first part with a filename is stored and returned,
        // and any later files are ignored.
        for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
            // A blank line (CRLF CRLF) ends a part's headers; a part without one gives an empty
            // header text and is skipped.
            int split = part.indexOf("\r\n\r\n");
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!filename.find()) continue;
            // The extension starts at the last dot, e.g. "photo.JPG" gives ".JPG"; a name without
            // a dot gets none.
            String ext = filename.group(1).contains(".") ? filename.group(1).substring(filename.group(1).lastIndexOf('.')) : "";
            // Characters other than dots and word characters are removed, so the stored name looks
            // like "5012.JPG".
            String name = (nextId++) + ext.replaceAll("[^.\\w]", "");
            // Skips the four separator bytes and drops the CRLF that comes before the next
            // boundary.
            files.put(name, part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            String url = "{host}/files/" + name;
            // The avatar route also points the caller's Avatar at the new file, as long as the
            // caller is signed in.
            if (path.endsWith("uploadavatar.ashx") && uid != null) {
                users.get(uid).addProperty("Avatar", url);
            }
            JsonObject reply = ok(url);
            // The URL goes out both as result and under "url".
            reply.addProperty("url", url);
            return reply;
        }
        return fail("没有文件");
    }

    // ---------------------------------------------------------------- articles, favourites, votes

    /** A channel's page; with "articleid" (recommendations for that article) it and the rows with no body are left out. */
    private Object articleList(JsonObject in, Integer uid) {
        int channel = num(in, "channelid");
        // When articleid is 0 nothing is left out, since no article has id 0 in this filter's use.
        int leaveOut = num(in, "articleid");
        long before = cursor(str(in, "maxdate"));
        // Keeps the channel's articles published before the cursor; when articleid is set it also
        // drops that article and articles with empty Content. newest then sorts from newest to
        // oldest and keeps pagesize rows (10 by default).
        List<JsonObject> page = newest(articles.values(), a -> a.get("ChannelId").getAsInt() == channel
                && a.get("ArticleId").getAsInt() != leaveOut && (leaveOut == 0 || !str(a, "Content").isEmpty())
                && ms(a, "PublishDate") < before, "PublishDate", size(in, 10));
        JsonArray items = new JsonArray();
        for (JsonObject a : page) items.add(articleView(a, uid));
        return ok(items(items));
    }

    private JsonObject articleView(JsonObject article, Integer uid) {
        // Per-user flags go on a deep copy, so the stored article never holds them.
        JsonObject view = article.deepCopy();
        view.addProperty("IsFav", isFav(article, uid));
        int joined = 0;
        if (view.has("Vote")) {
            for (JsonElement e : view.getAsJsonArray("Vote")) {
                JsonObject option = e.getAsJsonObject();
                // Votes are keyed "voteId:userId"; with no user the key ends in "null", which is
                // never stored, so nothing counts as chosen.
                Integer chosen = votes.get(option.get("VoteId").getAsInt() + ":" + uid);
                // Marks only the option the user chose.
                option.addProperty("IsJoin", chosen != null && chosen == option.get("Id").getAsInt() ? 1 : 0);
                // The article-level IsJoin is 1 once the user has voted in any vote of the
                // article.
                joined |= chosen != null ? 1 : 0;
            }
        }
        view.addProperty("IsJoin", joined);
        return view;
    }

    private JsonObject activityView(JsonObject activity, Integer uid) {
        JsonObject view = activity.deepCopy();
        // Seats is dropped here; free places are reported through order/state instead.
        view.remove("Seats");
        // Favourites are keyed by article id, so an activity counts as favourited through the
        // article that presents it.
        JsonObject article = articleOf(activity.get("ActivityId").getAsInt());
        view.addProperty("IsFav", article == null ? 0 : isFav(article, uid));
        return view;
    }

    private int isFav(JsonObject article, Integer uid) {
        return uid != null && favsOf(uid).containsKey(article.get("ArticleId").getAsInt()) ? 1 : 0;
    }

    /** The feed article (type 3) that presents the activity. */
    private JsonObject articleOf(int activityId) {
        for (JsonObject a : articles.values()) {
            // Returns the first match in seed order.
            if (a.has("Activity") && a.getAsJsonObject("Activity").get("ActivityId").getAsInt() == activityId) return a;
        }
        return null;
    }

    private Map<Integer, Long> favsOf(int uid) {
        // Creates an empty map on first use, even when only reading.
        return favs.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private Object addFav(int refId, int uid) {
        JsonObject article = articles.get(refId);
        if (article == null) return fail("内容不存在");
        // put returns the previous time, so FavCount grows only on the first favourite; a repeat
        // only renews the time.
        if (favsOf(uid).put(refId, System.currentTimeMillis()) == null) bump(article, "FavCount", 1);
        return ok(null);
    }

    /** Type 3: favourite activities; type 1: every other favourite (topics, votes, videos, links). */
    private Object myFavs(JsonObject in, int uid) {
        // Any type other than 3 lists the non-activity favourites.
        boolean events = num(in, "type") == 3;
        long before = cursor(str(in, "createdate"));
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<Integer, Long> fav : favsOf(uid).entrySet()) {
            JsonObject article = articles.get(fav.getKey());
            // Every key here is an article id, since addFav stores only articles that exist.
            boolean event = article.get("ArticleType").getAsInt() == 3;
            // Skips favourites of the other kind and those not older than the cursor.
            if (event != events || fav.getValue() >= before) continue;
            JsonObject item = new JsonObject();
            item.addProperty("Id", fav.getKey());
            item.addProperty("Type", events ? 3 : 1);
            item.addProperty("RefId", fav.getKey());
            item.addProperty("Remark", str(article, "Title"));
            item.addProperty("Tag", str(article, "Tags"));
            item.addProperty("Ico", str(article, "Ico"));
            item.addProperty("ActUserId", uid);
            // CreateDate is the time of favouriting, not the article's date.
            item.addProperty("CreateDate", date(fav.getValue()));
            if (event) {
                JsonObject activity = activities.get(article.getAsJsonObject("Activity").get("ActivityId").getAsInt());
                item.addProperty("ActivityId", activity.get("ActivityId").getAsInt());
                item.addProperty("ActName", str(activity, "Name"));
                item.addProperty("StartTime", str(activity, "StartDate"));
            } else {
                // For non-activity favourites, ActivityId carries the article's ChannelId.
                item.addProperty("ActivityId", article.get("ChannelId").getAsInt());
            }
            all.add(item);
        }
        // Sorted by favourite time from newest to oldest, up to pagesize (100 by default).
        List<JsonObject> page = newest(all, f -> true, "CreateDate", size(in, 100));
        JsonObject result = items(GSON.toJsonTree(page).getAsJsonArray());
        // Always one page; TotalItems counts every favourite of this kind older than the cursor,
        // not just the rows sent.
        result.addProperty("CurrentPage", 1);
        result.addProperty("ItemsPerPage", size(in, 100));
        result.addProperty("TotalItems", all.size());
        result.addProperty("TotalPages", 1);
        return ok(result);
    }

    private Object vote(int voteId, int optionId, int uid) {
        for (JsonObject article : articles.values()) {
            if (!article.has("Vote")) continue;
            for (JsonElement e : article.getAsJsonArray("Vote")) {
                JsonObject option = e.getAsJsonObject();
                // An option is found by both its vote id and its own id, across all articles.
                if (option.get("VoteId").getAsInt() != voteId || option.get("Id").getAsInt() != optionId) continue;
                int state = option.get("VoteState").getAsInt();
                // VoteState 0 is open, 3 means not started yet, and any other value means expired.
                if (state != 0) return fail(state == 3 ? "投票未开始" : "投票已过期");
                // One vote per user per vote id, whichever option was chosen first.
                if (votes.containsKey(voteId + ":" + uid)) return fail("您已经投过票了");
                votes.put(voteId + ":" + uid, optionId);
                // Increases the stored option's count, so it shows in later article views.
                bump(option, "VoteCount", 1);
                return ok(null);
            }
        }
        return fail("投票不存在");
    }

    // ---------------------------------------------------------------- comments

    private Object commentList(JsonObject in, Integer uid) {
        int type = num(in, "type");
        int refId = num(in, "refid");
        long before = cursor(str(in, "maxdate"));
        // Only top-level comments (ParentId 0) of this type and target, older than the cursor, are
        // paged; 20 by default.
        List<JsonObject> page = newest(comments, c -> c.get("Type").getAsInt() == type && c.get("RefId").getAsInt() == refId
                && c.get("ParentId").getAsInt() == 0 && c.get("At").getAsLong() < before, "At", size(in, 20));
        JsonArray items = new JsonArray();
        for (JsonObject c : page) {
            JsonObject view = commentView(c, uid);
            JsonArray replies = new JsonArray();
            // Replies are not paged; they come from the whole list in the order they were added.
            // ToNickName names the top-level comment's author.
            for (JsonObject reply : comments) {
                if (reply.get("ParentId").getAsInt() == c.get("CommentId").getAsInt()) {
                    JsonObject child = commentView(reply, uid);
                    child.addProperty("ToNickName", str(users.get(c.get("UserId").getAsInt()), "NickName"));
                    replies.add(child);
                }
            }
            view.add("ChildCommentList", replies);
            items.add(view);
        }
        return ok(items(items));
    }

    private JsonObject commentView(JsonObject comment, Integer uid) {
        JsonObject view = comment.deepCopy();
        JsonObject author = users.get(comment.get("UserId").getAsInt());
        // The internal ms time At becomes CreateDate in "/Date(ms)/" form.
        view.remove("At");
        view.addProperty("CreateDate", date(comment.get("At").getAsLong()));
        view.addProperty("NickName", str(author, "NickName"));
        view.addProperty("Avatar", str(author, "Avatar"));
        // A comment nobody liked counts 0, and a null uid is never contained, so IsUp is 0 for
        // guests.
        Set<Integer> liked = likes.getOrDefault(comment.get("CommentId").getAsInt(), new HashSet<>());
        view.addProperty("ActionCount", liked.size());
        view.addProperty("IsUp", liked.contains(uid) ? 1 : 0);
        return view;
    }

    private Object addComment(JsonObject in, int uid) {
        // Content is trimmed, so a body of only spaces is refused.
        String content = str(in, "Content").trim();
        if (content.isEmpty()) return fail("评论内容不能为空");
        int parentId = num(in, "ParentId");
        JsonObject parent = findComment(parentId);
        // ParentId 0 makes a top-level comment; any other id must be an existing comment.
        if (parentId != 0 && parent == null) return fail("评论不存在");
        JsonObject comment = new JsonObject();
        comment.addProperty("CommentId", nextId++);
        comment.addProperty("Type", num(in, "Type"));
        comment.addProperty("RefId", num(in, "RefId"));
        comment.addProperty("ParentId", parentId);
        comment.addProperty("UserId", uid);
        comment.addProperty("Content", content);
        // Image is stored only when given and non-empty.
        if (!str(in, "Image").isEmpty()) comment.addProperty("Image", str(in, "Image"));
        comment.addProperty("At", System.currentTimeMillis());
        comments.add(comment);
        // Only raises an article's CommentCount when Type is 1 and RefId names an article.
        countComments(comment, 1);
        // Replying to someone else's comment leaves that author a user notice (Type 2, RefType 1);
        // replying to yourself does not.
        if (parent != null && parent.get("UserId").getAsInt() != uid) {
            JsonObject notice = new JsonObject();
            notice.addProperty("Id", nextId++);
            notice.addProperty("To", parent.get("UserId").getAsInt());
            notice.addProperty("Type", 2);
            notice.addProperty("RefType", 1);
            notice.addProperty("RefId", comment.get("RefId").getAsInt());
            notice.addProperty("CommentId", comment.get("CommentId").getAsInt());
            notice.addProperty("UserId", uid);
            notice.addProperty("NickName", str(users.get(uid), "NickName"));
            notice.addProperty("Avatar", str(users.get(uid), "Avatar"));
            notice.addProperty("Title", content);
            notice.addProperty("CreateDate", date(comment.get("At").getAsLong()));
            notices.add(notice);
        }
        // The reply shows the new comment as the author sees it.
        return ok(commentView(comment, uid));
    }

    private Object deleteComment(int commentId, int uid) {
        JsonObject comment = findComment(commentId);
        if (comment == null) return fail("评论不存在");
        // Only the author may delete.
        if (comment.get("UserId").getAsInt() != uid) return fail("只能删除自己的评论");
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject c : comments) {
            // Removes the comment and its direct replies, i.e. those whose ParentId is this
            // comment.
            if (c == comment || c.get("ParentId").getAsInt() == commentId) gone.add(c);
        }
        comments.removeAll(gone);
        // Each removed comment lowers its article's count by one, never below 0.
        for (JsonObject c : gone) countComments(c, -1);
        return ok(null);
    }

    private void countComments(JsonObject comment, int delta) {
        // Comments on anything other than an article (Type 1) change no count.
        JsonObject article = comment.get("Type").getAsInt() == 1 ? articles.get(comment.get("RefId").getAsInt()) : null;
        if (article != null) bump(article, "CommentCount", delta);
    }

    private Object commentAction(Map<Integer, Set<Integer>> done, JsonObject in, int uid, String again) {
        int commentId = num(in, "CommentId");
        if (findComment(commentId) == null) return fail("评论不存在");
        // Set.add returns false when the user is already in the set, which gives the "again"
        // message.
        return done.computeIfAbsent(commentId, k -> new HashSet<>()).add(uid) ? ok(null) : fail(again);
    }

    private JsonObject findComment(int commentId) {
        for (JsonObject c : comments) {
            if (c.get("CommentId").getAsInt() == commentId) return c;
        }
        return null;
    }

    // ---------------------------------------------------------------- orders

    private Object preorder(int activityId, int uid) {
        JsonObject activity = activities.get(activityId);
        if (activity == null) return fail("活动不存在");
        int state = activity.get("ActivityState").getAsInt();
        // ActivityState 0 is open, 3 means sign-up has not started, and any other value means
        // ended.
        if (state != 0) return fail(state == 3 ? "活动报名未开始" : "活动已结束");
        // The id is "CY", the current ms and then a counter value, so two orders in the same ms
        // still differ.
        String orderId = "CY" + System.currentTimeMillis() + (nextId++);
        JsonObject pre = new JsonObject();
        pre.addProperty("UserId", uid);
        pre.addProperty("ActivityId", activityId);
        // Holds only who and which activity; price and count arrive with payorder.
        preorders.put(orderId, pre);
        JsonObject reply = ok(null);
        reply.addProperty("orderid", orderId);
        reply.addProperty("createTime", date(System.currentTimeMillis()));
        return reply;
    }

    /** ainfo.dt: places left per price; ainfo.all: the per-user limit; uinfo.all: what the user may still take. */
    private Object orderState(int activityId, Integer uid) {
        JsonObject activity = activities.get(activityId);
        if (activity == null) return fail("活动不存在");
        JsonObject dt = new JsonObject();
        for (Map.Entry<String, JsonElement> seat : activity.getAsJsonObject("Seats").entrySet()) {
            // For each price key in Seats, the places still free after all orders.
            dt.addProperty(seat.getKey(), placesLeft(activityId, seat.getKey(), null));
        }
        JsonObject ainfo = new JsonObject();
        ainfo.add("dt", dt);
        ainfo.addProperty("all", activity.get("UserLimit").getAsInt());
        JsonObject uinfo = new JsonObject();
        // Without a user, orders with UserId 0 are counted; users get ids from the counter, so
        // this is normally the full limit.
        uinfo.addProperty("all", allowance(activity, uid, null));
        JsonObject result = new JsonObject();
        result.add("ainfo", ainfo);
        result.add("uinfo", uinfo);
        return ok(result);
    }

    private int placesLeft(int activityId, String price, String exceptOrder) {
        // Seats for that price minus Num of all orders at that price, never below 0. For example,
        // Seats "50": 10 with orders of 3 and 4 leaves 3.
        return Math.max(0, activities.get(activityId).getAsJsonObject("Seats").get(price).getAsInt() - taken(exceptOrder,
                o -> o.get("ActivityId").getAsInt() == activityId && price.equals(str(o, "Price"))));
    }

    private int allowance(JsonObject activity, Integer uid, String exceptOrder) {
        // UserLimit minus Num of the user's orders for this activity, never below 0.
        return Math.max(0, activity.get("UserLimit").getAsInt() - taken(exceptOrder,
                o -> o.get("UserId").getAsInt() == (uid == null ? 0 : uid)
                        && o.get("ActivityId").getAsInt() == activity.get("ActivityId").getAsInt()));
    }

    /** Places held by the orders that match, leaving out the order exceptOrder. */
    private int taken(String exceptOrder, Predicate<JsonObject> match) {
        int num = 0;
        for (Map.Entry<String, JsonObject> o : orders.entrySet()) {
            // A null exceptOrder never equals a key, so every order is counted.
            if (!o.getKey().equals(exceptOrder) && match.test(o.getValue())) num += o.getValue().get("Num").getAsInt();
        }
        return num;
    }

    /** Records the (unpaid) order and answers WeChat prepay fields; the payment never completes here. */
    private Object payorder(JsonObject in, int uid) {
        String orderId = str(in, "orderid");
        JsonObject pre = preorders.get(orderId);
        // The preorder must exist and belong to the caller.
        if (pre == null || pre.get("UserId").getAsInt() != uid) return fail("订单不存在");
        JsonObject activity = activities.get(pre.get("ActivityId").getAsInt());
        JsonObject info = obj(in, "uinfo");
        String price = str(info, "price");
        int count = num(info, "num");
        // The price must be one of the activity's Seats keys, e.g. "50".
        if (!activity.getAsJsonObject("Seats").has(price)) return fail("价格有误");
        if (count <= 0) return fail("请选择购买份数");
        // The check leaves out this same order id, so paying a preorder again replaces its earlier
        // order instead of counting it twice against seats and the limit.
        if (count > placesLeft(activity.get("ActivityId").getAsInt(), price, orderId)) return fail("名额不足");
        if (count > allowance(activity, uid, orderId)) return fail("超出个人购买上限");
        JsonObject order = new JsonObject();
        order.addProperty("UserId", uid);
        order.addProperty("ActivityId", activity.get("ActivityId").getAsInt());
        order.addProperty("Price", price);
        order.addProperty("Num", count);
        for (String key : new String[]{"name", "phone", "sex", "age", "adr", "integral"}) {
            order.addProperty(key, str(info, key));
        }
        // State stays "unpaid"; nothing here ever changes it.
        order.addProperty("State", "unpaid");
        // put replaces any earlier order under this id.
        orders.put(orderId, order);
        JsonObject prepay = new JsonObject();
        prepay.addProperty("partnerid", "stub");
        prepay.addProperty("prepayid", "wx" + orderId);
        prepay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        prepay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // sign is the upper-case hex MD5 of the four fields, joined as key=value with "&" in
        // alphabetical key order.
        prepay.addProperty("sign", md5("noncestr=" + str(prepay, "noncestr") + "&partnerid=stub&prepayid="
                + str(prepay, "prepayid") + "&timestamp=" + str(prepay, "timestamp")));
        return ok(prepay);
    }

    private Object myActivities(int uid) {
        Set<Integer> seen = new HashSet<>();
        JsonArray items = new JsonArray();
        for (JsonObject order : orders.values()) {
            int activityId = order.get("ActivityId").getAsInt();
            // One item per activity, taken from the user's first order for it.
            if (order.get("UserId").getAsInt() != uid || !seen.add(activityId)) continue;
            JsonObject activity = activities.get(activityId);
            JsonObject item = new JsonObject();
            item.addProperty("ActivityId", activityId);
            item.addProperty("ActivityState", activity.get("ActivityState").getAsInt());
            item.addProperty("Name", str(activity, "Name"));
            item.addProperty("Firpic", str(activity, "Firpic"));
            JsonObject article = articleOf(activityId);
            // ArtId is 0 when no article presents the activity.
            item.addProperty("ArtId", article == null ? 0 : article.get("ArticleId").getAsInt());
            items.add(item);
        }
        return ok(items(items));
    }

    // ---------------------------------------------------------------- addresses

    /** postAddressID 0 adds (the first address becomes the default), another id edits. */
    private Object addAddress(JsonObject in, int uid) {
        JsonArray list = users.get(uid).getAsJsonArray("PostAddresses");
        // Both fields are required for adding and for editing.
        if (str(in, "Addressee").isEmpty() || str(in, "PostAddress").isEmpty()) return fail("请填写收件人和地址");
        int id = num(in, "postAddressID");
        // An id other than 0 must be one of the caller's own addresses.
        JsonObject address = id == 0 ? new JsonObject() : findAddress(list, id);
        if (address == null) return fail("地址不存在");
        if (id == 0) {
            address.addProperty("PostAddressID", nextId++);
            // The first address added becomes the default, and later ones do not.
            address.addProperty("IsDefault", list.size() == 0 ? "1" : "0");
            list.add(address);
        }
        address.addProperty("Addressee", str(in, "Addressee"));
        address.addProperty("PostAddress", str(in, "PostAddress"));
        // Returns the whole list after the change.
        return ok(list);
    }

    /** Makes the address the default, or deletes it. */
    private Object editAddress(int id, int uid, boolean delete) {
        JsonArray list = users.get(uid).getAsJsonArray("PostAddresses");
        JsonObject address = findAddress(list, id);
        if (address == null) return fail("地址不存在");
        if (delete) {
            // Deleting the default leaves the list without a default.
            list.remove(address);
        } else {
            // Compares by identity, so exactly the chosen address gets "1" and every other address
            // gets "0".
            for (JsonElement e : list) e.getAsJsonObject().addProperty("IsDefault", e == address ? "1" : "0");
        }
        return ok(list);
    }

    private static JsonObject findAddress(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("PostAddressID").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- notices

    private Object noticeList(JsonObject in, Integer uid) {
        long before = cursor(str(in, "createdate"));
        // Without a user, only system notices (To 0) match.
        int me = uid == null ? 0 : uid;
        JsonArray items = new JsonArray();
        // System notices and the user's own ones older than the cursor, newest first, 20 by
        // default.
        for (JsonObject n : newest(notices, n -> (n.get("To").getAsInt() == 0 || n.get("To").getAsInt() == me)
                && ms(n, "CreateDate") < before, "CreateDate", size(in, 20))) {
            JsonObject view = n.deepCopy();
            // To is dropped from a copy, so the stored notice keeps it.
            view.remove("To");
            items.add(view);
        }
        return ok(items(items));
    }

    /**
     * Notices for the user (0 = system ones) created after "createdate": the app's China time
     * (UTC+8) in ms; empty counts all.
     */
    private int countNotices(int to, JsonObject in) {
        // Only the digits are used, and an empty value counts every notice.
        String since = str(in, "createdate").replaceAll("\\D", "");
        // Eight hours are taken off the app's time, e.g. "36000000" gives 36000000 − 28800000 =
        // 7200000, and only notices strictly newer than that count.
        long after = since.isEmpty() ? 0 : Long.parseLong(since) - 8 * 3600000L;
        int count = 0;
        for (JsonObject n : notices) {
            // Only an exact To match counts, so the system count never includes user notices and
            // the user count never includes system ones.
            if (n.get("To").getAsInt() == to && ms(n, "CreateDate") > after) count++;
        }
        return count;
    }

    // ---------------------------------------------------------------- pages

    /** The share / link page of an article (or, failing that, of an activity). */
    private String page(String id) {
        // An article with the id is tried first, then an activity with the same id.
        JsonObject item = id.isEmpty() ? null : articles.get(Integer.parseInt(id));
        if (item == null && !id.isEmpty()) item = activities.get(Integer.parseInt(id));
        if (item == null) return "<html><body><p>内容不存在</p></body></html>";
        String title = item.has("Title") ? str(item, "Title") : str(item, "Name");
        // An article with empty Content that presents an activity shows that activity's content.
        String content = str(item, "Content").isEmpty() && item.has("Activity")
                ? str(activities.get(item.getAsJsonObject("Activity").get("ActivityId").getAsInt()), "Content") : str(item, "Content");
        // Title and content are put into the HTML as stored, without escaping.
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + content + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject userReply(String code, JsonObject user) {
        JsonObject reply = ok(user);
        // Overwrites the numeric code 0 from ok with a string code such as "0" or "1000".
        reply.addProperty("code", code);
        return reply;
    }

    private JsonObject ok(Object result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("isSuc", true);
        reply.addProperty("code", 0);
        reply.addProperty("message", "成功");
        reply.addProperty("servertime", date(System.currentTimeMillis()));
        // A JsonElement is used as it is; anything else goes through Gson.
        reply.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        return reply;
    }

    private static JsonObject fail(String message) {
        // Code 1 is used for every ordinary failure.
        return fail(1, message);
    }

    private static JsonObject fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("isSuc", false);
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject items(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("Items", items);
        return result;
    }

    private static List<JsonObject> newest(Iterable<JsonObject> all, Predicate<JsonObject> keep, String dateKey, int size) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (keep.test(o)) list.add(o);
        }
        // Sorted from newest to oldest; the sort is stable, so equal times keep their insertion
        // order.
        list.sort((a, b) -> Long.compare(ms(b, dateKey), ms(a, dateKey)));
        // A view of the sorted list holding at most size rows.
        return list.subList(0, Math.min(size, list.size()));
    }

    private static int size(JsonObject in, int defaultSize) {
        int size = num(in, "pagesize");
        // A missing, zero, negative or non-numeric pagesize falls back to the default.
        return size > 0 ? size : defaultSize;
    }

    /** A paging cursor: the ms digits of "123" or "/Date(123)/"; "0" or none means newest. */
    private static long cursor(String value) {
        String digits = value.replaceAll("\\D", "");
        // For example, "/Date(1500)/" gives 1500, while "" or "0" gives Long.MAX_VALUE, so every
        // item is older than the cursor.
        return digits.isEmpty() || Long.parseLong(digits) == 0 ? Long.MAX_VALUE : Long.parseLong(digits);
    }

    private static long ms(JsonObject o, String key) {
        JsonPrimitive value = o.getAsJsonPrimitive(key);
        // A number is read directly; a string uses only its digits, so "/Date(1500)/" gives 1500.
        return value.isNumber() ? value.getAsLong() : Long.parseLong(value.getAsString().replaceAll("\\D", ""));
    }

    /** Adds delta to the count under key, never below 0. */
    private static void bump(JsonObject o, String key, int delta) {
        // For example, FavCount 0 with delta -1 stays 0.
        o.addProperty(key, Math.max(0, o.get(key).getAsInt() + delta));
    }

    private static String date(long ms) {
        // The "/Date(ms)/" form is used for every time this server sends.
        return "/Date(" + ms + ")/";
    }

    /** Replaces "@N" strings (N hours from now) by /Date(ms)/. */
    private JsonElement dates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) entry.setValue(dates(entry.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, dates(array.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().matches("@-?\\d+")) {
            // For example, "@-2" becomes two hours (7200000 ms) before the server started, and
            // "@24" becomes a day after.
            return new JsonPrimitive(date(started + Long.parseLong(e.getAsString().substring(1)) * 3600000L));
        }
        return e;
    }

    private static String str(JsonObject o, String key) {
        JsonElement value = o == null ? null : o.get(key);
        // A null object, a missing key and JSON null all give ""; objects and arrays come back as
        // their JSON text.
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static int num(JsonObject o, String key) {
        return toInt(str(o, key));
    }

    private static int toInt(String value) {
        try {
            // Surrounding spaces are ignored, so "12 " gives 12, while "1.5" or "" gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement value = o.get(key);
        // A missing value or one that is not an object gives an empty object, so handlers read ""
        // and 0 instead of failing on null.
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Upper-case hex, two digits per byte.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            // A resource that does not exist gives null, which handle answers with a 404.
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1 (or 0), i.e. the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For HttpExchange, -1 means no body, while 0 would mean a chunked body, so empty data is
        // sent as no body at all.
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        // Closing the body stream finishes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
