/*
 * Maps GraphQL custom scalars to Java classes for Apollo: ID is carried as java.lang.String and
 * Time as java.lang.Object.
 */
package prilatia.net.optixapp.type;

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

  TIME {
    @Override
    public String typeName() {
      return "Time";
    }

    @Override
    public String className() {
      return "java.lang.Object";
    }
  }
}
