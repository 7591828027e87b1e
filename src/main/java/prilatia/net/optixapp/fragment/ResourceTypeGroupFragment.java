/*
 * Holds one ResourceTypeGroup result as an immutable Apollo fragment model and converts it in both
 * directions. Mapper reads the six fields from a ResponseReader by index into $responseFields and
 * builds the object, and marshaller() writes the same fields back in the same order through a
 * ResponseWriter. The main image and each list entry are wrapped in Main_image or Image. Their
 * mappers read __typename, then hand the same reader to a Fragments.Mapper that builds an
 * ImageFragment from that object. FRAGMENT_DEFINITION is the GraphQL text these descriptors
 * mirror, so the two change together.
 */
package prilatia.net.optixapp.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import prilatia.net.optixapp.type.CustomType;

public class ResourceTypeGroupFragment implements GraphqlFragment {
  /**
   * The selection spreads ImageFragment inside main_image and images, which is why Main_image and
   * Image each carry an ImageFragment.
   */
  public static final String FRAGMENT_DEFINITION = "fragment ResourceTypeGroupFragment on ResourceTypeGroup {\n"
      + "  __typename\n"
      + "  resource_type_group_id\n"
      + "  name\n"
      + "  description\n"
      + "  main_image {\n"
      + "    __typename\n"
      + "    ... ImageFragment\n"
      + "  }\n"
      + "  images {\n"
      + "    __typename\n"
      + "    ... ImageFragment\n"
      + "  }\n"
      + "}";

  /**
   * Mapper.map and marshaller() both address these entries by position, and index 1 is cast to
   * CustomTypeField in both. Reordering entries without updating both swaps fields or breaks the
   * cast. Only main_image is declared optional, through its true flag.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("resource_type_group_id", "resource_type_group_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("description", "description", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("main_image", "main_image", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("images", "images", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String resource_type_group_id;

  final String name;

  final String description;

  /**
   * May be null, matching the optional main_image descriptor, and the constructor leaves it
   * unchecked.
   */
  final Main_image main_image;

  /**
   * The list itself is never null because the constructor checks it, but the marshaller tolerates
   * null entries.
   */
  final List<Image> images;

  /**
   * Every argument except main_image goes through Utils.checkNotNull. A response missing a
   * required field therefore fails here, with the quoted message, rather than later on use.
   */
  public ResourceTypeGroupFragment(String __typename, String resource_type_group_id, String name, String description, Main_image main_image, List<Image> images) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.resource_type_group_id = Utils.checkNotNull(resource_type_group_id, "resource_type_group_id == null");
    this.name = Utils.checkNotNull(name, "name == null");
    this.description = Utils.checkNotNull(description, "description == null");
    this.main_image = main_image;
    this.images = Utils.checkNotNull(images, "images == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String resource_type_group_id() {
    return this.resource_type_group_id;
  }

  public String name() {
    return this.name;
  }

  public String description() {
    return this.description;
  }

  public Main_image main_image() {
    return this.main_image;
  }

  public List<Image> images() {
    return this.images;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // The returned marshaller captures this instance and can run any number of times. It writes
    // with the same descriptors and in the same order that Mapper reads.
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], resource_type_group_id);
      writer.writeString($responseFields[2], name);
      writer.writeString($responseFields[3], description);
      // A null main_image is written as null instead of calling a marshaller on it.
      writer.writeObject($responseFields[4], main_image != null ? main_image.marshaller() : null);
      // Each item is written as an object through its own marshaller, and a null item becomes a
      // null entry. For example, a two-item list whose second item is null writes one object and
      // then one null.
      writer.writeList($responseFields[5], images, (List<? extends Image> items1, ResponseWriter.ListItemWriter lw1) -> {
        for (Image $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
      });
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ResourceTypeGroupFragment)) return false;
    ResourceTypeGroupFragment that = (ResourceTypeGroupFragment) o;
    // Compares all six fields by value; Objects.equals lets two instances with a null main_image
    // count as equal.
    return Objects.equals(__typename, that.__typename) && Objects.equals(resource_type_group_id, that.resource_type_group_id) && Objects.equals(name, that.name) && Objects.equals(description, that.description) && Objects.equals(main_image, that.main_image) && Objects.equals(images, that.images);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal instances share a hash.
    return Objects.hash(__typename, resource_type_group_id, name, description, main_image, images);
  }

  /**
   * Holds only child mappers, created once with this Mapper and reused on every map call.
   */
  public static final class Mapper implements ResponseFieldMapper<ResourceTypeGroupFragment> {
    final Main_image.Mapper main_imageFieldMapper = new Main_image.Mapper();

    final Image.Mapper imageFieldMapper = new Image.Mapper();

    @Override
    public ResourceTypeGroupFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String resource_type_group_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String description = reader.readString($responseFields[3]);
      // readObject runs main_imageFieldMapper on the nested main_image object. The result may be
      // null, since the field is optional and the constructor accepts null.
      final Main_image main_image = reader.readObject($responseFields[4], main_imageFieldMapper::map);
      // Each list item is read as an object with the one shared Image.Mapper; the resulting list
      // must then pass the constructor's non-null check.
      final List<Image> images = reader.readList($responseFields[5], (ResponseReader.ListItemReader li1) -> li1.readObject(imageFieldMapper::map));
      return new ResourceTypeGroupFragment(__typename, resource_type_group_id, name, description, main_image, images);
    }
  }

  /**
   * Wraps the nested main_image object: its own __typename plus the ImageFragment read from that
   * same object.
   */
  public static class Main_image {
    /**
     * Only index 0 is used, by both the mapper and the marshaller.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Main_image(String __typename, Fragments fragments) {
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
        // The fragment's fields go into the same writer right after __typename, so they land
        // inside the main_image object and not in a nested one.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Main_image)) return false;
      Main_image that = (Main_image) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Main_image> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Main_image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Passes the same reader rather than a child reader, so the ImageFragment is built from
        // the main_image object's own fields.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Main_image(__typename, fragments);
      }
    }

    /**
     * Holds the fragments spread on main_image; ImageFragment is the only one and is required.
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
          // writeFragment puts ImageFragment's fields into the object currently being written.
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
         * readFragment takes this descriptor together with ImageFragment.Mapper and returns the
         * ImageFragment built from the current object.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ImageFragment.Mapper imageFragmentFieldMapper = new ImageFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The result goes straight to the constructor, which rejects null.
          final ImageFragment imageFragment = reader.readFragment($responseFields[0], imageFragmentFieldMapper::map);
          return new Fragments(imageFragment);
        }
      }
    }
  }

  /**
   * Mirrors Main_image field for field, for each entry of images. The code is duplicated, so a
   * change to one class does not reach the other.
   */
  public static class Image {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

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
        // As in Main_image, the same reader is reused so the ImageFragment comes from this list
        // entry's own fields.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Image(__typename, fragments);
      }
    }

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
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ImageFragment.Mapper imageFragmentFieldMapper = new ImageFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The constructor rejects a null ImageFragment, so every Image entry carries one.
          final ImageFragment imageFragment = reader.readFragment($responseFields[0], imageFragmentFieldMapper::map);
          return new Fragments(imageFragment);
        }
      }
    }
  }
}
