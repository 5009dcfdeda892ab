/*
 * Part of the backend stand-in (see Main): the in-memory state that the GraphQL fields read and
 * change. It starts empty; users come from sign-in, posts from the app's uploads, and so on.
 * GraphQL objects are kept as maps shaped like the schema's types, so graphql-java's default
 * property fetchers read them; keys it does not know (authorUid, uid, ...) stay hidden.
 */
package com.selvaria.holopix.server;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * All methods that change state are synchronized on the store; pubsub and subscription events go
 * out after each change.
 */
@SuppressWarnings("unchecked")
class Store {
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");

    /** An uploaded file, served at /files/NAME. */
    static class StoredFile {
        final String name;
        final String contentType;
        final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A signed-in person: the GraphQL User node plus what only the server sees. */
    static class Account {
        final String uid;
        final String leiaId;
        String email;
        String phone;
        final Map<String, Object> node = new LinkedHashMap<>();
        final Map<String, Object> data = new LinkedHashMap<>();
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
        final Map<String, Boolean> trackedEvents = new LinkedHashMap<>();
        final List<String> saved = new ArrayList<>();
        final List<Map<String, Object>> reactions = new ArrayList<>();
        final Set<String> deviceTokens = new LinkedHashSet<>();
        final List<Map<String, Object>> addresses = new ArrayList<>();
        final List<Map<String, Object>> paymentMethods = new ArrayList<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
        /** Orders priced and awaiting payment, by the payment's client secret; the card setups asked for. */
        final Map<String, Map<String, Object>> paymentIntents = new LinkedHashMap<>();
        final Set<String> setupIntents = new LinkedHashSet<>();
        final List<Map<String, Object>> tickets = new ArrayList<>();
        String chosenShippingId;
        String chosenPaymentMethodId;

        Account(String uid, String leiaId) {
            this.uid = uid;
            this.leiaId = leiaId;
            node.put("id", uid);
            node.put("type", "User");
            node.put("data", data);
            data.put("uid", uid);
            data.put("inBeta", false);
        }
    }

    /** A post: the GraphQL Post node plus who liked, saved, saw or whitelisted it. */
    static class PostRecord {
        final Map<String, Object> node = new LinkedHashMap<>();
        final Map<String, Object> data = new LinkedHashMap<>();
        final Set<String> likes = new LinkedHashSet<>();
        final Set<String> viewers = new HashSet<>();
        final Set<String> whitelist = new HashSet<>();
        final Set<String> censorTypes = new HashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        final List<Map<String, Object>> reports = new ArrayList<>();
        final String authorUid;
        final long timestamp;

        PostRecord(String id, String authorUid, long timestamp) {
            this.authorUid = authorUid;
            this.timestamp = timestamp;
            node.put("id", id);
            node.put("type", "Post");
            node.put("data", data);
        }

        String id() {
            return (String) node.get("id");
        }
    }

    final Map<String, StoredFile> files = new ConcurrentHashMap<>(Map.of("anonymous.png",
            new StoredFile("anonymous.png", "image/png", plainPhoto())));
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, PostRecord> posts = new LinkedHashMap<>();
    /** Post ids handed out by pushPost and not yet used, with the uid that asked. */
    final Map<String, String> pendingPostIds = new LinkedHashMap<>();
    final Map<String, String> deepLinks = new LinkedHashMap<>();
    /** Log entries the analytics library reported (see Analytics), field by field, as they came. */
    final List<Map<String, String>> analyticsLogs = new CopyOnWriteArrayList<>();
    /** Subscription listeners: (event kind, payload). */
    final List<BiConsumer<String, Object[]>> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> mAdmins = Arrays.stream(System.getProperty("server.admins", "").split(","))
            .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet());

    /** The fallback photo a new user's profile starts with (the app's sign-up names it), one plain colour. */
    private static byte[] plainPhoto() {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 96 * 96; i++) {
            image.setRGB(i % 96, i / 96, 0x4DB6AC);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    StoredFile storeFile(String fileName, String contentType, byte[] bytes) {
        String extension = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        StoredFile file = new StoredFile(UUID.randomUUID() + extension,
                contentType != null ? contentType : "application/octet-stream", bytes);
        files.put(file.name, file);
        return file;
    }

    // ---- users and sign-in ----

    synchronized String uidOfLeiaId(String leiaId) {
        // The account id is the sign-in subject itself, so it is known before sign-up.
        return leiaId;
    }

    synchronized Account account(String uid) {
        return uid == null ? null : accounts.get(uid);
    }

    synchronized Account signUp(String leiaId, String email, Map<String, Object> input) {
        Account account = accounts.get(uidOfLeiaId(leiaId));
        if (account != null) {
            return account;
        }
        account = new Account(uidOfLeiaId(leiaId), leiaId);
        account.email = email;
        account.phone = (String) input.get("securePhoneNumber");
        account.data.put("displayName", input.get("displayName"));
        String fullName = (String) input.get("secureFullName");
        if (fullName != null) {
            int space = fullName.indexOf(' ');
            account.data.put("firstName", space < 0 ? fullName : fullName.substring(0, space));
            account.data.put("lastName", space < 0 ? "" : fullName.substring(space + 1));
        }
        account.data.put("bio", "");
        Map<String, Object> photo = storage((Map<?, ?>) input.get("profilePhoto"));
        account.data.put("profilePhotoH4V", photo);
        account.data.put("profilePhotoQuad", photo);
        addTokens(account, input);
        accounts.put(account.uid, account);
        return account;
    }

    private static void addTokens(Account account, Map<?, ?> input) {
        for (String key : new String[]{"tokens", "deviceTokens"}) {
            if (input.get(key) instanceof List) {
                ((List<?>) input.get(key)).forEach(t -> account.deviceTokens.add(String.valueOf(t)));
            }
        }
    }

    boolean isAdmin(Account account) {
        return account != null && mAdmins.contains(account.email);
    }

    /** editUser: names, bio, photos given as storage references, secure data and push tokens. */
    synchronized Account editUser(Account account, Map<String, Object> input) {
        for (String key : new String[]{"displayName", "firstName", "lastName", "bio"}) {
            if (input.get(key) != null) {
                account.data.put(key, input.get(key));
            }
        }
        if (input.get("profilePhoto") != null) {
            Map<String, Object> photo = storage((Map<?, ?>) input.get("profilePhoto"));
            account.data.put("profilePhotoH4V", photo);
            account.data.put("profilePhotoQuad", photo);
        }
        if (input.get("coverPhoto") != null) {
            account.data.put("coverPhoto", storage((Map<?, ?>) input.get("coverPhoto")));
        }
        if (input.get("coverPhotoQuad") != null) {
            account.data.put("coverPhotoQuad", storage((Map<?, ?>) input.get("coverPhotoQuad")));
        }
        if (input.get("secureEmail") != null) {
            account.email = (String) input.get("secureEmail");
        }
        if (input.get("securePhoneNumber") != null) {
            account.phone = (String) input.get("securePhoneNumber");
        }
        addTokens(account, input);
        userChanged(account);
        return account;
    }

    /** updateUser: names and bio, and new profile or cover photos uploaded with the request. */
    synchronized Account updateUser(Account account, Map<?, ?> fields, Map<?, ?> cover, Map<?, ?> profile, String baseUrl) {
        if (fields != null) {
            for (String key : new String[]{"displayName", "firstName", "lastName", "bio"}) {
                if (fields.get(key) != null) {
                    account.data.put(key, fields.get(key));
                }
            }
        }
        if (cover != null) {
            Map<String, Object> full = upload(cover.get("cover_photo_full"), baseUrl);
            Map<String, Object> quad = upload(cover.get("cover_photo_full_quad"), baseUrl);
            Map<String, Object> fallback = upload(cover.get("cover_photo_fallback"), baseUrl);
            if (full != null || fallback != null) {
                account.data.put("coverPhoto", full != null ? full : fallback);
            }
            if (quad != null) {
                account.data.put("coverPhotoQuad", quad);
            }
        }
        if (profile != null) {
            Map<String, Object> quad = upload(profile.get("profile_photo_quad"), baseUrl);
            Map<String, Object> h4v = upload(profile.get("profile_photo_h4v"), baseUrl);
            Map<String, Object> fallback = upload(profile.get("profile_photo_fallback"), baseUrl);
            if (quad != null || fallback != null) {
                account.data.put("profilePhotoQuad", quad != null ? quad : fallback);
            }
            if (h4v != null || fallback != null) {
                account.data.put("profilePhotoH4V", h4v != null ? h4v : fallback);
            }
        }
        userChanged(account);
        return account;
    }

    /** updateUserProfile: takes e-mail and names from a fresh ID token of the sign-in service. */
    synchronized boolean updateFromToken(Account account, Map<String, Object> claims) {
        if (claims == null || !account.leiaId.equals(claims.get("sub"))) {
            return false;
        }
        account.email = (String) claims.get("email");
        if (claims.get("given_name") != null) {
            account.data.put("firstName", claims.get("given_name"));
            account.data.put("lastName", claims.get("family_name"));
        }
        userChanged(account);
        return true;
    }

    private void userChanged(Account account) {
        Map<String, Object> data = new LinkedHashMap<>(account.data);
        data.put("stats", stats(account.uid));
        PubSub.publish("USER_PROFILE_EVENT", account.uid, Map.of("userId", account.uid,
                "data", Map.of("type", "User", "data", data)));
    }

    synchronized Map<String, Object> stats(String uid) {
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("numPosts", posts.values().stream().filter(p -> p.authorUid.equals(uid)).count());
        stats.put("numFollowers", accounts.values().stream().filter(a -> a.following.contains(uid)).count());
        Account account = accounts.get(uid);
        stats.put("numFollowing", account == null ? 0 : account.following.size());
        return stats;
    }

    synchronized Map<String, Object> author(String uid) {
        Account account = accounts.get(uid);
        Map<String, Object> author = new LinkedHashMap<>();
        author.put("uid", uid);
        String name = account == null || account.data.get("displayName") == null ? "" : account.data.get("displayName").toString();
        author.put("fullName", name);
        author.put("full_name", name);
        String h4v = account == null ? null : url(account.data.get("profilePhotoH4V"));
        String quad = account == null ? null : url(account.data.get("profilePhotoQuad"));
        author.put("profilePictureH4V", h4v);
        author.put("profilePictureQuad", quad);
        author.put("profile_picture", quad != null ? quad : h4v);
        return author;
    }

    private static String url(Object storage) {
        return storage instanceof Map ? (String) ((Map<?, ?>) storage).get("url") : null;
    }

    synchronized boolean toggleFollow(Account viewer, String uid) {
        if (accounts.get(uid) == null || uid.equals(viewer.uid)) {
            throw new IllegalArgumentException("No user to follow: " + uid);
        }
        boolean follow = viewer.following.add(uid);
        if (!follow) {
            viewer.following.remove(uid);
        }
        fire("follow", uid, viewer.uid, follow);
        userChanged(accounts.get(uid));
        return follow;
    }

    synchronized boolean toggleBlock(Account viewer, String uid) {
        if (accounts.get(uid) == null || uid.equals(viewer.uid)) {
            throw new IllegalArgumentException("No user to block: " + uid);
        }
        boolean block = viewer.blocked.add(uid);
        if (block) {
            viewer.following.remove(uid);
            accounts.get(uid).following.remove(viewer.uid);
        } else {
            viewer.blocked.remove(uid);
        }
        return block;
    }

    /** True when either of the two blocked the other. */
    synchronized boolean blockedBetween(Account viewer, String uid) {
        Account other = accounts.get(uid);
        return viewer != null && (viewer.blocked.contains(uid) || (other != null && other.blocked.contains(viewer.uid)));
    }

    synchronized List<Map<String, Object>> queryUsers(Account viewer, String query) {
        String q = query.toLowerCase();
        return accounts.values().stream()
                .filter(a -> !blockedBetween(viewer, a.uid))
                .filter(a -> Arrays.asList("displayName", "firstName", "lastName").stream()
                        .anyMatch(k -> a.data.get(k) != null && a.data.get(k).toString().toLowerCase().contains(q)))
                .map(a -> a.node).collect(Collectors.toList());
    }

    synchronized List<Map<String, Object>> followers(String uid) {
        return accounts.values().stream().filter(a -> a.following.contains(uid)).map(a -> a.node).collect(Collectors.toList());
    }

    synchronized List<Map<String, Object>> nodes(Collection<String> uids) {
        return uids.stream().map(accounts::get).filter(a -> a != null).map(a -> a.node).collect(Collectors.toList());
    }

    // ---- posts ----

    synchronized String pushPost(Account viewer) {
        String id = UUID.randomUUID().toString();
        pendingPostIds.put(id, viewer.uid);
        return id;
    }

    /** addPost: the post id comes from pushPost; the images come as uploads of the same request. */
    synchronized PostRecord addPost(Account viewer, Map<?, ?> input, String baseUrl) {
        String id = (String) input.get("postId");
        if (!viewer.uid.equals(pendingPostIds.remove(id))) {
            throw new IllegalArgumentException("Unknown post id " + id + ": ask pushPost for one");
        }
        PostRecord post = new PostRecord(id, viewer.uid, System.currentTimeMillis());
        Map<String, Object> source = new LinkedHashMap<>();
        source.put("srcFull", upload(input.get("img_full"), baseUrl));
        source.put("srcFullQuad", upload(input.get("img_full_quad"), baseUrl));
        // The app uploads no 2D thumbnail (prints send one with each item): the backend serves the 2D fallback.
        source.put("srcThumb", upload(input.get("img_fallback"), baseUrl));
        source.put("srcThumbQuad", upload(input.get("img_thumb_quad"), baseUrl));
        source.put("srcFallback", upload(input.get("img_fallback"), baseUrl));
        source.put("srcLdi", null);
        source.put("srcOriginal", null);
        post.data.put("authorUid", viewer.uid);
        post.data.put("postSource", source);
        post.data.put("likeCount", 0);
        post.data.put("commentCount", 0);
        post.data.put("boosted", false);
        post.data.put("censored", false);
        post.data.put("timestamp", post.timestamp);
        post.data.put("recency", post.timestamp / 1000.0);
        post.data.put("viewMode", input.get("viewMode"));
        Map<String, Object> metadata = new LinkedHashMap<>();
        int[] size = imageSize(input.get("img_full") != null ? input.get("img_full") : input.get("img_fallback"));
        metadata.put("width", size == null ? null : (double) size[0]);
        metadata.put("height", size == null ? null : (double) size[1]);
        metadata.put("layout", input.get("multiviewFileType"));
        metadata.put("numberOfViews", 0);
        post.data.put("metadata", metadata);
        post.data.put("deliveryInfo", new LinkedHashMap<>(Map.of("blockedChina", false, "blockedGlobal", false,
                "blockedTrending", false)));
        posts.put(id, post);
        setText(post, viewer, (String) input.get("text"), (List<?>) input.get("mentions"), "POST_MENTION");
        PubSub.publish("USER_PROFILE_EVENT", viewer.uid, Map.of("userId", viewer.uid,
                "data", Map.of("type", "UserPostFeed", "data", Map.of("postId", id))));
        return post;
    }

    private static int[] imageSize(Object upload) {
        if (upload instanceof Map && ((Map<?, ?>) upload).get("file") instanceof StoredFile) {
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(((StoredFile) ((Map<?, ?>) upload).get("file")).bytes));
                return image == null ? null : new int[]{image.getWidth(), image.getHeight()};
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** An UploadFileInput as a GcsStorage node, or null when nothing was uploaded. */
    Map<String, Object> upload(Object input, String baseUrl) {
        if (!(input instanceof Map) || !(((Map<?, ?>) input).get("file") instanceof StoredFile)) {
            return null;
        }
        StoredFile file = (StoredFile) ((Map<?, ?>) input).get("file");
        Map<String, Object> storage = new LinkedHashMap<>();
        storage.put("url", baseUrl + "/files/" + file.name);
        storage.put("storageUri", "files/" + file.name);
        storage.put("type", ((Map<?, ?>) input).get("uploadType"));
        return storage;
    }

    private static Map<String, Object> storage(Map<?, ?> input) {
        if (input == null) {
            return null;
        }
        Map<String, Object> storage = new LinkedHashMap<>();
        storage.put("url", input.get("url"));
        storage.put("storageUri", input.get("storageUri"));
        storage.put("type", input.get("type"));
        return storage;
    }

    synchronized PostRecord findPost(String id) {
        return id == null ? null : posts.get(id);
    }

    synchronized PostRecord post(String id) {
        PostRecord post = posts.get(id);
        if (post == null) {
            throw new IllegalArgumentException("No post " + id);
        }
        return post;
    }

    synchronized PostRecord uploadOriginal(Account viewer, String id, Map<?, ?> input, String baseUrl) {
        PostRecord post = ownPost(viewer, id);
        ((Map<String, Object>) post.data.get("postSource")).put("srcOriginal", upload(input.get("img_original"), baseUrl));
        return post;
    }

    private PostRecord ownPost(Account viewer, String id) {
        PostRecord post = post(id);
        if (!post.authorUid.equals(viewer.uid) && !isAdmin(viewer)) {
            throw new IllegalArgumentException("Not your post: " + id);
        }
        return post;
    }

    synchronized PostRecord editPost(Account viewer, String id, Map<?, ?> input) {
        PostRecord post = ownPost(viewer, id);
        if (input.get("viewMode") != null) {
            post.data.put("viewMode", input.get("viewMode"));
        }
        setText(post, viewer, (String) input.get("text"), (List<?>) input.get("mentions"), "POST_MENTION");
        postChanged(post);
        return post;
    }

    /** Sets text and mentions; newly mentioned users get a mention reaction. */
    private void setText(PostRecord post, Account viewer, String text, List<?> mentionInputs, String reactionType) {
        post.data.put("text", text == null ? "" : text);
        List<Map<String, Object>> old = (List<Map<String, Object>>) post.data.get("mentions");
        Set<Object> known = old == null ? Set.of() : old.stream()
                .map(m -> ((Map<?, ?>) m.get("data")).get("mentionUid")).collect(Collectors.toSet());
        post.data.put("mentions", mentions(mentionInputs, viewer, post.id(), post.id(), reactionType, known));
    }

    private List<Map<String, Object>> mentions(List<?> inputs, Account viewer, String postId, String referenceId,
                                               String reactionType, Set<Object> alreadyMentioned) {
        List<Map<String, Object>> mentions = new ArrayList<>();
        if (inputs == null) {
            return mentions;
        }
        for (Object o : inputs) {
            Map<?, ?> input = (Map<?, ?>) o;
            String uid = String.valueOf(input.get("mentionUid"));
            Map<String, Object> reaction = alreadyMentioned.contains(uid) ? null
                    : react(viewer.uid, uid, reactionType, postId, referenceId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("reactionKey", reaction == null ? null : reaction.get("id"));
            data.put("mentionUid", uid);
            data.put("text", input.get("text"));
            data.put("inlinePos", input.get("inlinePos"));
            mentions.add(new LinkedHashMap<>(Map.of("id", UUID.randomUUID().toString(), "type", "Mention", "data", data)));
        }
        return mentions;
    }

    synchronized boolean deletePost(Account viewer, String id) {
        PostRecord post = ownPost(viewer, id);
        posts.remove(id);
        accounts.values().forEach(a -> {
            a.saved.remove(id);
            a.reactions.removeIf(r -> id.equals(((Map<?, ?>) r.get("data")).get("object")));
        });
        PubSub.publish("USER_PROFILE_EVENT", post.authorUid, Map.of("userId", post.authorUid,
                "data", Map.of("type", "UserPostFeed", "data", Map.of("postId", id))));
        return true;
    }

    synchronized boolean toggleLike(Account viewer, String id, Map<String, Object> eventOut) {
        PostRecord post = visiblePost(viewer, id);
        boolean liked = post.likes.add(viewer.uid);
        Map<String, Object> reaction;
        if (liked) {
            reaction = react(viewer.uid, post.authorUid, "LIKE", id, id);
        } else {
            post.likes.remove(viewer.uid);
            reaction = unreact(viewer.uid, post.authorUid, "LIKE", id);
        }
        post.data.put("likeCount", post.likes.size());
        eventOut.put("eventType", liked ? "CREATE" : "DELETE");
        eventOut.put("data", reaction);
        postChanged(post);
        return liked;
    }

    synchronized boolean toggleBookmark(Account viewer, String id) {
        PostRecord post = visiblePost(viewer, id);
        boolean saved = !viewer.saved.remove(id);
        if (saved) {
            viewer.saved.add(id);
            react(viewer.uid, post.authorUid, "SAVED_POST", id, id);
        } else {
            unreact(viewer.uid, post.authorUid, "SAVED_POST", id);
        }
        return saved;
    }

    synchronized int savedCount(String id) {
        return (int) accounts.values().stream().filter(a -> a.saved.contains(id)).count();
    }

    synchronized void seen(Account viewer, String id) {
        PostRecord post = post(id);
        if (!post.authorUid.equals(viewer.uid) && post.viewers.add(viewer.uid)) {
            ((Map<String, Object>) post.data.get("metadata")).put("numberOfViews", post.viewers.size());
        }
        viewer.reactions.forEach(r -> {
            Map<String, Object> data = (Map<String, Object>) r.get("data");
            if (id.equals(data.get("object"))) {
                data.put("seen", true);
            }
        });
    }

    synchronized boolean toggleCensored(String id) {
        PostRecord post = post(id);
        boolean censored = !Boolean.TRUE.equals(post.data.get("censored"));
        post.data.put("censored", censored);
        postChanged(post);
        return censored;
    }

    synchronized boolean setCensorType(String id, String type, boolean on) {
        PostRecord post = post(id);
        if (on) {
            post.censorTypes.add(type);
        } else {
            post.censorTypes.remove(type);
        }
        Map<String, Object> info = (Map<String, Object>) post.data.get("deliveryInfo");
        info.put("blockedChina", post.censorTypes.contains("BLOCKED_CHINA"));
        info.put("blockedGlobal", post.censorTypes.contains("BLOCKED_GLOBAL"));
        info.put("blockedTrending", post.censorTypes.contains("BLOCKED_TRENDING"));
        return true;
    }

    synchronized boolean toggleBoost(String id) {
        PostRecord post = post(id);
        boolean boosted = !Boolean.TRUE.equals(post.data.get("boosted"));
        post.data.put("boosted", boosted);
        return boosted;
    }

    synchronized boolean toggleWhitelist(Account viewer, String id) {
        PostRecord post = post(id);
        boolean on = post.whitelist.add(viewer.uid);
        if (!on) {
            post.whitelist.remove(viewer.uid);
        }
        fire("whitelist", id, viewer.uid, on);
        return on;
    }

    synchronized boolean report(Account viewer, String id, String type) {
        post(id).reports.add(Map.of("uid", viewer.uid, "type", type, "timestamp", System.currentTimeMillis()));
        return true;
    }

    synchronized String deepLink(String kind, String id, String baseUrl) {
        String key = kind + "/" + id;
        String code = deepLinks.get(key);
        if (code == null) {
            code = UUID.randomUUID().toString().substring(0, 8);
            deepLinks.put(key, code);
        }
        return baseUrl + "/" + kind + "/" + id + "?link=" + code;
    }

    private void postChanged(PostRecord post) {
        Map<String, Object> data = new LinkedHashMap<>(post.data);
        data.put("author", author(post.authorUid));
        PubSub.publish("POST_DETAIL_EVENT", post.id(), Map.of("postId", post.id(),
                "data", Map.of("id", post.id(), "type", "Post", "data", data)));
    }

    /** A post the viewer may see: not deleted, no block between them, not censored for them. */
    synchronized boolean visible(Account viewer, PostRecord post, boolean chinese) {
        if (viewer != null && (post.authorUid.equals(viewer.uid) || post.whitelist.contains(viewer.uid))) {
            return true;
        }
        return !blockedBetween(viewer, post.authorUid) && !post.censorTypes.contains("BLOCKED_GLOBAL")
                && !Boolean.TRUE.equals(post.data.get("censored"))
                && !(chinese && post.censorTypes.contains("BLOCKED_CHINA"));
    }

    private PostRecord visiblePost(Account viewer, String id) {
        PostRecord post = post(id);
        if (blockedBetween(viewer, post.authorUid)) {
            throw new IllegalArgumentException("Post author blocked");
        }
        return post;
    }

    /** Feeds; each list is newest first unless its name says otherwise. */
    synchronized List<Map<String, Object>> feed(String kind, Account viewer, boolean chinese, String arg) {
        List<PostRecord> list = posts.values().stream().filter(p -> visible(viewer, p, chinese))
                .sorted(Comparator.comparingLong((PostRecord p) -> p.timestamp).reversed())
                .collect(Collectors.toList());
        switch (kind) {
            case "unified":
                list.removeIf(p -> !(p.authorUid.equals(viewer.uid) || viewer.following.contains(p.authorUid)
                        || Boolean.TRUE.equals(p.data.get("boosted"))));
                break;
            case "following":
                list.removeIf(p -> !viewer.following.contains(p.authorUid));
                break;
            case "top":
                list.sort(Comparator.comparingInt((PostRecord p) -> p.likes.size()).reversed());
                break;
            case "trending":
                list.removeIf(p -> p.censorTypes.contains("BLOCKED_TRENDING"));
                list.sort(Comparator.comparingDouble(Store::trendScore).reversed());
                break;
            case "hashtag":
                list.removeIf(p -> !hashtags(p).contains(arg.toLowerCase().replace("#", "")));
                break;
            case "user":
                list.removeIf(p -> !p.authorUid.equals(arg));
                break;
            case "saved":
                List<PostRecord> saved = new ArrayList<>();
                for (int i = viewer.saved.size() - 1; i >= 0; i--) {
                    PostRecord post = posts.get(viewer.saved.get(i));
                    if (post != null && visible(viewer, post, chinese)) {
                        saved.add(post);
                    }
                }
                list = saved;
                break;
            default:
                break;
        }
        // The app keeps each feed in a table of its own, ordered by recency (ascending; bookmarks
        // descending): each node gets its place in this feed as its recency.
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (PostRecord p : list) {
            Map<String, Object> data = new LinkedHashMap<>(p.data);
            data.put("recency", "saved".equals(kind) ? -nodes.size() : nodes.size());
            Map<String, Object> node = new LinkedHashMap<>(p.node);
            node.put("data", data);
            nodes.add(node);
        }
        return nodes;
    }

    private static double trendScore(PostRecord post) {
        double hours = (System.currentTimeMillis() - post.timestamp) / 3_600_000.0;
        int engagement = post.likes.size() + post.comments.size() + (Boolean.TRUE.equals(post.data.get("boosted")) ? 10 : 0);
        return (engagement + 1) / Math.pow(hours + 2, 1.5);
    }

    private static Set<String> hashtags(PostRecord post) {
        Set<String> tags = new LinkedHashSet<>();
        Matcher m = HASHTAG.matcher(String.valueOf(post.data.get("text")));
        while (m.find()) {
            tags.add(m.group(1).toLowerCase());
        }
        return tags;
    }

    /** Hashtag nodes of visible posts whose tag passes the filter, most used first. */
    synchronized List<Map<String, Object>> hashtags(Account viewer, boolean chinese, java.util.function.Predicate<String> filter) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        posts.values().stream().filter(p -> visible(viewer, p, chinese))
                .sorted(Comparator.comparingLong((PostRecord p) -> p.timestamp).reversed())
                .forEach(p -> hashtags(p).forEach(t -> counts.merge(t, 1, Integer::sum)));
        return counts.entrySet().stream().filter(e -> filter.test(e.getKey()))
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .map(e -> Map.<String, Object>of("id", e.getKey(), "data", Map.of("text", e.getKey(), "numPosts", e.getValue())))
                .collect(Collectors.toList());
    }

    // ---- comments ----

    synchronized Map<String, Object> addComment(Account viewer, String postId, Map<?, ?> input) {
        PostRecord post = visiblePost(viewer, postId);
        String id = UUID.randomUUID().toString();
        Map<String, Object> reaction = react(viewer.uid, post.authorUid, "COMMENT", postId, id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authorUid", viewer.uid);
        data.put("text", input.get("text") == null ? "" : input.get("text"));
        data.put("reactionKey", reaction == null ? null : reaction.get("id"));
        data.put("timestamp", System.currentTimeMillis());
        data.put("mentions", mentions((List<?>) input.get("mentions"), viewer, postId, id, "COMMENT_MENTION", Set.of()));
        Map<String, Object> comment = new LinkedHashMap<>(Map.of("id", id, "type", "Comment", "data", data));
        post.comments.add(comment);
        post.data.put("commentCount", post.comments.size());
        commentChanged(postId, comment, "CREATE");
        postChanged(post);
        return comment;
    }

    private Map<String, Object> comment(PostRecord post, String commentId) {
        return post.comments.stream().filter(c -> commentId.equals(c.get("id"))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No comment " + commentId));
    }

    synchronized Map<String, Object> editComment(Account viewer, String postId, String commentId, Map<?, ?> input) {
        PostRecord post = post(postId);
        Map<String, Object> comment = comment(post, commentId);
        Map<String, Object> data = (Map<String, Object>) comment.get("data");
        if (!viewer.uid.equals(data.get("authorUid"))) {
            throw new IllegalArgumentException("Not your comment");
        }
        Set<Object> known = ((List<Map<String, Object>>) data.get("mentions")).stream()
                .map(m -> ((Map<?, ?>) m.get("data")).get("mentionUid")).collect(Collectors.toSet());
        data.put("text", input.get("text") == null ? "" : input.get("text"));
        data.put("mentions", mentions((List<?>) input.get("mentions"), viewer, postId, commentId, "COMMENT_MENTION", known));
        commentChanged(postId, comment, "UPDATE");
        return comment;
    }

    synchronized Map<String, Object> deleteComment(Account viewer, String postId, String commentId) {
        PostRecord post = post(postId);
        Map<String, Object> comment = comment(post, commentId);
        Map<String, Object> data = (Map<String, Object>) comment.get("data");
        if (!viewer.uid.equals(data.get("authorUid")) && !viewer.uid.equals(post.authorUid) && !isAdmin(viewer)) {
            throw new IllegalArgumentException("Not your comment");
        }
        post.comments.remove(comment);
        post.data.put("commentCount", post.comments.size());
        accounts.values().forEach(a -> a.reactions.removeIf(r -> commentId.equals(((Map<?, ?>) r.get("data")).get("referenceId"))));
        commentChanged(postId, comment, "DELETE");
        postChanged(post);
        return comment;
    }

    synchronized List<Map<String, Object>> comments(Account viewer, String postId) {
        return post(postId).comments.stream()
                .filter(c -> !blockedBetween(viewer, (String) ((Map<?, ?>) c.get("data")).get("authorUid")))
                .collect(Collectors.toList());
    }

    private void commentChanged(String postId, Map<String, Object> comment, String eventType) {
        fire("comment", postId, Map.of("eventType", eventType, "data", comment));
        Map<String, Object> data = (Map<String, Object>) comment.get("data");
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("id", comment.get("id"));
        payload.put("type", "Comment");
        if ("DELETE".equals(eventType)) {
            payload.put("data", null);
        } else {
            Map<String, Object> flat = new LinkedHashMap<>(data);
            flat.put("author", author((String) data.get("authorUid")));
            flat.put("mentions", ((List<Map<String, Object>>) data.get("mentions")).stream().map(m -> {
                Map<String, Object> mention = new LinkedHashMap<>((Map<String, Object>) m.get("data"));
                mention.put("mentionId", m.get("id"));
                return mention;
            }).collect(Collectors.toList()));
            payload.put("data", flat);
        }
        PubSub.publish("COMMENT_FEED_EVENT", postId, Map.of("postId", postId, "data", payload));
    }

    // ---- reactions (notifications) ----

    /** Records a reaction for the object's owner (none for one's own objects); returns it either way. */
    private Map<String, Object> react(String authorUid, String ownerUid, String type, String object, String referenceId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authorUid", authorUid);
        data.put("ownerUid", ownerUid);
        data.put("object", object);
        data.put("type", type);
        data.put("referenceId", referenceId);
        data.put("seen", false);
        data.put("timestamp", System.currentTimeMillis());
        Map<String, Object> reaction = new LinkedHashMap<>(Map.of("id", UUID.randomUUID().toString(), "type", "Reaction", "data", data));
        Account owner = accounts.get(ownerUid);
        if (owner != null && !ownerUid.equals(authorUid)) {
            owner.reactions.add(reaction);
            reactionChanged(ownerUid, reaction, false);
        }
        return reaction;
    }

    private Map<String, Object> unreact(String authorUid, String ownerUid, String type, String object) {
        Account owner = accounts.get(ownerUid);
        Map<String, Object> found = owner == null ? null : owner.reactions.stream().filter(r -> {
            Map<?, ?> d = (Map<?, ?>) r.get("data");
            return authorUid.equals(d.get("authorUid")) && type.equals(d.get("type")) && object.equals(d.get("object"));
        }).findFirst().orElse(null);
        if (found != null) {
            owner.reactions.remove(found);
            reactionChanged(ownerUid, found, true);
            return found;
        }
        // One's own object has no stored reaction; the answer still describes the change.
        Map<String, Object> data = new LinkedHashMap<>(Map.of("authorUid", authorUid, "ownerUid", ownerUid,
                "object", object, "type", type, "referenceId", object, "seen", true, "timestamp", System.currentTimeMillis()));
        return new LinkedHashMap<>(Map.of("id", UUID.randomUUID().toString(), "type", "Reaction", "data", data));
    }

    private void reactionChanged(String ownerUid, Map<String, Object> reaction, boolean deleted) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("id", reaction.get("id"));
        payload.put("type", "Reaction");
        if (deleted) {
            payload.put("data", null);
        } else {
            Map<String, Object> data = new LinkedHashMap<>((Map<String, Object>) reaction.get("data"));
            data.put("author", author((String) data.get("authorUid")));
            data.put("objectOwner", author((String) data.get("ownerUid")));
            payload.put("data", data);
        }
        PubSub.publish("REACTION_FEED_EVENT", ownerUid, Map.of("userId", ownerUid, "data", payload));
        Push.reactionChanged(this, ownerUid, reaction, deleted);
    }

    synchronized Map<String, Object> followReaction(Account viewer, String uid, boolean follow) {
        return follow ? react(viewer.uid, uid, "FOLLOW", viewer.uid, viewer.uid) : unreact(viewer.uid, uid, "FOLLOW", viewer.uid);
    }

    synchronized List<Map<String, Object>> reactions(Account viewer) {
        List<Map<String, Object>> list = new ArrayList<>(viewer.reactions);
        java.util.Collections.reverse(list);
        list.removeIf(r -> blockedBetween(viewer, (String) ((Map<?, ?>) r.get("data")).get("authorUid")));
        return list;
    }

    synchronized Map<String, Object> reaction(Account viewer, String id) {
        return viewer.reactions.stream().filter(r -> id.equals(r.get("id"))).findFirst().orElse(null);
    }

    // ---- prints: addresses, payment methods, orders ----

    synchronized Map<String, Object> saveAddress(Account viewer, Map<?, ?> input, String id) {
        Map<String, Object> address;
        if (id == null) {
            address = new LinkedHashMap<>();
            address.put("shippingAddressId", UUID.randomUUID().toString());
            viewer.addresses.add(address);
        } else {
            address = address(viewer, id);
        }
        for (String key : new String[]{"fullName", "phone", "streetLine1", "streetLine2", "city", "state", "zipCode"}) {
            address.put(key, input.get(key));
        }
        if (Boolean.TRUE.equals(input.get("setDefault")) || viewer.chosenShippingId == null) {
            viewer.chosenShippingId = (String) address.get("shippingAddressId");
        }
        return address;
    }

    synchronized Map<String, Object> address(Account viewer, String id) {
        return viewer.addresses.stream().filter(a -> id.equals(a.get("shippingAddressId"))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No shipping address " + id));
    }

    synchronized Map<String, Object> deleteAddress(Account viewer, String id) {
        Map<String, Object> address = address(viewer, id);
        viewer.addresses.remove(address);
        if (id.equals(viewer.chosenShippingId)) {
            viewer.chosenShippingId = viewer.addresses.isEmpty() ? null : (String) viewer.addresses.get(0).get("shippingAddressId");
        }
        return address;
    }

    /** The shop's price in dollars of one print of each size. */
    private static final Map<String, Double> PRINT_PRICES = Map.of("SIZE_16x9", 24.99, "SIZE_8x4point5", 14.99);

    /**
     * Prices the print items (shipping free, no tax) for the address and keeps the order, awaiting payment, under
     * the payment's client secret; returns the secret and the invoice.
     */
    synchronized Map<String, Object> paymentIntent(Account viewer, List<Map<String, Object>> items, String shippingId) {
        double total = 0;
        for (Map<String, Object> item : items) {
            total += PRINT_PRICES.get(String.valueOf(item.get("size"))) * ((Number) item.get("quantity")).intValue();
        }
        Map<String, Object> invoice = Map.of("items", total, "shipping", 0.0, "tax", 0.0, "total", total);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("timestamp", System.currentTimeMillis());
        data.put("invoice", invoice);
        data.put("shippingTo", new LinkedHashMap<>(address(viewer, shippingId)));
        data.put("products", new ArrayList<>(items));
        String secret = "pi_" + UUID.randomUUID().toString().replace("-", "") + "_secret";
        viewer.paymentIntents.put(secret, new LinkedHashMap<>(Map.of("id", String.valueOf(viewer.orders.size() + 1),
                "data", data)));
        return Map.of("clientSecret", secret, "invoice", invoice);
    }

    // ---- events for subscriptions ----

    void fire(String kind, Object... payload) {
        listeners.forEach(l -> l.accept(kind, payload));
    }
}
