/*
 * Maps one product from the ProductFragment selection between a GraphQL response and an immutable
 * Java object. Mapper reads each value from a ResponseReader at the same $responseFields index
 * that marshaller() later writes it to. The constructor then decides what is required: typename,
 * ID and name must be present, description and image may be null, and price and tax rate are
 * primitive doubles. The optional image nests an Image whose Fragments part reads an ImageFragment
 * from the image object's own fields.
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

public class ProductFragment implements GraphqlFragment {
  /**
   * GraphQL text for this fragment. Each selected field has a $responseFields entry, and the image
   * selection depends on ImageFragment being defined alongside it.
   */
  public static final String FRAGMENT_DEFINITION = "fragment ProductFragment on Product {\n"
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
      + "}";

  /**
   * Index map shared by the marshaller and the Mapper: 0 __typename, 1 product_id, 2 name, 3
   * description, 4 price, 5 tax_rate, 6 image. Here description is marked optional, unlike in the
   * collection fragment, and the constructor leaves it unchecked to match. Both sides cast index 1
   * to CustomTypeField, so it must stay a custom-type entry.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("product_id", "product_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forDouble("price", "price", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forDouble("tax_rate", "tax_rate", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("image", "image", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  /**
   * Carried as the CustomType.ID scalar on the wire and held as a String.
   */
  final String product_id;

  final String name;

  final String description;

  /**
   * A primitive double, so this object cannot represent a missing price. The schema entry at index
   * 4 marks it required.
   */
  final double price;

  final double tax_rate;

  final Image image;

  /**
   * Only the three required reference fields are null-checked. Description and image pass through
   * as given, and the doubles need no check.
   */
  public ProductFragment(String __typename, String product_id, String name, String description, double price, double tax_rate, Image image) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.product_id = Utils.checkNotNull(product_id, "product_id == null");
    this.name = Utils.checkNotNull(name, "name == null");
    this.description = description;
    this.price = price;
    this.tax_rate = tax_rate;
    this.image = image;
  }

  public String __typename() {
    return this.__typename;
  }

  public String product_id() {
    return this.product_id;
  }

  public String name() {
    return this.name;
  }

  public String description() {
    return this.description;
  }

  public double price() {
    return this.price;
  }

  public double tax_rate() {
    return this.tax_rate;
  }

  public Image image() {
    return this.image;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Writes indices 0 to 6 in order. Indices 4 and 5 go through writeDouble with the primitive
    // values, and a null image is written as null instead of calling a marshaller on it.
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], product_id);
      writer.writeString($responseFields[2], name);
      writer.writeString($responseFields[3], description);
      writer.writeDouble($responseFields[4], price);
      writer.writeDouble($responseFields[5], tax_rate);
      writer.writeObject($responseFields[6], image != null ? image.marshaller() : null);
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ProductFragment)) return false;
    ProductFragment that = (ProductFragment) o;
    // price and tax_rate are compared with ==, and the reference fields with Objects.equals, so a
    // null description or image only matches null.
    return Objects.equals(__typename, that.__typename) && Objects.equals(product_id, that.product_id) && Objects.equals(name, that.name) && Objects.equals(description, that.description) && price == that.price && tax_rate == that.tax_rate && Objects.equals(image, that.image);
  }

  @Override
  public int hashCode() {
    // Objects.hash boxes price and tax_rate and covers the same seven fields as equals. For
    // example, two products that differ only in tax_rate, 0.1 versus 0.2, are unequal and hash
    // from different inputs.
    return Objects.hash(__typename, product_id, name, description, price, tax_rate, image);
  }

  /**
   * Creates the Image mapper once and reuses it for each product read.
   */
  public static final class Mapper implements ResponseFieldMapper<ProductFragment> {
    final Image.Mapper imageFieldMapper = new Image.Mapper();

    @Override
    public ProductFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String product_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String description = reader.readString($responseFields[3]);
      // readDouble returns a boxed Double that is unboxed into a primitive here, so a null price
      // throws NullPointerException on this line, before the constructor runs. The same applies to
      // tax_rate on the next line.
      final double price = reader.readDouble($responseFields[4]);
      final double tax_rate = reader.readDouble($responseFields[5]);
      // A null image field yields null without calling the Image mapper.
      final Image image = reader.readObject($responseFields[6], imageFieldMapper::map);
      return new ProductFragment(__typename, product_id, name, description, price, tax_rate, image);
    }
  }

  /**
   * The image sub-object: a typename plus the ImageFragment fields stored in this same object.
   */
  public static class Image {
    /**
     * Image itself reads and writes only index 0. The fragment's fields are handled by Fragments.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    /**
     * Both values are required, so a constructed Image never has a null typename or fragments.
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
      // The typename is written first. The Fragments marshaller then adds the ImageFragment fields
      // at the same level.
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
        // Reuses the same reader so the ImageFragment is read from this image object's own fields.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Image(__typename, fragments);
      }
    }

    /**
     * Holds the one fragment spread under image and requires it to be non-null.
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
          // writeFragment merges ImageFragment's output into the enclosing image object rather
          // than under a separate key.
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
         * Fragment-type entry keyed on __typename. readFragment uses it to decode the spread from
         * the current object.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ImageFragment.Mapper imageFragmentFieldMapper = new ImageFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Delegates to ImageFragment.Mapper. A null result makes the Fragments constructor
          // throw.
          final ImageFragment imageFragment = reader.readFragment($responseFields[0], imageFragmentFieldMapper::map);
          return new Fragments(imageFragment);
        }
      }
    }
  }
}
