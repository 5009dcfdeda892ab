/*
 * Runs a rate-limited network probe that fetches each configured URL a set number of times through
 * the app's connection wrappers and logs the status code and body size of each fetch. run() first
 * compares the last-run time stored in SharedPreferences with probeMaxFrequency, stores the new
 * time, and passes the probe hosts to the proxy selector as a whitelist. For each URL it either
 * fetches inline with a pause between fetches (DEFAULT) or starts one thread per fetch
 * (SEQUENTIAL) and waits up to the timeout. In SEQUENTIAL mode the last fetch of the current batch
 * interrupts that wait. runCount and probeBatch are shared between the loop thread and the worker
 * threads and are changed under the instance monitor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.mireto.app.NeumobContext;
import com.mireto.util.NMNetworkUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class PerformanceProbeTask implements Runnable {
    private Context context;
    private NeumobContext neumobContext;
    /**
     * Completed fetches in the current batch, reset by startBatch. It is volatile because the loop
     * thread reads it without the lock when deciding whether to wait.
     */
    private volatile int runCount = 0;
    /**
     * Batch number for the URL being probed. Workers compare the number they captured with it, so
     * a fetch finishing after the loop has moved on cannot count toward or interrupt a later
     * batch.
     */
    private int probeBatch = 0;
    private final CacheSettings config;

    private static final String TAG = PerformanceProbeTask.class.getSimpleName();

    public PerformanceProbeTask(CacheSettings config, Context context, NeumobContext neumobContext) {
        this.config = config;
        this.context = context;
        this.neumobContext = neumobContext;
    }

    /**
     * Returns true only when the count equals required exactly, so just one completion per batch
     * gets true. With required 3, the third call returns true and any later call returns false.
     */
    private synchronized boolean countAndMatch(int required) {
        runCount++;
        if (runCount == required) {
            return true;
        }
        return false;
    }

    /**
     * Called once per URL before its fetches start; clears the completion count and returns the
     * new batch number for the workers to capture.
     */
    private synchronized int startBatch() {
        runCount = 0;
        return ++probeBatch;
    }

    public void run() {
        try {
            if (config == null)
                return;

            //only run when client key avaiable
            if (config.probeClientKey == null)
                return;

            SharedPreferences sp = context.getSharedPreferences("com.mireto.PerformanceProbeTask", Context.MODE_PRIVATE);
            long now = TimeSource.elapsedMillis(false);
            long lastRun = sp.getLong("LastRuntime", -1);
            // With no stored time, lastRun is -1, so the probe runs unless now is below
            // probeMaxFrequency - 1. With lastRun 10000 and probeMaxFrequency 60000, any now below
            // 70000 returns without probing.
            if (now < (lastRun + config.probeMaxFrequency)) {
                return;
            }
            // set current run time
            SharedPreferences.Editor spe = context.getSharedPreferences("com.mireto.PerformanceProbeTask", Context.MODE_PRIVATE).edit();
            spe.putLong("LastRuntime", TimeSource.elapsedMillis(false));
            spe.apply();

            // Captured so that worker threads can interrupt the loop thread's timeout wait.
            final Thread thread = Thread.currentThread();
            final String clientKey = config.probeClientKey;
            final CacheSettings.ProbeRunMode ptype = config.probeRunMode;
            // setConnectTimeout takes an int, so larger values are clamped; 3,000,000,000 becomes
            // Integer.MAX_VALUE.
            final int timeout = config.probeRepeatTimeout > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)config.probeRepeatTimeout;
            final int repeatCount = config.probeRepeatCount;
            final long sleepTime = config.probeDelayBetweenRequests;

            List<String> urlList = config.probeUrls;
            final long repeatWaitTime = config.probeRepeatWaitDuration;

            // A malformed probe URL throws here, before any request is made, and the outer catch
            // reports it and ends the run.
            final List<String> whitelist = new ArrayList<String>();
            for (String urlEntry : urlList) {
                URL url = new URL(urlEntry);
                whitelist.add(url.getHost());
            }
            ProxyRouter ps = neumobContext.proxySelector;
            if(ps!=null)
                ps.setWhitelist(whitelist);

            if (neumobContext.serviceScheduler == null)
                throw new Exception("Cloudflare URLStreamHandlerFactory not set");

            for (int i=0; i<urlList.size(); i++) {
                final URL url = new URL(urlList.get(i));
                AppLog.d(TAG, "PROBE Running set of requests to url " + url.toString() + " in mode: " + (ptype == CacheSettings.ProbeRunMode.SEQUENTIAL ? "concurrent" : "sequential"));
                final int batch = startBatch();
                for (int j=0; j<repeatCount; j++) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HttpURLConnection request;
                                String protocol = url.getProtocol();
                                // The raw connection is wrapped according to the protocol; any
                                // protocol other than http or https keeps the unwrapped
                                // connection.
                                request = (HttpURLConnection)neumobContext.serviceScheduler.openConnection(url, protocol);

                                if  (protocol.equals("http")) {
                                    request = new CacheAwareConnection(url, request, neumobContext, 2, clientKey);
                                } else if (protocol.equals("https")){
                                    request = new CfHttpsConnection(url, (HttpsURLConnection) request, neumobContext, 2, clientKey);
                                }
                                request.setRequestMethod("GET");
                                request.setConnectTimeout(timeout);
                                request.setDoInput(true);

                                AppLog.d(TAG, "PROBE START url=" + url.toString());

                                InputStream in = null;
                                String response;
                                // The finally block closes the stream and disconnects even when
                                // the read throws, so a failed fetch does not leave the connection
                                // open.
                                try {
                                    in = new BufferedInputStream(request.getInputStream());
                                    response = NMNetworkUtil.readStreamToString(in);
                                } finally {
                                    if (in != null)
                                        in.close();
                                    request.disconnect();
                                }
                                int rcode = request.getResponseCode();

                                AppLog.d(TAG, "PROBE END rc=" + rcode + " size=" + response.length());
                                // Holding the lock makes the batch check and the count atomic with
                                // respect to the loop thread's probeBatch++ after its wait.
                                synchronized (PerformanceProbeTask.this) {
                                    if (batch == probeBatch && countAndMatch(repeatCount)) {
                                        if (ptype == CacheSettings.ProbeRunMode.SEQUENTIAL) {
                                            // The last completing thread interrupts the loop thread,
                                            // which ends the timeout wait early.
                                            thread.interrupt();
                                        }
                                    }
                                }

                            } catch (Exception ex) {
                                // IOExceptions, such as network failures and timeouts, are dropped
                                // without a report; any other failure of a fetch is reported.
                                if (!(ex instanceof IOException)) {
                                    NeumobContext.getInstance().reportError(getClass(), ex);
                                }
                            }
                        }
                    };

                    // DEFAULT fetches one at a time on this thread and sleeps sleepTime between
                    // them, ignoring interrupts. SEQUENTIAL starts each fetch on its own thread.
                    switch (ptype) {
                        case DEFAULT :
                            runnable.run();
                            try {
                                Thread.sleep(sleepTime);
                            }
                            catch (InterruptedException ex) {
                            }
                            break;

                        case SEQUENTIAL:
                            new Thread(runnable).start();
                            break;
                    }
                }

                if (ptype == CacheSettings.ProbeRunMode.SEQUENTIAL) {
                    // The wait is skipped if every fetch has already finished. Otherwise it lasts
                    // timeout ms unless the last worker interrupts it.
                    if (runCount < repeatCount) {
                        try {
                            Thread.sleep(timeout);
                        } catch (InterruptedException ex) {
                        }
                    }
                    // Advancing probeBatch stops late workers from this batch passing the batch
                    // check. Thread.interrupted() clears an interrupt that arrived after the wait
                    // ended, so it cannot cut short the repeatWaitTime pause or the next batch's
                    // wait.
                    synchronized (this) {
                        probeBatch++;
                        Thread.interrupted();
                    }
                }
                try {
                    // Pause between URLs, applied in both modes.
                    Thread.sleep(repeatWaitTime);
                }
                catch (InterruptedException ex) {
                }
            }

        } catch (Exception ex) {
            // Any failure outside a single fetch ends the whole probe and is reported here.
            NeumobContext.getInstance().reportError(getClass(), ex);
        }
    }
}
