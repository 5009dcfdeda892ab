/*
 * Runs a native-proxy setup as one process-wide instance. initialize checks the call and the
 * device, and configure stores the context and reporters. startInit then runs InitTask with a
 * cached configuration, a fetched one from NetworkProbe, or both. InitTask saves the settings,
 * starts the native proxy through startCProxy, builds the ProxyRouter, routes traffic through
 * setupProxy, and registers connectivity and activity listeners. State moves through instance
 * fields (context, clientKey, config, initialized, authenticated, reset) that InitTask reads and
 * writes from whichever thread runs it. configure must run before loadCachedConfig, isHibernating
 * or InitTask, and reset() tears down what InitTask built.
 */
package com.mireto.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mireto.cproxy.CProxyJNI;
import com.mireto.util.NMNetworkUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Version;

import org.json.JSONObject;

import unnamed.ActivityTracker;
import unnamed.ProxyAddressHelper;
import unnamed.ProxyRouter;
import unnamed.NetworkProbe;
import unnamed.CertificateStore;
import unnamed.TlsManager;
import unnamed.TlsManager$1;
import unnamed.Logger;
import unnamed.TimeSource;
import unnamed.PicassoInitializer;
import unnamed.CacheSettings;
import unnamed.NetworkChangeReceiver;
import unnamed.NetworkRestoreReceiver;
import unnamed.DeviceInfo2;
import unnamed.HealthChecker;
import unnamed.ExceptionMetrics;
import unnamed.InitFailureMetrics;
import unnamed.RequestStatsDispatcher;
import unnamed.PerformanceProbeTask;
import unnamed.ServiceScheduler;

public class NeumobContext {
    public static final String TAG = "NeumobContext";
    /**
     * Eager singleton built when the class loads; getInstance returns it, and some code paths
     * report through it instead of through this.
     */
    private static NeumobContext instance = new NeumobContext();
    public ServiceScheduler serviceScheduler;

    public Context context;
    public String clientKey;
    public JSONObject clientOptions;
    private InitFailureMetrics eventReporter;
    private ExceptionMetrics errorReporter;
    public CacheSettings config;
    public NetworkProbe configFetcher;
    public RequestStatsDispatcher sessionManager;
    public CProxyJNI cproxy = new CProxyJNI();
    public ProxyRouter proxySelector;
    public TlsManager tlsManager = null;
    public HealthChecker monitor;
    /**
     * Set by InitTask once a configuration is accepted on the first pass, before the proxy is
     * started; initialize refuses to run again while it is true.
     */
    public boolean authenticated = false;
    /**
     * Set only at the very end of a successful InitTask run; later runs see it true and take the
     * update paths instead of first-time setup.
     */
    public boolean initialized = false;
    /**
     * Set only by reset(); once true, any InitTask run stops right after saving the configuration
     * and never restarts the proxy.
     */
    private boolean reset = false;

    private NetworkChangeReceiver connectivityReceiver;
    private NetworkRestoreReceiver retryReceiver;
    public ActivityTracker lifecycleCallbacks;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> refreshFuture;
    private String appVersion;
    private String packageName;

    public Runnable initCallback;
    private static String cachedUserAgent = null;


    /**
     * Copied from the configuration on each InitTask run.
     */
    public boolean metricsOnlyMode = false;
    /**
     * Makes sure the report-sending thread in startBackgroundTasks is started at most once.
     */
    private boolean fetchStarted = false;
    private boolean fromCache = false;
    private ConfigUpdateCallback updateCallback = null;

    public interface ConfigUpdateCallback {
    }

    /**
     * Same as the five-argument form with no update callback.
     */
    public final void initialize(Context context, String clientKey, JSONObject options, Runnable callback) {
        this.initialize(context, clientKey, options, callback, null);
    }

    /**
     * Refuses to run if a previous call already initialized or authenticated, so repeat calls are
     * logged and ignored; a call that fails the checks below leaves both flags false and can be
     * retried.
     */
    public final void initialize(Context context, String clientKey, JSONObject options, Runnable callback, ConfigUpdateCallback updateCallback) {
        try {
            if (this.initialized) {
                Logger.info("Initialization", "CFMobile is already initialized. Aborting initialize call.");
            } else if (this.authenticated) {
                Logger.info("Initialization", "CFMobile is already authenticated. Initialization in progress or failed. Aborting initialize call.");
            } else {
                // An Application context is needed because InitTask and reset() cast the stored
                // context to Application to register and unregister activity lifecycle callbacks.
                if (!(context instanceof Application)) {
                    Logger.info("Initialization", "Application context required. Please use getApplicationContext() to initialize CFMobile");
                    return;
                }

                // check and fail if sdk versions:
                if (!(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P)) {
                    this.configure(context, clientKey, options, callback, updateCallback);
                    // Created once and kept across later InitTask runs, which either start it or
                    // update its certificate store.
                    if (null == tlsManager) {
                        tlsManager = new TlsManager(this.context);
                    }

                    // Reads the hibernation window that an earlier InitTask run stored; while
                    // inside it, nothing starts.
                    if (!this.isHibernating()) {
                        // Offline starts are deferred: a failure event is recorded and a
                        // NetworkRestoreReceiver is registered on connectivity changes, so init
                        // can run later.
                        if (NMNetworkUtil.isConnected(this.context)) {
                            this.startInit(this.loadCachedConfig(), !fromCache);
                        } else {
                            Logger.warn("Initialization", "No connection. CFMobile init task will startInitTime when connectivity is detected");
                            instance.reportEvent("No internet connection. CFMobile may init at a later point in time but the completion handler may have returned false.", InitFailureMetrics.InitFailureReason.API_FETCH_FAILURE);
                            retryReceiver = new NetworkRestoreReceiver(this);
                            this.context.registerReceiver(this.retryReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                        }
                    } else {
                        Logger.info("Initialization", "CFMobile SDK is currently in hibernate mode.");
                    }
                } else {
                    Logger.info("Initialization", "CFMobile does not support current Android OS version " + android.os.Build.VERSION.SDK_INT + ". Aborting initialize call.");
                }
            }
        } catch (Exception e) {
            // Any exception during setup is logged and reported but not rethrown, so the host app
            // keeps running.
            Logger.error("Initialization", "Error initializing CFMobile: " + e.getMessage());
            this.reportError(getClass(), e);
        }
    }

    /**
     * Reads the last fetch time and the frequency that InitTask stores. Both must be positive, so
     * with the -1 defaults nothing is due. Example: last fetch 1,000,000 ms and frequency 600,000
     * ms is due only once the clock passes 1,600,000. A due refresh calls startInit(null, true),
     * which fetches on a new thread.
     */
    public final void refreshConfigIfDue() {
        SharedPreferences prefs = this.context.getSharedPreferences("com.neumob.configRefreshPref", Context.MODE_PRIVATE);
        long cur = TimeSource.elapsedMillis(true);
        long lastFetchTime = prefs.getLong("LastFetchTime", -1L);
        long frequency = prefs.getLong("FetchFrequency", -1L);
        boolean due = lastFetchTime > 0L && frequency > 0L && cur > lastFetchTime + frequency;

        if (due) {
            startInit(null, true);
        }
    }

    /**
     * Must run before any other step, because the context, key, version and both reporters it sets
     * are used by every later method.
     */
    private void configure(Context context, String key, JSONObject options, Runnable callback, ConfigUpdateCallback updateCallback) {
        this.context = context;
        this.clientKey = key;
        this.clientOptions = options;
        this.packageName = context.getPackageName();

        PackageManager packageManager = context.getPackageManager();
        try {
            // The version name is used by NetworkProbe, the stats dispatcher and the
            // stored-version check in InitTask; "?" is stored when the package lookup fails.
            PackageInfo info = packageManager.getPackageInfo(this.packageName, 0);
            this.appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            this.appVersion = "?";
        }

        // Get device details
        DeviceInfo2.loadDeviceId(this.context);
        // Initialize exception reporting
        this.errorReporter = new ExceptionMetrics(this.context, this.clientKey);
        // Initialize failure events reporting
        this.eventReporter = new InitFailureMetrics(this.context, this.clientKey);

        // The update callback is stored here; the init callback is later started once on its own
        // thread by startBackgroundTasks.
        this.updateCallback = updateCallback;
        this.initCallback = callback;
    }

    /**
     * Three cases: with no cached config and no update, a fetch runs on the caller's thread. With
     * a cached config, a boot pass runs on the caller's thread with that config, and then a fresh
     * fetch runs on a new thread. With only update set, just the background fetch runs.
     */
    private void startInit(CacheSettings cachedConfig, boolean update) {

        InitTask initTask = new InitTask();
        if (cachedConfig == null && update == false) {
            initTask.run();
        } else {
            if (null != cachedConfig) {
                InitTask bootTask = new InitTask();
                bootTask.config = cachedConfig;
                bootTask.run();
            }

            new Thread(initTask).start();
        }
    }

    /**
     * One pass over a configuration. If config is still null after the key check, the pass fetches
     * one and then applies it to the shared fields of the outer instance.
     */
    public final class InitTask implements Runnable {
        CacheSettings config;

        protected InitTask() {
        }

        @Override
        public final void run() {
            // Stays true unless the pass reaches the disabled-SDK branch or the final success
            // point; every other return or exception leaves it true, so finally calls reset() and
            // still runs background tasks.
            boolean failed = true;
            try {
                // ignore a cached configuration that belongs to another api key
                if (null != config) {
                    // A cached configuration saved under another non-empty key is dropped, which
                    // forces a fresh fetch; a null or empty key is accepted.
                    if (null != config.apiKey && !config.apiKey.isEmpty() && !config.apiKey.equals(clientKey)) {
                        config = null;
                    }
                }

                // Created lazily and shared by all later passes, including refreshes.
                if (configFetcher == null) {
                    configFetcher = new NetworkProbe(context, clientKey, appVersion, packageName);
                }
                // start config fetcher
                if (null == config) {
                    // Blocks this thread on the probe's future; any failure from get() is treated
                    // as no configuration.
                    configFetcher.refreshNetworkInfo();
                    Future<CacheSettings> settings = configFetcher.submitProbe(clientOptions);
                    try {
                        config = settings.get();
                    } catch (Exception e) {
                        config = null;
                    }

                    // check if config is null or can't parsed
                    if (null == config || config.enableSDK == false) {
                        String storeFileName = "com.neumob.CachedConfigFile";
                        Logger.info("Initialization", "Please check that CFMobile is enabled for this app version " + appVersion + " in the portal.");
                        context.deleteFile(storeFileName);
                        return;
                    }

                    // auth is passed, start reporting exceptions
                    errorReporter.startReporting();
                }

                // setup the failure reporting routine
                errorReporter.setReportingEnabled(config.enableExceptionReporting);
                eventReporter.setReportingEnabled(config.enableInitFailureReporting);

                metricsOnlyMode = config.metricsOnlyMode;
                // Metrics-only without acceleration skips starting the native proxy, routing
                // setup, the health monitor and TLS, but keeps stats, the router and the
                // listeners.
                boolean monitorOnly = config.metricsOnlyMode && !config.enableAcceleration;
                // load the api response into this object
                CacheSettings initConfig = config;

                // save in memory
                NeumobContext.this.config = config;
                configFetcher.clientIp = config.clientIP;

                /* Configurations for NMHibernateFile */
                SharedPreferences.Editor hibernateEdit = NeumobContext.this.context.getSharedPreferences("com.neumob.NMHibernateFile", Context.MODE_PRIVATE).edit();
                // Start time is now and duration comes from the config, or both are -1 to turn
                // hibernation off. Example: start 5,000 and duration 60,000 makes isHibernating
                // true until 65,000.
                hibernateEdit.putLong("NMHibernateStartTime", config.enableHibernation ? TimeSource.elapsedMillis(false) : -1);
                hibernateEdit.putLong("NMHibernateDuration", config.enableHibernation ? config.hibernationDuration : -1);
                hibernateEdit.apply();

                // Only freshly fetched and parsed configurations are saved, so a cached boot pass
                // never rewrites the file or the expiration.
                if (config != null && config.parsed && !config.fromCache) {
                    // A positive TTL saves the object and an expiration of epochTime + TTL.
                    // Otherwise the expiration is set to 0 and the file deleted, and
                    // loadCachedConfig then treats any cache as expired.
                    if (config.apiResponseCacheTTL > 0) {
                        FileOutputStream fileStream = null;
                        ObjectOutputStream objectStream = null;

                        try {
                            // Save the API response locally
                            fileStream = context.openFileOutput("com.neumob.CachedConfigFile", Context.MODE_PRIVATE);
                            objectStream = new ObjectOutputStream(fileStream);
                            objectStream.writeObject(config);
                            objectStream.close();
                            fileStream.close();

                            NeumobContext.this.context.getSharedPreferences("com.neumob.CachedConfigExpirationTime", Context.MODE_PRIVATE).edit()
                                    .putLong("com.neumob.CachedConfigExpirationTime", config.epochTime + config.apiResponseCacheTTL).apply();
                        } catch (java.io.IOException e2) {
                            Logger.error(TAG, "Error updating cached configuration: " + e2.getMessage());

                            try {
                                if (fileStream != null) {
                                    fileStream.close();
                                }

                                if (objectStream != null) {
                                    objectStream.close();
                                }
                            } catch (java.io.IOException e3) {
                            }
                        }
                    } else {
                        // Clear the cache expiration time
                        NeumobContext.this.context.getSharedPreferences("com.neumob.CachedConfigExpirationTime", Context.MODE_PRIVATE)
                                .edit().putLong("com.neumob.CachedConfigExpirationTime", 0).apply();

                        NeumobContext.this.context.deleteFile("com.neumob.CachedConfigFile");
                    }
                }

                // stop if reset was called
                if (NeumobContext.this.reset) {
                    return;
                }

                // app version validation, store flush first
                if (!initialized) {
                    SharedPreferences prefs = context.getSharedPreferences("com.neumob.shared_preferences", Context.MODE_PRIVATE);
                    String oldVersion = prefs.getString("com.neumob.keys.stored_app_ver", "");
                    if (!oldVersion.equals(appVersion)) {
                        prefs.edit().putString("com.neumob.keys.stored_app_ver", appVersion)
                                .remove("com.neumob.keys.accelerated_config_generation")
                                .remove("com.neumob.keys.accelerated")
                                .remove("com.neumob.keys.gen_number").apply();
                        Logger.info("Initialization", "Cleared CFMobile configurations for updated app version " + appVersion);
                    }

                    authenticated = true;
                }

                // Only a cached configuration can reach this, since a fetched one with enableSDK
                // false returns earlier. It counts as not failed, so listeners stay unregistered
                // but callbacks still run.
                if (!initConfig.enableSDK) {
                    Logger.info("Initialization", "CFMobile is not enabled. Check your portal configurations if this is in error.");
                    failed = false;
                    startBackgroundTasks();
                    return;
                }

                // Server time is set only from a fresh response, as a cached epochTime would be
                // old.
                if (!initConfig.fromCache) {
                    TimeSource.setServerTime(initConfig.epochTime);
                }

                // init cproxy
                if (!monitorOnly && !startCProxy(config)) {
                    return;
                }

                // setup the stats reporter
                if (cproxy.getMetricsListener() == null) {
                    sessionManager = new RequestStatsDispatcher(config, clientKey, appVersion, configFetcher, cproxy);
                    // set it into the cproxy, so we can receive Metrics callbacks
                    cproxy.setMetricsListener(sessionManager);
                    sessionManager.start();
                }

                // The first pass builds the router with the port reported by the native layer;
                // later passes only replace its list mode and host lists.
                if (proxySelector == null) {
                    proxySelector = new ProxyAddressHelper(NeumobContext.this, configFetcher, CProxyJNI.queryPort(), config.listMode,
                            config.listedHosts, config.blacklistMobile, config.blacklistWifi).build();
                } else {
                    proxySelector.updateConfig(config.listMode, config.listedHosts, config.blacklistMobile, config.blacklistWifi);
                }

                // setup cproxy, ProxySelector
                if (!monitorOnly && !setupProxy(config)) {
                    return;
                }

                // setup the scheduler
                if (!initialized) {
                    serviceScheduler = ServiceScheduler.create(NeumobContext.this);
                }

                if (!monitorOnly) {
                    if (!initialized) {
                        // setup the monitor
                        monitor = new HealthChecker(config.healthCheckFrequency, cproxy, proxySelector);
                    }
                }

                if (!initialized) {
                    // Connectivity change listener to setup proxy when network/wifi configuration changes
                    IntentFilter connectionFilter = new IntentFilter();
                    connectionFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    connectivityReceiver = new NetworkChangeReceiver(cproxy, configFetcher, monitor, proxySelector);
                    context.registerReceiver(connectivityReceiver, connectionFilter);
                    lifecycleCallbacks = new ActivityTracker(NeumobContext.this);
                    ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }

                if (!monitorOnly) {
                    // setup the third-party TLS manager
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // do nothing
                    } else if (config.tlsHosts != null && config.tlsHosts.length != 0) {
                        if (initialized) {
                            TlsManager manager = tlsManager;
                            int generation = config.tlsConfigGeneration;
                            synchronized (manager) {
                                try {
                                    CertificateStore store = manager.certificateStore;
                                    if (generation != store.getGeneration()) {
                                        store.update(generation, config.tlsHosts);
                                    }
                                } catch (Exception e) {
                                    Logger.errorWithCause("TLS", "update Failed", e);
                                    instance.reportError(manager.getClass(), e);
                                }
                            }
                        } else if (cproxy.tlsEnabled) {
                            TlsManager manager = tlsManager;
                            Logger.info("TLS", "Initializing and enabling TLS");
                            manager.config = config;
                            new Thread(new TlsManager$1(manager, config)).start();
                        }
                    }
                }

                // Recorded only for fresh configurations with a positive refresh frequency;
                // refreshConfigIfDue reads these two values.
                if (!initConfig.fromCache && initConfig.configRefreshFrequency > 0) {
                    SharedPreferences.Editor refreshEdit = NeumobContext.this.context.getSharedPreferences("com.neumob.configRefreshPref", Context.MODE_PRIVATE).edit();
                    refreshEdit.putLong("LastFetchTime", TimeSource.elapsedMillis(true));
                    refreshEdit.putLong("FetchFrequency", config.configRefreshFrequency);
                    refreshEdit.apply();
                }

                // Everything after this runs as success; an exception from here on is still
                // reported, but reset() is not called.
                failed = false;

                // init Picasso singleton
                PicassoInitializer.initPicasso(NeumobContext.this.context);

                if (!initialized) {
                    Logger.info("Initialization", "Completed initialization for CFMobile SDK v3.0.0-beta7");
                }

                // One single-thread scheduler is kept for the instance's life; any earlier probe
                // task is cancelled first, so at most one stays scheduled.
                if (scheduler == null) {
                    scheduler = Executors.newSingleThreadScheduledExecutor();
                }

                if (refreshFuture != null) {
                    refreshFuture.cancel(true);
                }

                // Probes run only with a probe client key and at least one URL; both delays are in
                // milliseconds.
                if (config.probeClientKey != null && config.probeUrls.size() > 0) {
                    refreshFuture = scheduler.scheduleWithFixedDelay(new PerformanceProbeTask(config, context, NeumobContext.this), config.probeInitDelay, config.probeMaxFrequency, TimeUnit.MILLISECONDS);
                }

                initialized = true;

                startBackgroundTasks();
            } catch (Exception e) {
                NeumobContext.this.reportError(this.getClass(), e);
            } finally {
                if (failed) {
                    NeumobContext.this.reset();
                    startBackgroundTasks();
                }
            }
        }
    }


    /**
     * Does nothing until configure has created the reporter.
     */
    public final void reportError(Class error, Exception errorObj) {
        if (errorReporter != null) {
            errorReporter.recordException(error, errorObj);
        }
    }

    /**
     * Like reportError, a no-op before configure.
     */
    public final void reportEvent(String reason, InitFailureMetrics.InitFailureReason eventType) {
        if (eventReporter != null) {
            eventReporter.recordFailure(reason, eventType);
        }
    }


    /**
     * Returns true only when the native proxy ends up active, after calling activate(). Every
     * failure is either reported as an init event or error, or logged as disabled, and returns
     * false.
     */
    private boolean startCProxy(CacheSettings config) {
        // always update instance once
        if (CProxyJNI.getInstance() == null) {
            CProxyJNI.setInstance(cproxy);
        }

        // Check if the sdk is enabled by the portal
        if (config.parsed == false) {
            Logger.error(TAG, "CFMobile SDK is not enabled. Configuration parameters are incorrect.");
            return false;
        } else if (!config.enableSDK) {
            Logger.info("Initialization", "CFMobile SDK is not enabled. Please check your portal configurations settings.");
            return false;
        }

        // CPX Init step
        if (config.tlsProxyList.length == 0 && !initialized) {
            reportEvent("CPX server list is empty.", InitFailureMetrics.InitFailureReason.CPX_INIT_ERROR);
            return false;
        }

        // first update server time
        long serverTimeSeconds = (config.fromCache) ? (config.epochTime / 1000) : -1;
        CProxyJNI.updateServerTime(serverTimeSeconds);

        if (config.tlsProxyList != null && config.tlsProxyList.length > 0) {
            CProxyJNI.applyTlsProxyList(config.tlsProxyList);
        } else {
            Logger.warn(TAG, "There are currently no servers available for acceleration.");
        }

        // The device's DNS servers are passed through the same call right after the server list.
        CProxyJNI.applyTlsProxyList(NMNetworkUtil.getDnsServers(context));

        try {
            // Native setup needs the library loaded and non-null inputs; otherwise a load failure
            // with these flags is reported and the method returns false.
            if (CProxyJNI.libraryLoaded && context != null && clientKey != null && config != null) {
                CProxyJNI.settings = config;
                // The key, identifier and full config go to the native layer only while it is not
                // active, but the option flags below are refreshed on every pass.
                if (!cproxy.active) {
                    CProxyJNI.setClientKey(clientKey);
                    String identifier = config.customIdentifier;
                    if (identifier != null && identifier.length() > 0) {
                        CProxyJNI.setCustomIdentifier(identifier);
                        CProxyJNI.applyCustomIdentifier(identifier);
                    }
                    CProxyJNI.applyConfig(config);
                }
                cproxy.keepAliveEnabled = config.keepAliveEnabled;
                cproxy.option3Enabled = config.option3Enabled;
                cproxy.option4Enabled = config.option4Enabled;
                cproxy.option13Enabled = config.option13Enabled;

                // invoke the report callbacks once with placeholder data
                CProxyJNI.reportMetrics(Integer.MAX_VALUE, "ss", 0, "ss2", 0, 0,
                        new long[]{0L, 1L, 2L, 3L, 4L, 5L, 6L}, new long[]{0L, 1L, 2L, 3L, 4L, 5L, 6L, 7L},
                        new long[]{0L, 1L, 2L, 3L, 4L, 5L},
                        new long[]{0L, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L}, "DUMMY_REQUEST_JSONDATA");
                CProxyJNI.reportSuspended("_DUMMY_MESSAGE", "setup");
                CProxyJNI.onHeadersReceived("DUMMY_REQUEST_JSONDATA", 0, null, 0L);

                // Option ids are passed to the native layer as given. Optional integer values are
                // sent only when non-negative, and string values only when non-empty.
                boolean hasTlsHosts = config.tlsHosts != null && config.tlsHosts.length > 0;
                CProxyJNI.setIntOption(30, hasTlsHosts ? 1 : 0);
                CProxyJNI.setIntOption(24, config.npInfoHeaderEnabled ? 1 : 0);

                // Unless acceleration is overridden, a config generation of 0 or more locks the
                // choice. A stored generation at or above it reuses the stored flag; otherwise the
                // new generation and the config's choice are stored. Example: stored 3 and config
                // 2 keeps the stored flag; config 4 overwrites it.
                if (!cproxy.accelerationOverridden) {
                    cproxy.tlsEnabled = config.enableAcceleration;
                    int generation = config.acceleratedConfigGeneration;
                    if (generation >= 0) {
                        // lock the user to the acceleration state of this config generation
                        SharedPreferences prefs = context.getSharedPreferences("com.neumob.shared_preferences", Context.MODE_PRIVATE);
                        if (prefs.getInt("com.neumob.keys.accelerated_config_generation", -1) >= generation) {
                            cproxy.tlsEnabled = prefs.getBoolean("com.neumob.keys.accelerated", cproxy.tlsEnabled);
                            Logger.info("Initialization", "User is locked to acceleration " + (cproxy.tlsEnabled ? "ON" : "OFF"));
                        } else {
                            prefs.edit().putInt("com.neumob.keys.accelerated_config_generation", generation)
                                    .putBoolean("com.neumob.keys.accelerated", cproxy.tlsEnabled).apply();
                            Logger.info("Initialization", "User will be locked to acceleration " + (cproxy.tlsEnabled ? "ON" : "OFF"));
                        }
                    }
                }

                // Written inverted: acceleration on sends 0, off sends 1.
                CProxyJNI.setIntOption(1, cproxy.tlsEnabled ? 0 : 1);
                String option11Value = config.option11Value;
                if (option11Value != null && option11Value.length() > 0) {
                    CProxyJNI.setStringOption(11, option11Value);
                }
                String option101Value = config.option101Value;
                if (option101Value != null && option101Value.length() > 0) {
                    CProxyJNI.setStringOption(101, option101Value);
                }
                // Set after the config's own value for the same option, so it replaces it when TLS
                // hosts, the TLS option and acceleration are all on.
                if (config.tlsHosts != null && config.tlsHosts.length > 0 && config.tlsOptionEnabled && cproxy.tlsEnabled) {
                    CProxyJNI.setStringOption(11, CProxyJNI.tlsHostOption);
                }
                if (config.option50 >= 0) {
                    CProxyJNI.setIntOption(50, config.option50);
                }
                if (config.option6 >= 0) {
                    CProxyJNI.setIntOption(6, config.option6);
                }
                if (config.option7 >= 0) {
                    CProxyJNI.setIntOption(7, config.option7);
                }
                if (config.option8 >= 0) {
                    CProxyJNI.setIntOption(8, config.option8);
                }
                if (config.option9 >= 0) {
                    CProxyJNI.setIntOption(9, config.option9);
                }
                if (config.option10 >= 0) {
                    CProxyJNI.setIntOption(10, config.option10);
                }
                if (config.option11 >= 0) {
                    CProxyJNI.setIntOption(11, config.option11);
                }
                if (config.option40 >= 0) {
                    CProxyJNI.setIntOption(40, config.option40);
                }
                if (config.option200 >= 0) {
                    CProxyJNI.setIntOption(200, config.option200);
                }
                if (config.option201 >= 0) {
                    CProxyJNI.setIntOption(201, config.option201);
                }
                if (config.option203 >= 0) {
                    CProxyJNI.setIntOption(203, config.option203);
                }
                if (config.option204 >= 0) {
                    CProxyJNI.setIntOption(204, config.option204);
                }
                if (config.option202 >= 0) {
                    CProxyJNI.setIntOption(202, config.option202);
                }
                CProxyJNI.setStringOption(9, config.clientIP);
                CProxyJNI.setIntOption(2, cproxy.keepAliveEnabled ? 1 : 0);
                CProxyJNI.setIntOption(3, cproxy.option3Enabled ? 1 : 0);
                CProxyJNI.setIntOption(4, cproxy.option4Enabled ? 1 : 0);
                CProxyJNI.setIntOption(13, cproxy.option13Enabled ? 1 : 0);
                CProxyJNI.setIntOption(110, config.option110Enabled ? 1 : 0);
                // Sent and kept on the proxy object only when positive.
                int option102 = config.option102;
                if (option102 > 0) {
                    CProxyJNI.setIntOption(102, option102);
                    cproxy.option102 = option102;
                }

                // Start result 0 or 1 counts as active; any other code is reported with its value.
                int result = CProxyJNI.startProxy();
                cproxy.active = result == 0 || result == 1;
                if (!cproxy.active) {
                    instance.reportEvent("CPX init failure. Code: ".concat(String.valueOf(result)), InitFailureMetrics.InitFailureReason.CPX_INIT_ERROR);
                }
            } else {
                instance.reportEvent("CPX load failure. libraryLoaded: " + CProxyJNI.libraryLoaded
                        + ", (context == null || clientKey == null || config == null): "
                        + (context == null || clientKey == null || config == null), InitFailureMetrics.InitFailureReason.CPX_INIT_ERROR);
            }
        } catch (Exception e) {
            // Any exception during native setup marks the proxy inactive, so the method returns
            // false.
            cproxy.active = false;
            instance.reportError(cproxy.getClass(), e);
        }

        if (!cproxy.active) {
            return false;
        }
        CProxyJNI.activate();
        return true;
    }

    /**
     * Does work only on the first pass and returns true on later ones. It removes third-party
     * hosts the router has already touched, sets the router as the proxy's controller, and enables
     * it only when it has proxies; otherwise it reports a setup failure and returns false.
     */
    private boolean setupProxy(CacheSettings config) {
        try {
            if (!initialized) {
                ProxyRouter proxySelector = this.proxySelector;
                // The third-party settings are used only when an edge proxy host is given.
                if (config.thirdPartyRequestSettings != null && config.thirdPartyRequestSettings.edgeProxyHost.length() > 0) {
                    CacheSettings.ThirdPartySettings settings = config.thirdPartyRequestSettings;
                    if (settings != null) {
                        for (Iterator<String> it = settings.thirdPartyHosts.iterator(); it.hasNext(); ) {
                            String host = it.next();
                            if (proxySelector.touchedHosts.contains(host)) {
                                it.remove();
                            }
                        }

                        proxySelector.thirdPartyWhitelist = settings;
                    }
                }

                cproxy.controller = proxySelector;
                if (proxySelector.hasProxies()) {
                    proxySelector.setEnabled(true);
                    return true;
                } else {
                    this.reportEvent("SetupRoutingFailed. proxySelector.isValid(): " + proxySelector.hasProxies(), InitFailureMetrics.InitFailureReason.SETUP_FAILURE);
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            this.reportError(getClass(), e);
        }

        return false;
    }

    /* This method checks if there's a cached config file, and returns it if it exists and return null otherwise. In addition, it checks cache expiration and returns null if it's expired. */
    private CacheSettings loadCachedConfig() {
        String storeFileName = "com.neumob.CachedConfigFile";
        SharedPreferences prefs = context.getSharedPreferences("com.neumob.CachedConfigExpirationTime", Context.MODE_PRIVATE);
        // A missing expiration key defaults to Long.MAX_VALUE, so a cache without a stored
        // expiration passes this first check.
        long expName = prefs.getLong("com.neumob.CachedConfigExpirationTime", Long.MAX_VALUE);
        if (TimeSource.elapsedMillis(true) <= expName) {
            FileInputStream fileInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                fileInputStream = this.context.openFileInput(storeFileName);
                objectInputStream = new ObjectInputStream(fileInputStream);
                CacheSettings cachedConfig = (CacheSettings) objectInputStream.readObject();
                // Marked as cached so InitTask neither saves it again nor resets server time from
                // it.
                cachedConfig.fromCache = true;
                objectInputStream.close();
                fileInputStream.close();
                // A second check uses the object's own fields. Example: epochTime 10,000 and TTL
                // 5,000 stays valid only while the clock is below 15,000; otherwise null is
                // returned, but the file is kept.
                if ((cachedConfig.apiResponseCacheTTL + cachedConfig.epochTime) > TimeSource.elapsedMillis(false)) {
                    return cachedConfig;
                }
            } catch (Exception e) {
                // We end up here when the file does not exists which is OK
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }

                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }

                } catch (IOException e) {
                    // NO NEED TO CATCH
                }
            }

        } else {
            // Past the stored expiration, the file is removed so later starts cannot read it.
            this.context.deleteFile(storeFileName);
        }

        return null;
    }

    private boolean isHibernating() {
        SharedPreferences prefs = this.context.getSharedPreferences("com.neumob.NMHibernateFile", Context.MODE_PRIVATE);
        long now = TimeSource.elapsedMillis(false);
        long startTime = prefs.getLong("NMHibernateStartTime", -1);
        long duration = prefs.getLong("NMHibernateDuration", -1);
        // A start of -1 means no hibernation; otherwise hibernation lasts from the start time
        // until start plus duration.
        return startTime != -1 && now < startTime + duration;
    }

    /**
     * Synchronized so two finishing passes cannot both start the callback. The callback is cleared
     * after starting, so it runs at most once per initialize, and the report-sending thread starts
     * at most once per instance.
     */
    private synchronized void startBackgroundTasks() {
        if (initCallback != null) {
            new Thread(initCallback).start();
            initCallback = null;
        }
        if (!this.fetchStarted) {
            Thread fetchReporterThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (eventReporter != null) {
                            eventReporter.sendReports();
                        }
                    } catch (Exception e) {
                        reportError(this.getClass(), e);
                    }
                }
            });
            fetchReporterThread.start();
            this.fetchStarted = true;
        }
    }

    public static NeumobContext getInstance() {
        return instance;
    }

    public final void setProxyFlags(boolean isNProxyEnabled, boolean updateEnablingTls) {
        try {
            // Exceptions from the proxy object are swallowed here.
            this.cproxy.start(isNProxyEnabled, updateEnablingTls);
        } catch (Exception e) {
        }

    }

    public final boolean isAccelerated() {
        // False before init finishes, even if acceleration is on.
        return this.initialized && this.cproxy.tlsEnabled;
    }

    /**
     * Reports the reset first while the reporter still exists. It stops the monitor, disables
     * routing, shuts down the native proxy only if it is active, and disables TLS. Then it clears
     * the flags and unregisters listeners; any exception ends the remaining steps silently.
     */
    public final synchronized void reset() {
        try {
            this.reportEvent("Reset called.", InitFailureMetrics.InitFailureReason.RESET_CALLED);
            if (monitor != null) {
                monitor.disable();
                monitor.stop();
            }

            if (proxySelector != null) {
                proxySelector.setEnabled(false);
            }

            if (cproxy != null && cproxy.active) {
                CProxyJNI.shutdownProxy();
            }

            if (tlsManager != null) {
                tlsManager.disable();
            }

            initialized = false;
            authenticated = false;
            clientOptions = null;
            // Makes a later or still-running InitTask stop after saving the configuration.
            reset = true;

            if (lifecycleCallbacks != null) {
                ((Application) context).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }

            if (connectivityReceiver != null) {
                context.unregisterReceiver(connectivityReceiver);
            }

            if (retryReceiver != null) {
                context.unregisterReceiver(retryReceiver);
            }

        } catch (Exception e) {
        }
    }

    /**
     * The result is cached in a static field. Class.forName checks that OkHttp is present, and the
     * text after the first "/" is returned, so "okhttp/X.Y" gives "X.Y". A failure returns null
     * without caching, so the next call tries again.
     */
    public static String getOkHttpUserAgent() {
        if (cachedUserAgent != null) {
            return cachedUserAgent;
        }

        try {
            Class.forName("okhttp3.internal.Version");
            cachedUserAgent = Version.userAgent().split("/")[1];
            return cachedUserAgent;
        } catch (Exception e) {
            // Do nothing.
        }

        return null;
    }
}
