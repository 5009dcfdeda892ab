/*
 * Stand-in for the analytics service that the app's analytics library reports to (the settings
 * leialoft_analytics_url and leialoft_analytics_token_url point here): POST /analytics/ with a
 * bearer token of this server's sign-in stand-in and a GraphQL body whose query is the mutation
 * Log { add(logs: [{ key: value ... }, ...]) }. Each log entry is kept, field by field.
 */
package com.selvaria.holopix.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import graphql.language.ArrayValue;
import graphql.language.Argument;
import graphql.language.EnumValue;
import graphql.language.Field;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.OperationDefinition;
import graphql.language.StringValue;
import graphql.language.Value;
import graphql.parser.Parser;

/**
 * The log intake; the entries land in the store, in the order they came.
 */
public class Analytics {
    static final String PATH = "/analytics/";

    /** The log entries reported to the running server so far. */
    public static List<Map<String, String>> logs() {
        return Main.sStore.analyticsLogs;
    }

    static void handle(HttpServletRequest req, HttpServletResponse resp, Store store) throws IOException {
        String auth = req.getHeader("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || SignIn.decode(auth.substring(7), true) == null) {
            Main.send(resp, 401, "application/json", "{\"errors\":[{\"message\":\"not authorized\"}]}");
            return;
        }
        List<Map<String, String>> logs = new ArrayList<>();
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> body = (Map<String, Object>) Json.read(
                    new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            OperationDefinition mutation = Parser.parse((String) body.get("query"))
                    .getFirstDefinitionOfType(OperationDefinition.class).get();
            Field log = (Field) mutation.getSelectionSet().getSelections().get(0);
            Field add = (Field) log.getSelectionSet().getSelections().get(0);
            Argument entries = add.getArguments().get(0);
            if (mutation.getOperation() != OperationDefinition.Operation.MUTATION || !"Log".equals(log.getName())
                    || !"add".equals(add.getName()) || !"logs".equals(entries.getName())) {
                throw new IllegalArgumentException("expected mutation { Log { add(logs: [...]) } }");
            }
            for (Value<?> entry : ((ArrayValue) entries.getValue()).getValues()) {
                Map<String, String> fields = new LinkedHashMap<>();
                for (ObjectField field : ((ObjectValue) entry).getObjectFields()) {
                    Value<?> value = field.getValue();
                    fields.put(field.getName(), value instanceof StringValue ? ((StringValue) value).getValue()
                            : value instanceof EnumValue ? ((EnumValue) value).getName() : String.valueOf(value));
                }
                logs.add(fields);
            }
        } catch (RuntimeException e) {
            Main.send(resp, 400, "application/json", Json.write(Map.of("errors", List.of(Map.of("message", String.valueOf(e))))));
            return;
        }
        store.analyticsLogs.addAll(logs);
        System.out.println("analytics: " + logs.size() + " log entries reported");
        Main.send(resp, 200, "application/json", "{\"data\":{\"Log\":{\"add\":" + logs.size() + "}}}");
    }
}
