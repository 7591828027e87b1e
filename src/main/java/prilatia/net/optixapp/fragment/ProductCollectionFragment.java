/*
 * Holds one product collection from the ProductCollectionFragment selection and converts it in
 * both directions between a GraphQL response and an immutable Java object. Mapper reads each value
 * from a ResponseReader at a fixed $responseFields index and passes them to the constructor, which
 * rejects null for every field except image. marshaller() writes the same values back through a
 * writer at the same indices. The optional image is a nested Image whose Fragments part carries an
 * ImageFragment, read from the image object's own fields rather than from a further nested object.
 */
package prilatia.net.optixapp.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import java.util.Objects;

import prilatia.net.optixapp.type.CustomType;

public class ProductCollectionFragment implements GraphqlFragment {
  /**
   * GraphQL text for this fragment. Every field it selects has a matching entry in
   * $responseFields. The image selection spreads ImageFragment, so that fragment's definition has
   * to be sent alongside this one.
   */
  public static final String FRAGMENT_DEFINITION = "fragment ProductCollectionFragment on ProductCollection {\n"
      + "  __typename\n"
      + "  product_collection_id\n"
      + "  name\n"
      + "  description\n"
      + "  image {\n"
      + "    __typename\n"
      + "    ... ImageFragment\n"
      + "  }\n"
      + "}";

  /**
   * The marshaller and the Mapper share these positions: 0 __typename, 1 product_collection_id, 2
   * name, 3 description, 4 image. Reordering or inserting an entry means updating both. Index 1
   * must stay a custom-type entry because both sides cast it to CustomTypeField. The fourth
   * argument marks a field as optional, and only image is optional here.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("product_collection_id", "product_collection_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("description", "description", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("image", "image", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  /**
   * Read and written through the CustomType.ID scalar but held as a plain String.
   */
  final String product_collection_id;

  final String name;

  final String description;

  final Image image;

  /**
   * Utils.checkNotNull throws with the given message, so a response missing any of the four
   * required values fails at construction. Image is stored unchecked, matching its optional schema
   * entry.
   */
  public ProductCollectionFragment(String __typename, String product_collection_id, String name, String description, Image image) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.product_collection_id = Utils.checkNotNull(product_collection_id, "product_collection_id == null");
    this.name = Utils.checkNotNull(name, "name == null");
    this.description = Utils.checkNotNull(description, "description == null");
    this.image = image;
  }

  public String __typename() {
    return this.__typename;
  }

  public String product_collection_id() {
    return this.product_collection_id;
  }

  public String name() {
    return this.name;
  }

  public String description() {
    return this.description;
  }

  public Image image() {
    return this.image;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Writes fields in index order 0 to 4. A null image is written as a null object instead of
    // calling a marshaller on it.
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], product_collection_id);
      writer.writeString($responseFields[2], name);
      writer.writeString($responseFields[3], description);
      writer.writeObject($responseFields[4], image != null ? image.marshaller() : null);
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // instanceof also returns false for null, so equals(null) is false.
    if (!(o instanceof ProductCollectionFragment)) return false;
    ProductCollectionFragment that = (ProductCollectionFragment) o;
    // All five fields are compared with Objects.equals, so a null image on both sides counts as
    // equal.
    return Objects.equals(__typename, that.__typename) && Objects.equals(product_collection_id, that.product_collection_id) && Objects.equals(name, that.name) && Objects.equals(description, that.description) && Objects.equals(image, that.image);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal instances hash alike.
    return Objects.hash(__typename, product_collection_id, name, description, image);
  }

  /**
   * Builds the fragment from a response reader. The Image mapper is created once per Mapper and
   * reused on every map call.
   */
  public static final class Mapper implements ResponseFieldMapper<ProductCollectionFragment> {
    final Image.Mapper imageFieldMapper = new Image.Mapper();

    @Override
    public ProductCollectionFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // The cast must match the forCustomType entry at index 1. Any other entry type there throws
      // ClassCastException.
      final String product_collection_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String description = reader.readString($responseFields[3]);
      // readObject hands the image sub-object to the Image mapper. A null image field yields null
      // without calling it, and the constructor accepts that null.
      final Image image = reader.readObject($responseFields[4], imageFieldMapper::map);
      return new ProductCollectionFragment(__typename, product_collection_id, name, description, image);
    }
  }

  /**
   * The image sub-object: its typename plus a Fragments holder with the ImageFragment spread
   * inside it.
   */
  public static class Image {
    /**
     * Only index 0 is read or written by Image itself. The fragment's fields come through
     * Fragments.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    /**
     * Both values are required, so an Image always carries a typename and a non-null Fragments.
     */
    public Image(String __typename, Fragments fragments) {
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
      // Writes the typename first, then lets the Fragments marshaller write the ImageFragment
      // fields into this same object.
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Image)) return false;
      Image that = (Image) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Image> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on, so the fragment's fields are read from this image object
        // itself rather than from a child object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Image(__typename, fragments);
      }
    }

    /**
     * Holds the ImageFragment spread under image. The constructor requires it to be non-null.
     */
    public static class Fragments {
      final ImageFragment imageFragment;

      public Fragments(ImageFragment imageFragment) {
        this.imageFragment = Utils.checkNotNull(imageFragment, "imageFragment == null");
      }

      public ImageFragment imageFragment() {
        return this.imageFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          // writeFragment merges the ImageFragment's own output into the enclosing image object
          // instead of nesting it under a key.
          writer.writeFragment(imageFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(imageFragment, that.imageFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(imageFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A single fragment-type entry keyed on __typename, used by readFragment to read the
         * spread from the current object.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ImageFragment.Mapper imageFragmentFieldMapper = new ImageFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Decoding is delegated to ImageFragment.Mapper. If the result is null, the Fragments
          // constructor throws.
          final ImageFragment imageFragment = reader.readFragment($responseFields[0], imageFragmentFieldMapper::map);
          return new Fragments(imageFragment);
        }
      }
    }
  }
}
