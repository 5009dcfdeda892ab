/*
 * Turns a query string such as "a=1&b=2&a=3" into a map from decoded key to decoded values, giving
 * a -> [1, 3] and b -> [2]. Each "&" pair is split on "=", each part is URL-decoded as UTF-8, and
 * duplicate keys are merged by mergeLists.
 */
package com.selvaria.holopix.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class UriUtil {
  public static Map<String, List<String>> parse(String query) {
    Map<String, List<String>> parms =
        Arrays.stream(query.split("&"))
            .map(pair -> pair.split("="))
            .collect(
                Collectors.toMap(
                    parts -> decode(index(parts, 0)),
                    parts -> Collections.singletonList(decode(index(parts, 1))),
                    (s1, s2) -> mergeLists(s1, s2) // handle repeated queryParams pairs [foo=1, foo=2]
                    ));
    return parms;
  }

  private static <T> List<T> mergeLists(List<T> first, List<T> second) {
    // A fresh list is built because the singletonList values cannot be added to.
    List<T> result = new ArrayList<>();

    result.addAll(first);
    result.addAll(second);

    return result;
  }

  private static <T> T index(T[] array, int index) {
    // if key without value [foo=]
    if (index >= array.length) {
      return null;
    }

    return array[index];
  }

  private static String decode(String s) {
    try {
      return s == null ? null : URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException("Impossible: UTF-8 is a required encoding", e);
    }
  }
}
