/*
 * Tests the course discussion screens. openDiscussion reaches the Discussion component through
 * CommonRun.component and waits for a known comment. post fills the comment box and taps submit.
 * Each test then reads the parameters of the request the harness's server recorded. The discussion
 * and reply screens share the input and submit ids, so post works on either. The last test reaches
 * a discussion from a facilitator's delivery menu, and checks that its comments request carries
 * the delivery id.
 */
package com.cytenex.calf.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.stub.StubServer;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.DiscussionActivity;
import com.cytenex.calf.ui.facilitator.activity.DiscussionReplyActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C11: a course's discussion: read, post, reply, upvote. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    @Test
    public void discussionShowsTheCommentsAndPostsANewOne() throws Exception {
        DiscussionActivity discussion = openDiscussion();

        // A top-level comment is sent with parent "0" and the opened course's id, "11".
        post(discussion, "Twenty seconds with soap.");
        StubServer.Request sent = AppRun.sent("comments/postComment");
        assertEquals("Twenty seconds with soap.", sent.params.get("content"));
        assertEquals("0", sent.params.get("parent"));
        assertEquals("11", sent.params.get("course_id"));
    }

    @Test
    public void anEmptyCommentIsRefusedBeforeAnyCall() throws Exception {
        DiscussionActivity discussion = openDiscussion();

        // A comment of spaces only is refused with a toast, and no postComment request is
        // recorded.
        post(discussion, "   ");
        assertEquals(discussion.getString(R.string.please_enter_your_comment), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.server().lastRequest("comments/postComment"));
    }

    @Test
    public void upvoteAsksTheServerToToggleTheVote() throws Exception {
        DiscussionActivity discussion = openDiscussion();

        // The like icon is looked up inside the row that holds the comment's text.
        comment(discussion, "Which cleaner").findViewById(R.id.img_like).performClick();
        StubServer.Request sent = AppRun.sent("comments/voteComment");
        // The vote request carries the comment's discussion_id "1" and user_has_upvoted "true".
        assertEquals("1", sent.params.get("discussion_id"));
        assertEquals("true", sent.params.get("user_has_upvoted"));
    }

    @Test
    public void replyShowsTheAnswersAndPostsUnderTheComment() throws Exception {
        DiscussionActivity discussion = openDiscussion();
        comment(discussion, "Which cleaner").findViewById(R.id.txt_reply).performClick();
        DiscussionReplyActivity reply = AppRun.opened(DiscussionReplyActivity.class);

        AppRun.waitForText(reply, "The blue food-safe spray, then a clean cloth.");
        post(reply, "Thanks!");
        // A reply goes out with the parent comment's id, "1", instead of "0".
        assertEquals("1", AppRun.sent("comments/postComment").params.get("parent"));
    }

    @Test
    public void facilitatorOpensTheDeliveryDiscussionFromItsMenu() throws Exception {
        Activity home = AppRun.loginAs("facilitator");
        // The first course's event icon opens its delivery list, and that list's first row opens
        // the delivery.
        firstRow(home).findViewById(R.id.iv_event_list).performClick();
        firstRow(AppRun.opened(FacilitatorDeliveryListActivity.class)).performClick();
        FacilitatorDeliveryDetailActivity delivery = AppRun.opened(FacilitatorDeliveryDetailActivity.class);
        ((Toolbar) delivery.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_comment, 0);
        DiscussionActivity discussion = AppRun.opened(DiscussionActivity.class);

        AppRun.waitForText(discussion, "Which cleaner do we use on the prep tables?");
        // The comments request must carry the DeliveryId extra the detail screen was opened with.
        // If the extra were missing, -1 would be compared and the check would fail.
        assertEquals(String.valueOf(delivery.getIntent().getIntExtra("DeliveryId", -1)), AppRun.sent("comments").params.get("event_id"));
    }

    /** The first row of the screen's course list, once loaded. */
    private static View firstRow(Activity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_view_courses);
        // Waits until the adapter has bound position 0, since the list is filled after the screen
        // opens.
        AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Participant → course tab → the stand-in course → its Discussion component. */
    private static DiscussionActivity openDiscussion() throws Exception {
        CommonRun.component("Questions and answers");
        DiscussionActivity discussion = AppRun.opened(DiscussionActivity.class);
        // Waiting for a known comment makes sure the list is loaded before tests look rows up in
        // it.
        AppRun.waitForText(discussion, "Which cleaner do we use on the prep tables?");
        return discussion;
    }

    private static View comment(Activity discussion, String text) {
        return CommonRun.row(discussion.findViewById(R.id.list_view_comment_review), text);
    }

    private static void post(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edt_comment_decription)).setText(text);
        screen.findViewById(R.id.btn_feed_submit).performClick();
    }
}
