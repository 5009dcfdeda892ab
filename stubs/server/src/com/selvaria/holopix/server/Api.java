/*
 * Part of the backend stand-in (see Main): the GraphQL endpoint. graphql-java runs the app's
 * schema (src/main/graphql/com/selvaria/holopix/schema.graphqls, or -Dserver.schema) with root
 * fields and computed fields backed by Store; every other field is read from Store's maps by
 * graphql-java's default property fetchers. Requests are JSON or GraphQL multipart (uploads).
 * The caller is the subject of the JWT in the accesstoken header; a bad or expired token gets a
 * 401 whose body carries extensions.code ERROR_VERIFY_ACCESS_TOKEN, as the app's interceptor reads.
 */
package com.selvaria.holopix.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.GraphQLContext;
import graphql.GraphqlErrorException;
import graphql.execution.CoercedVariables;
import graphql.language.ArrayValue;
import graphql.language.BooleanValue;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.language.ObjectTypeDefinition;
import graphql.language.ObjectValue;
import graphql.language.StringValue;
import graphql.language.Value;
import graphql.schema.Coercing;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLScalarType;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;

/**
 * Loads the schema, wires the fields and answers GraphQL requests.
 */
class Api {
    /**
     * The store that every fetcher reads and changes. Fetchers that walk or change an account's
     * own lists and maps lock on this object, so their reads and writes do not interleave with
     * each other.
     */
    private final Store mStore;
    private final GraphQL mGraphQL;
    /**
     * The parsed schema. It must be set before the wire calls, because field() checks it to decide
     * whether a field exists.
     */
    private final TypeDefinitionRegistry mRegistry;
    /**
     * Collects the scalar and fetcher wiring. It is built once, at the end of the constructor, so
     * only wiring added before that point reaches mGraphQL.
     */
    private final RuntimeWiring.Builder mWiring = RuntimeWiring.newRuntimeWiring();

    Api(Store store) {
        mStore = store;
        // The path is relative to the working directory unless -Dserver.schema names another file.
        File schema = new File(System.getProperty("server.schema", "src/main/graphql/com/selvaria/holopix/schema.graphqls"));
        mRegistry = new SchemaParser().parse(schema);
        // Every scalar the schema declares beyond the five built-in ones gets the pass-through
        // coercing. graphql-java will not make an executable schema that has a declared scalar
        // with no implementation.
        mRegistry.scalars().keySet().stream().filter(name -> !List.of("String", "Int", "Float", "Boolean", "ID").contains(name))
                .forEach(name -> mWiring.scalar(GraphQLScalarType.newScalar().name(name).coercing(new PassThrough()).build()));
        wireQueries();
        wireMutations();
        wireSubscriptions();
        wireComputedFields();
        // Joins the registry and all the wiring gathered above. Fetchers for fields that were not
        // wired fall back to the default property fetchers.
        mGraphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(mRegistry, mWiring.build())).build();
    }

    // ---- HTTP ----

    void handleHttp(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Map<String, Object> body;
        // String.valueOf turns a missing Content-Type into "null", so such a request is read as
        // JSON.
        String contentType = String.valueOf(req.getContentType());
        if (contentType.startsWith("multipart/")) {
            body = readMultipart(req);
        } else {
            body = asMap(Json.read(new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
        }
        // A missing or empty token runs the request anonymously. Only a token that is present but
        // fails to decode gets the 401 below.
        String token = req.getHeader("accesstoken");
        if (token != null && !token.isEmpty() && SignIn.decode(token, true) == null) {
            // The same code is placed both in the error and at the top level of the body.
            Map<String, Object> extensions = Map.of("code", "ERROR_VERIFY_ACCESS_TOKEN");
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("errors", List.of(Map.of("message", "Access token invalid or expired", "extensions", extensions)));
            error.put("extensions", extensions);
            Main.send(resp, 401, "application/json", Json.write(error));
            return;
        }
        // Per-request values for the fetchers: baseUrl builds file and deep-link URLs, and chinese
        // comes from the Device-Type header.
        Map<String, Object> context = new HashMap<>();
        context.put("baseUrl", Main.baseUrl(req));
        context.put("chinese", "Chinese-Device".equals(req.getHeader("Device-Type")));
        // The token is decoded again inside execute to find the viewer. Field errors still give a
        // 200, with the errors inside the specification body.
        ExecutionResult result = execute((String) body.get("query"), (String) body.get("operationName"),
                asMap(body.get("variables")), token, context);
        Main.send(resp, 200, "application/json", Json.write(result.toSpecification()));
    }

    /** GraphQL multipart request: "operations", "map" and one part per file, put into the variables. */
    private Map<String, Object> readMultipart(HttpServletRequest req) throws IOException {
        // Jetty parses multipart parts only when this attribute is set, so it has to come before
        // the first getPart call. Uploads spill to the JVM temp directory.
        req.setAttribute("org.eclipse.jetty.multipartConfig",
                new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
        try {
            // operations holds query and variables, with nulls where files go. map gives, for each
            // part name, the dotted paths of those nulls. For example, {"0":
            // ["variables.input.attachment"]} stores part "0" once and sets
            // operations.variables.input.attachment to the stored file.
            Map<String, Object> operations = asMap(Json.read(partText(req.getPart("operations"))));
            Map<String, Object> map = asMap(Json.read(partText(req.getPart("map"))));
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Part part = req.getPart(entry.getKey());
                // A name in map with no matching part is skipped, and its paths keep whatever
                // operations had there.
                if (part == null) {
                    continue;
                }
                Store.StoredFile file;
                try (InputStream in = part.getInputStream()) {
                    // Each part is stored once, and the same StoredFile is put at every path
                    // listed for it.
                    file = mStore.storeFile(part.getSubmittedFileName(), part.getContentType(), in.readAllBytes());
                }
                for (Object path : (List<?>) entry.getValue()) {
                    put(operations, String.valueOf(path).split("\\."), file);
                }
            }
            return operations;
        } catch (ServletException e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void put(Object target, String[] path, Object value) {
        for (int i = 0; i < path.length; i++) {
            boolean last = i == path.length - 1;
            if (target instanceof List) {
                List<Object> list = (List<Object>) target;
                int index = Integer.parseInt(path[i]);
                if (last) {
                    list.set(index, value);
                } else {
                    target = list.get(index);
                }
            } else {
                Map<String, Object> map = (Map<String, Object>) target;
                if (last) {
                    map.put(path[i], value);
                } else {
                    target = map.get(path[i]);
                }
            }
        }
    }

    private static String partText(Part part) throws IOException {
        try (InputStream in = part.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs one operation for the holder of accessToken (none for null). */
    ExecutionResult execute(String query, String operationName, Map<String, Object> variables, String accessToken,
                            Map<String, Object> context) {
        // Claims are present only when the token decodes; a viewer also needs an account. A token
        // holder with no account yet keeps the claims, which signUpUserLeiaLogin reads.
        Map<String, Object> claims = SignIn.decode(accessToken, true);
        // The context is copied into a mutable map, so the defaults below never touch the caller's
        // map, which may be the immutable Map.of() from the overload.
        Map<Object, Object> graphQLContext = new HashMap<>(context);
        // These defaults apply when no HTTP request supplied them: the port comes from
        // server.port, or 4000.
        graphQLContext.putIfAbsent("baseUrl", "http://localhost:" + Integer.getInteger("server.port", 4000));
        graphQLContext.putIfAbsent("chinese", false);
        if (claims != null) {
            graphQLContext.put("claims", claims);
            // The token's sub claim is the leiaId, which is mapped to a uid and then to an
            // account.
            Store.Account viewer = mStore.account(mStore.uidOfLeiaId((String) claims.get("sub")));
            if (viewer != null) {
                graphQLContext.put("viewer", viewer);
            }
        }
        // A null query becomes the empty string, which graphql-java rejects with an error in the
        // result rather than a thrown exception. Null variables become an empty map.
        return mGraphQL.execute(ExecutionInput.newExecutionInput().query(query == null ? "" : query)
                .operationName(operationName).variables(variables == null ? Map.of() : variables)
                .graphQLContext(graphQLContext).build());
    }

    /**
     * Runs an operation with no request context, so baseUrl and chinese take the defaults set in
     * the method above.
     */
    ExecutionResult execute(String query, String operationName, Map<String, Object> variables, String accessToken) {
        return execute(query, operationName, variables, accessToken, Map.of());
    }

    // ---- wiring helpers ----

    private void field(String type, String name, DataFetcher<?> fetcher) {
        // Only fields the schema has are wired, so the schema may change without breaking the start.
        boolean present = mRegistry.getType(type, ObjectTypeDefinition.class).map(t -> t.getFieldDefinitions().stream()
                .anyMatch(f -> f.getName().equals(name))).orElse(false);
        if (present) {
            mWiring.type(type, builder -> builder.dataFetcher(name, fetcher));
        }
    }

    /**
     * The viewer required by signed-in fields. Throwing makes only this field fail, with code
     * UNAUTHENTICATED; the other fields in the operation still resolve.
     */
    private static Store.Account me(DataFetchingEnvironment env) {
        Store.Account viewer = env.getGraphQlContext().get("viewer");
        if (viewer == null) {
            throw GraphqlErrorException.newErrorException().message("Sign in first")
                    .extensions(Map.of("code", "UNAUTHENTICATED")).build();
        }
        return viewer;
    }

    private static Store.Account viewerOrNull(DataFetchingEnvironment env) {
        return env.getGraphQlContext().get("viewer");
    }

    /**
     * Checks sign-in first, so an anonymous caller gets UNAUTHENTICATED rather than FORBIDDEN.
     */
    private Store.Account admin(DataFetchingEnvironment env) {
        Store.Account viewer = me(env);
        if (!mStore.isAdmin(viewer)) {
            throw GraphqlErrorException.newErrorException().message("Admins only")
                    .extensions(Map.of("code", "FORBIDDEN")).build();
        }
        return viewer;
    }

    private static String baseUrl(DataFetchingEnvironment env) {
        return env.getGraphQlContext().get("baseUrl");
    }

    private static boolean chinese(DataFetchingEnvironment env) {
        // Boolean.TRUE.equals treats a missing flag as false.
        return Boolean.TRUE.equals(env.getGraphQlContext().get("chinese"));
    }

    private static String arg(DataFetchingEnvironment env, String name) {
        // Arguments of any type (ID, Int) come back as strings, so they compare with stored ids
        // through equals.
        Object value = env.getArgument(name);
        return value == null ? null : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        // An unchecked cast; null stays null.
        return (Map<String, Object>) value;
    }

    /** One page of a feed: the cursor is the offset of the next page. */
    private static Map<String, Object> page(List<?> items, DataFetchingEnvironment env) {
        // A missing or empty cursor starts at 0, and a missing size gives 25 items.
        String cursor = arg(env, "cursor");
        int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        Integer size = env.getArgument("size");
        // With 60 items, cursor "50" and no size: from 50, to min(60, 75) = 60. The page returns
        // items 50 to 59, cursor "60" and hasNext false. A later call with cursor "60" gets an
        // empty list.
        int to = Math.min(items.size(), from + (size == null ? 25 : size));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("cursor", String.valueOf(to));
        page.put("hasNext", to < items.size());
        // The sublist is copied, so later store changes do not alter a page already returned.
        page.put("data", from >= to ? List.of() : new ArrayList<>(items.subList(from, to)));
        return page;
    }

    private DataFetcher<?> postFeed(String kind, String argName) {
        return env -> {
            // newest, top, trending, hashtag and user feeds are open to anonymous callers. Every
            // other kind (unified, following, saved) requires sign-in.
            Store.Account viewer = "newest".equals(kind) || "top".equals(kind) || "trending".equals(kind)
                    || "hashtag".equals(kind) || "user".equals(kind) ? viewerOrNull(env) : me(env);
            String arg = argName == null ? null : arg(env, argName);
            // A user feed between two accounts that block each other, in either direction as
            // blockedBetween decides, is an empty page.
            if ("user".equals(kind) && mStore.blockedBetween(viewer, arg)) {
                return page(List.of(), env);
            }
            return page(mStore.feed(kind, viewer, chinese(env), arg), env);
        };
    }

    private DataFetcher<?> hashtagFeed(Function<String, Predicate<String>> filter) {
        return env -> {
            String query = arg(env, "query");
            // The query is lowercased and its '#' signs removed before the filter is built. For
            // example, "#Cat" becomes "cat", so queryHashtags keeps tags containing "cat" and
            // getHashtagSuggestions keeps tags starting with it.
            return page(mStore.hashtags(viewerOrNull(env), chinese(env),
                    filter.apply(query == null ? "" : query.toLowerCase().replace("#", ""))), env);
        };
    }

    private Map<String, Object> auth(Store.Account account, String leiaId, String email, boolean isNew) {
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("newUser", isNew);
        // With no account yet, the uid is looked up from the leiaId, and the email comes from the
        // argument.
        auth.put("uid", account != null ? account.uid : mStore.uidOfLeiaId(leiaId));
        auth.put("leiaId", leiaId);
        auth.put("email", account != null && account.email != null ? account.email : email);
        return auth;
    }

    private static Map<String, Object> blocked(boolean blocked) {
        return Map.of("blocked", blocked);
    }

    // ---- root fields ----

    private void wireQueries() {
        String q = "Query";
        field(q, "getCurrentTime", env -> System.currentTimeMillis());
        field(q, "getArgument", env -> arg(env, "data"));
        // Chinese devices always get CN. Other devices get the server.country property, or US by
        // default.
        field(q, "getCountryCode", env -> chinese(env) ? "CN" : System.getProperty("server.country", "US"));
        field(q, "getNewUnifiedFeed", postFeed("unified", null));
        field(q, "getNewestFeed", postFeed("newest", null));
        field(q, "getTrendingFeed", postFeed("trending", null));
        field(q, "getFollowingFeed", postFeed("following", null));
        field(q, "getTopPostsFeed", postFeed("top", null));
        field(q, "getHashtagPostsFeed", postFeed("hashtag", "hashtag"));
        field(q, "getUserPostsFeed", postFeed("user", "targetId"));
        field(q, "getUserSavedPostsFeed", postFeed("saved", null));
        field(q, "getTrendingHashtagsFeed", hashtagFeed(query -> tag -> true));
        field(q, "queryHashtags", hashtagFeed(query -> tag -> tag.contains(query)));
        field(q, "getHashtagSuggestions", hashtagFeed(query -> tag -> tag.startsWith(query)));
        // findPost may give null, and then the field resolves to null.
        field(q, "getUpdatedPost", env -> {
            Store.PostRecord post = mStore.findPost(arg(env, "postId"));
            return post == null ? null : post.node;
        });
        field(q, "getPostLiked", env -> mStore.post(arg(env, "postId")).likes.contains(me(env).uid));
        field(q, "getPostBookmarked", env -> me(env).saved.contains(arg(env, "postId")));
        field(q, "getPostAuthorBlocked", env -> blocked(mStore.blockedBetween(me(env), mStore.post(arg(env, "postId")).authorUid)));
        field(q, "getPostCensorUserWhitelist", env -> mStore.post(arg(env, "postId")).whitelist.contains(me(env).uid));
        // Always a field error, carried in the errors list of the result.
        field(q, "getH4VImage", env -> {
            throw new IllegalStateException("2D to H4V conversion is not available on this server");
        });
        field(q, "getUpdatedPostCommentFeed", env -> {
            Store.Account viewer = me(env);
            if (mStore.blockedBetween(viewer, mStore.post(arg(env, "targetId")).authorUid)) {
                throw new IllegalArgumentException("Post author blocked");
            }
            // Comments come back in the reverse of the order Store.comments gives, after the block
            // check between the viewer and the post's author.
            return page(reversed(mStore.comments(viewer, arg(env, "targetId"))), env);
        });
        // Unlike the fetcher above, this one does not check blocks.
        field(q, "getUpdatedPostCommentFeedForBlockedUser", env ->
                page(reversed(mStore.comments(me(env), arg(env, "targetId"))), env));
        field(q, "getUpdatedReactionFeed", env -> page(mStore.reactions(me(env)), env));
        field(q, "getReaction", env -> mStore.reaction(me(env), arg(env, "reactionId")));
        field(q, "getUser", env -> {
            Store.Account account = mStore.account(arg(env, "userId"));
            return account == null ? null : account.node;
        });
        field(q, "getUserFollowing", env -> me(env).following.contains(arg(env, "userId")));
        field(q, "getUserBlocked", env -> blocked(me(env).blocked.contains(arg(env, "userId"))));
        field(q, "getUserAdmin", env -> mStore.isAdmin(me(env)));
        field(q, "getUserTrackedEvents", env -> {
            Store.Account viewer = me(env);
            synchronized (mStore) {
                // Returns only the names of events set to true. The lock matches the one in
                // setUserTrackedEvent, which changes the same map.
                return viewer.trackedEvents.entrySet().stream().filter(Map.Entry::getValue).map(Map.Entry::getKey)
                        .collect(java.util.stream.Collectors.toList());
            }
        });
        field(q, "getUserFollowersFeed", env -> page(mStore.followers(arg(env, "targetId")), env));
        field(q, "getUserFollowingFeed", env -> {
            Store.Account target = mStore.account(arg(env, "targetId"));
            // An unknown target gives an empty page rather than an error. The following collection
            // is copied before the lookup.
            return page(target == null ? List.of() : mStore.nodes(new ArrayList<>(target.following)), env);
        });
        field(q, "getBlockedUsersFeed", env -> page(mStore.nodes(new ArrayList<>(me(env).blocked)), env));
        // Checks a token passed as an argument rather than the header. newUser is true when no
        // account exists for the token's leiaId.
        field(q, "checkLeiaLoginUser", env -> {
            Map<String, Object> claims = SignIn.decode(arg(env, "accessToken"), true);
            if (claims == null) {
                throw GraphqlErrorException.newErrorException().message("Access token invalid or expired")
                        .extensions(Map.of("code", "ERROR_VERIFY_ACCESS_TOKEN")).build();
            }
            String leiaId = (String) claims.get("sub");
            Store.Account account = mStore.account(mStore.uidOfLeiaId(leiaId));
            return auth(account, leiaId, (String) claims.get("email"), account == null);
        });
        field(q, "queryUsers", env -> page(mStore.queryUsers(viewerOrNull(env), arg(env, "query")), env));
        field(q, "getCustomerObject", env -> {
            Store.Account viewer = me(env);
            synchronized (mStore) {
                // The lists are copied under the lock, so the result does not change if a later
                // mutation edits the account.
                Map<String, Object> customer = new LinkedHashMap<>();
                customer.put("chosenShippingId", viewer.chosenShippingId);
                customer.put("chosenPaymentMethodId", viewer.chosenPaymentMethodId);
                customer.put("shippingAddresses", new ArrayList<>(viewer.addresses));
                customer.put("paymentMethods", new ArrayList<>(viewer.paymentMethods));
                return customer;
            }
        });
        field(q, "getOrderHistoryFeed", env -> page(reversed(me(env).orders), env));
    }

    /**
     * Returns a reversed copy; the store's list keeps its order.
     */
    private static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    private void wireMutations() {
        String m = "Mutation";
        field(m, "pushPost", env -> mStore.pushPost(me(env)));
        // The store returns a record, and the client gets its node.
        field(m, "addPost", env -> mStore.addPost(me(env), asMap(env.getArgument("postAddInput")), baseUrl(env)).node);
        // The result is only whether the store returned something for the upload.
        field(m, "uploadPostOriginalImage", env -> mStore.uploadOriginal(me(env), arg(env, "postId"),
                asMap(env.getArgument("postUploadOriginalImageInput")), baseUrl(env)) != null);
        field(m, "updatePost", env -> mStore.editPost(me(env), arg(env, "postId"), asMap(env.getArgument("postEditInput"))).node);
        field(m, "deletePost", env -> mStore.deletePost(me(env), arg(env, "postId")));
        field(m, "censorPost", env -> {
            // The admin check only throws. Its return value is not used.
            admin(env);
            return mStore.toggleCensored(arg(env, "postId"));
        });
        field(m, "createPostCensor", env -> {
            admin(env);
            return mStore.setCensorType(arg(env, "postId"), arg(env, "censorType"), true);
        });
        field(m, "deletePostCensor", env -> {
            admin(env);
            return mStore.setCensorType(arg(env, "postId"), arg(env, "censorType"), false);
        });
        field(m, "boostPost", env -> {
            admin(env);
            return mStore.toggleBoost(arg(env, "postId"));
        });
        field(m, "togglePostCensorUserWhitelist", env -> mStore.toggleWhitelist(me(env), arg(env, "postId")));
        field(m, "createPostReport", env -> mStore.report(me(env), arg(env, "postId"), arg(env, "reportType")));
        field(m, "togglePostLike", env -> {
            // Store.toggleLike fills this map, and the filled map is the field's result.
            Map<String, Object> event = new LinkedHashMap<>();
            mStore.toggleLike(me(env), arg(env, "postId"), event);
            return event;
        });
        field(m, "togglePostBookmarkV2", env -> {
            boolean saved = mStore.toggleBookmark(me(env), arg(env, "postId"));
            // The saved count is read after the toggle, so it already includes this change.
            return Map.of("saved", saved, "savedCount", mStore.savedCount(arg(env, "postId")));
        });
        field(m, "setUserSeen", env -> {
            mStore.seen(me(env), arg(env, "postId"));
            return true;
        });
        field(m, "createPostDeepLink", env -> {
            // Called only to require sign-in.
            me(env);
            return mStore.deepLink("post", mStore.post(arg(env, "postId")).id(), baseUrl(env));
        });
        field(m, "createProfileDeepLink", env -> {
            me(env);
            return mStore.deepLink("user", arg(env, "userId"), baseUrl(env));
        });
        field(m, "createComment", env -> mStore.addComment(me(env), arg(env, "postId"), asMap(env.getArgument("commentInput"))));
        field(m, "updateComment", env -> mStore.editComment(me(env), arg(env, "postId"), arg(env, "commentId"),
                asMap(env.getArgument("commentInput"))));
        field(m, "deletePostComment", env -> mStore.deleteComment(me(env), arg(env, "postId"), arg(env, "commentId")));
        // Adds a mention by rewriting the whole comment. It looks up the comment under the lock,
        // copies the data of each existing mention, appends the new one, and saves text and
        // mentions through editComment. It returns the last mention of the edited comment, which
        // is the one just added. An unknown commentId throws.
        field(m, "createCommentMention", env -> {
            Store.Account viewer = me(env);
            Map<String, Object> comment;
            synchronized (mStore) {
                comment = mStore.comments(viewer, arg(env, "postId")).stream()
                        .filter(c -> arg(env, "commentId").equals(c.get("id"))).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("No comment " + arg(env, "commentId")));
            }
            Map<?, ?> data = (Map<?, ?>) comment.get("data");
            List<Object> mentions = new ArrayList<>();
            ((List<?>) data.get("mentions")).forEach(x -> mentions.add(((Map<?, ?>) x).get("data")));
            mentions.add(Map.<String, Object>of("mentionUid", arg(env, "mentionUid"), "text", arg(env, "text"), "inlinePos", env.getArgument("pos")));
            Map<String, Object> edited = mStore.editComment(viewer, arg(env, "postId"), arg(env, "commentId"),
                    Map.of("text", data.get("text"), "mentions", mentions));
            List<?> all = (List<?>) ((Map<?, ?>) edited.get("data")).get("mentions");
            return all.get(all.size() - 1);
        });
        field(m, "toggleUserFollow", env -> {
            Store.Account viewer = me(env);
            synchronized (mStore) {
                // The toggle and the reaction built from it run under one lock, so both see the
                // same follow state.
                boolean follow = mStore.toggleFollow(viewer, arg(env, "userId"));
                return Map.of("eventType", follow ? "CREATE" : "DELETE",
                        "data", mStore.followReaction(viewer, arg(env, "userId"), follow));
            }
        });
        field(m, "toggleUserBlock", env -> blocked(mStore.toggleBlock(me(env), arg(env, "userId"))));
        field(m, "toggleUserBeta", env -> {
            Store.Account viewer = me(env);
            synchronized (mStore) {
                // A missing flag counts as false, so the first toggle puts the account in beta.
                boolean inBeta = !Boolean.TRUE.equals(viewer.data.get("inBeta"));
                viewer.data.put("inBeta", inBeta);
                return inBeta;
            }
        });
        field(m, "editUser", env -> mStore.editUser(me(env), asMap(env.getArgument("userEditInput"))).node);
        field(m, "updateUser", env -> mStore.updateUser(me(env), env.getArgument("userUpdateInput"),
                env.getArgument("coverPhotoInput"), env.getArgument("profilePhotoInput"), baseUrl(env)).node);
        // Decodes the token with false as the second argument, where the header checks pass true.
        field(m, "updateUserProfile", env -> mStore.updateFromToken(me(env), SignIn.decode(arg(env, "token"), false)));
        field(m, "signInUserLeiaLogin", env -> {
            Store.Account viewer = me(env);
            if (!viewer.uid.equals(arg(env, "userId"))) {
                throw new IllegalArgumentException("Signed in as another user");
            }
            return auth(viewer, viewer.leiaId, viewer.email, false);
        });
        field(m, "signUpUserLeiaLogin", env -> {
            // Reads the claims rather than the viewer, because a new user has no account yet. The
            // userId argument must equal the token's sub, which is the leiaId.
            Map<String, Object> claims = env.getGraphQlContext().get("claims");
            if (claims == null || !claims.get("sub").equals(arg(env, "userId"))) {
                throw GraphqlErrorException.newErrorException().message("Sign in first")
                        .extensions(Map.of("code", "UNAUTHENTICATED")).build();
            }
            // Checked before signUp, because afterwards the account always exists.
            boolean isNew = mStore.account(mStore.uidOfLeiaId((String) claims.get("sub"))) == null;
            Map<String, Object> input = asMap(env.getArgument("userCreateInput"));
            // secureEmail from the input wins over the token's email.
            String email = input.get("secureEmail") != null ? (String) input.get("secureEmail") : (String) claims.get("email");
            Store.Account account = mStore.signUp((String) claims.get("sub"), email, input);
            return auth(account, account.leiaId, account.email, isNew);
        });
        field(m, "setUserTrackedEvent", env -> {
            Store.Account viewer = me(env);
            synchronized (mStore) {
                viewer.trackedEvents.put(arg(env, "event"), Boolean.TRUE.equals(env.getArgument("value")));
            }
            return true;
        });
        // Three ticket mutations share one fetcher. Each pair is the field name and the name of
        // its input argument.
        for (String[] ticket : new String[][]{{"submitBugReportTicket", "bugReportTicketInput"},
                {"submitFeedbackTicket", "feedbackTicketInput"}, {"submitHelpTicket", "helpTicketInput"}}) {
            field(m, ticket[0], env -> {
                Store.Account viewer = me(env);
                // The argument map is copied, so the added keys do not go into graphql-java's
                // argument map.
                Map<String, Object> input = new LinkedHashMap<>(asMap(env.getArgument(ticket[1])));
                // An uploaded attachment arrives as the StoredFile placed by readMultipart and is
                // kept as its URL under /files/.
                if (input.get("attachment") instanceof Store.StoredFile) {
                    input.put("attachment", baseUrl(env) + "/files/" + ((Store.StoredFile) input.get("attachment")).name);
                }
                input.put("kind", ticket[0]);
                input.put("timestamp", System.currentTimeMillis());
                synchronized (mStore) {
                    viewer.tickets.add(input);
                }
                return true;
            });
        }
        // A null id makes a new address; updateShippingAddress passes the id to change.
        field(m, "addShippingAddress", env -> mStore.saveAddress(me(env), asMap(env.getArgument("shippingAddressInput")), null));
        field(m, "updateShippingAddress", env -> mStore.saveAddress(me(env), asMap(env.getArgument("shippingAddressInput")),
                arg(env, "shippingId")));
        field(m, "deleteShippingAddress", env -> mStore.deleteAddress(me(env), arg(env, "shippingId")));
        // Billing stand-in: it attaches no card, so nothing can be paid. With a card (billing that pays, in tests
        // only), the order is priced and kept under the payment's secret until billing reports it paid.
        field(m, "createPaymentIntent", env -> {
            Store.Account viewer = me(env);
            // A caller with no stored card gets a PAYMENT_REQUIRED error before anything is
            // priced.
            if (viewer.paymentMethods.isEmpty()) {
                throw GraphqlErrorException.newErrorException().message("No payment method: payment not completed")
                        .extensions(Map.of("code", "PAYMENT_REQUIRED")).build();
            }
            return mStore.paymentIntent(viewer, env.getArgument("printItems"), arg(env, "shippingId"));
        });
        field(m, "createSetupIntent", env -> {
            // A fresh random secret is made on each call and kept on the account.
            String secret = "seti_" + UUID.randomUUID().toString().replace("-", "") + "_secret";
            me(env).setupIntents.add(secret);
            return Map.of("clientSecret", secret);
        });
        // This mutation reads the id from inside its input object, through the map form of arg.
        // detachPaymentMethod takes it as a plain argument.
        field(m, "setDefaultPaymentMethod", env -> paymentMethodResult(me(env),
                arg(asMap(env.getArgument("paymentMethodInput")), "paymentMethodId"), true));
        field(m, "detachPaymentMethod", env -> paymentMethodResult(me(env), arg(env, "paymentMethodId"), false));
        // The key is returned as a JSON string, not an object. Its customer id is "cus_" followed
        // by the caller's uid.
        field(m, "createEphemeralKey", env -> Map.of("ephemeralKeyString", Json.write(Map.of(
                "id", "ephkey_" + UUID.randomUUID().toString().replace("-", ""),
                "associated_objects", List.of(Map.of("type", "customer", "id", "cus_" + me(env).uid)),
                "livemode", false))));
    }

    private static String arg(Map<String, Object> map, String name) {
        // Null for a missing map or key; any other value becomes its string form.
        return map == null || map.get(name) == null ? null : String.valueOf(map.get(name));
    }

    /** Only the caller's own cards count, and the billing stand-in never adds one. */
    private Map<String, Object> paymentMethodResult(Store.Account viewer, String id, boolean setDefault) {
        synchronized (mStore) {
            // Only the caller's own list is searched. An unknown id changes nothing and reports
            // result false and setDefault false.
            boolean found = viewer.paymentMethods.stream().anyMatch(p -> p.get("paymentMethodId").equals(id));
            if (found && setDefault) {
                viewer.chosenPaymentMethodId = id;
            } else if (found) {
                viewer.paymentMethods.removeIf(p -> p.get("paymentMethodId").equals(id));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("result", found);
            result.put("paymentMethodId", id);
            result.put("setDefault", found && setDefault);
            return result;
        }
    }

    private void wireSubscriptions() {
        String s = "Subscription";
        field(s, "onPostCensorWhitelistUpdate", env -> {
            String uid = me(env).uid;
            String postId = arg(env, "postId");
            // Payload: post id, uid and new value. Only events for this post and this caller pass.
            return events("whitelist", p -> postId.equals(p[0]) && uid.equals(p[1]) ? p[2] : null);
        });
        field(s, "subscribePostCommentsFeed", env -> {
            String postId = arg(env, "targetId");
            // Payload: post id and comment. A null targetId follows comments on every post.
            return events("comment", p -> postId == null || postId.equals(p[0]) ? p[1] : null);
        });
        field(s, "subscribeUserFollowersFeed", env -> {
            // Defaults to the caller's own followers. me(env) is evaluated only when no targetId
            // is given, so an anonymous caller must pass one.
            String uid = arg(env, "targetId") != null ? arg(env, "targetId") : me(env).uid;
            return events("follow", p -> {
                // Payload: followed uid, follower uid and whether it was a follow. Events whose
                // follower has no account are skipped.
                Store.Account follower = mStore.account((String) p[1]);
                return uid.equals(p[0]) && follower != null
                        ? Map.of("eventType", Boolean.TRUE.equals(p[2]) ? "CREATE" : "DELETE", "data", follower.node) : null;
            });
        });
    }

    /** A stream of Store events of one kind, each mapped to a value (null skips it). */
    private Publisher<Object> events(String kind, Function<Object[], Object> map) {
        // The store listener is added when a subscriber attaches and removed when it cancels.
        // Values are pushed as events arrive, whatever demand is passed to request.
        return subscriber -> {
            java.util.function.BiConsumer<String, Object[]> listener = (k, payload) -> {
                if (kind.equals(k)) {
                    Object value = map.apply(payload);
                    if (value != null) {
                        // Locking on the subscriber keeps events from different threads from
                        // calling onNext at the same time.
                        synchronized (subscriber) {
                            subscriber.onNext(value);
                        }
                    }
                }
            };
            mStore.listeners.add(listener);
            subscriber.onSubscribe(new Subscription() {
                @Override
                public void request(long n) {
                }

                @Override
                public void cancel() {
                    mStore.listeners.remove(listener);
                }
            });
        };
    }

    private void wireComputedFields() {
        // The source is the post's node map. The post is found again by id, so the flag depends on
        // the viewer of this request. Anonymous callers always get false.
        field("Post", "postLiked", env -> {
            Store.Account viewer = viewerOrNull(env);
            Store.PostRecord post = mStore.findPost((String) asMap(env.getSource()).get("id"));
            return viewer != null && post != null && post.likes.contains(viewer.uid);
        });
        field("Post", "postSaved", env -> {
            Store.Account viewer = viewerOrNull(env);
            return viewer != null && viewer.saved.contains(asMap(env.getSource()).get("id"));
        });
        field("Post", "censorWhitelist", env -> {
            Store.Account viewer = viewerOrNull(env);
            Store.PostRecord post = mStore.findPost((String) asMap(env.getSource()).get("id"));
            return viewer != null && post != null && post.whitelist.contains(viewer.uid);
        });
        // The author of posts, comments and reactions is resolved from the stored uid each time
        // the field is asked for.
        field("PostData", "author", env -> mStore.author((String) asMap(env.getSource()).get("authorUid")));
        field("CommentData", "author", env -> mStore.author((String) asMap(env.getSource()).get("authorUid")));
        field("ReactionData", "author", env -> mStore.author((String) asMap(env.getSource()).get("authorUid")));
        field("ReactionData", "objectOwner", env -> mStore.author((String) asMap(env.getSource()).get("ownerUid")));
        // Stats are computed from the store for the user's uid on each request.
        field("UserData", "stats", env -> mStore.stats((String) asMap(env.getSource()).get("uid")));
    }

    /** Timestamp, JSONObject and Upload travel as they are: numbers, maps and stored files. */
    private static class PassThrough implements Coercing<Object, Object> {
        @Override
        public Object serialize(Object value, GraphQLContext context, Locale locale) {
            return value;
        }

        @Override
        public Object parseValue(Object value, GraphQLContext context, Locale locale) {
            return value;
        }

        @Override
        public Object parseLiteral(Value<?> value, CoercedVariables variables, GraphQLContext context, Locale locale) {
            return literal(value);
        }

        private static Object literal(Value<?> value) {
            if (value instanceof StringValue) {
                return ((StringValue) value).getValue();
            } else if (value instanceof IntValue) {
                // Integers become long and floats become double. For example, {a: [1, "x"]}
                // becomes a map whose a is a list of 1L and "x".
                return ((IntValue) value).getValue().longValue();
            } else if (value instanceof FloatValue) {
                return ((FloatValue) value).getValue().doubleValue();
            } else if (value instanceof BooleanValue) {
                return ((BooleanValue) value).isValue();
            } else if (value instanceof ArrayValue) {
                List<Object> list = new ArrayList<>();
                ((ArrayValue) value).getValues().forEach(v -> list.add(literal(v)));
                return list;
            } else if (value instanceof ObjectValue) {
                Map<String, Object> map = new LinkedHashMap<>();
                ((ObjectValue) value).getObjectFields().forEach(f -> map.put(f.getName(), literal(f.getValue())));
                return map;
            }
            // Any other literal, such as null, an enum or a variable reference, becomes null.
            return null;
        }
    }
}
