package prilatia.net.optixapp.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import java.util.Objects;

public class ImageFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment ImageFragment on FileData {\n"
      + "  __typename\n"
      + "  url\n"
      + "}";

  /**
   * Entry 0 is the required type name. Entry 1, url, is optional (true), so the response may leave
   * it null.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("url", "url", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String url;

  public ImageFragment(String __typename, String url) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    // url is stored without a check, so callers of url() must handle null.
    this.url = url;
  }

  public String __typename() {
    return this.__typename;
  }

  public String url() {
    return this.url;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeString($responseFields[1], url);
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ImageFragment)) return false;
    ImageFragment that = (ImageFragment) o;
    // Two fragments with null urls and the same type name compare equal, because Objects.equals
    // treats two nulls as equal.
    return Objects.equals(__typename, that.__typename) && Objects.equals(url, that.url);
  }

  @Override
  public int hashCode() {
    return Objects.hash(__typename, url);
  }

  public static final class Mapper implements ResponseFieldMapper<ImageFragment> {
    @Override
    public ImageFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String url = reader.readString($responseFields[1]);
      return new ImageFragment(__typename, url);
    }
  }
}
