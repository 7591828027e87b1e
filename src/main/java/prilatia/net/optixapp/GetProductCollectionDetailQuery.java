/*
 * Fetches one product collection, optionally narrowed by a location, together with its sections
 * and their products, and maps the reply into Data → ProductCollection → Section → Product. The
 * collection's own fields come through ProductCollectionFragment and each product's through
 * ProductFragment, both kept in Fragments wrappers that read from the same reader as the
 * surrounding object. product_collection_id is required, while location_id is an Input that may be
 * absent, in which case it is left out of both valueMap and the marshalled variables. The
 * top-level productCollection is optional, so Data may hold null, but the sections and products
 * lists are required.
 */
package prilatia.net.optixapp;

import com.apollographql.apollo.api.Input;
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

import prilatia.net.optixapp.fragment.ProductCollectionFragment;
import prilatia.net.optixapp.fragment.ProductFragment;
import prilatia.net.optixapp.type.CustomType;

public final class GetProductCollectionDetailQuery implements Query<GetProductCollectionDetailQuery.Data, GetProductCollectionDetailQuery.Data, GetProductCollectionDetailQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); the request composer can send it when persisted
   * queries are requested.
   */
  public static final String OPERATION_ID = "326cab2dec59ffbb8144460530bfcca01e31c2720a00eef22165a7383dfedb6e";

  /**
   * $location_id is declared without !, so the variable may be omitted. The document also defines
   * ImageFragment because both other fragments spread it, and GraphQL requires every spread
   * fragment to be defined in the document.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query GetProductCollectionDetail($product_collection_id: ID!, $location_id: ID) {\n"
      + "  productCollection(product_collection_id: $product_collection_id, location_id: $location_id) {\n"
      + "    __typename\n"
      + "    ... ProductCollectionFragment\n"
      + "    sections {\n"
      + "      __typename\n"
      + "      name\n"
      + "      products {\n"
      + "        __typename\n"
      + "        ... ProductFragment\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment ProductCollectionFragment on ProductCollection {\n"
      + "  __typename\n"
      + "  product_collection_id\n"
      + "  name\n"
      + "  description\n"
      + "  image {\n"
      + "    __typename\n"
      + "    ... ImageFragment\n"
      + "  }\n"
      + "}\n"
      + "fragment ImageFragment on FileData {\n"
      + "  __typename\n"
      + "  url\n"
      + "}\n"
      + "fragment ProductFragment on Product {\n"
      + "  __typename\n"
      + "  product_id\n"
      + "  name\n"
      + "  description\n"
      + "  price\n"
      + "  tax_rate\n"
      + "  image {\n"
      + "    __typename\n"
      + "    ... ImageFragment\n"
      + "  }\n"
      + "}"
  );

  /**
   * This is GetProductCollectionDetail, the operation name inside QUERY_DOCUMENT, not the class
   * name.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetProductCollectionDetail";
    }
  };

  private final GetProductCollectionDetailQuery.Variables variables;

  /**
   * The location_id Input itself must not be null. To leave the variable out, pass Input.absent();
   * to send an explicit null, pass Input.fromNullable(null).
   */
  public GetProductCollectionDetailQuery(String product_collection_id, Input<String> location_id) {
    Utils.checkNotNull(product_collection_id, "product_collection_id == null");
    Utils.checkNotNull(location_id, "location_id == null");
    variables = new GetProductCollectionDetailQuery.Variables(product_collection_id, location_id);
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
  public GetProductCollectionDetailQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetProductCollectionDetailQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call; its child mappers are created as fields.
    return new Data.Mapper();
  }

  @Override
  public GetProductCollectionDetailQuery.Data wrapData(GetProductCollectionDetailQuery.Data data) {
    // Identity, because the raw and wrapped data types are the same class.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetProductCollectionDetailQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The sink for every other parse overload.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetProductCollectionDetailQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer for the BufferedSource overload.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetProductCollectionDetailQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetProductCollectionDetailQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // false, true: no persisted-query mode, with the query document included.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String product_collection_id;

    /**
     * Starts absent, so a builder that never sets location_id sends no location_id variable at
     * all.
     */
    private Input<String> location_id = Input.absent();

    Builder() {
    }

    public Builder product_collection_id(String product_collection_id) {
      this.product_collection_id = product_collection_id;
      return this;
    }

    /**
     * Input.fromNullable marks the value as defined even when it is null, so passing null here
     * sends location_id as an explicit null instead of omitting it.
     */
    public Builder location_id(String location_id) {
      this.location_id = Input.fromNullable(location_id);
      return this;
    }

    /**
     * Lets a caller pass a ready-made Input such as Input.absent(); a null Input is rejected.
     */
    public Builder location_idInput(Input<String> location_id) {
      this.location_id = Utils.checkNotNull(location_id, "location_id == null");
      return this;
    }

    public GetProductCollectionDetailQuery build() {
      // Only product_collection_id is checked, because location_id already starts as a non-null
      // absent Input.
      Utils.checkNotNull(product_collection_id, "product_collection_id == null");
      return new GetProductCollectionDetailQuery(product_collection_id, location_id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String product_collection_id;

    /**
     * Kept as an Input so that "not given" and "given as null" stay distinct through valueMap and
     * the marshaller.
     */
    private final Input<String> location_id;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String product_collection_id, Input<String> location_id) {
      this.product_collection_id = product_collection_id;
      this.location_id = location_id;
      this.valueMap.put("product_collection_id", product_collection_id);
      // Only a defined Input enters the map. With Input.absent(), valueMap holds just
      // product_collection_id; with fromNullable("L1"), it holds both keys; with
      // fromNullable(null), location_id maps to null.
      if (location_id.defined) {
        this.valueMap.put("location_id", location_id.value);
      }
    }

    public String product_collection_id() {
      return product_collection_id;
    }

    public Input<String> location_id() {
      return location_id;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        writer.writeCustom("product_collection_id", CustomType.ID, product_collection_id);
        // Mirrors valueMap: an absent location_id is not written, so the server sees the variable
        // as unset instead of null.
        if (location_id.defined) {
          writer.writeCustom("location_id", CustomType.ID, location_id.value);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Both arguments bind by name to query variables. true marks productCollection as optional, so
     * a null value in the reply is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("productCollection", "productCollection", new UnmodifiableMapBuilder<String, Object>(2).put("product_collection_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "product_collection_id").build()).put("location_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "location_id").build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final ProductCollection productCollection;

    public Data(ProductCollection productCollection) {
      // No null check here, because the root field is optional.
      this.productCollection = productCollection;
    }

    public ProductCollection productCollection() {
      return this.productCollection;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // A null collection is written as null without calling a marshaller.
        writer.writeObject($responseFields[0], productCollection != null ? productCollection.marshaller() : null);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(productCollection, that.productCollection);
    }

    @Override
    public int hashCode() {
      return Objects.hash(productCollection);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ProductCollection.Mapper productCollectionFieldMapper = new ProductCollection.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // ProductCollection.Mapper receives a reader scoped to the productCollection object.
        final ProductCollection productCollection = reader.readObject($responseFields[0], productCollectionFieldMapper::map);
        return new Data(productCollection);
      }
    }
  }

  /**
   * A collection with its ordered sections. The collection's scalar fields and image live in
   * ProductCollectionFragment, reached through fragments().
   */
  public static class ProductCollection {
    /**
     * Entry 0 is __typename and entry 1 is sections, a required list (false), as the mapper and
     * marshaller index them.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("sections", "sections", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<Section> sections;

    private final Fragments fragments;

    public ProductCollection(String __typename, List<Section> sections, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A null sections list fails here, while an empty list is accepted.
      this.sections = Utils.checkNotNull(sections, "sections == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Section> sections() {
      return this.sections;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // Sections are written first, each as an object element, with null elements written as
        // null.
        writer.writeList($responseFields[1], sections, (List<? extends Section> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Section $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        // Then the fragment's fields go into the same writer, flattened into this object's level.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof ProductCollection)) return false;
      ProductCollection that = (ProductCollection) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(sections, that.sections) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, sections, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<ProductCollection> {
      final Section.Mapper sectionFieldMapper = new Section.Mapper();

      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public ProductCollection map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each section is read as an object through the shared Section.Mapper, keeping the
        // server's order.
        final List<Section> sections = reader.readList($responseFields[1], (ResponseReader.ListItemReader li1) -> li1.readObject(sectionFieldMapper::map));
        // Reads from this reader, not a nested one, because the fragment's fields sit beside
        // __typename and sections in the collection object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new ProductCollection(__typename, sections, fragments);
      }
    }

    /**
     * Holds the ProductCollectionFragment data; the constructor makes it mandatory for every
     * ProductCollection.
     */
    public static class Fragments {
      final ProductCollectionFragment productCollectionFragment;

      public Fragments(ProductCollectionFragment productCollectionFragment) {
        this.productCollectionFragment = Utils.checkNotNull(productCollectionFragment, "productCollectionFragment == null");
      }

      public ProductCollectionFragment productCollectionFragment() {
        return this.productCollectionFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(productCollectionFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(productCollectionFragment, that.productCollectionFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(productCollectionFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A fragment descriptor with no conditions attached.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ProductCollectionFragment.Mapper productCollectionFragmentFieldMapper = new ProductCollectionFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Whatever the fragment mapper builds is passed to the constructor, which rejects null.
          final ProductCollectionFragment productCollectionFragment = reader.readFragment($responseFields[0], productCollectionFragmentFieldMapper::map);
          return new Fragments(productCollectionFragment);
        }
      }
    }
  }

  /**
   * One named group of products inside a collection; all three fields are required.
   */
  public static class Section {
    /**
     * Fields are read by index: 0 is __typename, 1 is name, 2 is products, and all are marked not
     * optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("products", "products", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String name;

    final List<Product> products;

    public Section(String __typename, String name, List<Product> products) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = Utils.checkNotNull(name, "name == null");
      // A null products list fails construction, while an empty list is allowed.
      this.products = Utils.checkNotNull(products, "products == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String name() {
      return this.name;
    }

    public List<Product> products() {
      return this.products;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], name);
        // Each product is written as an object element, and a null element is written as null.
        writer.writeList($responseFields[2], products, (List<? extends Product> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Product $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Section)) return false;
      Section that = (Section) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(name, that.name) && Objects.equals(products, that.products);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, name, products);
    }

    public static final class Mapper implements ResponseFieldMapper<Section> {
      final Product.Mapper productFieldMapper = new Product.Mapper();

      @Override
      public Section map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        // Products are read in the server's order through the one shared Product.Mapper.
        final List<Product> products = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(productFieldMapper::map));
        return new Section(__typename, name, products);
      }
    }
  }

  /**
   * One product in a section: its __typename, plus the ProductFragment fields (including image)
   * held in Fragments.
   */
  public static class Product {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Product(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // ProductFragment's fields are written into this same writer, flattened beside __typename.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Product)) return false;
      Product that = (Product) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Product> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Product map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Uses the same reader as __typename, because the fragment spread puts its fields directly
        // on the product object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Product(__typename, fragments);
      }
    }

    /**
     * Holds the ProductFragment data; the constructor requires it, so every Product has one.
     */
    public static class Fragments {
      final ProductFragment productFragment;

      public Fragments(ProductFragment productFragment) {
        this.productFragment = Utils.checkNotNull(productFragment, "productFragment == null");
      }

      public ProductFragment productFragment() {
        return this.productFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(productFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(productFragment, that.productFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(productFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A fragment descriptor with no conditions attached.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ProductFragment.Mapper productFragmentFieldMapper = new ProductFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The mapped fragment goes straight to the constructor, which throws if it is null.
          final ProductFragment productFragment = reader.readFragment($responseFields[0], productFragmentFieldMapper::map);
          return new Fragments(productFragment);
        }
      }
    }
  }
}
