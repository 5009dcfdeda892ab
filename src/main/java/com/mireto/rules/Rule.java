/*
 * Builds a rule from JSON in a fixed order: version check, module, a list of Conditions, a list of
 * criteria, then a fallback task chosen by the "f" code. Each failed check returns early and
 * leaves valid false. Missing keys make the org.json getters throw JSONException out of the
 * constructor, and only a rule that passes every step sets valid. runFallback later runs the
 * stored fallback at most once.
 */
package com.mireto.rules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertFallbackTask;
import unnamed.BlacklistFallbackTask;
import unnamed.BypassFallbackTask;
import unnamed.MinCountCriterion;
import unnamed.PercentOccurrencesCriterion;
import unnamed.ProxyRouter;
import unnamed.RuleCallback;

public class Rule implements Serializable {
	public final String simpleName = Rule.class.getSimpleName();

	static enum FallbackType {
		ALERT("alert"), BYPASS("bypass"), BLACKLIST("bl"), BLACKLIST_MOBILE("bl_mobile"), BLACKLIST_WIFI("bl_wifi"); // 5

		private final String value;
		private static final Map<String, FallbackType> valueMap = new HashMap<String, FallbackType>();

		static {
			for (final FallbackType e : EnumSet.allOf(FallbackType.class)) {
				valueMap.put(e.value, e);
			}
		}

		private FallbackType(final String value) {
			this.value = value;
		}

		/**
		 * Maps the three blacklist types to ProxyRouter routing modes and every other type to 0;
		 * it is called below only for blacklist types.
		 */
		static int getBlacklistCode(final FallbackType type) {
			switch (type) {
				case BLACKLIST:
					return ProxyRouter.RoutingMode.GENERAL;
				case BLACKLIST_MOBILE:
					return ProxyRouter.RoutingMode.MOBILE;
				case BLACKLIST_WIFI:
					return ProxyRouter.RoutingMode.WIFI;
				default:
					return 0;
			}
		}

		public static FallbackType fromValue(final String value) {
			return valueMap.get(value);
		}
	}


	public static enum Module {
		RESP_METRICS("resp_m"); // 1

		private final String value;
		private static final Map<String, Module> valueMap = new HashMap<String, Module>();

		static {
			for (final Module e : EnumSet.allOf(Module.class)) {
				valueMap.put(e.value, e);
			}
		}

		private Module(final String value) {
			this.value = value;
		}

		public static Module fromValue(final String value) {
			return valueMap.get(value);
		}
	}
	public Module module;
	/**
	 * Set by the constructor and cleared by runFallback, so it runs at most once.
	 */
	private Runnable fallback;

	public List<Condition> conditions = new ArrayList<Condition>();
	public List<RuleCallback> criteria = new ArrayList<RuleCallback>();

	public boolean valid = false;

	public Rule(final JSONObject jsonCriteria) throws JSONException {
		// Versions above 1 are rejected, leaving the rule invalid.
		final int ruleVersion = jsonCriteria.getInt("v");
		if (ruleVersion > 1) {
			return;
		}

		module = Module.fromValue(jsonCriteria.getString("m"));
		// An unknown module code ends construction with the rule invalid.
		if (module == null) {
			new StringBuilder("Invalid module: ").append(jsonCriteria.getString("m"));
			return;
		}
		final JSONArray jsonConditions = jsonCriteria.getJSONArray("cond");
		for (int i = 0; i < jsonConditions.length(); i++) {

			final JSONObject conditionJSONObject = jsonConditions.getJSONObject(i);
			// Condition reports bad input instead of throwing, so valid is checked. One bad entry
			// rejects the whole rule, though entries already added stay in the list.
			final Condition condition = new Condition(conditionJSONObject);
			if (!condition.valid) {
				return;
			}
			conditions.add(condition);
		}

		// An empty "cond" array also leaves the rule invalid.
		if (conditions.isEmpty()) {
			return;
		}

		final JSONArray jsonCriterias = jsonCriteria.getJSONArray("crit");
		RuleCallback ruleCallback = null;
		for (int i = 0; i < jsonCriterias.length(); i++) {
			final JSONObject thresholdJSONObject = jsonCriterias.getJSONObject(i);
			final String thresholdType = thresholdJSONObject.getString("t");
			// Only the two handled threshold types are accepted; any other type ends construction
			// with the rule invalid.
			switch (RuleCallback.ThresholdType.fromCode(thresholdType)) {
				case MIN_COUNT:
					ruleCallback = new MinCountCriterion(thresholdJSONObject);
					break;
				case PERCENT_OCCURRENCES:
					ruleCallback = new PercentOccurrencesCriterion(thresholdJSONObject);
					break;
				default:
					return;
			}
			// Criteria keep the order of the "crit" array.
			criteria.add(ruleCallback);
		}

		if (criteria.isEmpty()) {
			return;
		}

		final String fallbackTypeStr = jsonCriteria.getString("f");
		final FallbackType fallbackType = FallbackType.fromValue(fallbackTypeStr);
		if (fallbackType == null) {
			return;
		}
		// The three blacklist types share one task class and differ only in routing code; if
		// parsing the blacklist data fails, the rule stays invalid. The alert task reads its
		// settings from the whole rule object.
		switch (fallbackType) {
			case BLACKLIST:
			case BLACKLIST_MOBILE:
			case BLACKLIST_WIFI:
				fallback = new BlacklistFallbackTask(FallbackType.getBlacklistCode(fallbackType));
				if (!((BlacklistFallbackTask) fallback).parse(jsonCriteria))
				{
					return;
				}
				break;
			case ALERT:
				fallback = new AlertFallbackTask(jsonCriteria);
				break;
			case BYPASS:
				fallback = new BypassFallbackTask();
				break;
			default:
				return;
		}

		valid = true;
	}

	/**
	 * Thread.run() calls the task directly on the calling thread while the lock is held. The
	 * fallback therefore finishes before it is cleared, and concurrent callers run it only once.
	 */
	public final synchronized void runFallback() {
		if (fallback != null) {
			new Thread(fallback).run();
			fallback = null;
		}
	}

}
