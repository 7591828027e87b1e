/*
 * Builds a GraphQL query that fetches the resource types of one organization, optionally narrowed
 * to a list of resource type IDs, and turns the JSON reply into immutable Java objects. A caller
 * creates the query through the constructor or Builder, which wrap the arguments in Variables.
 * Apollo then asks the query for its document, variables and request body, sends it, and hands the
 * reply to parse. Parsing walks a chain of mappers from Data to ResourceTypes to each Data1 and
 * its Fragments, ending in ResourceTypeFragment, and each marshaller walks the same chain to
 * rebuild the reply shape. The result objects cache their toString and hashCode after first use.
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
import com.apollographql.apollo.api.internal.InputFieldWriter;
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

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import prilatia.net.optixapp.fragment.ResourceTypeFragment;
import prilatia.net.optixapp.type.CustomType;

/**
 * The query's data type and its wrapped type are both Data, so wrapData hands the parsed value
 * straight back.
 */
public final class ResourceTypesQuery implements Query<ResourceTypesQuery.Data, ResourceTypesQuery.Data, ResourceTypesQuery.Variables> {
    /**
     * Fixed identifier returned by operationId() for the request body composer.
     */
    public static final String OPERATION_ID = "d5afd3f572e7a3649267146f3a8f46dabc4bb96dfaa5ed0efdb41d6b4d2a6f3d";

    /**
     * Minified once at class load. The fragment definition must stay in this document because the
     * query spreads ResourceTypeFragment, and the fields listed here must match what the mappers
     * below read, or parsing will look up fields the server never sent.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query ResourceTypesQuery($organization_id: ID!, $resource_type_id: [ID!]) {\n" +
                    "  resourceTypes(organization_id: $organization_id, resource_type_id: $resource_type_id) {\n" +
                    "    __typename\n" +
                    "    data {\n" +
                    "      __typename\n" +
                    "      ... ResourceTypeFragment\n" +
                    "    }\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment ResourceTypeFragment on ResourceType {\n" +
                    "  __typename\n" +
                    "  resource_type_id\n" +
                    "  name\n" +
                    "  booking_experience\n" +
                    "  use_custom_service_hours\n" +
                    "  time_selection_type\n" +
                    "  time_within_week_days {\n" +
                    "    __typename\n" +
                    "    name\n" +
                    "    day_of_week\n" +
                    "    start_time\n" +
                    "    end_time\n" +
                    "  }\n" +
                    "}"
    );

    /**
     * Constant returned by name(); it matches the operation name written in the document.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "ResourceTypesQuery";
        }
    };

    private final ResourceTypesQuery.Variables variables;

    /**
     * Both arguments must be non-null. To leave out the ID filter, pass Input.absent() rather than
     * null, because a null Input fails the check here.
     */
    public ResourceTypesQuery(final String organization_id, final Input<List<String>> resource_type_id) {
        Utils.checkNotNull(organization_id, "organization_id == null");
        Utils.checkNotNull(resource_type_id, "resource_type_id == null");
        variables = new ResourceTypesQuery.Variables(organization_id, resource_type_id);
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public ResourceTypesQuery.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<ResourceTypesQuery.Data> responseFieldMapper() {
        // A fresh mapper on each call; it reads the data object the parser hands it and builds the
        // Data tree.
        return new ResourceTypesQuery.Data.Mapper();
    }

    @Override
    public ResourceTypesQuery.Data wrapData(final ResourceTypesQuery.Data data) {
        return data;
    }

    /**
     * The Builder leaves resource_type_id absent unless it is set, so only organization_id must be
     * given before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String organization_id;

        /**
         * Absent by default, which keeps the variable out of the request entirely.
         */
        private Input<List<String>> resource_type_id = Input.absent();


        Builder() {
        }

        public Builder organization_id(String organization_id) {
            this.organization_id = organization_id;
            return this;
        }

        /**
         * A null list is wrapped as a defined Input holding null, so the request carries an
         * explicit null for the filter instead of omitting it. Use
         * resource_type_idInput(Input.absent()) to omit it.
         */
        public Builder resource_type_id(List<String> resource_type_id) {
            this.resource_type_id = Input.fromNullable(resource_type_id);
            return this;
        }

        /**
         * Takes a ready Input so the caller can choose between absent, explicit null and a value;
         * the Input itself must not be null.
         */
        public Builder resource_type_idInput(Input<List<String>> resource_type_id) {
            this.resource_type_id = Utils.checkNotNull(resource_type_id, "resource_type_id == null");
            return this;
        }

        /**
         * Checked here so that a missing organization_id fails with this message before the query
         * is constructed.
         */
        public ResourceTypesQuery build() {
            Utils.checkNotNull(organization_id, "organization_id == null");
            return new ResourceTypesQuery(organization_id, resource_type_id);
        }
    }

    /**
     * Holds the argument values in two forms: valueMap for Apollo's variable map, and marshaller
     * for writing the JSON request body. Both skip resource_type_id when its Input is absent.
     */
    public static final class Variables extends Operation.Variables {
        private final String organization_id;

        private final Input<List<String>> resource_type_id;

        /**
         * Insertion-ordered, so the variables come out as organization_id then resource_type_id.
         * It is transient, so it is not part of serialized state.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(final String organization_id, final Input<List<String>> resource_type_id) {
            this.organization_id = organization_id;
            this.resource_type_id = resource_type_id;
            this.valueMap.put("organization_id", organization_id);
            // Only a defined Input lands in the map, and a defined null value is still stored as a
            // null entry.
            if (resource_type_id.defined) {
                this.valueMap.put("resource_type_id", resource_type_id.value);
            }
        }

        public String organization_id() {
            return organization_id;
        }

        public Input<List<String>> resource_type_id() {
            return resource_type_id;
        }

        @Override
        public Map<String, Object> valueMap() {
            // A read-only view, so callers cannot change the variables after construction.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // organization_id is written through the ID custom scalar, so the adapters
                    // passed to composeRequestBody control its encoding.
                    writer.writeCustom("organization_id", CustomType.ID, organization_id);
                    // Follows the same absent/defined rule as valueMap: absent writes nothing, a
                    // defined null writes a JSON null, and a list writes each ID.
                    if (resource_type_id.defined) {
                        writer.writeList("resource_type_id", resource_type_id.value != null ? new InputFieldWriter.ListWriter() {
                            @Override
                            public void write(final InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                                // For example, ["1","2"] becomes a two-item list, and each item is
                                // written with the ID adapter.
                                for (final String $item : resource_type_id.value) {
                                    listItemWriter.writeCustom(CustomType.ID, $item);
                                }
                            }
                        } : null);
                    }
                }
            };
        }
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public Response<ResourceTypesQuery.Data> parse(final BufferedSource source, final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Delegates to Apollo's parser, which reads the JSON reply and runs responseFieldMapper()
        // over its data object.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @Override
    public Response<ResourceTypesQuery.Data> parse(final ByteString byteString, final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Copies the bytes into an okio Buffer so that the ByteString overloads reuse the
        // BufferedSource path.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    public Response<ResourceTypesQuery.Data> parse(final BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response<ResourceTypesQuery.Data> parse(final ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
        // false and true mean no automatic persisted query and the full document text included.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(final boolean autoPersistQueries, final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
        // Lets the caller choose the persisted-query mode and whether the document text is sent.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    /**
     * Root of the reply; resourceTypes is required, and the constructor rejects null.
     */
    public static class Data implements Operation.Data {
        /**
         * One non-null object field whose arguments refer to the query variables by name,
         * mirroring the call in the document.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forObject("resourceTypes", "resourceTypes", new UnmodifiableMapBuilder<String, Object>(2)
                        .put("organization_id", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "organization_id")
                                .build())
                        .put("resource_type_id", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "resource_type_id")
                                .build())
                        .build(), false, Collections.<ResponseField.Condition>emptyList())
        };

        final ResourceTypesQuery.ResourceTypes resourceTypes;

        /**
         * Memo fields for toString and hashCode. They are volatile so a value written by one
         * thread is seen by others, and transient so the cache is not serialized.
         */
        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public Data(final ResourceTypesQuery.ResourceTypes resourceTypes) {
            this.resourceTypes = Utils.checkNotNull(resourceTypes, "resourceTypes == null");
        }

        public ResourceTypesQuery.ResourceTypes resourceTypes() {
            return resourceTypes;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    // Writes resourceTypes under its field and lets the child's own marshaller
                    // fill the nested object.
                    writer.writeObject($responseFields[0], resourceTypes.marshaller());
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // Built once; later calls return the cached string.
                $toString = "Data{"
                        + "resourceTypes=" + resourceTypes
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof ResourceTypesQuery.Data) {
                ResourceTypesQuery.Data that = (ResourceTypesQuery.Data) o;
                // Equality is by value through the whole tree, so two replies with the same
                // content compare equal.
                return this.resourceTypes.equals(that.resourceTypes);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // $hashCode is written before the flag, and volatile ordering means a thread that sees
            // the flag as true also sees the stored value. Racing threads may both compute it, and
            // they arrive at the same number.
            if (!$hashCodeMemoized) {
                // Starting from h = 1, the result is 1000003 XOR the hash of resourceTypes; for a
                // child hash of 0 it is 1000003.
                int h = 1;
                h *= 1000003;
                h ^= resourceTypes.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Holds one child mapper that is reused for the nested resourceTypes object.
         */
        public static final class Mapper implements ResponseFieldMapper<ResourceTypesQuery.Data> {
            final ResourceTypesQuery.ResourceTypes.Mapper resourceTypesFieldMapper = new ResourceTypesQuery.ResourceTypes.Mapper();

            @Override
            public ResourceTypesQuery.Data map(final ResponseReader reader) {
                // readObject hands a reader positioned on the resourceTypes object to the child
                // mapper.
                final ResourceTypesQuery.ResourceTypes resourceTypes = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ResourceTypesQuery.ResourceTypes>() {
                    @Override
                    public ResourceTypesQuery.ResourceTypes read(final ResponseReader reader) {
                        return resourceTypesFieldMapper.map(reader);
                    }
                });
                return new ResourceTypesQuery.Data(resourceTypes);
            }
        }
    }


    /**
     * The object returned by the resourceTypes field: its typename and the list of entries under
     * data.
     */
    public static class ResourceTypes {
        /**
         * Index 0 is __typename and index 1 is data. The mapper and marshaller read and write by
         * these indexes, so their order must not change.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("data", "data", null, false, Collections.<ResponseField.Condition>emptyList())
        };

        final String __typename;

        final List<Data1> data;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public ResourceTypes(final String __typename, final List<Data1> data) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.data = Utils.checkNotNull(data, "data == null");
        }

        public String __typename() {
            return __typename;
        }

        public List<Data1> data() {
            return data;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    // Each entry writes itself as a nested object through its own marshaller.
                    writer.writeList($responseFields[1], data, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(final List items, final ResponseWriter.ListItemWriter listItemWriter) {
                            // Unchecked cast; the list handed back by the writer is the data list
                            // passed in just above.
                            for (Data1 $item : (List<Data1>) items) {
                                listItemWriter.writeObject($item.marshaller());
                            }
                        }
                    });
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "ResourceTypes{"
                        + "__typename=" + __typename + ", "
                        + "data=" + data
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof ResourceTypesQuery.ResourceTypes) {
                ResourceTypesQuery.ResourceTypes that = (ResourceTypesQuery.ResourceTypes) o;
                // Compares typename first, then the lists, which compare their entries pairwise.
                return this.__typename.equals(that.__typename)
                        && this.data.equals(that.data);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // The two fields fold in turn as h = ((1000003 ^ typenameHash) * 1000003) ^
                // dataHash, and int overflow wraps silently.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= data.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<ResourceTypesQuery.ResourceTypes> {
            final ResourceTypesQuery.Data1.Mapper data1FieldMapper = new ResourceTypesQuery.Data1.Mapper();

            @Override
            public ResourceTypesQuery.ResourceTypes map(final ResponseReader reader) {
                final String __typename = reader.readString($responseFields[0]);
                // The list reader calls back once per element, and each element is read as an
                // object by the shared Data1 mapper.
                final List<Data1> data = reader.readList($responseFields[1], new ResponseReader.ListReader<ResourceTypesQuery.Data1>() {
                    @Override
                    public ResourceTypesQuery.Data1 read(final ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<ResourceTypesQuery.Data1>() {
                            @Override
                            public ResourceTypesQuery.Data1 read(final ResponseReader reader) {
                                return data1FieldMapper.map(reader);
                            }
                        });
                    }
                });
                return new ResourceTypesQuery.ResourceTypes(__typename, data);
            }
        }
    }


    /**
     * One entry of the data list: its typename plus the fragment fields that ResourceTypeFragment
     * reads.
     */
    public static class Data1 {
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
        };

        final String __typename;

        /**
         * Groups the fragment data that shares this entry's JSON object.
         */
        private final Fragments fragments;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public Data1(final String __typename, final Fragments fragments) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public String __typename() {
            return __typename;
        }

        public Fragments fragments() {
            return fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    // Writes the typename first, then the fragment marshaller writes its fields
                    // into the same object, so the output stays flat rather than nested.
                    writer.writeString($responseFields[0], __typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Data1{"
                        + "__typename=" + __typename + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof ResourceTypesQuery.Data1) {
                ResourceTypesQuery.Data1 that = (ResourceTypesQuery.Data1) o;
                return this.__typename.equals(that.__typename)
                        && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<ResourceTypesQuery.Data1> {
            final ResourceTypesQuery.Data1.Fragments.Mapper fragmentsFieldMapper = new ResourceTypesQuery.Data1.Fragments.Mapper();

            @Override
            public ResourceTypesQuery.Data1 map(final ResponseReader reader) {
                // The fragment mapper reads from the same reader as __typename, because the
                // fragment fields sit beside it in one JSON object rather than under a key of
                // their own.
                final String __typename = reader.readString($responseFields[0]);
                final Fragments fragments = fragmentsFieldMapper.map(reader);
                return new ResourceTypesQuery.Data1(__typename, fragments);
            }
        }

        /**
         * Holds the spread fragments of one entry; here that is only ResourceTypeFragment, which
         * is required.
         */
        public static class Fragments {
            final ResourceTypeFragment resourceTypeFragment;

            private transient volatile String $toString;

            private transient volatile int $hashCode;

            private transient volatile boolean $hashCodeMemoized;

            public Fragments(final ResourceTypeFragment resourceTypeFragment) {
                this.resourceTypeFragment = Utils.checkNotNull(resourceTypeFragment, "resourceTypeFragment == null");
            }

            public ResourceTypeFragment resourceTypeFragment() {
                return resourceTypeFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(final ResponseWriter writer) {
                        // writeFragment merges the fragment's fields into the current object
                        // instead of opening a nested one.
                        writer.writeFragment(resourceTypeFragment.marshaller());
                    }
                };
            }

            @Override
            public String toString() {
                if ($toString == null) {
                    $toString = "Fragments{"
                            + "resourceTypeFragment=" + resourceTypeFragment
                            + "}";
                }
                return $toString;
            }

            @Override
            public boolean equals(final Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof ResourceTypesQuery.Data1.Fragments) {
                    ResourceTypesQuery.Data1.Fragments that = (ResourceTypesQuery.Data1.Fragments) o;
                    return this.resourceTypeFragment.equals(that.resourceTypeFragment);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    h ^= resourceTypeFragment.hashCode();
                    $hashCode = h;
                    $hashCodeMemoized = true;
                }
                return $hashCode;
            }

            public static final class Mapper implements ResponseFieldMapper<ResourceTypesQuery.Data1.Fragments> {
                /**
                 * A fragment spread keyed on __typename with an empty condition list, so the
                 * reader hands each entry to the fragment mapper.
                 */
                static final ResponseField[] $responseFields = {
                        ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
                };

                final ResourceTypeFragment.Mapper resourceTypeFragmentFieldMapper = new ResourceTypeFragment.Mapper();

                @Override
                public ResourceTypesQuery.Data1.Fragments map(final ResponseReader reader) {
                    // The Fragments constructor rejects a null fragment, so this read must yield
                    // one for every entry.
                    final ResourceTypeFragment resourceTypeFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ResourceTypeFragment>() {
                        @Override
                        public ResourceTypeFragment read(final ResponseReader reader) {
                            return resourceTypeFragmentFieldMapper.map(reader);
                        }
                    });
                    return new ResourceTypesQuery.Data1.Fragments(resourceTypeFragment);
                }
            }
        }
    }
}
