/*
 * Polls the native proxy's status at a fixed interval on one background thread and reacts to the
 * result. A healthy state runs the start callback, and two other states stop polling. Any other
 * state first refreshes the listener and proxy address and checks again. If that second check also
 * fails, the listener is disabled, polling stops and a proxy restart is attempted; polling resumes
 * only if the restart succeeds. An exception resets the whole shared context. start, stop and
 * disable share running, future and disabled under the instance lock.
 */
package unnamed;

import com.mireto.app.NeumobContext;
import com.mireto.cproxy.CProxyJNI;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class HealthChecker {
  private ProxyRouter healthListener;
  private int intervalMillis;

  // Background executor where the health checks will run
  private ScheduledExecutorService executor;

  private ScheduledFuture<?> future;
  private boolean running = false;

  private boolean disabled = false;

  CProxyJNI proxy;

  public HealthChecker(int intervalMillis, CProxyJNI proxy, ProxyRouter healthListener) {
    this.proxy = proxy;
    this.healthListener = healthListener;

    // Zero or a negative interval falls back to 3000 ms.
    if (intervalMillis <= 0) {
      this.intervalMillis = 3000;
    } else {
      this.intervalMillis = intervalMillis;
    }
  }

  private void checkHealth(boolean recheck, final Runnable callback) {
    try {
      int state = CProxyJNI.checkStatus();
      if (state == 0 || state == 5 || state == 3) {
        // State 0 is healthy; the other two stop polling
        if (state == 0 && callback != null) {
          callback.run();
        } else if (state != 0) {
          stop();
        }

        return;
      }

      if (!recheck) {
        // Refresh the listener and the proxy address, then check once more before restarting
        if (CProxyJNI.nativeLoaded) {
          CProxyJNI.refreshListener();
        }

        // The new address is built from the port the native side reports now, so the controller
        // follows a port change.
        proxy.controller.update(ProxyAddressHelper.forPort(CProxyJNI.queryPort()));

        // This recursion is at most one level deep, because with recheck true the call either
        // returns or reaches the restart branch.
        checkHealth(true, callback);
        return;
      }

      stop();
      healthListener.setEnabled(false);
      // The restart runs as a separate task on the same single thread, after the current check
      // returns. stop() has already cleared running, so start(callback) can schedule polling
      // again.
      executor.submit(new Runnable() {
        @Override
        public final void run() {
          if (proxy.restartProxy()) {
            start(callback);
          } else {
            stop();
          }
        }
      });
    } catch (Exception e) {
      new StringBuilder("CProxy check failure: ").append(e.getMessage());
      NeumobContext.getInstance().reportError(getClass(), e);
      NeumobContext.getInstance().reportEvent(
              "CPX health check exception\nmessage: " + e.getMessage(),
              InitFailureMetrics.InitFailureReason.CPX_INIT_ERROR);

      NeumobContext.getInstance().reset();
    }
  }

  public synchronized final void stop() {
    if (running) {
      if (future != null) {
        future.cancel(true);
      }
      running = false;
    }
  }

  public synchronized final void start(final Runnable callback) {
    // The executor is created lazily and reused across stop and start, so restarts keep the same
    // thread name and ordering.
    if (executor == null) {
      executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          return new Thread(r, "NMHealthChecker");
        }
      });
    }
    // disable only blocks later starts; it does not cancel a schedule that is already running.
    if (disabled) return;

    if (!running) {
      // An initial delay of 0 runs the first check immediately, then every intervalMillis.
      future = executor.scheduleAtFixedRate(
        new HealthCheckTask(callback),
        0, intervalMillis, TimeUnit.MILLISECONDS
      );
      running = true;
    }
  }

  public synchronized final void disable() {
    disabled = true;
  }

  final class HealthCheckTask implements Runnable {
    private Runnable callback;

    HealthCheckTask(Runnable callback) {
      this.callback = callback;
    }

    @Override
    public final void run() {
      checkHealth(false, callback);
      // The callback is cleared after the first check, so a healthy result on a later tick does
      // not run it again. If the first check leads to a restart, the callback is passed on to the
      // new task instead.
      callback = null;
    }
  }
}
