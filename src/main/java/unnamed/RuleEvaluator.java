/*
 * Holds the rules of one module and checks them against a JSON object on each evaluate call. Each
 * condition compares an attribute with a literal value or another attribute, and results are
 * cached by condition hash for the call. Callbacks hear of a match or mismatch only when every
 * count-only condition held. A rule runs its fallback and is dropped when all its callbacks ask to
 * stop or it has none; a rule whose input cannot be read is dropped too.
 */
package unnamed;

import com.mireto.rules.Condition;
import com.mireto.rules.Rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RuleEvaluator {
    private final List<Rule> rules = new ArrayList<>();

    public RuleEvaluator(List<Rule> allRules, Rule.Module module) {
        for (Rule rule : allRules) {
            if (rule.module == module) {
                rules.add(rule);
            }
        }
    }

    public final void evaluate(JSONObject object) {
        if (rules.isEmpty()) {
            return;
        }

        // A condition shared by several rules is evaluated once per call.
        Map<Object, Boolean> results = new HashMap<>();
        List<Rule> rulesToRemove = new ArrayList<>();
        List<Rule> copiedRules;
        // Looping over a copy lets removals be collected and applied to rules only after the loop.
        copiedRules = new ArrayList<>(rules);

        for (Rule rule : copiedRules) {
            boolean triggerRules = true;
            boolean allMatched = true;

            for (Condition condition : rule.conditions) {
                boolean result;

                if (results.containsKey(condition.hash)) {
                    result = results.get(condition.hash);
                } else {
                    try {
                        // Built up front so every unsupported case below can throw the same
                        // exception into the catch.
                        JSONException invalidInput = new JSONException("Invalid input " + object.toString());

                        // A missing attribute counts as false rather than as an error.
                        if (!object.has(condition.attributeName)
                                || (condition.otherAttributeName != null && !object.has(condition.otherAttributeName))) {
                            result = false;
                        } else if (condition.attributeType == Condition.ObjectType.STRING) {
                            String actualValue = object.getString(condition.attributeName);
                            // A literal value wins over the other attribute. Strings compare
                            // lexicographically, so "10" is less than "9".
                            String expectedValue = condition.value != null ? (String) condition.value : object.getString(condition.otherAttributeName);
                            if (expectedValue == null) {
                                throw invalidInput;
                            }

                            if (condition.caseSensitivity == Condition.Case.INSENSITIVE) {
                                actualValue = actualValue.toLowerCase();
                                expectedValue = expectedValue.toLowerCase();
                            }

                            switch (condition.operator) {
                                case GREATER_THAN:
                                    result = (actualValue.compareTo(expectedValue) > 0);
                                    break;
                                case LESS_THAN:
                                    result = (actualValue.compareTo(expectedValue) < 0);
                                    break;
                                case GREATER_THAN_OR_EQUAL_TO:
                                    result = (actualValue.compareTo(expectedValue) >= 0);
                                    break;
                                case LESS_THAN_OR_EQUAL_TO:
                                    result = (actualValue.compareTo(expectedValue) <= 0);
                                    break;
                                case EQUALS:
                                    result = (actualValue.equals(expectedValue));
                                    break;
                                case NOT_EQUALS:
                                    result = (!actualValue.equals(expectedValue));
                                    break;
                                default:
                                    throw invalidInput;
                            }
                        } else if (condition.attributeType == Condition.ObjectType.BOOLEAN) {
                            boolean actualValue = object.getBoolean(condition.attributeName);
                            // Booleans support only EQUALS and NOT_EQUALS; any other operator
                            // throws into the catch.
                            boolean expectedValue = condition.value != null ? (boolean) condition.value : object.getBoolean(condition.otherAttributeName);

                            switch (condition.operator) {
                                case EQUALS:
                                    result = (actualValue == expectedValue);
                                    break;
                                case NOT_EQUALS:
                                    result = (actualValue != expectedValue);
                                    break;
                                default:
                                    throw invalidInput;
                            }
                        } else if (condition.attributeType == Condition.ObjectType.INT || condition.attributeType == Condition.ObjectType.DOUBLE) {
                            // INT and DOUBLE are both compared as doubles, and the expected side
                            // must be an Integer or Double literal. For example attribute 3 with
                            // Integer 2 under GREATER_THAN gives 3.0 > 2.0, which is true.
                            double actualValue = object.getDouble(condition.attributeName);
                            double expectedValue;

                            if (condition.value instanceof Integer) {
                                expectedValue = ((Integer)condition.value).doubleValue();
                            } else if (condition.value instanceof  Double) {
                                expectedValue = (double)condition.value;
                            } else {
                                throw invalidInput;
                            }

                            switch (condition.operator) {
                                case GREATER_THAN:
                                    result = actualValue > expectedValue;
                                    break;
                                case LESS_THAN:
                                    result = actualValue < expectedValue;
                                    break;
                                case GREATER_THAN_OR_EQUAL_TO:
                                    result = actualValue >= expectedValue;
                                    break;
                                case LESS_THAN_OR_EQUAL_TO:
                                    result = actualValue <= expectedValue;
                                    break;
                                case EQUALS:
                                    result = actualValue == expectedValue;
                                    break;
                                case NOT_EQUALS:
                                    result = actualValue != expectedValue;
                                    break;
                                default:
                                    throw invalidInput;
                            }
                        } else {
                            throw invalidInput;
                        }
                    } catch (JSONException e) {
                        // A read or type failure makes the condition false, blocks this rule's
                        // callbacks and marks the rule for removal.
                        triggerRules = false;
                        result = false;
                        rulesToRemove.add(rule);
                    }

                    results.put(condition.hash, result);
                }

                // Once a count-only condition is false, triggerRules stays false. For example, a
                // true count-only condition and a false plain one gives onMismatch, while a false
                // count-only one gives no callback.
                if (triggerRules && condition.countOnly) {
                    triggerRules = result;
                }

                if (!result) {
                    allMatched = false;
                }
            }

            // The fallback runs when every callback reports it should stop, or when there are none
            boolean isFallback = true;

            // Each callback is notified before it is asked shouldStop.
            for (RuleCallback callback : rule.criteria) {
                if (triggerRules) {
                    if (allMatched) {
                        callback.onMatch();
                    } else {
                        callback.onMismatch();
                    }
                }

                if (isFallback && callback.shouldStop()) {
                    isFallback = true;
                } else {
                    isFallback = false;
                }
            }

            // The rule is removed after its fallback runs, so the fallback runs at most once per
            // evaluator.
            if (isFallback) {
                rule.runFallback();
                new StringBuilder("Executing fallback: ").append(rule.toString());
                rulesToRemove.add(rule);
            }
        }

        if(rulesToRemove.size()>0) {
            rules.removeAll(rulesToRemove);
        }
    }
}
