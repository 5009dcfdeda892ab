/*
 * Parses one JSON condition object into typed fields: an attribute name and type, then either a
 * second attribute name or a literal value, an operator, a case mode and a count-only flag. The
 * constructor sets valid only after every step succeeds. Any JSONException, including the one it
 * throws itself for a type mismatch or an unknown code, is reported to NeumobContext and leaves
 * valid false. Each nested enum turns its short JSON code into a constant through a static map
 * filled once at class load.
 */
package com.mireto.rules;

import com.mireto.app.NeumobContext;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Condition implements Serializable {
	/**
	 * Hash of the condition's JSON text with "i_cnt" removed; it stays 0 when parsing fails.
	 */
	public int hash;
	/**
	 * Set true only as the constructor's last step, so Rule can check it instead of catching an
	 * exception.
	 */
	boolean valid = false;

	public static enum ObjectType {
		BOOLEAN("bool"), STRING("str"), INT("num_i"), DOUBLE("num_d");

		private final String value;
		/**
		 * Filled by the static block below; fromValue returns null for any code not listed, and
		 * the constructor treats that as invalid.
		 */
		private static final Map<String, ObjectType> valueMap = new HashMap<String, ObjectType>();

		static {
			for (final ObjectType e : EnumSet.allOf(ObjectType.class)) {
				valueMap.put(e.value, e);
			}
		}

		private ObjectType(final String value) {
			this.value = value;
		}

		public static ObjectType fromValue(final String value) {
			return valueMap.get(value);
		}
	}
	public static enum Case {
		INSENSITIVE("c_i"), SENSITIVE("c_s"); // 2

		private final String value;
		private static final Map<String, Case> valueMap = new HashMap<String, Case>();

		static {
			for (final Case e : EnumSet.allOf(Case.class)) {
				valueMap.put(e.value, e);
			}
		}

		private Case(final String value) {
			this.value = value;
		}

		public static Case fromValue(final String value) {
			return valueMap.get(value);
		}
	}
	public static enum Operator {
		EQUALS("eq"), NOT_EQUALS("neq"), GREATER_THAN("gt"), GREATER_THAN_OR_EQUAL_TO("gte"), LESS_THAN("lt"), LESS_THAN_OR_EQUAL_TO("lte"); // 6

		private final String value;
		private static final Map<String, Operator> valueMap = new HashMap<String, Operator>();

		static {
			for (final Operator e : EnumSet.allOf(Operator.class)) {
				valueMap.put(e.value, e);
			}
		}

		private Operator(final String value) {
			this.value = value;
		}

		public static Operator fromValue(final String value) {
			return valueMap.get(value);
		}
	}

	/**
	 * Kept when "case" is missing or empty.
	 */
	public Case caseSensitivity = Case.INSENSITIVE;
	public Operator operator;
	public ObjectType attributeType;
	public String attributeName;
	public String otherAttributeName;
	/**
	 * Holds a String, Integer, Double or Boolean, matching the literal key found; it stays null
	 * when "p_b" names a second attribute.
	 */
	public Object value;
	public boolean countOnly = false;

	Condition(final JSONObject jsonCondition) {

		try {
			// Built up front so every validation failure rethrows the same message and lands in
			// the catch below.
			final JSONException e = new JSONException("Invalid jsonCondition " + jsonCondition.toString());
			attributeName = jsonCondition.getString("p_a");

			final ObjectType attrType = ObjectType.fromValue(jsonCondition.getString("p_a_t"));
			attributeType = attrType;
			ObjectType measureType = null;

			// Key order decides the operand: "p_b" wins over any literal, then "str", "num_i",
			// "num_d", "bool". An object holding both "str" and "num_i" gets a string value.
			if (jsonCondition.has("p_b")) {
				otherAttributeName = jsonCondition.getString("p_b");
				measureType = ObjectType.fromValue(jsonCondition.getString("p_b_t"));
			} else if (jsonCondition.has("str")) {
				value = jsonCondition.getString("str");
				measureType = ObjectType.fromValue("str");
			} else if (jsonCondition.has("num_i")) {
				value = jsonCondition.getInt("num_i");
				measureType = ObjectType.fromValue("num_i");
			} else if (jsonCondition.has("num_d")) {
				value = jsonCondition.getDouble("num_d");
				measureType = ObjectType.fromValue("num_d");
			} else if (jsonCondition.has("bool")) {
				value = jsonCondition.getBoolean("bool");
				measureType = ObjectType.fromValue("bool");
			} else {
				throw e;
			}

			// Operand type must equal the declared attribute type. For example, "p_a_t" "num_i"
			// with a "num_d" literal compares INT with DOUBLE and throws.
			if (attrType != measureType) {
				throw e;
			}
			operator = Operator.fromValue(jsonCondition.getString("op"));

			if (operator == null) {
				throw e;
			}

			// An empty string is treated like a missing key.
			final String sensitivityType = jsonCondition.optString("case", null);
			if (sensitivityType != null && sensitivityType.length() > 0) {
				caseSensitivity = Case.fromValue(sensitivityType);
				if (caseSensitivity == null) {
					throw e;
				}
			}

			// Removing the key changes the caller's JSONObject, so two conditions that differ only
			// in "i_cnt" get the same hash.
			countOnly = jsonCondition.optBoolean("i_cnt", false);
			if (countOnly) {
				// removed so the flag does not affect the hash below
				jsonCondition.remove("i_cnt");
			}
			hash = jsonCondition.toString().hashCode();
			valid = true;
		} catch (final JSONException e) {
			// Errors are reported rather than rethrown, so callers must check valid.
			NeumobContext.getInstance().reportError(Condition.class, e);
		}

	}

}
