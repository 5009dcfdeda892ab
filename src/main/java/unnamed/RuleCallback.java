/*
 * Declares the callbacks a rule notifies of a match or mismatch and asks whether to stop, plus
 * threshold types looked up by short code, where fromCode returns null for an unknown code.
 */
package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public interface RuleCallback {
    void onMatch();
    void onMismatch();
    boolean shouldStop();

    public enum ThresholdType {
        MIN_COUNT("min_cnt"),
        PERCENT_OCCURRENCES("per");

        private final String code;
        private static final Map<String, ThresholdType> lookup = new HashMap<>();

        ThresholdType(String code) {
            this.code = code;
        }

        public static ThresholdType fromCode(String code) {
            return lookup.get(code);
        }

        static {
            for (ThresholdType type : EnumSet.allOf(ThresholdType.class)) {
                lookup.put(type.code, type);
            }
        }
    }
}
