/*
 * Converts the model classes of the networking layer to and from JSON through Gson by hand-routed
 * type adapters instead of Gson's reflection. Once the factory is registered with a GsonBuilder,
 * Gson asks it for an adapter each time it meets a type it has not yet resolved; the factory
 * matches the exact raw class and returns a small adapter that holds the Gson instance. That
 * adapter hands the reader or writer and the same Gson to a per-type read or write routine, so
 * nested values can go back through Gson and reach this factory again. The static helpers let the
 * same package read and write single values and array contents through Gson's registry.
 */
package model.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.vimeo.networking.model.Category;
import com.vimeo.networking.model.CategoryList;
import com.vimeo.networking.model.Channel;
import com.vimeo.networking.model.ChannelList;
import com.vimeo.networking.model.Comment;
import com.vimeo.networking.model.CommentList;
import com.vimeo.networking.model.Connection;
import com.vimeo.networking.model.ConnectionCollection;
import com.vimeo.networking.model.Email;
import com.vimeo.networking.model.Embed;
import com.vimeo.networking.model.FeedItem;
import com.vimeo.networking.model.FeedList;
import com.vimeo.networking.model.Group;
import com.vimeo.networking.model.Interaction;
import com.vimeo.networking.model.InteractionCollection;
import com.vimeo.networking.model.Metadata;
import com.vimeo.networking.model.Paging;
import com.vimeo.networking.model.Picture;
import com.vimeo.networking.model.PictureCollection;
import com.vimeo.networking.model.PictureResource;
import com.vimeo.networking.model.PinCodeInfo;
import com.vimeo.networking.model.Preferences;
import com.vimeo.networking.model.Privacy;
import com.vimeo.networking.model.Quota;
import com.vimeo.networking.model.Recommendation;
import com.vimeo.networking.model.Space;
import com.vimeo.networking.model.StatsCollection;
import com.vimeo.networking.model.Tag;
import com.vimeo.networking.model.UploadQuota;
import com.vimeo.networking.model.User;
import com.vimeo.networking.model.UserBadge;
import com.vimeo.networking.model.UserList;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.VideoFile;
import com.vimeo.networking.model.VideoList;
import com.vimeo.networking.model.VideosPreference;
import com.vimeo.networking.model.VimeoAccount;
import com.vimeo.networking.model.VodItem;
import com.vimeo.networking.model.VodList;
import com.vimeo.networking.model.Website;
import com.vimeo.networking.model.playback.Drm;
import com.vimeo.networking.model.playback.Play;
import com.vimeo.networking.model.playback.PlayProgress;
import com.vimeo.networking.model.playback.VideoLog;
import com.vimeo.networking.model.search.FacetOption;
import com.vimeo.networking.model.search.SearchFacet;
import com.vimeo.networking.model.search.SearchFacetCollection;
import com.vimeo.networking.model.search.SearchResponse;
import com.vimeo.networking.model.search.SearchResult;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Gson type adapters for the model classes; each adapter delegates to the matching read and write methods of {@link ModelParsers}.
 */
public final class ModelAdapters {
    /**
     * Looks up the adapter from the given Gson on every call, so the value is read by whatever
     * that instance has registered for the class, this factory's adapter for a model class once it
     * is registered. The reader must sit at the start of the value; one full value is consumed.
     */
    static <T> T readValue(Gson gson, Class<T> cls, JsonReader in) throws IOException {
        return gson.getAdapter(cls).read(in);
    }

    /**
     * Mirror of readValue: resolves the writer through Gson's registry rather than naming an
     * adapter, so any adapter the Gson instance has for the class, including one from this
     * factory, writes exactly one value at the writer's current position.
     */
    static <T> void writeValue(Gson gson, Class<T> cls, JsonWriter out, T v) throws IOException {
        gson.getAdapter(cls).write(out, v);
    }

    /**
     * Writes only the elements, with no surrounding brackets, so the caller must open the array
     * with beginArray before and close it with endArray after. Outside an array a strict
     * JsonWriter rejects the second value, since JSON allows one top-level value. A null list
     * throws NullPointerException at the loop.
     */
    static <T> void writeList(Gson gson, Class<T> cls, JsonWriter out, ArrayList<T> list) throws IOException {
        // The adapter is resolved once before the loop instead of per element, so a list of 100
        // items costs one registry lookup, not 100.
        TypeAdapter<T> adapter = gson.getAdapter(cls);

        // An empty list writes nothing, which inside brackets the caller opened yields []. Two
        // elements x and y produce x,y, giving [x,y] once the caller closes the array.
        for (T t : list) {
            adapter.write(out, t);
        }
    }

    /**
     * Reads the remaining elements of an array the caller has already opened with beginArray; it
     * never consumes the closing bracket, so the caller calls endArray afterwards. Taking a Class
     * rather than a TypeToken means a parameterized element type cannot be named here.
     */
    static <T> ArrayList<T> readList(Gson gson, Class<T> cls, JsonReader in) throws IOException {
        ArrayList<T> list = new ArrayList<>();
        TypeAdapter<T> adapter = gson.getAdapter(cls);

        // hasNext turns false at the closing bracket, which ends the loop. For [a,b,c] it is true
        // three times and the list ends with three items; for [] it is false at once and an empty,
        // non-null list comes back.
        while (in.hasNext()) {
            list.add(adapter.read(in));
        }

        // A fresh ArrayList is built on each call, so the caller owns the result and later reads
        // share nothing with it.
        return list;
    }

    /**
     * Gson consults the factory only after it is registered with
     * GsonBuilder.registerTypeAdapterFactory. Each branch builds an adapter that only stores the
     * Gson reference, so creation performs no further adapter lookups; those happen later, while
     * reading or writing.
     */
    public static class ModelAdapterFactory implements TypeAdapterFactory {
        /**
         * Matching compares the raw class with ==, so only the exact listed classes are served: a
         * subclass of a model class, or a class not listed, falls through to null. The casts to
         * TypeAdapter<T> hold because a branch is only taken when the raw type equals the class
         * its adapter handles. Since all the listed classes are distinct, the order of the
         * branches changes only how many comparisons a lookup makes, never which adapter is
         * returned.
         */
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // getRawType strips generic parameters, so a parameterized form of a listed class
            // would still match its branch.
            Class<? super T> raw = type.getRawType();
            if (raw == com.vimeo.networking.model.Picture.class) {
                // Each call returns a new adapter instance; Gson keeps the adapter it gets back
                // per requested type, so one instance usually serves every later use of that type
                // in the same Gson.
                return (TypeAdapter<T>) new PictureAdapter(gson);

            } else if (raw == com.vimeo.networking.model.VimeoAccount.class) {
                return (TypeAdapter<T>) new VimeoAccountAdapter(gson);

            } else if (raw == com.vimeo.networking.model.search.SearchResponse.class) {
                return (TypeAdapter<T>) new SearchResponseAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Video.class) {
                return (TypeAdapter<T>) new VideoAdapter(gson);

            } else if (raw == com.vimeo.networking.model.VodItem.Publish.class) {
                // A nested class has its own Class object, so VodItem.Publish needs its own
                // branch; the VodItem branch further down does not cover it.
                return (TypeAdapter<T>) new PublishAdapter(gson);

            } else if (raw == com.vimeo.networking.model.UserBadge.class) {
                return (TypeAdapter<T>) new UserBadgeAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Paging.class) {
                return (TypeAdapter<T>) new PagingAdapter(gson);

            } else if (raw == com.vimeo.networking.model.PictureCollection.class) {
                return (TypeAdapter<T>) new PictureCollectionAdapter(gson);

            } else if (raw == com.vimeo.networking.model.playback.VideoLog.class) {
                return (TypeAdapter<T>) new VideoLogAdapter(gson);

            } else if (raw == com.vimeo.networking.model.VideoList.class) {
                return (TypeAdapter<T>) new VideoListAdapter(gson);

            } else if (raw == com.vimeo.networking.model.search.SearchFacetCollection.class) {
                return (TypeAdapter<T>) new SearchFacetCollectionAdapter(gson);

            } else if (raw == com.vimeo.networking.model.search.SearchResult.class) {
                return (TypeAdapter<T>) new SearchResultAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Category.class) {
                return (TypeAdapter<T>) new CategoryAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Privacy.class) {
                return (TypeAdapter<T>) new PrivacyAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Comment.class) {
                return (TypeAdapter<T>) new CommentAdapter(gson);

            } else if (raw == com.vimeo.networking.model.PictureResource.class) {
                return (TypeAdapter<T>) new PictureResourceAdapter(gson);

            } else if (raw == com.vimeo.networking.model.VodList.class) {
                return (TypeAdapter<T>) new VodListAdapter(gson);

            } else if (raw == com.vimeo.networking.model.FeedItem.class) {
                return (TypeAdapter<T>) new FeedItemAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Recommendation.class) {
                return (TypeAdapter<T>) new RecommendationAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Group.class) {
                return (TypeAdapter<T>) new GroupAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Website.class) {
                return (TypeAdapter<T>) new WebsiteAdapter(gson);

            } else if (raw == com.vimeo.networking.model.PinCodeInfo.class) {
                return (TypeAdapter<T>) new PinCodeInfoAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Space.class) {
                return (TypeAdapter<T>) new SpaceAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Tag.class) {
                return (TypeAdapter<T>) new TagAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Interaction.class) {
                return (TypeAdapter<T>) new InteractionAdapter(gson);

            } else if (raw == com.vimeo.networking.model.playback.Drm.class) {
                return (TypeAdapter<T>) new DrmAdapter(gson);

            } else if (raw == com.vimeo.networking.model.playback.Play.class) {
                return (TypeAdapter<T>) new PlayAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Connection.class) {
                return (TypeAdapter<T>) new ConnectionAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Email.class) {
                return (TypeAdapter<T>) new EmailAdapter(gson);

            } else if (raw == com.vimeo.networking.model.CommentList.class) {
                return (TypeAdapter<T>) new CommentListAdapter(gson);

            } else if (raw == com.vimeo.networking.model.UserList.class) {
                return (TypeAdapter<T>) new UserListAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Metadata.class) {
                return (TypeAdapter<T>) new MetadataAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Quota.class) {
                return (TypeAdapter<T>) new QuotaAdapter(gson);

            } else if (raw == com.vimeo.networking.model.InteractionCollection.class) {
                return (TypeAdapter<T>) new InteractionCollectionAdapter(gson);

            } else if (raw == com.vimeo.networking.model.VideoFile.class) {
                return (TypeAdapter<T>) new VideoFileAdapter(gson);

            } else if (raw == com.vimeo.networking.model.search.SearchFacet.class) {
                return (TypeAdapter<T>) new SearchFacetAdapter(gson);

            } else if (raw == com.vimeo.networking.model.StatsCollection.class) {
                return (TypeAdapter<T>) new StatsCollectionAdapter(gson);

            } else if (raw == com.vimeo.networking.model.playback.PlayProgress.class) {
                return (TypeAdapter<T>) new PlayProgressAdapter(gson);

            } else if (raw == com.vimeo.networking.model.search.FacetOption.class) {
                return (TypeAdapter<T>) new FacetOptionAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Embed.class) {
                return (TypeAdapter<T>) new EmbedAdapter(gson);

            } else if (raw == com.vimeo.networking.model.VodItem.class) {
                return (TypeAdapter<T>) new VodItemAdapter(gson);

            } else if (raw == com.vimeo.networking.model.UploadQuota.class) {
                return (TypeAdapter<T>) new UploadQuotaAdapter(gson);

            } else if (raw == com.vimeo.networking.model.ChannelList.class) {
                return (TypeAdapter<T>) new ChannelListAdapter(gson);

            } else if (raw == com.vimeo.networking.model.VideosPreference.class) {
                return (TypeAdapter<T>) new VideosPreferenceAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Preferences.class) {
                return (TypeAdapter<T>) new PreferencesAdapter(gson);

            } else if (raw == com.vimeo.networking.model.ConnectionCollection.class) {
                return (TypeAdapter<T>) new ConnectionCollectionAdapter(gson);

            } else if (raw == com.vimeo.networking.model.FeedList.class) {
                return (TypeAdapter<T>) new FeedListAdapter(gson);

            } else if (raw == com.vimeo.networking.model.User.class) {
                return (TypeAdapter<T>) new UserAdapter(gson);

            } else if (raw == com.vimeo.networking.model.Channel.class) {
                return (TypeAdapter<T>) new ChannelAdapter(gson);

            } else if (raw == com.vimeo.networking.model.CategoryList.class) {
                return (TypeAdapter<T>) new CategoryListAdapter(gson);

            }
            // Returning null is Gson's signal that this factory does not handle the type, letting
            // Gson try its other factories, ending with its reflective one. A newly added model
            // class therefore needs its own branch here to bypass reflection.
            return null;

        }
    }

    /**
     * Chosen by the factory's CategoryList branch. Like every adapter below, it is not wrapped
     * with nullSafe(), so a JSON null or a null value is passed straight to the parser routine,
     * which decides how to handle it.
     */
    static class CategoryListAdapter extends TypeAdapter<CategoryList> {
        private final Gson gson;

        public CategoryListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, CategoryList value) throws IOException {
            ModelParsers.write_CategoryList(gson, out, value);
        }

        @Override
        public CategoryList read(JsonReader in) throws IOException {
            return ModelParsers.read_CategoryList(gson, in);
        }
    }

    /**
     * Served for Channel only; the reference kept in gson is the same Gson the factory was called
     * from, which the routines receive so nested values resolve through the same registered
     * adapters.
     */
    static class ChannelAdapter extends TypeAdapter<Channel> {
        private final Gson gson;

        public ChannelAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Channel value) throws IOException {
            ModelParsers.write_Channel(gson, out, value);
        }

        @Override
        public Channel read(JsonReader in) throws IOException {
            return ModelParsers.read_Channel(gson, in);
        }
    }

    /**
     * Adapter for User. Both directions pass the stored Gson along with the stream, keeping
     * reading and writing symmetrical: whatever the write routine emits is what the read routine
     * must accept for a round trip to hold.
     */
    static class UserAdapter extends TypeAdapter<User> {
        private final Gson gson;

        public UserAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, User value) throws IOException {
            ModelParsers.write_User(gson, out, value);
        }

        @Override
        public User read(JsonReader in) throws IOException {
            return ModelParsers.read_User(gson, in);
        }
    }

    /**
     * Adapter for FeedList; as with the others, read consumes exactly what the read routine
     * consumes, leaving the reader positioned after that value for the enclosing structure.
     */
    static class FeedListAdapter extends TypeAdapter<FeedList> {
        private final Gson gson;

        public FeedListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, FeedList value) throws IOException {
            ModelParsers.write_FeedList(gson, out, value);
        }

        @Override
        public FeedList read(JsonReader in) throws IOException {
            return ModelParsers.read_FeedList(gson, in);
        }
    }

    /**
     * Handles ConnectionCollection. The adapter holds no per-value state, only the Gson reference
     * fixed at construction, so repeated reads and writes do not influence each other through this
     * object.
     */
    static class ConnectionCollectionAdapter extends TypeAdapter<ConnectionCollection> {
        private final Gson gson;

        public ConnectionCollectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, ConnectionCollection value) throws IOException {
            ModelParsers.write_ConnectionCollection(gson, out, value);
        }

        @Override
        public ConnectionCollection read(JsonReader in) throws IOException {
            return ModelParsers.read_ConnectionCollection(gson, in);
        }
    }

    /**
     * Adapter for Preferences, built by the factory's Preferences branch; renaming or moving that
     * model class requires updating both the import and the branch, since matching is by exact
     * Class identity.
     */
    static class PreferencesAdapter extends TypeAdapter<Preferences> {
        private final Gson gson;

        public PreferencesAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Preferences value) throws IOException {
            ModelParsers.write_Preferences(gson, out, value);
        }

        @Override
        public Preferences read(JsonReader in) throws IOException {
            return ModelParsers.read_Preferences(gson, in);
        }
    }

    /**
     * Handles VideosPreference, a class distinct from Preferences; each gets its own branch and
     * adapter because the factory matches exact classes, not related ones.
     */
    static class VideosPreferenceAdapter extends TypeAdapter<VideosPreference> {
        private final Gson gson;

        public VideosPreferenceAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VideosPreference value) throws IOException {
            ModelParsers.write_VideosPreference(gson, out, value);
        }

        @Override
        public VideosPreference read(JsonReader in) throws IOException {
            return ModelParsers.read_VideosPreference(gson, in);
        }
    }

    /**
     * Adapter for ChannelList. Any IOException from the stream or the routine propagates unchanged
     * to the Gson call that started the conversion.
     */
    static class ChannelListAdapter extends TypeAdapter<ChannelList> {
        private final Gson gson;

        public ChannelListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, ChannelList value) throws IOException {
            ModelParsers.write_ChannelList(gson, out, value);
        }

        @Override
        public ChannelList read(JsonReader in) throws IOException {
            return ModelParsers.read_ChannelList(gson, in);
        }
    }

    /**
     * Handles UploadQuota, which the factory matches separately from Quota; the two adapters route
     * to different routines even though their names overlap.
     */
    static class UploadQuotaAdapter extends TypeAdapter<UploadQuota> {
        private final Gson gson;

        public UploadQuotaAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, UploadQuota value) throws IOException {
            ModelParsers.write_UploadQuota(gson, out, value);
        }

        @Override
        public UploadQuota read(JsonReader in) throws IOException {
            return ModelParsers.read_UploadQuota(gson, in);
        }
    }

    /**
     * Adapter for VodItem itself; its nested Publish type is served by PublishAdapter further
     * down, so the VodItem routines can hand that part back to Gson rather than handle it inline.
     */
    static class VodItemAdapter extends TypeAdapter<VodItem> {
        private final Gson gson;

        public VodItemAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VodItem value) throws IOException {
            ModelParsers.write_VodItem(gson, out, value);
        }

        @Override
        public VodItem read(JsonReader in) throws IOException {
            return ModelParsers.read_VodItem(gson, in);
        }
    }

    /**
     * Handles Embed. Writing goes through the stored Gson, so settings on that instance such as
     * serializeNulls or pretty printing come from the JsonWriter Gson created, not from this
     * adapter.
     */
    static class EmbedAdapter extends TypeAdapter<Embed> {
        private final Gson gson;

        public EmbedAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Embed value) throws IOException {
            ModelParsers.write_Embed(gson, out, value);
        }

        @Override
        public Embed read(JsonReader in) throws IOException {
            return ModelParsers.read_Embed(gson, in);
        }
    }

    /**
     * Adapter for FacetOption from the search package; the factory lists it with its fully
     * qualified name like the others, so package moves must be reflected there.
     */
    static class FacetOptionAdapter extends TypeAdapter<FacetOption> {
        private final Gson gson;

        public FacetOptionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, FacetOption value) throws IOException {
            ModelParsers.write_FacetOption(gson, out, value);
        }

        @Override
        public FacetOption read(JsonReader in) throws IOException {
            return ModelParsers.read_FacetOption(gson, in);
        }
    }

    /**
     * Handles PlayProgress from the playback package. The constructor only stores the reference;
     * it performs no lookups, so building it cannot recurse back into the factory.
     */
    static class PlayProgressAdapter extends TypeAdapter<PlayProgress> {
        private final Gson gson;

        public PlayProgressAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, PlayProgress value) throws IOException {
            ModelParsers.write_PlayProgress(gson, out, value);
        }

        @Override
        public PlayProgress read(JsonReader in) throws IOException {
            return ModelParsers.read_PlayProgress(gson, in);
        }
    }

    /**
     * Adapter for StatsCollection; the read method returns whatever the read routine builds, and
     * Gson hands that object to its caller without copying.
     */
    static class StatsCollectionAdapter extends TypeAdapter<StatsCollection> {
        private final Gson gson;

        public StatsCollectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, StatsCollection value) throws IOException {
            ModelParsers.write_StatsCollection(gson, out, value);
        }

        @Override
        public StatsCollection read(JsonReader in) throws IOException {
            return ModelParsers.read_StatsCollection(gson, in);
        }
    }

    /**
     * Handles SearchFacet, whose containing collection type has its own adapter,
     * SearchFacetCollectionAdapter; each resolves independently through the factory.
     */
    static class SearchFacetAdapter extends TypeAdapter<SearchFacet> {
        private final Gson gson;

        public SearchFacetAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, SearchFacet value) throws IOException {
            ModelParsers.write_SearchFacet(gson, out, value);
        }

        @Override
        public SearchFacet read(JsonReader in) throws IOException {
            return ModelParsers.read_SearchFacet(gson, in);
        }
    }

    /**
     * Adapter for VideoFile. The reader must sit at the start of a VideoFile value when read is
     * called; the adapter does no peeking or skipping of its own.
     */
    static class VideoFileAdapter extends TypeAdapter<VideoFile> {
        private final Gson gson;

        public VideoFileAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VideoFile value) throws IOException {
            ModelParsers.write_VideoFile(gson, out, value);
        }

        @Override
        public VideoFile read(JsonReader in) throws IOException {
            return ModelParsers.read_VideoFile(gson, in);
        }
    }

    /**
     * Handles InteractionCollection, kept apart from the single Interaction adapter; a collection
     * type and its element type are separate classes to the factory.
     */
    static class InteractionCollectionAdapter extends TypeAdapter<InteractionCollection> {
        private final Gson gson;

        public InteractionCollectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, InteractionCollection value) throws IOException {
            ModelParsers.write_InteractionCollection(gson, out, value);
        }

        @Override
        public InteractionCollection read(JsonReader in) throws IOException {
            return ModelParsers.read_InteractionCollection(gson, in);
        }
    }

    /**
     * Adapter for Quota, served only for that exact class as shown by the factory's == comparison.
     */
    static class QuotaAdapter extends TypeAdapter<Quota> {
        private final Gson gson;

        public QuotaAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Quota value) throws IOException {
            ModelParsers.write_Quota(gson, out, value);
        }

        @Override
        public Quota read(JsonReader in) throws IOException {
            return ModelParsers.read_Quota(gson, in);
        }
    }

    /**
     * Handles Metadata. The write method neither begins nor ends any object or array itself, so
     * the routine owns the full shape of the JSON emitted.
     */
    static class MetadataAdapter extends TypeAdapter<Metadata> {
        private final Gson gson;

        public MetadataAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Metadata value) throws IOException {
            ModelParsers.write_Metadata(gson, out, value);
        }

        @Override
        public Metadata read(JsonReader in) throws IOException {
            return ModelParsers.read_Metadata(gson, in);
        }
    }

    /**
     * Adapter for UserList. Holding the Gson rather than resolving it statically lets two
     * differently configured Gson instances each use their own settings through the same adapter
     * class.
     */
    static class UserListAdapter extends TypeAdapter<UserList> {
        private final Gson gson;

        public UserListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, UserList value) throws IOException {
            ModelParsers.write_UserList(gson, out, value);
        }

        @Override
        public UserList read(JsonReader in) throws IOException {
            return ModelParsers.read_UserList(gson, in);
        }
    }

    /**
     * Handles CommentList, matched separately from Comment by its own factory branch.
     */
    static class CommentListAdapter extends TypeAdapter<CommentList> {
        private final Gson gson;

        public CommentListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, CommentList value) throws IOException {
            ModelParsers.write_CommentList(gson, out, value);
        }

        @Override
        public CommentList read(JsonReader in) throws IOException {
            return ModelParsers.read_CommentList(gson, in);
        }
    }

    /**
     * Adapter for Email; like the rest, a null from the read routine is returned unchanged to
     * Gson's caller.
     */
    static class EmailAdapter extends TypeAdapter<Email> {
        private final Gson gson;

        public EmailAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Email value) throws IOException {
            ModelParsers.write_Email(gson, out, value);
        }

        @Override
        public Email read(JsonReader in) throws IOException {
            return ModelParsers.read_Email(gson, in);
        }
    }

    /**
     * Handles Connection, the single-item type; ConnectionCollectionAdapter covers the collection
     * class separately.
     */
    static class ConnectionAdapter extends TypeAdapter<Connection> {
        private final Gson gson;

        public ConnectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Connection value) throws IOException {
            ModelParsers.write_Connection(gson, out, value);
        }

        @Override
        public Connection read(JsonReader in) throws IOException {
            return ModelParsers.read_Connection(gson, in);
        }
    }

    /**
     * Adapter for Play from the playback package, one of the four playback types the factory lists
     * alongside Drm, PlayProgress and VideoLog.
     */
    static class PlayAdapter extends TypeAdapter<Play> {
        private final Gson gson;

        public PlayAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Play value) throws IOException {
            ModelParsers.write_Play(gson, out, value);
        }

        @Override
        public Play read(JsonReader in) throws IOException {
            return ModelParsers.read_Play(gson, in);
        }
    }

    /**
     * Handles Drm. The adapter adds no validation of its own: any checks on the value are done by
     * the routines it calls, not here.
     */
    static class DrmAdapter extends TypeAdapter<Drm> {
        private final Gson gson;

        public DrmAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Drm value) throws IOException {
            ModelParsers.write_Drm(gson, out, value);
        }

        @Override
        public Drm read(JsonReader in) throws IOException {
            return ModelParsers.read_Drm(gson, in);
        }
    }

    /**
     * Adapter for Interaction; the same Gson is passed in both directions so any adapter
     * registered on it applies to nested values on read and on write alike.
     */
    static class InteractionAdapter extends TypeAdapter<Interaction> {
        private final Gson gson;

        public InteractionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Interaction value) throws IOException {
            ModelParsers.write_Interaction(gson, out, value);
        }

        @Override
        public Interaction read(JsonReader in) throws IOException {
            return ModelParsers.read_Interaction(gson, in);
        }
    }

    /**
     * Handles Tag. Calling read twice on one reader consumes two consecutive values; the adapter
     * keeps no position of its own.
     */
    static class TagAdapter extends TypeAdapter<Tag> {
        private final Gson gson;

        public TagAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Tag value) throws IOException {
            ModelParsers.write_Tag(gson, out, value);
        }

        @Override
        public Tag read(JsonReader in) throws IOException {
            return ModelParsers.read_Tag(gson, in);
        }
    }

    /**
     * Adapter for Space, served by its own factory branch by exact class identity.
     */
    static class SpaceAdapter extends TypeAdapter<Space> {
        private final Gson gson;

        public SpaceAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Space value) throws IOException {
            ModelParsers.write_Space(gson, out, value);
        }

        @Override
        public Space read(JsonReader in) throws IOException {
            return ModelParsers.read_Space(gson, in);
        }
    }

    /**
     * Handles PinCodeInfo. Errors raised while reading, such as a JsonReader failing on malformed
     * input, are not caught here and reach the Gson caller as thrown.
     */
    static class PinCodeInfoAdapter extends TypeAdapter<PinCodeInfo> {
        private final Gson gson;

        public PinCodeInfoAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, PinCodeInfo value) throws IOException {
            ModelParsers.write_PinCodeInfo(gson, out, value);
        }

        @Override
        public PinCodeInfo read(JsonReader in) throws IOException {
            return ModelParsers.read_PinCodeInfo(gson, in);
        }
    }

    /**
     * Adapter for Website; Gson typically reuses the one instance it receives from the factory for
     * every Website it converts.
     */
    static class WebsiteAdapter extends TypeAdapter<Website> {
        private final Gson gson;

        public WebsiteAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Website value) throws IOException {
            ModelParsers.write_Website(gson, out, value);
        }

        @Override
        public Website read(JsonReader in) throws IOException {
            return ModelParsers.read_Website(gson, in);
        }
    }

    /**
     * Handles Group. Adding a field to the model class needs no change here, since this adapter
     * only forwards to the routines.
     */
    static class GroupAdapter extends TypeAdapter<Group> {
        private final Gson gson;

        public GroupAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Group value) throws IOException {
            ModelParsers.write_Group(gson, out, value);
        }

        @Override
        public Group read(JsonReader in) throws IOException {
            return ModelParsers.read_Group(gson, in);
        }
    }

    /**
     * Adapter for Recommendation, one of the classes listed in the middle of the factory's chain;
     * the chain's order does not change which adapter is picked.
     */
    static class RecommendationAdapter extends TypeAdapter<Recommendation> {
        private final Gson gson;

        public RecommendationAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Recommendation value) throws IOException {
            ModelParsers.write_Recommendation(gson, out, value);
        }

        @Override
        public Recommendation read(JsonReader in) throws IOException {
            return ModelParsers.read_Recommendation(gson, in);
        }
    }

    /**
     * Handles FeedItem, with FeedListAdapter serving the list class that holds such items.
     */
    static class FeedItemAdapter extends TypeAdapter<FeedItem> {
        private final Gson gson;

        public FeedItemAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, FeedItem value) throws IOException {
            ModelParsers.write_FeedItem(gson, out, value);
        }

        @Override
        public FeedItem read(JsonReader in) throws IOException {
            return ModelParsers.read_FeedItem(gson, in);
        }
    }

    /**
     * Adapter for VodList, separate from VodItemAdapter because the factory treats each class on
     * its own.
     */
    static class VodListAdapter extends TypeAdapter<VodList> {
        private final Gson gson;

        public VodListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VodList value) throws IOException {
            ModelParsers.write_VodList(gson, out, value);
        }

        @Override
        public VodList read(JsonReader in) throws IOException {
            return ModelParsers.read_VodList(gson, in);
        }
    }

    /**
     * Handles PictureResource, one of three picture-related classes with their own adapters next
     * to Picture and PictureCollection.
     */
    static class PictureResourceAdapter extends TypeAdapter<PictureResource> {
        private final Gson gson;

        public PictureResourceAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, PictureResource value) throws IOException {
            ModelParsers.write_PictureResource(gson, out, value);
        }

        @Override
        public PictureResource read(JsonReader in) throws IOException {
            return ModelParsers.read_PictureResource(gson, in);
        }
    }

    /**
     * Adapter for Comment. Because the factory returns this adapter without nullSafe(), calling
     * toJson on a null Comment still reaches the write routine.
     */
    static class CommentAdapter extends TypeAdapter<Comment> {
        private final Gson gson;

        public CommentAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Comment value) throws IOException {
            ModelParsers.write_Comment(gson, out, value);
        }

        @Override
        public Comment read(JsonReader in) throws IOException {
            return ModelParsers.read_Comment(gson, in);
        }
    }

    /**
     * Handles Privacy; the stored Gson lets its routines resolve nested values through the same
     * registry instead of a fresh Gson with default settings.
     */
    static class PrivacyAdapter extends TypeAdapter<Privacy> {
        private final Gson gson;

        public PrivacyAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Privacy value) throws IOException {
            ModelParsers.write_Privacy(gson, out, value);
        }

        @Override
        public Privacy read(JsonReader in) throws IOException {
            return ModelParsers.read_Privacy(gson, in);
        }
    }

    /**
     * Adapter for Category; CategoryListAdapter, the first adapter declared in this class, covers
     * the list class separately.
     */
    static class CategoryAdapter extends TypeAdapter<Category> {
        private final Gson gson;

        public CategoryAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Category value) throws IOException {
            ModelParsers.write_Category(gson, out, value);
        }

        @Override
        public Category read(JsonReader in) throws IOException {
            return ModelParsers.read_Category(gson, in);
        }
    }

    /**
     * Handles SearchResult from the search package, reached from the factory's SearchResult
     * branch.
     */
    static class SearchResultAdapter extends TypeAdapter<SearchResult> {
        private final Gson gson;

        public SearchResultAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, SearchResult value) throws IOException {
            ModelParsers.write_SearchResult(gson, out, value);
        }

        @Override
        public SearchResult read(JsonReader in) throws IOException {
            return ModelParsers.read_SearchResult(gson, in);
        }
    }

    /**
     * Adapter for SearchFacetCollection. Write forwards the value as given, so a partly filled
     * object is written as the routine chooses, with no defaults added here.
     */
    static class SearchFacetCollectionAdapter extends TypeAdapter<SearchFacetCollection> {
        private final Gson gson;

        public SearchFacetCollectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, SearchFacetCollection value) throws IOException {
            ModelParsers.write_SearchFacetCollection(gson, out, value);
        }

        @Override
        public SearchFacetCollection read(JsonReader in) throws IOException {
            return ModelParsers.read_SearchFacetCollection(gson, in);
        }
    }

    /**
     * Handles VideoList, independent of VideoAdapter; each is created when Gson first asks the
     * factory for its class.
     */
    static class VideoListAdapter extends TypeAdapter<VideoList> {
        private final Gson gson;

        public VideoListAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VideoList value) throws IOException {
            ModelParsers.write_VideoList(gson, out, value);
        }

        @Override
        public VideoList read(JsonReader in) throws IOException {
            return ModelParsers.read_VideoList(gson, in);
        }
    }

    /**
     * Adapter for VideoLog from the playback package; its read leaves the reader just past the
     * value the routine consumed.
     */
    static class VideoLogAdapter extends TypeAdapter<VideoLog> {
        private final Gson gson;

        public VideoLogAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VideoLog value) throws IOException {
            ModelParsers.write_VideoLog(gson, out, value);
        }

        @Override
        public VideoLog read(JsonReader in) throws IOException {
            return ModelParsers.read_VideoLog(gson, in);
        }
    }

    /**
     * Handles PictureCollection, matched by exact class like every other branch.
     */
    static class PictureCollectionAdapter extends TypeAdapter<PictureCollection> {
        private final Gson gson;

        public PictureCollectionAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, PictureCollection value) throws IOException {
            ModelParsers.write_PictureCollection(gson, out, value);
        }

        @Override
        public PictureCollection read(JsonReader in) throws IOException {
            return ModelParsers.read_PictureCollection(gson, in);
        }
    }

    /**
     * Adapter for Paging. Any model type that holds a Paging value can reach it through the stored
     * Gson, which resolves back to this adapter.
     */
    static class PagingAdapter extends TypeAdapter<Paging> {
        private final Gson gson;

        public PagingAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Paging value) throws IOException {
            ModelParsers.write_Paging(gson, out, value);
        }

        @Override
        public Paging read(JsonReader in) throws IOException {
            return ModelParsers.read_Paging(gson, in);
        }
    }

    /**
     * Handles UserBadge; like the other adapters, construction only stores the Gson reference and
     * never touches a stream.
     */
    static class UserBadgeAdapter extends TypeAdapter<UserBadge> {
        private final Gson gson;

        public UserBadgeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, UserBadge value) throws IOException {
            ModelParsers.write_UserBadge(gson, out, value);
        }

        @Override
        public UserBadge read(JsonReader in) throws IOException {
            return ModelParsers.read_UserBadge(gson, in);
        }
    }

    /**
     * Adapter for the nested VodItem.Publish type, whose routines are named after the simple name
     * Publish; the factory reaches it through its own branch for the nested class.
     */
    static class PublishAdapter extends TypeAdapter<VodItem.Publish> {
        private final Gson gson;

        public PublishAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VodItem.Publish value) throws IOException {
            ModelParsers.write_Publish(gson, out, value);
        }

        @Override
        public VodItem.Publish read(JsonReader in) throws IOException {
            return ModelParsers.read_Publish(gson, in);
        }
    }

    /**
     * Handles Video, the class the factory checks fourth. Only the exact Video class matches, so a
     * subclass of Video would be left to Gson's other factories.
     */
    static class VideoAdapter extends TypeAdapter<Video> {
        private final Gson gson;

        public VideoAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Video value) throws IOException {
            ModelParsers.write_Video(gson, out, value);
        }

        @Override
        public Video read(JsonReader in) throws IOException {
            return ModelParsers.read_Video(gson, in);
        }
    }

    /**
     * Adapter for SearchResponse. Reading and writing both pass through the stored Gson, so the
     * JSON shape is fixed entirely by the routines.
     */
    static class SearchResponseAdapter extends TypeAdapter<SearchResponse> {
        private final Gson gson;

        public SearchResponseAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, SearchResponse value) throws IOException {
            ModelParsers.write_SearchResponse(gson, out, value);
        }

        @Override
        public SearchResponse read(JsonReader in) throws IOException {
            return ModelParsers.read_SearchResponse(gson, in);
        }
    }

    /**
     * Handles VimeoAccount, the second class in the factory's chain; its adapter is just as thin
     * as the others.
     */
    static class VimeoAccountAdapter extends TypeAdapter<VimeoAccount> {
        private final Gson gson;

        public VimeoAccountAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, VimeoAccount value) throws IOException {
            ModelParsers.write_VimeoAccount(gson, out, value);
        }

        @Override
        public VimeoAccount read(JsonReader in) throws IOException {
            return ModelParsers.read_VimeoAccount(gson, in);
        }
    }

    /**
     * Adapter for Picture, the first class the factory checks; PictureCollection and
     * PictureResource each have their own adapters elsewhere in this class.
     */
    static class PictureAdapter extends TypeAdapter<Picture> {
        private final Gson gson;

        public PictureAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter out, Picture value) throws IOException {
            ModelParsers.write_Picture(gson, out, value);
        }

        @Override
        public Picture read(JsonReader in) throws IOException {
            return ModelParsers.read_Picture(gson, in);
        }
    }
}
