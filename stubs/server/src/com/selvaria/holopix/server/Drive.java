/*
 * Stand-in for Google Drive (a server that can't be had here), part of the replacement server (see
 * Main): the calls of the Drive v3 client that devtools/DriveServiceHelper makes, on real in-memory
 * files. The host routes the client's requests for www.googleapis.com to this server.
 *   GET  /drive/v3/files?q=...                    files matching name, mimeType, 'ID' in parents and
 *                                                 trashed = false clauses joined by "and"
 *   POST /drive/v3/files                          create from JSON metadata (a folder)
 *   GET  /drive/v3/files/ID[?alt=media]           a file's metadata, or its content
 *   GET  /download/drive/v3/files/ID?alt=media    its content
 *   POST /upload/drive/v3/files[/ID]?uploadType=resumable   start an upload that creates (or, as a
 *                                                 PATCH override, updates) a file; answers with the
 *                                                 session URL in Location
 *   PUT  that URL                                 the content, in one or more Content-Range chunks
 * A parent that is no file here is taken for a shared drive the account belongs to.
 */
package com.selvaria.holopix.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The files and the upload sessions; a new server starts with none.
 */
public class Drive {
    static final String PATH = "/drive/v3/files";
    static final String UPLOAD_PATH = "/upload/drive/v3/files";
    static final String DOWNLOAD_PATH = "/download/drive/v3/files";
    private static final Pattern CLAUSE = Pattern.compile(
            "\\s*(?:(name|mimeType)\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'|'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents|trashed\\s*=\\s*false)\\s*(?:and|$)");
    private static final Pattern RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)");

    /** A file or folder. */
    public static class File {
        public final String id;
        public String name;
        public String mimeType;
        public List<String> parents = new ArrayList<>();
        public byte[] content = new byte[0];

        File(String id) {
            this.id = id;
        }

        Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("kind", "drive#file");
            json.put("id", id);
            json.put("name", name);
            json.put("mimeType", mimeType);
            json.put("parents", parents);
            return json;
        }
    }

    /** An upload under way: the file it fills (null until it creates one) and what came so far. */
    private static class Upload {
        String fileId;
        Map<?, ?> metadata;
        String contentType;
        byte[] received = new byte[0];
    }

    private final Map<String, File> mFiles = new ConcurrentHashMap<>();
    private final Map<String, Upload> mUploads = new ConcurrentHashMap<>();

    /** The files of the running server, in no order. */
    public static List<File> files() {
        return new ArrayList<>(Main.sDrive.mFiles.values());
    }

    void handle(String path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String method = req.getHeader("X-HTTP-Method-Override") != null ? req.getHeader("X-HTTP-Method-Override") : req.getMethod();
        boolean upload = path.startsWith(UPLOAD_PATH);
        String rest = path.substring(upload ? UPLOAD_PATH.length() : path.startsWith(PATH) ? PATH.length() : DOWNLOAD_PATH.length());
        String id = rest.startsWith("/") ? rest.substring(1) : null;
        if (id != null && !id.isEmpty() && !upload && "GET".equals(method)) {
            get(id, "media".equals(req.getParameter("alt")), resp);
        } else if (id == null && !upload && "GET".equals(method)) {
            list(req.getParameter("q"), resp);
        } else if (id == null && !upload && "POST".equals(method)) {
            File file = new File(UUID.randomUUID().toString());
            update(file, (Map<?, ?>) Json.read(body(req)));
            mFiles.put(file.id, file);
            Main.send(resp, 200, "application/json", Json.write(file.json()));
        } else if (upload && req.getParameter("upload_id") != null && "PUT".equals(method)) {
            receive(req.getParameter("upload_id"), req, resp);
        } else if (upload && "resumable".equals(req.getParameter("uploadType"))
                && (id == null && "POST".equals(method) || id != null && "PATCH".equals(method))) {
            if (id != null && !mFiles.containsKey(id)) {
                notFound(id, resp);
                return;
            }
            Upload session = new Upload();
            session.fileId = id;
            String metadata = body(req);
            session.metadata = metadata.isEmpty() ? Map.of() : (Map<?, ?>) Json.read(metadata);
            session.contentType = req.getHeader("X-Upload-Content-Type");
            String uploadId = UUID.randomUUID().toString();
            mUploads.put(uploadId, session);
            resp.setHeader("Location", Main.baseUrl(req) + UPLOAD_PATH + "?uploadType=resumable&upload_id=" + uploadId);
            Main.send(resp, 200, "application/json", "{}");
        } else {
            Main.send(resp, 400, "application/json", error(400, "unsupported request " + method + " " + path));
        }
    }

    private void get(String id, boolean media, HttpServletResponse resp) throws IOException {
        File file = mFiles.get(id);
        if (file == null) {
            notFound(id, resp);
        } else if (media) {
            resp.setStatus(200);
            resp.setContentType(file.mimeType);
            resp.setContentLength(file.content.length);
            resp.getOutputStream().write(file.content);
        } else {
            Main.send(resp, 200, "application/json", Json.write(file.json()));
        }
    }

    private void list(String q, HttpServletResponse resp) throws IOException {
        Predicate<File> match = f -> true;
        Matcher m = CLAUSE.matcher(q == null ? "" : q);
        int end = 0;
        while (end < (q == null ? 0 : q.length()) && m.find(end) && m.start() == end) {
            end = m.end();
            if (m.group(1) != null) {
                String field = m.group(1);
                String value = unescape(m.group(2));
                match = match.and(f -> value.equals("name".equals(field) ? f.name : f.mimeType));
            } else if (m.group(3) != null) {
                String parent = unescape(m.group(3));
                match = match.and(f -> f.parents.contains(parent));
            }
        }
        if (q != null && end != q.length()) {
            Main.send(resp, 400, "application/json", error(400, "Invalid Value: q"));
            return;
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (File file : mFiles.values()) {
            if (match.test(file)) {
                found.add(file.json());
            }
        }
        Main.send(resp, 200, "application/json", Json.write(Map.of("kind", "drive#fileList", "files", found)));
    }

    /** Takes a chunk; the last one creates or updates the file and answers with it. */
    private void receive(String uploadId, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Upload session = mUploads.get(uploadId);
        if (session == null) {
            notFound(uploadId, resp);
            return;
        }
        byte[] chunk = content(req);
        String range = req.getHeader("Content-Range");
        Matcher m = RANGE.matcher(range == null ? "" : range);
        long total = chunk.length;
        if (m.matches()) {
            if (m.group(1) != null && Long.parseLong(m.group(1)) != session.received.length) {
                Main.send(resp, 400, "application/json", error(400, "chunk out of order"));
                return;
            }
            total = "*".equals(m.group(3)) ? -1 : Long.parseLong(m.group(3));
        }
        byte[] all = new byte[session.received.length + chunk.length];
        System.arraycopy(session.received, 0, all, 0, session.received.length);
        System.arraycopy(chunk, 0, all, session.received.length, chunk.length);
        session.received = all;
        if (total < 0 || all.length < total) {
            resp.setHeader("Range", "bytes=0-" + (all.length - 1));
            resp.setStatus(308);
            return;
        }
        mUploads.remove(uploadId);
        File file = session.fileId != null ? mFiles.get(session.fileId) : new File(UUID.randomUUID().toString());
        if (file == null) {
            notFound(session.fileId, resp);
            return;
        }
        update(file, session.metadata);
        if (file.mimeType == null) {
            file.mimeType = session.contentType;
        }
        file.content = all;
        mFiles.put(file.id, file);
        Main.send(resp, 200, "application/json", Json.write(file.json()));
    }

    /** Sets the metadata given; a new file without parents goes to "root". */
    private static void update(File file, Map<?, ?> metadata) {
        if (metadata.get("name") != null) {
            file.name = (String) metadata.get("name");
        }
        if (metadata.get("mimeType") != null) {
            file.mimeType = (String) metadata.get("mimeType");
        }
        if (metadata.get("parents") instanceof List) {
            file.parents = new ArrayList<>();
            ((List<?>) metadata.get("parents")).forEach(p -> file.parents.add(String.valueOf(p)));
        } else if (file.parents.isEmpty()) {
            file.parents.add("root");
        }
    }

    private static void notFound(String id, HttpServletResponse resp) throws IOException {
        Main.send(resp, 404, "application/json", error(404, "File not found: " + id + "."));
    }

    /** Drive's error body, which the client reads into GoogleJsonResponseException's details. */
    private static String error(int code, String message) {
        return Json.write(Map.of("error", Map.of("code", code, "message", message,
                "errors", List.of(Map.of("domain", "global", "reason", code == 404 ? "notFound" : "badRequest", "message", message)))));
    }

    private static String unescape(String value) {
        return value.replaceAll("\\\\(.)", "$1");
    }

    private static String body(HttpServletRequest req) throws IOException {
        return new String(content(req), StandardCharsets.UTF_8);
    }

    /** The request's body; the client gzips what it sends unless told not to. */
    private static byte[] content(HttpServletRequest req) throws IOException {
        boolean gzip = "gzip".equalsIgnoreCase(req.getHeader("Content-Encoding"));
        return (gzip ? new GZIPInputStream(req.getInputStream()) : req.getInputStream()).readAllBytes();
    }
}
