/*
 * Lists the four GraphQL custom scalars used here, each mapping a GraphQL type name to the Java
 * class its values take. For example, UPLOAD maps Upload to FileUpload, which BugReportTicketInput
 * uses for its attachment. TIMESTAMP maps to Object, so no narrower type is fixed.
 */
package com.selvaria.holopix.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
  ID {
    @Override
    public String typeName() {
      return "ID";
    }

    @Override
    public String className() {
      return "java.lang.String";
    }
  },
  JSONOBJECT {
    @Override
    public String typeName() {
      return "JSONObject";
    }

    @Override
    public String className() {
      return "java.util.Map";
    }
  },
  TIMESTAMP {
    @Override
    public String typeName() {
      return "Timestamp";
    }

    @Override
    public String className() {
      return "java.lang.Object";
    }
  },
  UPLOAD {
    @Override
    public String typeName() {
      return "Upload";
    }

    @Override
    public String className() {
      return "com.apollographql.apollo.api.FileUpload";
    }
  },
  ;
}
