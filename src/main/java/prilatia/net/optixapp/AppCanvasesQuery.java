/*
 * Builds a GraphQL query that fetches the app canvases of one organization and maps the JSON reply
 * into immutable value objects. A caller creates the query with a non-null organization_id, either
 * directly or through Builder, and that id is kept in Variables. Variables offers it both as a
 * read-only map and as a marshaller that writes it as an ID scalar. composeRequestBody combines
 * the query document with those variables, and parse hands a reply to
 * SimpleOperationResponseParser, which drives Data.Mapper and, for each list item,
 * AppCanvase.Mapper. Each data class can also write itself back out through its marshaller, using
 * the same $responseFields entries its mapper reads.
 */
package prilatia.net.optixapp;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import prilatia.net.optixapp.type.CustomType;

public final class AppCanvasesQuery implements Query<AppCanvasesQuery.Data, AppCanvasesQuery.Data, AppCanvasesQuery.Variables> {
  /**
   * Returned unchanged by operationId(); it is a fixed constant of the class and does not depend
   * on the variables.
   */
  public static final String OPERATION_ID = "2ea15b961e86761fa68b7d95c57c63e9a5068cc3e864ae01b38cbe0956147984";

  /**
   * Minified once when the class loads, so every call to queryDocument() returns the same string.
   * The fields selected under appCanvases are the ones AppCanvase.$responseFields and its Mapper
   * read, so a field added to this text but not to that array and Mapper is never mapped.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query AppCanvasesQuery($organization_id: ID!) {\n"
      + "  appCanvases(organization_id: $organization_id) {\n"
      + "    __typename\n"
      + "    client_id\n"
      + "    identification\n"
      + "    url\n"
      + "    title\n"
      + "    native_loading\n"
      + "    personal_token\n"
      + "  }\n"
      + "}"
  );

  /**
   * A single shared anonymous instance, so name() returns the same object on every call and for
   * every query instance.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "AppCanvasesQuery";
    }
  };

  /**
   * Created once in the constructor and never replaced, so one query object always sends the same
   * organization_id.
   */
  private final AppCanvasesQuery.Variables variables;

  /**
   * Rejects a null organization_id at once, throwing with the given message before Variables is
   * built; Variables itself does not check its argument.
   */
  public AppCanvasesQuery(String organization_id) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    variables = new AppCanvasesQuery.Variables(organization_id);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public AppCanvasesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<AppCanvasesQuery.Data> responseFieldMapper() {
    // Returns a fresh Data.Mapper on each call, and each one creates its own AppCanvase.Mapper for
    // the list items.
    return new Data.Mapper();
  }

  @Override
  public AppCanvasesQuery.Data wrapData(AppCanvasesQuery.Data data) {
    // Data is already the result type of this query, so the data is returned as it is, with no
    // wrapping.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<AppCanvasesQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The other three parse overloads all end here; the library parser reads the reply and builds
    // Data from it.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<AppCanvasesQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Writes the bytes into a new okio Buffer so that the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<AppCanvasesQuery.Data> parse(BufferedSource source) throws IOException {
    // Uses ScalarTypeAdapters.DEFAULT when the caller supplies no custom scalar adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<AppCanvasesQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Fixes autoPersistQueries to false and withQueryDocument to true, so this body carries the
    // full document text.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    // The only overload that lets the caller set both flags; the other two always pass false and
    // true.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Reached only through AppCanvasesQuery.builder(), because the constructor is package-private.
   * The setter accepts anything, including null and repeated calls where the last value wins, and
   * only build() rejects a missing organization_id.
   */
  public static final class Builder {
    private String organization_id;

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    public AppCanvasesQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new AppCanvasesQuery(organization_id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    /**
     * Insertion-ordered map of the variables, keyed by their GraphQL names. transient keeps it out
     * of Java serialization, and valueMap() hands out only a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String organization_id) {
      this.organization_id = organization_id;
      this.valueMap.put("organization_id", organization_id);
    }

    public String organization_id() {
      return organization_id;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        // Writes the id as the ID custom type under the same name the document declares for
        // $organization_id.
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One required list field. Its argument map marks organization_id as coming from the query
     * variable of that name rather than from a literal value.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("appCanvases", "appCanvases", new UnmodifiableMapBuilder<String, Object>(1).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Never null, because the constructor checks it; this matches the list being declared
     * non-optional (false) in $responseFields. An empty list passes the check.
     */
    final List<AppCanvase> appCanvases;

    public Data(List<AppCanvase> appCanvases) {
      this.appCanvases = Utils.checkNotNull(appCanvases, "appCanvases == null");
    }

    public List<AppCanvase> appCanvases() {
      return this.appCanvases;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // Null entries in the list are written as null objects instead of calling marshaller() on
        // them.
        writer.writeList($responseFields[0], appCanvases, (List<? extends AppCanvase> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (AppCanvase $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      // List equality compares elements in order, so the same canvases in a different order are
      // not equal.
      return Objects.equals(appCanvases, that.appCanvases);
    }

    @Override
    public int hashCode() {
      return Objects.hash(appCanvases);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every item in the list.
       */
      final AppCanvase.Mapper appCanvaseFieldMapper = new AppCanvase.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list item is read as an object with the shared AppCanvase mapper; if the list
        // itself is null, the Data constructor throws.
        final List<AppCanvase> appCanvases = reader.readList($responseFields[0], (ResponseReader.ListItemReader li1) -> li1.readObject(appCanvaseFieldMapper::map));
        return new Data(appCanvases);
      }
    }
  }

  public static class AppCanvase {
    /**
     * Both the marshaller and the Mapper address these entries by position, from __typename at 0
     * to personal_token at 6, so inserting a field means renumbering both. Only native_loading and
     * personal_token are marked optional (true).
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("client_id", "client_id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("identification", "identification", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("native_loading", "native_loading", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("personal_token", "personal_token", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String client_id;

    final String identification;

    final String url;

    final String title;

    /**
     * A boxed Boolean, so a missing native_loading stays null and does not default to false.
     */
    final Boolean native_loading;

    final String personal_token;

    /**
     * The five non-optional strings are null-checked and throw on null; native_loading and
     * personal_token are stored as given.
     */
    public AppCanvase(String __typename, String client_id, String identification, String url, String title, Boolean native_loading, String personal_token) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.client_id = Utils.checkNotNull(client_id, "client_id == null");
      this.identification = Utils.checkNotNull(identification, "identification == null");
      this.url = Utils.checkNotNull(url, "url == null");
      this.title = Utils.checkNotNull(title, "title == null");
      this.native_loading = native_loading;
      this.personal_token = personal_token;
    }

    public String __typename() {
      return this.__typename;
    }

    public String client_id() {
      return this.client_id;
    }

    public String identification() {
      return this.identification;
    }

    public String url() {
      return this.url;
    }

    public String title() {
      return this.title;
    }

    public Boolean native_loading() {
      return this.native_loading;
    }

    public String personal_token() {
      return this.personal_token;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], client_id);
        writer.writeString($responseFields[2], identification);
        writer.writeString($responseFields[3], url);
        writer.writeString($responseFields[4], title);
        writer.writeBoolean($responseFields[5], native_loading);
        writer.writeString($responseFields[6], personal_token);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof AppCanvase)) return false;
      AppCanvase that = (AppCanvase) o;
      // Compares all seven fields with Objects.equals, which treats two nulls as equal, so two
      // canvases with no personal_token can still be equal.
      return Objects.equals(__typename, that.__typename) && Objects.equals(client_id, that.client_id) && Objects.equals(identification, that.identification) && Objects.equals(url, that.url) && Objects.equals(title, that.title) && Objects.equals(native_loading, that.native_loading) && Objects.equals(personal_token, that.personal_token);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, client_id, identification, url, title, native_loading, personal_token);
    }

    public static final class Mapper implements ResponseFieldMapper<AppCanvase> {
      @Override
      public AppCanvase map(ResponseReader reader) {
        // Reads in the same index order as $responseFields. A null for any of the five required
        // strings makes the constructor below throw.
        final String __typename = reader.readString($responseFields[0]);
        final String client_id = reader.readString($responseFields[1]);
        final String identification = reader.readString($responseFields[2]);
        final String url = reader.readString($responseFields[3]);
        final String title = reader.readString($responseFields[4]);
        final Boolean native_loading = reader.readBoolean($responseFields[5]);
        final String personal_token = reader.readString($responseFields[6]);
        return new AppCanvase(__typename, client_id, identification, url, title, native_loading, personal_token);
      }
    }
  }
}
