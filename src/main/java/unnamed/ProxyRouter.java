/*
 * Acts as the java.net ProxySelector that decides, for each URI, whether a connection goes through
 * the configured proxy or directly. select first applies global gates: initialization,
 * metrics-only mode, acceleration, the enabled flag and whether a proxy is set. It then sends
 * service hosts and most third-party hosts direct, and asks shouldUseProxy, which checks the
 * forced whitelist, the per-network blacklist and a host/path map whose meaning depends on mode.
 * Every rule is stored as an anchored regex from toPattern. updateConfig replaces the rules
 * wholesale, while the static pushRule adds single rules and reaches the instance only when it is
 * the installed default selector.
 */
package unnamed;

import com.mireto.app.NeumobContext;
import com.mireto.util.NMNetworkUtil;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ApiConfig.ListMode;
import unnamed.ApiConfig.ThirdPartySettings;

/**
 * Chooses which connections are routed through the proxy.
 */
public class ProxyRouter extends ProxySelector {

    private static final String tag = ProxyRouter.class.getSimpleName();
    private NeumobContext context;
    private NetworkProbe networkInfo;
    /**
     * Hosts on this list go direct unless config R is set or the TLS manager terminates them;
     * applyRule deletes any host it is given from it.
     */
    public ThirdPartySettings thirdPartyWhitelist = null;
    /**
     * Starts false, so nothing is proxied until setEnabled(true) is called.
     */
    private volatile boolean enabled = false;

    /**
     * ListMode value that decides how blacklist is read: it is ignored under NONE, lists hosts to
     * bypass under BLACKLIST, and lists the only hosts proxied under WHITELIST.
     */
    private int mode;
    /**
     * Maps each host pattern to its path patterns; an empty path list means the whole host
     * matches.
     */
    private Map<Pattern, List<Pattern>> blacklist = new HashMap<>();
    private List<Pattern> mobileBlacklist = new ArrayList<>();
    private List<Pattern> wifiBlacklist = new ArrayList<>();
    private List<Pattern> whitelist = new ArrayList<>();
    public HashSet<String> touchedHosts = new HashSet<>();
    /**
     * setProxy swaps in a new list rather than editing this one, so select can read a consistent
     * snapshot through the volatile field.
     */
    private volatile List<Proxy> proxies = new ArrayList<>();
    /**
     * A single-element list holding Proxy.NO_PROXY, returned whenever a request should go direct.
     */
    private List<Proxy> noProxyList = new ArrayList<>();

    public ProxyRouter(NeumobContext context, NetworkProbe networkInfo, int mode, Map<String, List<String>> blacklist, List<String> mobileBlacklist, List<String> wifiBlacklist) {

        if (blacklist == null) {
            blacklist = new HashMap<>();
        }

        if (mobileBlacklist == null) {
            mobileBlacklist = new ArrayList<>();
        }

        if (wifiBlacklist == null) {
            wifiBlacklist = new ArrayList<>();
        }

        this.context = context;
        this.networkInfo = networkInfo;
        this.mode = mode;

        // Under NONE the host/path map stays empty, since shouldUseProxy does not read it in that
        // mode.
        if (this.mode != ListMode.NONE) {
            for (Map.Entry<String, List<String>> entry : blacklist.entrySet()) {
                String hostStr = entry.getKey();
                List<String> pathsStr = entry.getValue();

                List<Pattern> paths = new ArrayList<>();
                for (int i = 0; i < pathsStr.size(); i++) {
                    paths.add(toPattern(pathsStr.get(i)));
                }
                this.blacklist.put(toPattern(hostStr), paths);
            }
        }

        for (String hostStr: mobileBlacklist) {
            this.mobileBlacklist.add(toPattern(hostStr));
        }

        for (String hostStr: wifiBlacklist) {
            this.wifiBlacklist.add(toPattern(hostStr));
        }

        noProxyList.add(Proxy.NO_PROXY);
    }

    /**
     * If some other ProxySelector is installed as the default, the call does nothing.
     */
    public static void pushRule(String url, int mode) {
        ProxySelector defaultProxy = ProxySelector.getDefault();
        if (defaultProxy != null && defaultProxy instanceof ProxyRouter) {
            ((ProxyRouter)defaultProxy).applyRule(url, mode);
        }
    }

    /**
     * Pattern has no value equality, so duplicates are found by comparing pattern strings, and an
     * identical second rule is dropped.
     */
    private static void addPattern(List<Pattern> patterns, Pattern newPattern) {
        String patternStr = newPattern.toString();
        for (Pattern pattern: patterns) {
            if (pattern.toString().equals(patternStr)) {
                return;
            }
        }

        patterns.add(newPattern);
    }

    /**
     * Adds an empty path list for keyPattern, or removes the entry with the same pattern string;
     * adding a key that is already present keeps its paths. Returning right after remove ends the
     * loop before the iterator can see the changed map.
     */
    private static void updatePattern(Map<Pattern, List<Pattern>> patterns, Pattern keyPattern, boolean shouldAdd) {
        String keyPatternString = keyPattern.toString();

        Set<Pattern> keys = patterns.keySet();

        for (Pattern pattern: keys) {
            if (pattern.toString().equals(keyPatternString)) {
                if (!shouldAdd) {
                    patterns.remove(pattern);
                }
                return;
            }
        }

        if (shouldAdd) {
            patterns.put(keyPattern, new ArrayList<Pattern>());
        }
    }

    /**
     * A null host throws here, and select's catch turns that into a direct connection.
     */
    public static boolean isServiceHost(String host) {
        return host.toLowerCase().contains(".proxy-service.example");
    }

    /**
     * Lowercases the rule, escapes dots and slashes, and turns each '*' into one or more
     * characters from a set that includes letters, digits, dots and slashes. For example
     * "*.example.com" matches "api.example.com" but not "example.com", because the star needs at
     * least one character.
     */
    private static Pattern toPattern(String hostStr) {
        StringBuilder builder = new StringBuilder();
        builder.append("^");
        char[] chars = hostStr.toLowerCase().toCharArray();
        for (char c : chars) {
            if (c == '*') {
                builder.append("[a-zA-Z0-9-_\\.\\/]+");
            } else if (c == '.') {
                builder.append("\\.");
            } else if (c == '/') {
                builder.append("\\/");
            } else {
                builder.append(c);
            }
        }
        builder.append("$");
        return Pattern.compile(builder.toString());
    }

    /**
     * MOBILE and WIFI add the host to that network's bypass list. GENERAL adds it to the
     * blacklist, switching NONE to BLACKLIST first, or under WHITELIST removes it from the allowed
     * hosts.
     */
    private synchronized void applyRule(final String url, final int type) {

        touchedHosts.add(url);

        // Remove the host from the third party whitelist
        if (this.thirdPartyWhitelist != null && this.thirdPartyWhitelist.thirdPartyHosts.contains(url)) {
            new StringBuilder("Removing ").append(url).append(" from third party whitelist.");
            this.thirdPartyWhitelist.thirdPartyHosts.remove(url);
        }

        Pattern p = toPattern(url);
        switch (type) {
            case RoutingMode.MOBILE:
                new StringBuilder("Adding ").append(url).append(" to mobile blacklist.");
                addPattern(this.mobileBlacklist, p);
                break;
            case RoutingMode.WIFI:
                new StringBuilder("Adding ").append(url).append(" to wifi blacklist.");
                addPattern(this.wifiBlacklist, p);
                break;
            case RoutingMode.GENERAL:
                switch (this.mode) {
                    case ListMode.NONE:
                        new StringBuilder("Blacklisting ").append(url).append(".");
                        updatePattern(blacklist, p, true);
                        this.mode = ListMode.BLACKLIST;
                        break;
                    case ListMode.BLACKLIST:
                        new StringBuilder("Adding ").append(url).append(" to blacklist.");
                        updatePattern(blacklist, p, true);
                        break;
                    case ListMode.WHITELIST:
                        new StringBuilder("Removing ").append(url).append(" from whitelist.");
                        updatePattern(blacklist, p, false);
                        break;
                }
        }
    }

    private static boolean isDefaultRouter() {
        ProxySelector defaultProxy = ProxySelector.getDefault();
        return (defaultProxy != null && defaultProxy instanceof ProxyRouter);
    }

    private boolean usesHttpProxy(URL url) {
        try {
            // select never returns an empty list, so get(0) always has a value; only an HTTP proxy
            // counts as a yes.
            Proxy proxy = select(url.toURI()).get(0);
            return proxy.type() == Proxy.Type.HTTP;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Updates the blacklist and whitelist settings. Clears any previous settings.
     * @param mode options ListMode NONE, WHITELIST, BLACKLIST
     * @param blacklist a HashMap<String, List<String>> of hosts and subpaths
     */
    public final synchronized void updateConfig(int mode, Map<String, List<String>> blacklist, List<String> mobileBlacklist, List<String> wifiBlacklist) {
        // New patterns are built in local collections and assigned together at the end, so an
        // exception partway through leaves the old rules in place.
        HashMap<Pattern, List<Pattern>> newBlacklist = new HashMap<>();
        List<Pattern> newMobileBlacklist = new ArrayList<>();
        List<Pattern> newWifiBlacklist = new ArrayList<>();

        if (mode != ListMode.NONE) {
            for (Map.Entry<String, List<String>> entry : blacklist.entrySet()) {
                String hostStr = entry.getKey();
                List<String> pathsStr = entry.getValue();

                List<Pattern> paths = new ArrayList<>();
                for (int i = 0; i < pathsStr.size(); i++) {
                    paths.add(toPattern(pathsStr.get(i)));
                }
                newBlacklist.put(toPattern(hostStr), paths);
            }
        }

        for (String hostStr: mobileBlacklist) {
            newMobileBlacklist.add(toPattern(hostStr));
        }

        for (String hostStr: wifiBlacklist) {
            newWifiBlacklist.add(toPattern(hostStr));
        }

        this.mode = mode;
        this.blacklist = newBlacklist;
        this.mobileBlacklist = newMobileBlacklist;
        this.wifiBlacklist = newWifiBlacklist;
    }

    public final void setProxy(Proxy proxy) {
        List<Proxy> newProxies = new ArrayList<>();
        // A null proxy leaves the list empty, which makes hasProxies false and sends all traffic
        // direct.
        if (proxy != null) {
            newProxies.add(proxy);
            new StringBuilder("CProxy at address ").append(proxy.toString()).append(" added");
        }
        this.proxies = newProxies;
    }

    public final synchronized void setWhitelist(List<String> newWhitelist) {
        whitelist.clear();
        HashSet<String> seenHosts = new HashSet<>();
        for (String host: newWhitelist) {
            if (!seenHosts.contains(host)) {
                whitelist.add(toPattern(host));
                seenHosts.add(host);
            }
        }
    }

    public final synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean hasProxies() {
        return this.proxies.size() > 0;
    }

    /**
     * The first check that hits decides: the forced whitelist gives true, the current network's
     * blacklist gives false, and a third-party host under WHITELIST gives true. Only after that is
     * the host/path map consulted.
     */
    public final synchronized boolean shouldUseProxy(String hostname, String urlString) {
        for (Pattern pattern: this.whitelist) {
            Matcher matcher = pattern.matcher(hostname.toLowerCase());
            if (matcher.matches()) {
                return true;
            }
        }

        // Any network type other than WIFI uses the mobile list.
        List<Pattern> networkBlacklist = (networkInfo.networkType == NMNetworkUtil.NetworkType.WIFI) ? wifiBlacklist : mobileBlacklist;

        for (Pattern pattern: networkBlacklist) {
            Matcher matcher = pattern.matcher(hostname.toLowerCase());
            if (matcher.matches()) {
                return false;
            }
        }

        boolean foundThirdPartyHost =(this.mode == ListMode.WHITELIST) && (this.thirdPartyWhitelist != null) && this.thirdPartyWhitelist.isThirdPartyHost(hostname);
        if(foundThirdPartyHost){
            return true;
        }

        boolean matches = false;

        if (this.mode != ApiConfig.ListMode.NONE) {
            for (Pattern pattern: this.blacklist.keySet()) {
                Matcher hostMatcher = pattern.matcher(hostname.toLowerCase());
                if (hostMatcher.matches()) {

                    // Only the first host entry that matches is examined, because of the break
                    // below; its paths must match the whole urlString.
                    if (this.blacklist.get(pattern).size() > 0) {

                        for (Pattern subPattern: this.blacklist.get(pattern)) {
                            Matcher pathMatcher = subPattern.matcher(urlString);

                            if (pathMatcher.matches()) {
                                matches = true;
                                break;
                            }
                        }
                    } else {
                        matches = true;
                    }
                    break;
                }
            }
        }

        if (this.mode == ListMode.BLACKLIST && matches) {
            return false;
        }

        // For example, under WHITELIST with "api.example.com" mapped to no paths, that host gets
        // true and any other host gets false; under NONE every host that gets this far gets true.
        return this.mode != ListMode.WHITELIST || matches;
    }

    /**
     * True only when this class is the default selector and this instance's select picks an HTTP
     * proxy for the URL.
     */
    public final boolean isHttpProxyRequired(URL url) {
        return isDefaultRouter() && usesHttpProxy(url);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }

    @Override
    public List<Proxy> select(URI uri) {
        // The gates run from global state down to per-host rules; any exception while the URI is
        // examined also ends in a direct connection.
        if (uri == null) {
            return noProxyList;
        }

        if (!context.initialized) {
            return noProxyList;
        }

        if (context.metricsOnlyMode) {
            return noProxyList;
        }

        if (!context.isAccelerated()) {
            return noProxyList;
        }

        if (!enabled) {
            return noProxyList;
        }

        if (!hasProxies()) {
            return noProxyList;
        }

        try {
            String urlString = uri.toString();
            String hostname = uri.getHost();
            String path = uri.getPath();

            if (urlString == null) {
                return noProxyList;
            }

            if (ProxyRouter.isServiceHost(hostname)) {
                return noProxyList;
            }

            if ((this.thirdPartyWhitelist != null) && this.thirdPartyWhitelist.isThirdPartyHost(hostname)) {
                // Third party hosts are only proxied when R is set
                // or when the host is terminated by the TLS manager
                if (!context.config.R && (context.tlsManager == null || !context.tlsManager.shouldTerminate(hostname))) {
                    return noProxyList;
                }
            }

            // The volatile field is read once, so the emptiness check and the returned list are
            // the same object even if setProxy runs meanwhile.
            List<Proxy> currentProxies = proxies;
            // shouldUseProxy receives the path rather than the full URL, so path patterns are
            // matched against the path alone.
            if (!currentProxies.isEmpty() && shouldUseProxy(hostname, path)) {
                new StringBuilder("USE_PROXY ").append(currentProxies.get(0)).append(" for request: ").append(urlString);
                return currentProxies;
            }

        } catch (Exception e) {
            Logger.error(tag, "Error routing request", e);
            NeumobContext.getInstance().reportError(this.getClass(), e);
        }

        return noProxyList;
    }

    public static final class RoutingMode {
        public static final int GENERAL = 1;
        public static final int MOBILE = 2;
        public static final int WIFI = 3;

        private static final int[] allValues = {GENERAL, MOBILE, WIFI};

        /**
         * Returns a copy so callers cannot change the shared array.
         */
        public static int[] values() {
            return allValues.clone();
        }
    }
}
