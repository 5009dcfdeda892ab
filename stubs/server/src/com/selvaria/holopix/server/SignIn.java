/*
 * Sign-in stand-in (not an identity service) for the app's login library: an OpenID discovery
 * document, an authorize step that approves at once, a token endpoint (code with PKCE, refresh)
 * issuing HS256 JWTs whose claims the app decodes for name and email, and end-session; a
 * client_credentials grant gives a service account's access token (the analytics reports).
 * Who signs in: the login_hint of the authorize request (an e-mail), else -Dserver.user.email /
 * -Dserver.user.name (defaults tester@localhost / "Holopix Tester"). The subject is derived from
 * the e-mail, so the same person gets the same account again. The authorize step leaves a session
 * cookie, as a browser keeps it, for the account page: a plain form where the signed-in person
 * changes first and last name; later tokens carry the new names.
 */
package com.selvaria.holopix.server;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The OpenID endpoints under REALM and the JWTs the GraphQL side checks.
 */
class SignIn {
    static final String REALM = "/auth/realms/sample";
    private static final long TOKEN_SECONDS = Long.getLong("server.tokenSeconds", 3600);
    private static final byte[] SECRET = new byte[32];
    private static final Map<String, Map<String, Object>> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> REFRESH_TOKENS = new ConcurrentHashMap<>();
    /** Names set on the account page: subject to {first, last}. */
    private static final Map<String, String[]> NAMES = new ConcurrentHashMap<>();

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    static void handle(String path, HttpServletRequest req, HttpServletResponse resp, Store store) throws IOException {
        String issuer = Main.baseUrl(req) + REALM;
        String endpoints = issuer + "/protocol/openid-connect";
        switch (path) {
            case "/.well-known/openid-configuration": {
                Map<String, Object> doc = new LinkedHashMap<>();
                doc.put("issuer", issuer);
                doc.put("authorization_endpoint", endpoints + "/auth");
                doc.put("token_endpoint", endpoints + "/token");
                doc.put("end_session_endpoint", endpoints + "/logout");
                doc.put("jwks_uri", endpoints + "/certs");
                doc.put("response_types_supported", new String[]{"code"});
                doc.put("subject_types_supported", new String[]{"public"});
                doc.put("id_token_signing_alg_values_supported", new String[]{"HS256"});
                doc.put("grant_types_supported", new String[]{"authorization_code", "refresh_token", "client_credentials"});
                doc.put("code_challenge_methods_supported", new String[]{"S256", "plain"});
                doc.put("scopes_supported", new String[]{"openid", "email", "profile"});
                Main.send(resp, 200, "application/json", Json.write(doc));
                break;
            }
            case "/protocol/openid-connect/certs":
                // HS256 keys are secret, so no key is published.
                Main.send(resp, 200, "application/json", "{\"keys\":[]}");
                break;
            case "/protocol/openid-connect/auth":
                authorize(req, resp);
                break;
            case "/protocol/openid-connect/token":
                token(req, resp, issuer);
                break;
            case "/protocol/openid-connect/logout":
                logout(req, resp);
                break;
            case "/account":
                account(req, resp);
                break;
            default:
                Main.send(resp, 404, "text/plain", "not found");
        }
    }

    /** Approves at once and sends the browser back to the app's redirect URI with a code. */
    private static void authorize(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String redirectUri = req.getParameter("redirect_uri");
        // An OpenID provider refuses a client_id it does not know or a redirect_uri not registered
        // for that client. This one accepts any values and only requires that redirect_uri is
        // present and response_type is code.
        if (redirectUri == null || !"code".equals(req.getParameter("response_type"))) {
            Main.send(resp, 400, "text/plain", "redirect_uri and response_type=code are required");
            return;
        }
        String email = req.getParameter("login_hint");
        String name = null;
        if (email == null || email.isEmpty()) {
            email = System.getProperty("server.user.email", "tester@localhost");
            name = System.getProperty("server.user.name", "Holopix Tester");
        }
        if (name == null) {
            name = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
        }
        Map<String, Object> grant = new LinkedHashMap<>();
        grant.put("sub", subjectOf(email));
        grant.put("email", email);
        grant.put("name", name);
        grant.put("client_id", req.getParameter("client_id"));
        grant.put("redirect_uri", redirectUri);
        grant.put("nonce", req.getParameter("nonce"));
        grant.put("code_challenge", req.getParameter("code_challenge"));
        grant.put("code_challenge_method", req.getParameter("code_challenge_method"));
        String code = UUID.randomUUID().toString();
        CODES.put(code, grant);
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code
                + (req.getParameter("state") != null ? "&state=" + encode(req.getParameter("state")) : "");
        resp.setStatus(302);
        resp.setHeader("Location", location);
        resp.addHeader("Set-Cookie", "SESSION=" + grant.get("sub") + "; Path=" + REALM);
    }

    /** The account page of the session's person: shows the names; a POST of the form changes them. */
    private static void account(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String sub = null;
        for (javax.servlet.http.Cookie cookie : req.getCookies() == null ? new javax.servlet.http.Cookie[0] : req.getCookies()) {
            if ("SESSION".equals(cookie.getName())) {
                sub = cookie.getValue();
            }
        }
        if (sub == null) {
            Main.send(resp, 401, "text/plain", "not signed in");
            return;
        }
        String[] names = NAMES.get(sub);
        if ("POST".equals(req.getMethod())) {
            names = new String[]{req.getParameter("firstName"), req.getParameter("lastName")};
            NAMES.put(sub, names);
        }
        Main.send(resp, 200, "text/html", "<html><body><h1>Account</h1><form method=\"post\">"
                + "<input name=\"firstName\" value=\"" + html(names == null ? "" : names[0]) + "\">"
                + "<input name=\"lastName\" value=\"" + html(names == null ? "" : names[1]) + "\">"
                + "<button type=\"submit\">Save</button></form></body></html>");
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static void token(HttpServletRequest req, HttpServletResponse resp, String issuer) throws IOException {
        String grantType = req.getParameter("grant_type");
        Map<String, Object> grant;
        boolean withNonce = false;
        if ("authorization_code".equals(grantType)) {
            // Codes are single-use, as the standard asks. Unlike an OAuth token endpoint, this
            // never lets a code expire and does not compare the request's client_id or
            // redirect_uri with the ones the code was issued for; the PKCE verifier is the only
            // check.
            grant = CODES.remove(String.valueOf(req.getParameter("code")));
            if (grant == null || !verifierMatches(grant, req.getParameter("code_verifier"))) {
                grant = null;
            }
            withNonce = true;
        } else if ("refresh_token".equals(grantType)) {
            grant = REFRESH_TOKENS.get(String.valueOf(req.getParameter("refresh_token")));
        } else if ("client_credentials".equals(grantType)) {
            // A service account of the client (the analytics library): an access token alone.
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> access = new LinkedHashMap<>();
            access.put("iss", issuer);
            // A provider's client_credentials grant first authenticates the client. This one
            // issues a token for any client_id without a secret, and also when client_id is
            // missing, which gives the subject service-account-null.
            access.put("sub", "service-account-" + req.getParameter("client_id"));
            access.put("iat", now);
            access.put("exp", now + TOKEN_SECONDS);
            access.put("typ", "Bearer");
            access.put("azp", req.getParameter("client_id"));
            Main.send(resp, 200, "application/json", Json.write(Map.of("access_token", sign(access),
                    "token_type", "Bearer", "expires_in", TOKEN_SECONDS)));
            return;
        } else {
            Main.send(resp, 400, "application/json", "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        if (grant == null) {
            Main.send(resp, 400, "application/json", "{\"error\":\"invalid_grant\"}");
            return;
        }
        String clientId = req.getParameter("client_id") != null ? req.getParameter("client_id") : (String) grant.get("client_id");
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("iss", issuer);
        claims.put("sub", grant.get("sub"));
        claims.put("iat", now);
        claims.put("exp", now + TOKEN_SECONDS);
        claims.put("email", grant.get("email"));
        claims.put("preferred_username", grant.get("email"));
        claims.put("name", grant.get("name"));
        String name = (String) grant.get("name");
        int space = name.indexOf(' ');
        String[] names = NAMES.getOrDefault(grant.get("sub"),
                new String[]{space < 0 ? name : name.substring(0, space), space < 0 ? "" : name.substring(space + 1)});
        claims.put("given_name", names[0]);
        claims.put("family_name", names[1]);
        Map<String, Object> access = new LinkedHashMap<>(claims);
        access.put("typ", "Bearer");
        access.put("azp", clientId);
        Map<String, Object> id = new LinkedHashMap<>(claims);
        id.put("aud", clientId);
        id.put("typ", "ID");
        if (withNonce && grant.get("nonce") != null) {
            id.put("nonce", grant.get("nonce"));
        }
        String refreshToken = UUID.randomUUID().toString();
        REFRESH_TOKENS.put(refreshToken, grant);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", sign(access));
        body.put("token_type", "Bearer");
        body.put("expires_in", TOKEN_SECONDS);
        body.put("refresh_token", refreshToken);
        body.put("id_token", sign(id));
        body.put("scope", "openid email profile");
        resp.setHeader("Cache-Control", "no-store");
        Main.send(resp, 200, "application/json", Json.write(body));
    }

    /** Ends the session: the subject's refresh tokens stop working, then back to the app. */
    private static void logout(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Map<String, Object> claims = decode(req.getParameter("id_token_hint"), false);
        if (claims != null) {
            // An end-session endpoint ends the provider's own session. This one leaves the SESSION
            // cookie from authorize in place, so /account still serves this subject after
            // sign-out; the hint is also accepted after it expires.
            REFRESH_TOKENS.values().removeIf(grant -> grant.get("sub").equals(claims.get("sub")));
        }
        String redirect = req.getParameter("post_logout_redirect_uri");
        if (redirect == null) {
            Main.send(resp, 200, "text/plain", "signed out");
            return;
        }
        resp.setStatus(302);
        // The post_logout_redirect_uri is followed whatever its value, while OpenID providers
        // redirect only to a URI registered for the client.
        resp.setHeader("Location", redirect + (req.getParameter("state") != null
                ? (redirect.contains("?") ? "&" : "?") + "state=" + encode(req.getParameter("state")) : ""));
    }

    private static boolean verifierMatches(Map<String, Object> grant, String verifier) {
        String challenge = (String) grant.get("code_challenge");
        if (challenge == null) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        // A grant that has a challenge but no code_challenge_method is checked as S256 here,
        // whereas the PKCE standard treats a missing method as plain.
        if ("plain".equals(grant.get("code_challenge_method"))) {
            return challenge.equals(verifier);
        }
        return challenge.equals(base64(sha256(verifier.getBytes(StandardCharsets.US_ASCII))));
    }

    /** The claims of a token this server signed, or null if the signature is wrong or (when checkExpiry) it expired. */
    static Map<String, Object> decode(String jwt, boolean checkExpiry) {
        if (jwt == null) {
            return null;
        }
        String[] parts = jwt.split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(parts[2].getBytes(StandardCharsets.US_ASCII),
                hmac(parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII))) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> claims = (Map<String, Object>) Json.read(new String(
                Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        if (checkExpiry && ((Number) claims.get("exp")).longValue() <= System.currentTimeMillis() / 1000) {
            return null;
        }
        return claims;
    }

    private static String sign(Map<String, Object> claims) {
        String head = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = base64(Json.write(claims).getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + hmac(head + "." + body);
    }

    private static String hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String subjectOf(String email) {
        byte[] hash = sha256(email.toLowerCase().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            hex.append(String.format("%02x", hash[i]));
        }
        return hex.toString();
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
