package com.selvaria.holopix;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Not a test: starts the app as a device's launcher would, under Robolectric. Creates the manifest's
 * providers (the Application is made by Robolectric from the manifest), starts the LAUNCHER activity or
 * the one given, plays the activity manager (activities the app starts, results, CLEAR_TOP) and the
 * browser (an http(s) VIEW intent is fetched and its redirect to an app scheme handed back), clicks the
 * views named, then saves a PNG of the screen and prints the texts on it.
 * <pre>
 * mvn -q test -Dtest=AppLauncher [-Dapp.activity=fqcn] [-Dapp.action=A] [-Dapp.data=URI]
 *     [-Dapp.extras=key=value,...] [-Dapp.click=idNameOrText,...] [-Dapp.shot=out.png]
 *     [-Dapp.type=MIME] [-Dapp.pictures=file,...]
 *     [-Dapp.form=name=value,...]   (sent with the form of a page the browser opens)
 * </pre>
 * An extra's value may name its type: {@code start_tab=int:2}, {@code long:}, {@code bool:}, or
 * {@code android.intent.extra.STREAM=uri:file:///...}; else it is a string. Each step of {@code app.click}
 * clicks a view by id name or text, or a showing popup menu's item (or submenu item) by its title; {@code id=text} types
 * the text into the field with that id; {@code id[N]} clicks item N (from 0) of the list with that id
 * ({@code id[N].child} its view with the id {@code child}, e.g. a row's menu button);
 * {@code :back} presses Back, {@code :home} Home (the app goes to the background); {@code :notification=TEXT} (or {@code N})
 * taps a notification in the tray; {@code :enter} presses Enter
 * in the field typed into last; {@code :offline} and {@code :online} drop and restore the network; {@code :wait=S} lets S
 * seconds pass on the device's clock.
 * <p>The launcher also plays the rest of the device the app reaches: a permission request is granted
 * as a user tapping Allow; the pictures of {@code app.pictures} are copied to DCIM/Camera, listed by the
 * media store ({@link DeviceMediaStore}); services the app starts run, and jobs queued with the job
 * scheduler ({@link DeviceJobScheduler}) run when due (no wait left, network if they need it), each in
 * its service as a device runs it; {@code java.io.tmpdir} is the app's cache directory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppLauncher {

    /** One started activity, with who started it for a result. */
    static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity parent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Activity parent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    final List<Entry> stack = new ArrayList<>();
    /** Intents for other apps (a share sheet, mail), as the device would hand them on. */
    public final List<Intent> outside = new ArrayList<>();
    /** Any activity started here: its shadow reads Robolectric's record of started activities. */
    Activity last;
    Context ctx;

    @Test
    public void launch() throws Exception {
        start(intentFromProperties());
        steps(System.getProperty("app.click", "").split(","));
        File out = new File(System.getProperty("app.shot",
                "target/screenshots/" + top().getClass().getSimpleName() + ".png")).getAbsoluteFile();
        screenshot(out);
        System.out.println("Screen " + top().getClass().getName() + ", screenshot: " + out);
        for (String text : visibleTexts()) System.out.println("  | " + text);
        for (android.widget.Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) collect(toast.getView(), texts);
            System.out.println("  toast: " + (toast.getView() != null ? texts : org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        // Each notification the app posted, newest first as the tray lists them.
        notifications();
        for (int i = posted.size() - 1; i >= 0; i--) {
            android.app.Notification n = posted.get(i);
            System.out.println("  notification: " + n.getChannelId() + " | " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + " | group " + n.getGroup()
                    + (n.isGroupSummary() ? " (group summary)" : ""));
        }
        // A popup menu shows in a window of its own: its items, as a user sees them.
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; popup != null && Shadows.shadowOf(popup).isShowing() && i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).isVisible()) System.out.println("  menu| " + popup.getMenu().getItem(i).getTitle());
        }
    }

    /** The steps of {@code app.click}, each as a person takes it once its view is there. */
    public void steps(String... clicks) {
        for (String click : clicks) {
            // A second between clicks, as a person takes (the app drops clicks closer than its debounce).
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The view may come with work still under way (a sign-in, a server answer): wait for it.
            for (long end = System.currentTimeMillis() + 60000; !click.isEmpty(); settle()) {
                try {
                    act(click);
                    break;
                } catch (IllegalArgumentException e) {
                    if (System.currentTimeMillis() > end) throw e;
                }
            }
        }
    }

    /** Like a process start: providers, then the activity of the intent (or the LAUNCHER one). */
    public Activity start(Intent intent) throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Frames come at the device's frame rate as the clock moves, not all at once: an animation
        // that runs until content arrives (a featured card's shimmer) would keep the looper busy for ever.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        clearStatics();
        PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PROVIDERS);
        if (pi.providers != null) {
            for (ProviderInfo p : pi.providers) {
                @SuppressWarnings("unchecked")
                Class<ContentProvider> pc = (Class<ContentProvider>) Class.forName(p.name);
                // With its manifest entry, as a device does (a FileProvider checks grantUriPermissions).
                Robolectric.buildContentProvider(pc).create(p);
            }
        }
        installBrowser();
        // Host parts of a device: WorkManager schedules only in the app's default process, named
        // in its ApplicationInfo, and waits for a validated network; temporary files go to the
        // app's cache; pictures on storage.
        ctx.getApplicationInfo().processName = ctx.getPackageName();
        org.robolectric.shadows.ShadowApplication.setProcessName(ctx.getPackageName());
        network(true);
        System.setProperty("java.io.tmpdir", ctx.getCacheDir().getPath());
        // java.io.File reads that once a JVM: a later start in the same JVM (the next test) is a new install's cache.
        java.lang.reflect.Field tmp = Class.forName("java.io.File$TempDirectory").getDeclaredField("tmpdir");
        java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        unsafe.putObject(unsafe.staticFieldBase(tmp), unsafe.staticFieldOffset(tmp), ctx.getCacheDir());
        // The device's log, as its logcat program (src/test/device/logcat) dumps it for this process.
        File log = new File("target/logcat/" + ProcessHandle.current().pid() + ".txt");
        log.getParentFile().mkdirs();
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream(log, true), true);
        DeviceJobScheduler.forProcess();
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // A device's shared storage has its standard folders (the app writes into Download as it is).
        for (String d : new String[] {Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_PICTURES}) new File(Environment.getExternalStorageDirectory(), d).mkdirs();
        for (String picture : System.getProperty("app.pictures", "").split(",")) {
            if (picture.isEmpty()) continue;
            // FOLDER=path puts it in that folder of the storage (else the camera's).
            String[] in = picture.split("=", 2);
            File from = new File(in[in.length - 1]);
            File to = new File(Environment.getExternalStorageDirectory(), (in.length == 2 ? in[0] : "DCIM/Camera") + "/" + from.getName());
            to.getParentFile().mkdirs();
            java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        Robolectric.buildContentProvider(DeviceMediaStore.class).create(media);
        // A device has free storage (Robolectric reports none): 2 GB in 4 KB blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 524288, 524288);
        // And an H.264 video encoder (Robolectric lists none): JCodec's (DeviceVideoEncoder).
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build())
                .build());
        ShadowMediaCodec.addEncoder("host.avc.encoder", new ShadowMediaCodec.CodecConfig(16 << 20, 16 << 20, new DeviceVideoEncoder()));
        if (intent == null) {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            if (intent == null) throw new IllegalStateException("no LAUNCHER activity in manifest");
        }
        push(intent, null, -1);
        settle();
        return top();
    }

    /** What a new process doesn't hold: the statics of an earlier one (test, or a {@code :restart}). */
    void clearStatics() throws Exception {
        // A new process holds no statics; lifecycle's shared AndroidViewModel factory would keep
        // the Application of an earlier test in this JVM (and its preferences).
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // So is the app's click debounce, which would compare this test's clock with an earlier one's.
        java.lang.reflect.Field lastClick = com.selvaria.holopix.ui.ClickSynchronizer.class.getDeclaredField("lastClickedTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // And the app's singletons that keep the last test's user (login state, user, its clients, its
        // database): with them the landing screen of a fresh install would sign that user straight back in.
        for (String[] held : new String[][] {{"com.selvaria.leialoftloginlibrary.AuthStateManager", "instance"},
                {"com.selvaria.holopix.apollo.ApolloApp", "mLeiaPixUser"}, {"com.selvaria.holopix.apollo.ApolloApp", "sApolloClient"},
                {"com.selvaria.holopix.apollo.ApolloHttpAuthInterceptor", "sOkHttpClient"},
                {"com.selvaria.holopix.local.database.AppDatabase", "INSTANCE"}}) {
            java.lang.reflect.Field singleton = Class.forName(held[0]).getDeclaredField(held[1]);
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
        // And FileProvider's roots, which would still be an earlier test's app directories.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    static Intent intentFromProperties() {
        String activity = System.getProperty("app.activity", "");
        String action = System.getProperty("app.action", "");
        String data = System.getProperty("app.data", "");
        String type = System.getProperty("app.type", "");
        if (activity.isEmpty() && action.isEmpty() && data.isEmpty() && System.getProperty("app.extras", "").isEmpty()) return null;
        Context ctx = RuntimeEnvironment.getApplication();
        // Extras alone go to the LAUNCHER activity.
        Intent intent = activity.isEmpty() && action.isEmpty() ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()) : new Intent();
        if (!activity.isEmpty()) intent.setClassName(ctx, activity);
        if (!action.isEmpty()) intent.setAction(action);
        intent.setDataAndType(data.isEmpty() ? null : Uri.parse(data), type.isEmpty() ? null : type);
        for (String kv : System.getProperty("app.extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) continue;
            String key = kv.substring(0, eq), value = kv.substring(eq + 1), typed = value.substring(value.indexOf(':') + 1);
            switch (value.substring(0, Math.max(0, value.indexOf(':')))) {
                case "int": intent.putExtra(key, Integer.parseInt(typed)); break;
                case "long": intent.putExtra(key, Long.parseLong(typed)); break;
                case "bool": intent.putExtra(key, Boolean.parseBoolean(typed)); break;
                case "uri": intent.putExtra(key, Uri.parse(typed)); break;
                default: intent.putExtra(key, value);
            }
        }
        return intent;
    }

    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** The field typed into last. */
    TextView typed;

    /** One step of {@code app.click} (see the class comment). */
    public void act(String step) {
        int eq = step.indexOf('='), item = step.indexOf('[');
        if (step.equals(":back")) {
            top().onBackPressed();
        } else if (step.startsWith(":wait=")) {
            // Time passes on the device's clock: delayed work and jobs come due.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step.substring(6))));
        } else if (step.startsWith(":sleep=")) {
            // Real seconds pass: work on background threads (e.g. an export's encoding) goes on.
            try {
                Thread.sleep(1000 * Long.parseLong(step.substring(7)));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if (step.equals(":home")) {
            // Another app comes forward: the screen loses the window's focus, then is paused and stopped.
            stack.get(stack.size() - 1).controller.windowFocusChanged(false).pause().stop();
            background = true;
            // The process counts as in the background 700 ms after its last activity stopped.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } else if (step.startsWith(":pull=")) {
            // A finger drawn down the view from its top (pull to refresh).
            View v = find(step.substring(6));
            long t = android.os.SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
            for (int i = 1; i <= 10; i++) {
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, 10 + i * v.getHeight() / 20f, 0));
            }
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, 10 + v.getHeight() / 2f, 0));
            // The spinner moves to its place as frames draw: at its end the view calls its refresh listener.
            drawFrames(v, new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        } else if (step.startsWith(":swipe=")) {
            // A finger flicked across the middle of the screen (up, down, left or right) in 80 ms, as a person's
            // flick (theater mode pages on a fling faster than 5,000 px/s), as the touch screen hands it to the activity.
            View d = top().getWindow().getDecorView();
            String to = step.substring(7);
            float x = d.getWidth() / 2f, y = d.getHeight() / 2f;
            float dx = to.equals("left") ? -x / 2 : to.equals("right") ? x / 2 : 0, dy = to.equals("up") ? -y / 2 : to.equals("down") ? y / 2 : 0;
            long t = android.os.SystemClock.uptimeMillis();
            top().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                top().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 8, android.view.MotionEvent.ACTION_MOVE, x + i * dx / 10, y + i * dy / 10, 0));
            }
            top().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        } else if (step.startsWith(":view=")) {
            // A link opened in another app (a chat): the user picks this app among those that take it.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(6))).addCategory(Intent.CATEGORY_BROWSABLE);
            for (ResolveInfo info : ctx.getPackageManager().queryIntentActivities(view, 0)) {
                if (info.activityInfo.packageName.equals(ctx.getPackageName())) view.setClassName(ctx, info.activityInfo.name);
            }
            top().startActivity(view);
        } else if (step.equals(":restart")) {
            restart();
        } else if (step.startsWith(":notification=")) {
            // A tap on a notification in the tray, by its text or title or its place (0 the newest): the system sends
            // its content intent and takes away one that cancels on a tap.
            String which = step.substring(14);
            notifications();
            android.app.NotificationManager manager = ctx.getSystemService(android.app.NotificationManager.class);
            List<android.service.notification.StatusBarNotification> tray = new ArrayList<>(List.of(manager.getActiveNotifications()));
            tray.sort((a, b) -> posted.indexOf(b.getNotification()) - posted.indexOf(a.getNotification()));
            boolean byPlace = which.matches("\\d+");
            if (!byPlace) tray.removeIf(s -> !which.contentEquals(String.valueOf(s.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))
                    && !which.contentEquals(String.valueOf(s.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE))));
            int place = byPlace ? Integer.parseInt(which) : 0;
            if (place >= tray.size()) throw new IllegalArgumentException("no notification " + which + " in the tray");
            android.service.notification.StatusBarNotification tapped = tray.get(place);
            try {
                tapped.getNotification().contentIntent.send();
            } catch (android.app.PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
            if ((tapped.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(tapped.getTag(), tapped.getId());
        } else if (step.equals(":enter")) {
            typed.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        } else if (step.equals(":offline") || step.equals(":online")) {
            network(step.equals(":online"));
        } else if (eq > 0) {
            TextView field = (TextView) find(step.substring(0, eq));
            field.requestFocus();
            // As a keyboard types: a character at a time at the cursor, which moves on (what the app's
            // text watchers read, e.g. a suggestion list opened by "@").
            field.setText("");
            for (char c : step.substring(eq + 1).toCharArray()) {
                if (field.getEditableText() != null) field.getEditableText().append(c);
                else field.append(String.valueOf(c));
            }
            typed = field;
        } else if (item > 0 && step.contains("]")) {
            int close = step.indexOf(']');
            clickItem(find(step.substring(0, item)), Integer.parseInt(step.substring(item + 1, close)),
                    step.length() > close + 2 ? step.substring(close + 2) : null);
        } else {
            click(step);
            return;
        }
        settle();
    }

    /**
     * The system ends the app's process (its activities and services go, with no results handed back, and its
     * statics), then the launcher's icon starts it again; its files, databases and preferences stay, as does the
     * Application, which Robolectric makes once a test (its onCreate doesn't run again).
     */
    void restart() {
        List<Entry> ended = new ArrayList<>(stack);
        stack.clear();
        for (int i = ended.size() - 1; i >= 0; i--) finish(ended.get(i), false);
        for (var s : services) s.destroy();
        services.clear();
        for (Object[] run : jobs.values()) ((org.robolectric.android.controller.ServiceController<?>) run[0]).destroy();
        jobs.clear();
        try {
            clearStatics();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        push(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()), null, -1);
    }

    /** Clicks item {@code n} of a RecyclerView, AdapterView or tab row, scrolled into sight (its first clickable view, or its view with the id named). */
    void clickItem(View list, int n, String child) {
        if (list instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) list;
            a.setSelection(n);
            settle();
            a.performItemClick(a.getChildAt(n - a.getFirstVisiblePosition()), n, a.getItemIdAtPosition(n));
            return;
        }
        if (list instanceof com.google.android.material.tabs.TabLayout) {
            ((com.google.android.material.tabs.TabLayout) list).getTabAt(n).view.performClick();
            return;
        }
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
        rv.scrollToPosition(n);
        settle();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
        if (holder == null) throw new IllegalArgumentException("no item " + n + " in the list");
        if (child != null) {
            shown(holder.itemView, ctx.getResources().getIdentifier(child, "id", ctx.getPackageName())).performClick();
            return;
        }
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(holder.itemView));
        View v = views.peek();
        while (!views.isEmpty() && !(v = views.poll()).isClickable()) {
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        v.performClick();
    }

    /** Drops or restores the device's network, with the broadcast a device sends. */
    void network(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) network = cm.getActiveNetworkInfo();
        android.net.Network net = cm.getActiveNetwork();
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(cm).setNetworkCapabilities(net, on ? caps : null);
        Shadows.shadowOf(cm).setActiveNetworkInfo(on ? network : null);
        ctx.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        for (android.net.ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(cm).getNetworkCallbacks()) {
            if (on) callback.onCapabilitiesChanged(net, caps);
            else callback.onLost(net);
        }
    }

    android.net.NetworkInfo network;

    /** A view found by its id name, else by its text, on the showing dialog or popup window or the top activity. */
    View find(String name) {
        int id = ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
        View v = null;
        for (View r : new View[] {dialogRoot(), popupRoot(), decor()}) {
            if (r == null) continue;
            v = id != 0 ? shown(r, id) : null;
            if (v == null && id != 0) v = r.findViewById(id);
            if (v == null) v = findByText(r, name);
            if (v != null) break;
        }
        if (v == null) throw new IllegalArgumentException("no view with id or text " + name);
        return v;
    }

    /** Clicks the item with that title of a showing popup menu, else the view found by its id name or text (a tap where it reads touches). */
    public void click(String name) {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        android.view.MenuItem item = popup != null && Shadows.shadowOf(popup).isShowing() ? byTitle(popup.getMenu(), name) : null;
        if (item != null) {
            popup.dismiss();
            Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        } else {
            View v = find(name);
            // A tap on a disabled view does nothing.
            if (!v.isEnabled()) System.out.println("(" + name + " is disabled: the tap does nothing)");
            else if (v.hasOnClickListeners()) v.performClick();
            else tap(v);
        }
        settle();
    }

    /** The visible item with that title, an item of a submenu before the submenu itself. */
    static android.view.MenuItem byTitle(android.view.Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i), sub = item.hasSubMenu() ? byTitle(item.getSubMenu(), title) : null;
            if (sub != null) return sub;
            if (item.isVisible() && title.contentEquals(item.getTitle())) return item;
        }
        return null;
    }

    /** A finger's tap on the view, for a view that reads touches rather than clicks; a tap is confirmed after the double-tap time. */
    static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    View decor() {
        return top().getWindow().getDecorView().getRootView();
    }

    static View dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView().getRootView() : null;
    }

    /** The content of a showing popup window (e.g. the suggestions under a field), else null. */
    static View popupRoot() {
        android.widget.PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    /** The view with that id that is shown (another one may sit on a hidden screen). */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    static View findByText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // An empty field is found by its hint, as a person reads which field to type into.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint()))) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c != null && c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findByText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Texts of the visible text views of the top activity and of a showing dialog. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(decor(), texts);
        View d = dialogRoot(), p = popupRoot();
        if (d != null) collect(d, texts);
        if (p != null) collect(p, texts);
        return texts;
    }

    static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
        }
        if (v instanceof android.webkit.WebView) texts.addAll(webPage(Shadows.shadowOf((android.webkit.WebView) v).getLastLoadedUrl()));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }

    /** The device's web engine: the text of the page a WebView loaded, a line per paragraph or heading. */
    static List<String> webPage(String url) {
        List<String> lines = new ArrayList<>();
        if (url == null || !url.startsWith("http")) return lines;
        try (java.io.InputStream in = new URL(url).openStream()) {
            for (String block : new String(in.readAllBytes(), "UTF-8").split("</(p|h\\d|li|div)>")) {
                String text = android.text.Html.fromHtml(block, android.text.Html.FROM_HTML_MODE_COMPACT).toString().trim();
                if (!text.isEmpty()) lines.add(text);
            }
        } catch (java.io.IOException e) {
            lines.add("(web page " + url + " not loaded: " + e + ")");
        }
        return lines;
    }

    /**
     * The web engine draws the text of each WebView's page in the view's place (Robolectric's WebView
     * measures nothing: the page takes the room its parent gives it below the view's top).
     */
    static void drawPages(View v, Canvas canvas) {
        if (v.getVisibility() != View.VISIBLE) return;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) drawPages(((ViewGroup) v).getChildAt(i), canvas);
        if (!(v instanceof android.webkit.WebView)) return;
        View parent = (View) v.getParent();
        String page = String.join("\n\n", webPage(Shadows.shadowOf((android.webkit.WebView) v).getLastLoadedUrl()));
        android.text.TextPaint paint = new android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(16 * v.getResources().getDisplayMetrics().scaledDensity);
        canvas.save();
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            canvas.translate(p.getLeft() - (p == v ? 0 : p.getScrollX()), p.getTop() - (p == v ? 0 : p.getScrollY()));
        }
        canvas.clipRect(0, 0, parent.getWidth() - v.getLeft(), parent.getHeight() - v.getTop());
        android.text.StaticLayout.Builder.obtain(page, 0, page.length(), paint, parent.getWidth() - v.getLeft()).build().draw(canvas);
        canvas.restore();
    }

    public void screenshot(File out) throws Exception {
        View root = decor();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawFrames(root, canvas);
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        root.draw(canvas);
        drawPages(root, canvas);
        View d = dialogRoot();
        if (d != null && d.getWidth() > 0) {
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            drawPages(d, canvas);
        }
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /** A view animation (a fragment leaving) moves on only as frames draw, as the display does, each at the clock's time. */
    static void drawFrames(View root, Canvas canvas) {
        for (int frame = 0; frame < 30; frame++) {
            org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo"),
                    "mDrawingTime", android.os.SystemClock.uptimeMillis());
            root.draw(canvas);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
        }
    }

    /**
     * Runs the main looper and hands on what the app started, until nothing more happens for a while
     * (background work, such as network calls, posts back to the main looper when it ends).
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
            if (step()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1500) {
                return;
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                if (!Shadows.shadowOf(Looper.getMainLooper()).isIdle()) quietSince = System.currentTimeMillis();
            }
        }
    }

    boolean step() {
        // Robolectric records each start twice (plain and for-result, both newest first): both are
        // taken together. What an activity started is handed on before it finishes, as the activity
        // manager does (e.g. a redirect receiver that starts its target and finishes at once); a
        // start for a result came from the activity on top.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) {
            ShadowActivity.IntentForResult forResult = null;
            // A start made on a background thread (the login library's logout) can be seen before its
            // for-result half is recorded, which follows at once: wait for it.
            for (long end = System.currentTimeMillis() + 200; last != null && forResult == null && System.currentTimeMillis() < end; ) {
                forResult = Shadows.shadowOf(last).getNextStartedActivityForResult();
                if (forResult == null) java.util.concurrent.locks.LockSupport.parkNanos(5_000_000);
            }
            boolean withResult = forResult != null && forResult.requestCode >= 0 && !stack.isEmpty();
            route(started, withResult ? top() : null, withResult ? forResult.requestCode : -1);
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.controller.get().isFinishing()) {
                finish(e);
                return true;
            }
        }
        return runServices() | runJobs() | notifications();
    }

    /** Each notification the app posted, in order (the tray keeps only the last of an id, and drops one tapped away). */
    final List<android.app.Notification> posted = new ArrayList<>();

    boolean notifications() {
        boolean any = false;
        for (android.app.Notification n : Shadows.shadowOf(ctx.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
            if (!posted.contains(n)) any = posted.add(n);
        }
        return any;
    }

    /** Services the app started, as a device runs them: created, started, destroyed once they stop themselves. */
    final List<org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new ArrayList<>();
    int startId;

    @SuppressWarnings("unchecked")
    boolean runServices() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent != null) {
            ComponentName c = intent.getComponent();
            if (c == null || !c.getPackageName().equals(ctx.getPackageName())) {
                System.out.println("(not handled here: " + intent + ")");
                return true;
            }
            var running = services.stream().filter(s -> s.get().getClass().getName().equals(c.getClassName())).findFirst();
            try {
                (running.isPresent() ? running.get() : add(services, Robolectric.buildService(
                        (Class<? extends android.app.Service>) Class.forName(c.getClassName()), intent).create()))
                        .withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
        for (var s : services) {
            if (Shadows.shadowOf(s.get()).isStoppedBySelf()) {
                services.remove(s);
                s.destroy();
                return true;
            }
        }
        return false;
    }

    static <T> T add(List<? super T> list, T item) {
        list.add(item);
        return item;
    }

    /** Jobs running in their service, by job id, each with what it reported back. */
    final java.util.Map<Integer, Object[]> jobs = new java.util.HashMap<>();

    /**
     * The job scheduler: starts each due job of the app's (its wait over, a network if it needs one)
     * in its service as a device does (bound, then started with its parameters; a JobIntentService
     * dequeues the work queued with it), and when the job reports finished, destroys the service and
     * drops the job unless it is periodic or has work queued again.
     */
    @SuppressWarnings("unchecked")
    boolean runJobs() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (android.app.job.JobInfo job : new ArrayList<>(DeviceJobScheduler.jobs.values())) {
            int id = job.getId();
            Object[] run = jobs.get(id);
            if (run != null) {
                if (run[1] == null) continue;
                jobs.remove(id);
                ((org.robolectric.android.controller.ServiceController<?>) run[0]).destroy();
                DeviceJobScheduler.scheduledAt.put(id, android.os.SystemClock.elapsedRealtime());
                if (!job.isPeriodic() && !Boolean.TRUE.equals(run[1]) && DeviceJobScheduler.queue(id).isEmpty()) {
                    DeviceJobScheduler.jobs.remove(id, job);
                }
                return true;
            }
            long wait = job.isPeriodic() ? job.getIntervalMillis() : job.getMinLatencyMillis();
            boolean online = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
            if (!job.getService().getPackageName().equals(ctx.getPackageName())
                    || android.os.SystemClock.elapsedRealtime() < DeviceJobScheduler.scheduledAt.get(id) + wait
                    || (job.getRequiredNetwork() != null && !online)) {
                continue;
            }
            try {
                Object[] started = {Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(job.getService().getClassName())).create(), null};
                jobs.put(id, started);
                android.os.Binder callback = new android.os.Binder();
                callback.attachInterface((android.app.job.IJobCallback) java.lang.reflect.Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[] {android.app.job.IJobCallback.class}, (proxy, m, args) -> {
                            switch (m.getName()) {
                                case "dequeueWork":
                                    // No work left ends the job, as a device's scheduler does (a JobIntentService never calls jobFinished).
                                    Object work = DeviceJobScheduler.queue(id).poll();
                                    if (work == null) started[1] = false;
                                    return work;
                                case "completeWork": return true;
                                case "jobFinished": started[1] = args[1]; return null;
                                case "acknowledgeStartMessage": if (!(Boolean) args[1]) started[1] = false; return null;
                                case "asBinder": return callback;
                                default: return null;
                            }
                        }), "android.app.job.IJobCallback");
                android.app.Service service = ((org.robolectric.android.controller.ServiceController<?>) started[0]).get();
                android.app.job.IJobService.Stub.asInterface(service.onBind(new Intent().setComponent(job.getService())))
                        .startJob(new android.app.job.JobParameters(callback, null, id, job.getExtras(), job.getTransientExtras(),
                                null, 0, false, false, false, null, null, null));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
        return false;
    }

    void route(Intent intent, Activity parent, int requestCode) {
        if (intent.getComponent() != null && parent != null && intent.getComponent().getClassName()
                .equals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity")) {
            googleSignIn(parent, intent, requestCode);
            return;
        }
        String scheme = intent.getData() != null ? intent.getData().getScheme() : null;
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && ("http".equals(scheme) || "https".equals(scheme))
                && (intent.getComponent() == null || !ctx.getPackageName().equals(intent.getComponent().getPackageName()))) {
            browse(intent.getData());
            return;
        }
        if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && parent != null) {
            // The permission dialog: the user taps Allow for each permission asked.
            String[] asked = intent.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // As the activity's own dispatch does: the request is over, so another may follow.
            org.robolectric.util.ReflectionHelpers.setField(parent, "mHasCurrentPermissionsRequest", false);
            parent.onRequestPermissionsResult(requestCode, asked, new int[asked.length]);
            return;
        }
        if (!isOurs(intent)) {
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("(not handled here: " + intent + " " + (shared != null ? "of " + shared + " " + shared.getExtras() : intent.getExtras()) + ")");
            outside.add(intent);
            return;
        }
        int flags = intent.getFlags();
        String cls = resolve(intent).getClassName();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry e : stack) e.controller.get().finish();
            for (Entry e : new ArrayList<>(stack)) finish(e);
        }
        if ((flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (!e.controller.get().getClass().getName().equals(cls)) continue;
                if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 && i != stack.size() - 1) break;
                boolean stopped = i != stack.size() - 1 || background;
                while (stack.size() - 1 > i) finish(stack.get(stack.size() - 1), false);
                if (stopped) e.controller.newIntent(intent).restart().resume();
                else e.controller.pause().newIntent(intent).resume();
                forward(e.controller);
                return;
            }
        }
        push(intent, parent, requestCode);
    }

    boolean isOurs(Intent intent) {
        ComponentName c = resolve(intent);
        return c != null && c.getPackageName().equals(ctx.getPackageName());
    }

    ComponentName resolve(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent();
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(intent, 0);
        return ri == null || ri.activityInfo == null ? null : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    void push(Intent intent, Activity parent, int requestCode) {
        try {
            Intent target = new Intent(intent).setComponent(resolve(intent));
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(target.getComponent().getClassName());
            // One that Home already sent to the background is paused and stopped already.
            Activity below = stack.isEmpty() || background ? null : top();
            if (below != null && !below.isFinishing()) stack.get(stack.size() - 1).controller.pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, target).setup();
            stack.add(new Entry(c, target, parent, requestCode));
            last = c.get();
            forward(c);
            if (below != null && !below.isFinishing()) stack.get(stack.size() - 2).controller.stop();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app is in the background since Home, until one of its screens comes forward. */
    boolean background;

    /** A screen that comes forward after Home (not one that finished at once) takes the window's focus, as the device gives it. */
    void forward(ActivityController<? extends Activity> c) {
        if (!background || c.get().isFinishing()) return;
        // Its window is attached at the next frame.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
        c.windowFocusChanged(true);
        background = false;
    }

    void finish(Entry e) {
        finish(e, true);
    }

    void finish(Entry e, boolean resumeBelow) {
        int index = stack.indexOf(e);
        boolean wasTop = index == stack.size() - 1;
        stack.remove(e);
        ShadowActivity shadow = Shadows.shadowOf(e.controller.get());
        // Paused and stopped first where it still is (one that finished as it started another
        // was never covered), as a device does before destroying it.
        androidx.lifecycle.Lifecycle.State state = !(e.controller.get() instanceof androidx.lifecycle.LifecycleOwner)
                ? (wasTop ? androidx.lifecycle.Lifecycle.State.RESUMED : androidx.lifecycle.Lifecycle.State.CREATED)
                : ((androidx.lifecycle.LifecycleOwner) e.controller.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) e.controller.pause();
        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) e.controller.stop();
        e.controller.destroy();
        if (e.parent != null && e.requestCode >= 0 && stack.stream().anyMatch(s -> s.controller.get() == e.parent)) {
            Shadows.shadowOf(e.parent).receiveResult(e.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (resumeBelow && wasTop && !stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).controller.restart().resume();
        }
    }

    /**
     * The device's Google sign-in screen: answers with the device's Google account
     * (-Dapp.google.account=EMAIL, -Dapp.google.name=NAME; the sign-in stand-in's user by default), the scopes asked granted.
     */
    void googleSignIn(Activity parent, Intent intent, int requestCode) {
        try {
            String email = System.getProperty("app.google.account", "tester@localhost");
            org.json.JSONArray scopes = new org.json.JSONArray();
            com.google.android.gms.auth.api.signin.GoogleSignInOptions options = intent.getBundleExtra("config") == null ? null
                    : ((com.google.android.gms.auth.api.signin.internal.SignInConfiguration) intent.getBundleExtra("config")
                            .getParcelable("config")).zzm();
            if (options != null) for (com.google.android.gms.common.api.Scope s : options.getScopeArray()) scopes.put(s.getScopeUri());
            org.json.JSONObject json = new org.json.JSONObject().put("id", Integer.toHexString(email.hashCode())).put("email", email)
                    .put("displayName", System.getProperty("app.google.name", "Holopix Tester"))
                    .put("expirationTime", String.valueOf(Long.MAX_VALUE / 2000)).put("obfuscatedIdentifier", email).put("grantedScopes", scopes);
            Intent data = new Intent().putExtra("googleSignInAccount", com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa(json.toString()))
                    .putExtra("googleSignInStatus", com.google.android.gms.common.api.Status.RESULT_SUCCESS);
            Shadows.shadowOf(parent).receiveResult(intent, Activity.RESULT_OK, data);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The browser: follows the page's redirects until one leaves http(s), and hands that one to the app. */
    void browse(Uri uri) {
        try {
            String url = uri.toString();
            for (int hops = 0; hops < 10; hops++) {
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setInstanceFollowRedirects(false);
                int code = con.getResponseCode();
                String location = con.getHeaderField("Location");
                con.disconnect();
                if (code / 100 != 3 || location == null) {
                    System.out.println("(browser stays on " + url + ": HTTP " + code + ")");
                    if (code == 200 && !System.getProperty("app.form", "").isEmpty()) submit(url);
                    // The person then comes back from the browser to the app's screen.
                    Entry back = stack.get(stack.size() - 1);
                    new android.os.Handler(Looper.getMainLooper()).post(() -> back.controller.pause().resume());
                    return;
                }
                if (!location.startsWith("http")) {
                    route(new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE), null, -1);
                    return;
                }
                url = new URL(new URL(url), location).toString();
            }
        } catch (Exception e) {
            System.out.println("(browser could not open " + uri + ": " + e + ")");
        }
    }

    /** The person fills in the page's form with app.form and sends it. */
    static void submit(String url) throws Exception {
        StringBuilder body = new StringBuilder();
        for (String kv : System.getProperty("app.form").split(",")) {
            String[] p = kv.split("=", 2);
            body.append(body.length() > 0 ? "&" : "").append(java.net.URLEncoder.encode(p[0], "UTF-8"))
                    .append('=').append(java.net.URLEncoder.encode(p[1], "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setDoOutput(true);
        con.getOutputStream().write(body.toString().getBytes("UTF-8"));
        System.out.println("(browser sends the form to " + url + ": HTTP " + con.getResponseCode() + ")");
    }

    /** A device has a browser: one that takes http(s) VIEW intents, so that sign-in can open its page. */
    static void installBrowser() {
        // It keeps the cookies of the pages it opens (the sign-in's session).
        java.net.CookieHandler.setDefault(new java.net.CookieManager());
        Context ctx = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        PackageInfo info = new PackageInfo();
        info.packageName = browser.getPackageName();
        info.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("00")};
        Shadows.shadowOf(ctx.getPackageManager()).installPackage(info);
        Shadows.shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        Shadows.shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
