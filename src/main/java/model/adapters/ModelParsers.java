/*
 * Turns one JSON value into a Vimeo model and back, with one static pair of methods per model.
 * Video and VideoFile map named fields, and Video hands its files array to ModelAdapters.readList
 * and writeList; every other model goes through readFieldless and writeFieldless, which skip the
 * input and write an empty object. Every reader handles a JSON null first and then consumes
 * exactly one value, so the caller's reader ends just past it. Every writer emits exactly one
 * value, or null.
 */
package model.adapters;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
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

/**
 * Reads and writes the Vimeo models field by field for the adapters in {@link ModelAdapters}.
 * Only the fields the models hold are read; any other field of the JSON is skipped.
 */
public final class ModelParsers {

    /**
     * The class has only static methods, so the private constructor keeps it from being
     * instantiated.
     */
    private ModelParsers() {
    }

    /** Reads an object whose fields the model does not hold: null stays null, the rest is skipped. */
    private static <T> T readFieldless(JsonReader in, T model) throws IOException {
        // JSON null has to be consumed here with nextNull: skipValue would pass over it too, but
        // the method would then return an empty model instead of null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Skips the whole value in one call however deep it goes, for example {"a":{"b":[1,2]}}; a
        // string or a number is skipped too and still yields the model.
        in.skipValue();
        return model;
    }

    /**
     * Writes {} for any non-null value, whatever its fields hold, so reading it back through
     * readFieldless gives a fresh default instance, and null round-trips to null.
     */
    private static void writeFieldless(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.beginObject().endObject();
        }
    }

    /**
     * nextString also accepts a JSON number and returns its text, so "quality":720 reads as "720";
     * a boolean or an object throws IllegalStateException.
     */
    private static String readString(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return in.nextString();
    }

    public static Video read_Video(Gson gson, JsonReader in) throws IOException {
        // Checked before beginObject, which would throw on a null token.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // A fresh Video is made per object, so fields missing from the JSON keep the values the
        // Video constructor gives them.
        Video video = new Video();
        in.beginObject();
        // Fields may come in any order, and a repeated name overwrites the earlier value, so two
        // name fields leave the second.
        while (in.hasNext()) {
            String name = in.nextName();
            // Only a name key, or a files key holding an array, is read; a files value of null or
            // an object falls through to skipValue and leaves video.files at its default.
            if (name.equals("name")) {
                video.name = readString(in);
            } else if (name.equals("files") && in.peek() == JsonToken.BEGIN_ARRAY) {
                // The parser opens and closes the array itself, so readList gets the reader
                // positioned inside the brackets, and the beginArray and endArray calls must stay
                // paired around it.
                in.beginArray();
                video.files = ModelAdapters.readList(gson, VideoFile.class, in);
                in.endArray();
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        return video;
    }

    /**
     * Writes only name and files, the two fields that read_Video reads, so a Video written and
     * read back keeps both.
     */
    public static void write_Video(Gson gson, JsonWriter out, Video video) throws IOException {
        if (video == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // value(null) writes a JSON null, or drops the whole pair on a writer with serializeNulls
        // turned off.
        out.name("name").value(video.name);
        // A null list is left out instead of being written as null; when it is read back there is
        // no files key, so files keeps its default.
        if (video.files != null) {
            out.name("files").beginArray();
            ModelAdapters.writeList(gson, VideoFile.class, out, video.files);
            // writeList writes into an array the parser has opened, and the parser closes it, the
            // same pairing as in read_Video.
            out.endArray();
        }
        out.endObject();
    }

    public static VideoFile read_VideoFile(Gson gson, JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // link, link_secure, type, quality and md5 are the only keys kept, and any other key, for
        // example "x", is skipped.
        VideoFile file = new VideoFile();
        in.beginObject();
        while (in.hasNext()) {
            // Unlike in read_Video, every known field here is a string, so each one goes through
            // readString.
            switch (in.nextName()) {
                case "link":
                    file.link = readString(in);
                    break;
                // The JSON key link_secure fills the field licenseLink, and write_VideoFile writes
                // that field back under link_secure, so a round trip keeps it.
                case "link_secure":
                    file.licenseLink = readString(in);
                    break;
                case "type":
                    file.type = readString(in);
                    break;
                case "quality":
                    file.quality = readString(in);
                    break;
                case "md5":
                    file.md5 = readString(in);
                    break;
                // Skipping is required, because an unknown value left unread would make the next
                // nextName fail with the reader not at a name.
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        return file;
    }

    public static void write_VideoFile(Gson gson, JsonWriter out, VideoFile file) throws IOException {
        if (file == null) {
            out.nullValue();
            return;
        }
        // All five keys are written, in a fixed order, even when their values are null, unlike
        // write_Video, which leaves out a null files list.
        out.beginObject();
        out.name("link").value(file.link);
        out.name("link_secure").value(file.licenseLink);
        out.name("type").value(file.type);
        out.name("quality").value(file.quality);
        out.name("md5").value(file.md5);
        out.endObject();
    }

    public static Category read_Category(Gson gson, JsonReader in) throws IOException {
        // The Category is built before readFieldless looks at the token, so a JSON null still
        // creates one and drops it, and any input such as {"a":1} yields a Category with only
        // default fields.
        return readFieldless(in, new Category());
    }

    /**
     * The typed value is only passed on, and writeFieldless reads nothing from it except whether
     * it is null.
     */
    public static void write_Category(Gson gson, JsonWriter out, Category value) throws IOException {
        writeFieldless(out, value);
    }

    public static CategoryList read_CategoryList(Gson gson, JsonReader in) throws IOException {
        // A list model read here gets no Category elements, because any array inside the JSON
        // object is skipped whole along with the rest.
        return readFieldless(in, new CategoryList());
    }

    public static void write_CategoryList(Gson gson, JsonWriter out, CategoryList value) throws IOException {
        writeFieldless(out, value);
    }

    public static Channel read_Channel(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Channel());
    }

    public static void write_Channel(Gson gson, JsonWriter out, Channel value) throws IOException {
        writeFieldless(out, value);
    }

    public static ChannelList read_ChannelList(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new ChannelList());
    }

    public static void write_ChannelList(Gson gson, JsonWriter out, ChannelList value) throws IOException {
        writeFieldless(out, value);
    }

    public static Comment read_Comment(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Comment());
    }

    public static void write_Comment(Gson gson, JsonWriter out, Comment value) throws IOException {
        writeFieldless(out, value);
    }

    public static CommentList read_CommentList(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new CommentList());
    }

    public static void write_CommentList(Gson gson, JsonWriter out, CommentList value) throws IOException {
        writeFieldless(out, value);
    }

    public static Connection read_Connection(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Connection());
    }

    public static void write_Connection(Gson gson, JsonWriter out, Connection value) throws IOException {
        writeFieldless(out, value);
    }

    public static ConnectionCollection read_ConnectionCollection(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new ConnectionCollection());
    }

    public static void write_ConnectionCollection(Gson gson, JsonWriter out, ConnectionCollection value) throws IOException {
        writeFieldless(out, value);
    }

    public static Email read_Email(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Email());
    }

    public static void write_Email(Gson gson, JsonWriter out, Email value) throws IOException {
        writeFieldless(out, value);
    }

    public static Embed read_Embed(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Embed());
    }

    public static void write_Embed(Gson gson, JsonWriter out, Embed value) throws IOException {
        writeFieldless(out, value);
    }

    public static FeedItem read_FeedItem(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new FeedItem());
    }

    public static void write_FeedItem(Gson gson, JsonWriter out, FeedItem value) throws IOException {
        writeFieldless(out, value);
    }

    public static FeedList read_FeedList(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new FeedList());
    }

    public static void write_FeedList(Gson gson, JsonWriter out, FeedList value) throws IOException {
        writeFieldless(out, value);
    }

    public static Group read_Group(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Group());
    }

    public static void write_Group(Gson gson, JsonWriter out, Group value) throws IOException {
        writeFieldless(out, value);
    }

    public static Interaction read_Interaction(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Interaction());
    }

    public static void write_Interaction(Gson gson, JsonWriter out, Interaction value) throws IOException {
        writeFieldless(out, value);
    }

    public static InteractionCollection read_InteractionCollection(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new InteractionCollection());
    }

    public static void write_InteractionCollection(Gson gson, JsonWriter out, InteractionCollection value) throws IOException {
        writeFieldless(out, value);
    }

    public static Metadata read_Metadata(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Metadata());
    }

    public static void write_Metadata(Gson gson, JsonWriter out, Metadata value) throws IOException {
        writeFieldless(out, value);
    }

    public static Paging read_Paging(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Paging());
    }

    public static void write_Paging(Gson gson, JsonWriter out, Paging value) throws IOException {
        writeFieldless(out, value);
    }

    public static Picture read_Picture(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Picture());
    }

    public static void write_Picture(Gson gson, JsonWriter out, Picture value) throws IOException {
        writeFieldless(out, value);
    }

    public static PictureCollection read_PictureCollection(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new PictureCollection());
    }

    public static void write_PictureCollection(Gson gson, JsonWriter out, PictureCollection value) throws IOException {
        writeFieldless(out, value);
    }

    public static PictureResource read_PictureResource(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new PictureResource());
    }

    public static void write_PictureResource(Gson gson, JsonWriter out, PictureResource value) throws IOException {
        writeFieldless(out, value);
    }

    public static PinCodeInfo read_PinCodeInfo(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new PinCodeInfo());
    }

    public static void write_PinCodeInfo(Gson gson, JsonWriter out, PinCodeInfo value) throws IOException {
        writeFieldless(out, value);
    }

    /**
     * Each call returns its own new Preferences, so two reads never share an instance.
     */
    public static Preferences read_Preferences(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Preferences());
    }

    public static void write_Preferences(Gson gson, JsonWriter out, Preferences value) throws IOException {
        writeFieldless(out, value);
    }

    public static Privacy read_Privacy(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Privacy());
    }

    public static void write_Privacy(Gson gson, JsonWriter out, Privacy value) throws IOException {
        writeFieldless(out, value);
    }

    public static Quota read_Quota(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Quota());
    }

    public static void write_Quota(Gson gson, JsonWriter out, Quota value) throws IOException {
        writeFieldless(out, value);
    }

    public static Recommendation read_Recommendation(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Recommendation());
    }

    public static void write_Recommendation(Gson gson, JsonWriter out, Recommendation value) throws IOException {
        writeFieldless(out, value);
    }

    public static Space read_Space(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Space());
    }

    public static void write_Space(Gson gson, JsonWriter out, Space value) throws IOException {
        writeFieldless(out, value);
    }

    public static StatsCollection read_StatsCollection(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new StatsCollection());
    }

    public static void write_StatsCollection(Gson gson, JsonWriter out, StatsCollection value) throws IOException {
        writeFieldless(out, value);
    }

    public static Tag read_Tag(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Tag());
    }

    public static void write_Tag(Gson gson, JsonWriter out, Tag value) throws IOException {
        writeFieldless(out, value);
    }

    public static UploadQuota read_UploadQuota(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new UploadQuota());
    }

    public static void write_UploadQuota(Gson gson, JsonWriter out, UploadQuota value) throws IOException {
        writeFieldless(out, value);
    }

    /**
     * The reader moves past the full user object, nested objects included, so the next field of
     * the enclosing object reads correctly.
     */
    public static User read_User(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new User());
    }

    /**
     * A User whose fields the app has set still comes out as {}, so none of its data survives a
     * write followed by a read.
     */
    public static void write_User(Gson gson, JsonWriter out, User value) throws IOException {
        writeFieldless(out, value);
    }

    public static UserBadge read_UserBadge(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new UserBadge());
    }

    public static void write_UserBadge(Gson gson, JsonWriter out, UserBadge value) throws IOException {
        writeFieldless(out, value);
    }

    public static UserList read_UserList(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new UserList());
    }

    public static void write_UserList(Gson gson, JsonWriter out, UserList value) throws IOException {
        writeFieldless(out, value);
    }

    /**
     * Any videos array in the JSON is skipped with the rest, even though read_Video could read
     * Video objects, so a VideoList gets no videos from here.
     */
    public static VideoList read_VideoList(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new VideoList());
    }

    public static void write_VideoList(Gson gson, JsonWriter out, VideoList value) throws IOException {
        writeFieldless(out, value);
    }

    public static VideosPreference read_VideosPreference(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new VideosPreference());
    }

    public static void write_VideosPreference(Gson gson, JsonWriter out, VideosPreference value) throws IOException {
        writeFieldless(out, value);
    }

    /**
     * An account read here gets no fields from the JSON; whatever it holds comes from its own
     * constructor.
     */
    public static VimeoAccount read_VimeoAccount(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new VimeoAccount());
    }

    public static void write_VimeoAccount(Gson gson, JsonWriter out, VimeoAccount value) throws IOException {
        writeFieldless(out, value);
    }

    /**
     * The nested VodItem.Publish is read by read_Publish further down, in the same fieldless way.
     */
    public static VodItem read_VodItem(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new VodItem());
    }

    public static void write_VodItem(Gson gson, JsonWriter out, VodItem value) throws IOException {
        writeFieldless(out, value);
    }

    public static VodList read_VodList(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new VodList());
    }

    public static void write_VodList(Gson gson, JsonWriter out, VodList value) throws IOException {
        writeFieldless(out, value);
    }

    public static Website read_Website(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Website());
    }

    public static void write_Website(Gson gson, JsonWriter out, Website value) throws IOException {
        writeFieldless(out, value);
    }

    public static Drm read_Drm(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Drm());
    }

    public static void write_Drm(Gson gson, JsonWriter out, Drm value) throws IOException {
        writeFieldless(out, value);
    }

    /**
     * A Play read here gets no file links from the JSON; in this class only Video.files, read
     * through read_VideoFile, carries links.
     */
    public static Play read_Play(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new Play());
    }

    public static void write_Play(Gson gson, JsonWriter out, Play value) throws IOException {
        writeFieldless(out, value);
    }

    public static PlayProgress read_PlayProgress(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new PlayProgress());
    }

    public static void write_PlayProgress(Gson gson, JsonWriter out, PlayProgress value) throws IOException {
        writeFieldless(out, value);
    }

    public static VideoLog read_VideoLog(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new VideoLog());
    }

    public static void write_VideoLog(Gson gson, JsonWriter out, VideoLog value) throws IOException {
        writeFieldless(out, value);
    }

    public static FacetOption read_FacetOption(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new FacetOption());
    }

    public static void write_FacetOption(Gson gson, JsonWriter out, FacetOption value) throws IOException {
        writeFieldless(out, value);
    }

    public static SearchFacet read_SearchFacet(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new SearchFacet());
    }

    public static void write_SearchFacet(Gson gson, JsonWriter out, SearchFacet value) throws IOException {
        writeFieldless(out, value);
    }

    public static SearchFacetCollection read_SearchFacetCollection(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new SearchFacetCollection());
    }

    public static void write_SearchFacetCollection(Gson gson, JsonWriter out, SearchFacetCollection value) throws IOException {
        writeFieldless(out, value);
    }

    /**
     * As with VideoList, a search reply read here keeps none of its results, because they are
     * skipped and not passed to read_SearchResult.
     */
    public static SearchResponse read_SearchResponse(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new SearchResponse());
    }

    public static void write_SearchResponse(Gson gson, JsonWriter out, SearchResponse value) throws IOException {
        writeFieldless(out, value);
    }

    /**
     * Each result is read empty, so a list of them read element by element gives only default
     * SearchResult instances.
     */
    public static SearchResult read_SearchResult(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new SearchResult());
    }

    public static void write_SearchResult(Gson gson, JsonWriter out, SearchResult value) throws IOException {
        writeFieldless(out, value);
    }

    /**
     * This pair is named after the nested class alone, without the VodItem prefix, unlike the
     * other pairs, whose names match their types.
     */
    public static VodItem.Publish read_Publish(Gson gson, JsonReader in) throws IOException {
        return readFieldless(in, new VodItem.Publish());
    }

    /**
     * Writes {} for any Publish, matching read_Publish, which ignores its fields.
     */
    public static void write_Publish(Gson gson, JsonWriter out, VodItem.Publish value) throws IOException {
        writeFieldless(out, value);
    }

}
